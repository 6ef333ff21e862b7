// Stand-in for Android-PickerView's wheel (com.contrarywind.view.WheelView): a simple view holding a
// list of items and a current index. Draws the current item centred with paintCenterText and two
// neighbours above/below with paintOuterText; tapping the upper/lower part moves the selection by one.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 5;

    private List<?> items = new ArrayList<Object>();
    private int currentItem;
    private OnItemSelectedListener onItemSelectedListener;
    // 中间选中项的画笔
    private Paint paintCenterText;
    private Paint paintOuterText;

    public WheelView(Context context) {
        super(context);
        paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCenterText.setColor(0xFF2A2A2A);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintOuterText.setColor(0xFFA8A8A8);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics()));
        setBackgroundColor(Color.WHITE);
    }

    public void setTextSize(float px) {
        paintCenterText.setTextSize(px);
        paintOuterText.setTextSize(px);
        requestLayout();
    }

    public void setTypeface(Typeface typeface) {
        paintCenterText.setTypeface(typeface);
        paintOuterText.setTypeface(typeface);
    }

    /** Replaces the items and selects the first one without calling the listener. */
    public void setItems(List<?> items) {
        this.items = items == null ? new ArrayList<Object>() : items;
        currentItem = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /** Selects the index (clamped to the items) and calls the listener. */
    public void setCurrentItem(int index) {
        // Unlike the library's WheelView, whose setCurrentItem does not call the
        // OnItemSelectedListener, this stub does call it, and WheelOptions.setPicker relies on
        // that to fill the linked wheels.
        currentItem = Math.max(0, Math.min(index, items.size() - 1));
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(currentItem);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private float itemHeight() {
        return paintCenterText.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, (int) (itemHeight() * VISIBLE_ITEMS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        float centerY = getHeight() / 2f - (paintCenterText.descent() + paintCenterText.ascent()) / 2;
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            canvas.drawText(String.valueOf(items.get(index)), x, centerY + i * itemHeight(),
                    i == 0 ? paintCenterText : paintOuterText);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float half = itemHeight() / 2;
            if (event.getY() < getHeight() / 2f - half && currentItem > 0) {
                setCurrentItem(currentItem - 1);
            } else if (event.getY() > getHeight() / 2f + half && currentItem < items.size() - 1) {
                setCurrentItem(currentItem + 1);
            }
        }
        return true;
    }
}
