/*
 * Builds a horizontal quantity stepper in code: a minus icon, a number text that starts at 1, and
 * a plus icon. The count lives only in the text view's text. The icon click handlers read that
 * text, parse it and write the new value back, and getNum parses it for callers.
 */
package com.telderex.baoguan.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telderex.baoguan.R;
import com.telderex.baoguan.util.AppUtil;

public class AddMinusView extends LinearLayout{

    /**
     * Holds the current count as text; both click handlers and getNum parse it, so any text set on
     * it must be a decimal integer.
     */
    private TextView tv_num;

    public AddMinusView(Context context) {
        super(context);
        initView(context);
    }

    public AddMinusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddMinusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        int size_ico = AppUtil.dp2px(context, 10);
        setOrientation(LinearLayout.HORIZONTAL);
        ImageView imageMinus = new ImageView(context);
        // Both icons are fixed 10dp squares, so the number text takes all the remaining width.
        LayoutParams minus = new LayoutParams(size_ico,size_ico);
        imageMinus.setScaleType(ImageView.ScaleType.FIT_XY);
        imageMinus.setImageResource(R.drawable.ic_minus);
        addView(imageMinus, minus);

        tv_num = new TextView(context);
        tv_num.setText("1");
        // Zero width with weight 1 makes the text stretch across whatever space the two icons
        // leave.
        LayoutParams num = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        num.gravity = Gravity.CENTER;
        int margin = AppUtil.dp2px(context, 3);
        num.leftMargin = margin;
        num.rightMargin = margin;
        tv_num.setTextSize(15);
        addView(tv_num, num);

        ImageView imageAdd = new ImageView(context);
        LayoutParams add = new LayoutParams(size_ico,size_ico);
        imageAdd.setScaleType(ImageView.ScaleType.FIT_XY);
        imageAdd.setImageResource(R.drawable.ic_add);
        addView(imageAdd, add);

        imageAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = tv_num.getText().toString();
                // Empty text is ignored here, because parsing it would throw.
                if(TextUtils.isEmpty(s)){
                    return;
                }
                int num = Integer.parseInt(s);
                tv_num.setText(String.valueOf(num+1));
            }
        });
        imageMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = tv_num.getText().toString();
                if(TextUtils.isEmpty(s)){
                    return;
                }
                int num = Integer.parseInt(s);
                // Keeps the count at 1 or more: at 3 a tap shows 2, but at 1 the tap does nothing.
                if(num>1){
                    tv_num.setText(String.valueOf(num-1));
                }
            }
        });
    }

    public int getNum() {
        String s = tv_num.getText().toString();
        if(TextUtils.isEmpty(s)){
            // Callers get an IllegalArgumentException both here, for empty text, and below, for
            // text that is not an integer, so they must handle it or make sure the text is valid.
            throw new IllegalArgumentException("null num ");
        }
        try{
            return Integer.parseInt(s);
        }catch (Exception e){
            e.printStackTrace();
            throw new IllegalArgumentException("wrong num :" + s);
        }
    }

}
