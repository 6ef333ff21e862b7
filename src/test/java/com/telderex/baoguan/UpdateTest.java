/*
 * Sets the version StubServer reports and starts MainActivity, whose version check starts
 * UpdateActivity. startUpdateFrom waits for that intent and starts the activity from it. The
 * upgrade test holds StubServer's monitor so the download stays pending while the progress state
 * is checked. After that it expects an install intent for an apk served through the app's file
 * provider. The other test checks three things: the optional dialog can be cancelled, "later"
 * records the version so CheckUil.checkVersion offers nothing more, and a forced update cannot be
 * cancelled and quits both screens.
 */
package com.telderex.baoguan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.telderex.baoguan.ui.activity.MainActivity;
import com.telderex.baoguan.ui.activity.UpdateActivity;
import com.telderex.baoguan.util.CheckUil;
import com.telderex.baoguan.util.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;

import stubserver.StubServer;

import static com.telderex.baoguan.BuyTest.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A newer server version opens the update dialog; upgrading downloads and installs the apk. */
public class UpdateTest extends AppTestBase {

    @Test
    public void upgradeDownloadsAndAsksToInstall() {
        // false makes the offer optional, which the second test contrasts with true.
        StubServer.setVersion("9.9.9", false);
        UpdateActivity update = startUpdateFrom(start(MainActivity.class));
        AlertDialog dialog = latestAlert();
        assertTrue(shows(dialog, "新版本9.9.9"));
        // Upgrading sits on the negative button; the positive button is used for skipping or
        // quitting.
        Button upgrade = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("现在升级", upgrade.getText().toString());
        synchronized (StubServer.class) { // holds the server, so the download waits
            upgrade.performClick();
            idle();
            // The click and idle run while the download is held back, so the screen must not close
            // yet.
            assertFalse("the screen stays while downloading", update.isFinishing());
        }
        // Once the monitor is released, the alert is gone and a ProgressDialog is the latest
        // dialog, still showing.
        assertFalse(dialog.isShowing());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // waitForStart (from BuyTest) waits for the next started intent, which must view a content
        // URI from the app's fileProvider authority with the apk MIME type.
        Intent install = waitForStart(update);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.telderex.baoguan.fileProvider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // When the install starts, the progress dialog has closed and the update screen is
        // finishing.
        assertFalse(progress.isShowing());
        assertTrue(update.isFinishing());
    }

    @Test
    public void optionalCanBeSkippedForcedOnlyUpgradesOrQuits() {
        StubServer.setVersion("9.9.9", false);
        MainActivity main = start(MainActivity.class);
        UpdateActivity optional = startUpdateFrom(main);
        AlertDialog dialog = latestAlert();
        // An optional update can be dismissed.
        assertTrue(shadowOf(dialog).isCancelable());
        Button later = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("下次再说", later.getText().toString());
        later.performClick();
        idle();
        assertTrue(optional.isFinishing());
        // Skipping stores the offered version, which SPUtil.getShowed reads back.
        assertEquals("9.9.9", SPUtil.getShowed());
        // A new check for the same version after idle must start no activity, because that version
        // is recorded as shown.
        CheckUil.checkVersion(new WeakReference<Activity>(main));
        idle();
        assertNull("a skipped version is not offered again", shadowOf(main).getNextStartedActivity());

        // The same version marked as forced is offered again even though it was skipped.
        StubServer.setVersion("9.9.9", true);
        CheckUil.checkVersion(new WeakReference<Activity>(main));
        idle();
        // startNext starts the activity from the main screen's next started intent.
        UpdateActivity forced = (UpdateActivity) startNext(main);
        dialog = latestAlert();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("现在升级", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        Button quit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("退出应用", quit.getText().toString());
        quit.performClick();
        idle();
        assertTrue(forced.isFinishing());
        // Quitting finishes the main screen as well as the update screen.
        assertTrue(main.isFinishing());
    }

    private UpdateActivity startUpdateFrom(MainActivity main) {
        Intent next = waitForStart(main);
        // The intent is checked to be for UpdateActivity before it is started.
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        return start(UpdateActivity.class, next);
    }

    private static AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be showing; the cast fails if it is not an AlertDialog.
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static boolean shows(Dialog dialog, String text) {
        // Searches the dialog's whole view tree for the text.
        return findText(dialog.getWindow().getDecorView(), text) != null;
    }
}
