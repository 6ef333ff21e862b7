/*
 * Offers an app upgrade described by the UpdateEntiy in the "data" extra, downloads the APK to a
 * fixed file in the app's external files directory and then opens the system installer. A forced
 * upgrade shows a dialog that can't be cancelled and whose only other button closes the app. An
 * optional upgrade can be put off, which records the offered version through SPUtil. The
 * downloading flag ties the optional dialog's dismiss listener to the download, so the screen
 * stays open while the APK arrives. Back is ignored, and the screen finishes after the installer
 * is launched or the download fails.
 */
package com.telderex.baoguan.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.R;
import com.telderex.baoguan.net.entity.UpdateEntiy;
import com.telderex.baoguan.service.FileDownLoader;
import com.telderex.baoguan.ui.BaseActivity;
import com.telderex.baoguan.ui.dialog.DialogFactory;
import com.telderex.baoguan.util.SPUtil;

import java.io.File;

/**
 * 升级页面
 */

public class UpdateActivity extends BaseActivity {

    private UpdateEntiy data;
    private File        file;
    /**
     * downloading is set only on the optional path; the forced dialog has no dismiss listener that
     * reads it.
     */
    private boolean     downloading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        // Every download uses the same name, baoguan.apk, so a new download replaces the last one.
        file = new File(getExternalFilesDir(null), "baoguan.apk");
        data = (UpdateEntiy) getIntent().getSerializableExtra("data");
        // Without update data the screen closes at once, before any dialog is built.
        if (data == null) {
            finish();
            return;
        }
        if (data.isForce()) {
            final DialogFactory dialogFactory = new DialogFactory(UpdateActivity.this);
            dialogFactory.buildDialog("升级提醒", data.getUpgrade_tips(), "现在升级", "退出应用", new DialogFactory.OnBtnClickListener() {
                @Override
                public void onClick() {
                    dialogFactory.dismiss();
                    download();
                }
            }, new DialogFactory.OnBtnClickListener() {
                @Override
                public void onClick() {
                    dialogFactory.dismiss();
                    // Finishing this screen and then calling closeActivity exits the app when the
                    // user declines a forced upgrade.
                    finish();
                    BaoGuanApplication.closeActivity();
                }
            }).setCancelable(false).show();
        } else {
            final DialogFactory dialogFactory = new DialogFactory(UpdateActivity.this);
            dialogFactory.buildDialog("升级提醒", data.getUpgrade_tips(), "现在升级", "下次再说", new DialogFactory.OnBtnClickListener() {
                @Override
                public void onClick() {
                    // The flag is set before dismiss because dismissing runs onDismiss, which
                    // would otherwise finish the screen under the download.
                    downloading = true;
                    dialogFactory.dismiss();
                    download();
                }
            }, new DialogFactory.OnBtnClickListener() {
                @Override
                public void onClick() {
                    // Putting off the upgrade records the offered version with SPUtil.putShowed
                    // before closing.
                    SPUtil.putShowed(data.getAndroid_version());
                    dialogFactory.dismiss();
                    finish();
                    overridePendingTransition(-1,-1);
                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The screen stays while the upgrade downloads; it finishes when that ends.
                    if (downloading) return;
                    // Any dismissal other than the upgrade button, such as a tap outside or a back
                    // press on the dialog, finishes the screen.
                    finish();
                    overridePendingTransition(-1,-1);
                }
            }).show();
        }
    }

    private void download() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setTitle("下载中...");
        // The progress dialog can't be cancelled, so the user waits for the download to finish or
        // fail.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The old APK is deleted first, so the installer never sees a partial or outdated file
        // under the same name.
        if (file.exists()) {
            file.delete();
        }
        String path = file.getAbsolutePath();
        FileDownLoader.getInstance().start(this, data.getApk_url(), path, new FileDownLoader.IDownloadListener() {
            @Override
            public void start() {

            }

            @Override
            public void progress(int progress, int maxProgress) {
                // Byte counts are cut to tenths of a megabyte before the percentage is taken:
                // 5,242,880 of 20,971,520 bytes gives 5.0 of 20.0 MB, so 25%. A total below 0.1 MB
                // makes maxProgressMb 0, and the int cast then turns the float result into
                // Integer.MAX_VALUE or 0.
                float progressMb = ((int) (progress / 1024f / 1024f * 10)) / 10f;
                float maxProgressMb = ((int) (maxProgress / 1024f / 1024f * 10)) / 10f;
                float percent = (progressMb * 100 / maxProgressMb);
                progressDialog.setProgress((int) percent);
            }

            @Override
            public void completed() {
                // completed and error post their work with runOnUiThread before they touch the
                // dialogs or start activities.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        startInstall();
                    }
                });

            }

            @Override
            public void error(final Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String error;
                        // A null exception still yields the bare "error: " prefix in the toast.
                        if (e != null) {
                            error = "error: " + e.getMessage();
                        } else {
                            error = "error: ";
                        }
                        progressDialog.dismiss();
                        showToast("下载失败，请退出应用重新下载" + error);
                        finish();
                        overridePendingTransition(-1, -1);
                    }
                });

            }
        });
    }

    private void startInstall() {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(this, "com.telderex.baoguan.fileProvider", file);
                intent.setDataAndType(
                        contentUri,
                        "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
                // setFlags replaces all flags, so each branch ends up with exactly one: the read
                // grant on API 24 and above, and NEW_TASK below that.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(intent);
        } else {
            showToast("安装包不存在");
        }
        // The screen and the rest of the app close whether or not the installer could be started.
        finish();
        overridePendingTransition(-1,-1);
        BaoGuanApplication.closeActivity();
    }

    /**
     * With an empty body, Back can't leave this screen, so only the dialog buttons and the
     * download outcome end it.
     */
    @Override
    public void onBackPressed() {
    }
}
