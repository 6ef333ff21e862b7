package com.telderex.baoguan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telderex.baoguan.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does (its Application, then the launcher activity) against the server
 * stand-in, prints the texts of the first screen and writes target/screen.png. Run it with the
 * README's start command; it is not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestBase {

    /**
     * Lays the screen out at a fixed 720×1280 before drawing, because the decor view has no size
     * of its own here. The bitmap uses the same size, so nothing is clipped.
     */
    @Test
    public void launch() throws Exception {
        final MainActivity activity = start(MainActivity.class);
        waitFor("the news list", shows(activity, "保险科技新趋势"));
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        // Drawing happens only after this layout; a view that has not been laid out draws nothing.
        root.layout(0, 0, 720, 1280);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/screen.png");
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Runs even when compress throws, so the file handle is never left open.
            out.close();
        }
        System.out.println("screenshot: target/screen.png");
    }

    private static void printTexts(View view) {
        // isShown is false for a hidden view or any hidden ancestor, so the whole hidden subtree
        // is skipped, such as the pages of tabs not shown.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
