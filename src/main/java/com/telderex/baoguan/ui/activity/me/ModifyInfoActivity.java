/*
 * Shows and edits the logged-in user's profile: it loads the profile from the server, fills a list
 * of rows, and lets a tap either open a shared input panel for one field or start picking a new
 * head image. Two copies of the profile are kept: userInfoEntity mirrors what the server last
 * confirmed, and upLoadInfoEntity collects edits. Each save sends the whole edit copy; on success
 * it is promoted, and on failure the edit copy is rebuilt from the confirmed one. A head image
 * goes from the gallery to the system crop screen, which writes a fixed cache file, and that file
 * is then sent as a multipart upload; the crop output Uri is kept across recreation. Successful
 * saves and uploads post events through NotifyUtil.
 */
package com.telderex.baoguan.ui.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.R;
import com.telderex.baoguan.net.HttpUtil;
import com.telderex.baoguan.net.NetCallback;
import com.telderex.baoguan.net.entity.BaseStatusEntity;
import com.telderex.baoguan.net.entity.UpLoadHeadEntity;
import com.telderex.baoguan.net.entity.UpLoadInfoEntity;
import com.telderex.baoguan.net.entity.UserEntity;
import com.telderex.baoguan.net.entity.UserInfoEntity;
import com.telderex.baoguan.ui.BaseActivity;
import com.telderex.baoguan.ui.fragment.base.BaseFragment;
import com.telderex.baoguan.util.notify.Event;
import com.telderex.baoguan.util.notify.NotifyUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ModifyInfoActivity extends BaseActivity implements View.OnClickListener {
    
    private LinearLayout mLlPhone;
    private TextView mTvModifyPhone;
    private LinearLayout mLlWechat;
    private TextView mTvModifyWeichat;
    private LinearLayout mLlCompany;
    private TextView mTvModifyCompany;
    private LinearLayout mLlTitle;
    private TextView mTvModifyTitle;
    private LinearLayout mLlResume;
    private TextView mTvModifyResume;
    private LinearLayout mLlSet;
    private TextView mTvModifySet;
    private LinearLayout mLlGet;
    private TextView mTvModifyGet;
    private EditText mEtContent;
    private TextView mTvComfirm;
    /**
     * Profile as last confirmed by the server; null until the first load succeeds. It also
     * supplies the head icon that refreshData draws.
     */
    UserInfoEntity userInfoEntity;
    private View layout_modify_input;
    /**
     * Set on the input panel's back icon so the icon closes the panel the same way the system back
     * key does.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };
    private LinearLayout mLlHead;
    private SimpleDraweeView mDvHead;
    private LinearLayout mLlName;
    private TextView mTvModifyName;
    /**
     * Edit buffer built from the loaded profile; null means the profile hasn't loaded yet, which
     * onClick checks before any row acts.
     */
    private UpLoadInfoEntity upLoadInfoEntity;
    /**
     * Request codes that tell onActivityResult which step returned: 22 for the picked image, 33
     * for the crop.
     */
    private static final int CROP_PHOTO_REQUEST_CODE = 33;
    private static final int CHOICE_FROM_ALBUM_REQUEST_CODE = 22;
    /**
     * Where the crop writes its result. It is kept in the saved state because the activity can be
     * recreated while the crop screen is in front, and onActivityResult needs it afterwards.
     */
    private Uri photoOutputUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        if (savedInstanceState != null) {
            photoOutputUri = savedInstanceState.getParcelable("photoOutputUri");
        }
        initView();
        initData();
        setTitle("个人资料");
    }
    
    private void initData() {
        
        // When logged out, nothing is requested and upLoadInfoEntity stays null, so each row tap
        // comes back here and repeats the prompt.
        if (BaoGuanApplication.isLogin()) {
            showLoading();
            UserEntity currentUser = BaoGuanApplication.getCurrentUser();
            HttpUtil.getService().getUserInfo(currentUser.getUid ()).enqueue(new NetCallback<UserInfoEntity>() {
                @Override
                public void onSuccess(UserInfoEntity result) {
                    hideLoading();
                    userInfoEntity = result;
                    // upLoadInfoEntity is the editable copy that every later save reads from;
                    // userInfoEntity keeps what the server holds.
                    upLoadInfoEntity = new UpLoadInfoEntity(result);
                    refreshData();
                }
                
                @Override
                public void onServerFail(String msg) {
                    hideLoading();
                    showToast("加载失败"+msg);
                    // The retry reruns the whole load, including the loading indicator.
                    showNoNet(new BaseFragment.onClickNoNet() {
                        @Override
                        public void onClick() {
                            initData();
                        }
                    });
                }
                
                @Override
                public void onNetFail(String msg) {
                    hideLoading();
                    showToast("加载失败"+msg);
                    showNoNet(new BaseFragment.onClickNoNet() {
                        @Override
                        public void onClick() {
                            initData();
                        }
                    });
                    
                }
            });
            
        } else {
            showToast("请先登录");
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoOutputUri", photoOutputUri);
    }

    /**
     * Needs both entities set. The head comes from the confirmed copy and the text rows from the
     * edit copy; right after a load or a successful save, the two hold the same values.
     */
    private void refreshData() {
        
        String head_icon = userInfoEntity.getHead_icon();
        if (!TextUtils.isEmpty(head_icon)) {
            mDvHead.setImageURI(head_icon);
        } else {
            // A null or empty url falls back to the bundled default image.
            mDvHead.setImageResource(R.drawable.me_head);
        }
        mTvModifyName.setText(upLoadInfoEntity.getNick_name());
        mTvModifyPhone.setText(upLoadInfoEntity.getPhone());
        mTvModifyTitle.setText(upLoadInfoEntity.getTitle());
        mTvModifyCompany.setText(upLoadInfoEntity.getCompany_name());
        mTvModifyResume.setText(upLoadInfoEntity.getProfile());
        mTvModifyGet.setText(upLoadInfoEntity.getDemands());
        mTvModifySet.setText(upLoadInfoEntity.getSpecialty());
        
        mTvModifyWeichat.setText(upLoadInfoEntity.getWechat());
    }
    
    /**
     * Binds each row and its value label; every row, plus the confirm button, routes to this
     * activity's onClick.
     */
    private void initView() {
        mDvHead = (SimpleDraweeView) findViewById(R.id.dv_head);
        mLlHead = (LinearLayout) findViewById(R.id.ll_head);
        mLlHead.setOnClickListener(this);
        mTvModifyName = (TextView) findViewById(R.id.tv_modify_name);
        mLlName = (LinearLayout) findViewById(R.id.ll_name);
        mLlName.setOnClickListener(this);
        mTvModifyPhone = (TextView) findViewById(R.id.tv_modify_phone);
        mLlPhone = (LinearLayout) findViewById(R.id.ll_phone);
        mLlPhone.setOnClickListener(this);
        mTvModifyWeichat = (TextView) findViewById(R.id.tv_modify_weichat);
        mLlWechat = (LinearLayout) findViewById(R.id.ll_wechat);
        mLlWechat.setOnClickListener(this);
        mTvModifyCompany = (TextView) findViewById(R.id.tv_modify_company);
        mLlCompany = (LinearLayout) findViewById(R.id.ll_company);
        mLlCompany.setOnClickListener(this);
        mTvModifyTitle = (TextView) findViewById(R.id.tv_modify_title);
        mLlTitle = (LinearLayout) findViewById(R.id.ll_title);
        mLlTitle.setOnClickListener(this);
        mTvModifyResume = (TextView) findViewById(R.id.tv_modify_resume);
        mLlResume = (LinearLayout) findViewById(R.id.ll_resume);
        mLlResume.setOnClickListener(this);
        mTvModifySet = (TextView) findViewById(R.id.tv_modify_set);
        mLlSet = (LinearLayout) findViewById(R.id.ll_set);
        mLlSet.setOnClickListener(this);
        mTvModifyGet = (TextView) findViewById(R.id.tv_modify_get);
        mLlGet = (LinearLayout) findViewById(R.id.ll_get);
        mLlGet.setOnClickListener(this);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mTvComfirm = (TextView) findViewById(R.id.tv_comfirm);
        mTvComfirm.setOnClickListener(this);
        layout_modify_input = findViewById(R.id.layout_modify_input);
    }
    
    /**
     * Any app able to return an image may answer; the chosen content Uri comes back under request
     * code 22.
     */
    private void choiceFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, CHOICE_FROM_ALBUM_REQUEST_CODE);
        
    }
    
    /**
     * 调用系统剪切库进行剪切
     *
     * @param uri 图片的uri
     */
    private void cropPhoto(Uri uri) {
        //创建裁剪意图并设置类型为image/*
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //true表示可以裁剪
        intent.putExtra("crop", "true");
        //裁剪宽高比，华为机型单独设置
        if (Build.MODEL.contains("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        //授予读取uri的权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //设置输出路径
        File file = new File(getExternalCacheDir(), "image.jpg");
        Uri outputUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // Stored before launching so that both the result handler and onSaveInstanceState can
        // reach it.
        photoOutputUri = outputUri;
        startActivityForResult(intent, CROP_PHOTO_REQUEST_CODE);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, leaving the current head unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //从相册选取图片
                case CHOICE_FROM_ALBUM_REQUEST_CODE:
                    Uri imgUri = data.getData();
                    //调用方法剪切图片
                    cropPhoto(imgUri);
                    break;
                //裁剪成功的图片
                case CROP_PHOTO_REQUEST_CODE:
                    // The crop's result Intent is not read; the image is taken from the path
                    // chosen in cropPhoto.
                    File output = new File(photoOutputUri.getPath());
                    if (output.exists()) {
                        uploadHead(photoOutputUri);
                    } else {
                        showToast("找不到图片");
                    }
                    break;
            }
        }
    }
    
    private void uploadHead(Uri uri) {
        // If the cache file is gone, nothing is sent and no message is shown.
        File file = new File(getExternalCacheDir(), "image.jpg");
        if (file.exists()) {
            showLoading();
            // The image goes as one multipart part named file, with the cache file's name
            // image.jpg, alongside the current user id.
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            HttpUtil.getService().upLoadHead(BaoGuanApplication.getCurrentUserId(), body).enqueue(new NetCallback<UpLoadHeadEntity>() {
                
                @Override
                public void onSuccess(UpLoadHeadEntity result) {
                    // An empty url is treated as a failure even though the call succeeded, so
                    // neither copy nor the view changes.
                    String image_url = result.getImage_url();
                    if (TextUtils.isEmpty(image_url)) {
                        showToast("未返回数据");
                    } else {
                        showToast("上传成功");
                        mDvHead.setImageURI(image_url);
                        // Both copies keep the new url, so a later redraw or save shows it.
                        if (userInfoEntity != null) {
                            userInfoEntity.setHead_icon(image_url);
                            upLoadInfoEntity.setHead_icon(image_url);
                        }
                        // Posted only when a url came back, and it carries that url.
                        NotifyUtil.getInstance().notify(new Event.UploadHeadSuccessEvent(image_url));
                    }
                    hideLoading();
                }
                
                @Override
                public void onServerFail(String msg) {
                    showToast("上传失败"+msg);
                    hideLoading();
                }
                
                @Override
                public void onNetFail(String msg) {
                    showToast("上传失败"+msg);
                    hideLoading();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Rows edit the loaded profile, so until it is here a tap loads it (or asks for a login).
        if (upLoadInfoEntity == null) {
            initData();
            return;
        }
        // The phone row has a listener but no case here, so once the profile is loaded its tap
        // does nothing; the phone value is only ever resent as loaded.
        switch (v.getId()) {
            case R.id.ll_head:
                choiceFromAlbum();
                break;
            case R.id.ll_name:
            case R.id.ll_wechat:
            case R.id.ll_company:
            case R.id.ll_title:
            case R.id.ll_resume:
            case R.id.ll_set:
            case R.id.ll_get:
                showEdit(v);
                break;
            case R.id.tv_comfirm:
                // Saves into whichever row last opened the panel, held in currentView.
                refreshLayout(currentView);
                break;
        }
    }

    /**
     * The row whose field the input panel is editing; showEdit sets it and refreshLayout reads it
     * on confirm.
     */
    private View currentView;
    private void showEdit(View v) {
        currentView = v;
        layout_modify_input.setVisibility(View.VISIBLE);
        TextView tv_head_title = layout_modify_input.findViewById(R.id.tv_head_title);
        // The panel heading comes from the row's tag when the tag is a String; otherwise the
        // previous heading stays.
        if (v.getTag() instanceof String) {
            String tag = (String) v.getTag();
            tv_head_title.setText(tag);
        }
        layout_modify_input.findViewById(R.id.iv_back).setOnClickListener(clickListener);
    }
    
    @Override
    public void onBackPressed() {
        // An open input panel is closed first, so back leaves the activity only when the panel is
        // hidden; mEtContent keeps its text.
        if (layout_modify_input.getVisibility() == View.VISIBLE) {
            layout_modify_input.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    private void refreshLayout(View v) {
        String content = mEtContent.getText().toString();
        // Empty input is refused without saving, so a field can't be cleared through this panel.
        if (TextUtils.isEmpty(content)) {
            showToast("请填写数据");
            return;
        }

        // Example: confirming "Manager" from the title row sets only title, and upLoad then sends
        // it with the other eight values unchanged.
        switch (v.getId()) {
            case R.id.ll_name:
                upLoadInfoEntity.setNick_name(content);
                break;
            case R.id.ll_company:
                upLoadInfoEntity.setCompany_name(content);
                break;
            case R.id.ll_title:
                upLoadInfoEntity.setTitle(content);
                break;
            case R.id.ll_resume:
                upLoadInfoEntity.setProfile(content);
                break;
            case R.id.ll_set:
                upLoadInfoEntity.setSpecialty(content);
                break;
            case R.id.ll_get:
                upLoadInfoEntity.setDemands(content);
                break;
            case R.id.ll_wechat:
                upLoadInfoEntity.setWechat(content);
                break;
        }
        
        // Every field is sent on each save, so values not edited here are resent as they were
        // last saved.
        upLoad();
    }

    /**
     * Sends the nine fields of the edit copy, user id first, as separate arguments; their order
     * has to match the service method's parameters.
     */
    private void upLoad() {
        showLoading();
        HttpUtil.getService().upLoadUserInfo(
                upLoadInfoEntity.getUser_id(), 
                upLoadInfoEntity.getPhone(),
                upLoadInfoEntity.getProfile(), 
                upLoadInfoEntity.getDemands(),
                upLoadInfoEntity.getSpecialty(), 
                upLoadInfoEntity.getNick_name(), 
                upLoadInfoEntity.getCompany_name(), 
                upLoadInfoEntity.getTitle(), 
                upLoadInfoEntity.getWechat()).enqueue(new NetCallback<BaseStatusEntity>() {
            @Override
            public void onSuccess(BaseStatusEntity result) {
                hideLoading();
                // A reply that arrives but reports failure is handled like a network failure: the
                // edits are dropped and the server's tips are shown.
                if (result.isSuccess()) {
                    showToast("修改成功");
                    // The saved copy becomes what the server holds, and the view is redrawn from
                    // it; a failed save goes back to that copy.
                    userInfoEntity = new UpLoadInfoEntity(upLoadInfoEntity);
                    refreshData();
                    // The input is cleared and the panel closed only on success, so after a
                    // failure the typed text is still there to confirm again.
                    mEtContent.setText("");
                    layout_modify_input.setVisibility(View.GONE);
                    // Carries only the name, company and title of the saved profile.
                    NotifyUtil.getInstance().notify(new Event.EditInfoSuccessEvent(upLoadInfoEntity.getNick_name(), upLoadInfoEntity.getCompany_name(), upLoadInfoEntity.getTitle()));
                } else {
                    upLoadInfoEntity = new UpLoadInfoEntity(userInfoEntity);
                    showToast("修改失败"+result.getTips());
                }
            }
    
            @Override
            public void onServerFail(String msg) {
                // Same rollback as for a rejected reply, so the next save starts from confirmed
                // values.
                upLoadInfoEntity = new UpLoadInfoEntity(userInfoEntity);
                showToast("修改失败"+msg);
                hideLoading();
            }
    
            @Override
            public void onNetFail(String msg) {
                upLoadInfoEntity = new UpLoadInfoEntity(userInfoEntity);
                showToast("修改失败"+msg);
                hideLoading();
            }
        });
    }
}
