/*
 * Clips an ImageView's drawing to a rounded rectangle before the image is drawn, so the picture
 * gets rounded corners.
 */
package com.telderex.baoguan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telderex.baoguan.util.AppUtil;

public class RoundImageView extends ImageView {
    private Path path;
    private Rect rect;
    private float[] cornerRadii;

    public RoundImageView(Context context) {
        super(context);
        init();
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    private void init() {
        path = new Path();
        rect = new Rect();
        float r = AppUtil.dp2px(getContext(), 5);
        cornerRadii = new float[]{r, r, r, r, 0, 0, 0, 0};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip bounds give the area being drawn, which the rounded rectangle then covers.
        canvas.getClipBounds(rect);
        RectF rectF = new RectF(rect);
        // The corner radius is a fixed 100 pixels on both axes and is not scaled by screen
        // density, unlike sizes elsewhere that go through dp2px.
        path.addRoundRect(rectF, 100, 100, Path.Direction.CW);
        // Clipped before the image is drawn, so the image takes the rounded shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

}
