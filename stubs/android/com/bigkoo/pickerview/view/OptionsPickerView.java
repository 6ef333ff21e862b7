// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.OptionsPickerView): three linked wheels
// shown in an android.app.Dialog with "取消" and "确定"; 确定 reports the chosen positions and dismisses.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> implements View.OnClickListener {
    private final OnOptionsSelectListener optionsSelectListener;
    private final Dialog dialog;
    private final TextView btnSubmit;
    private WheelOptions<T> wheelOptions;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int textSizeContent, Typeface typeface) {
        optionsSelectListener = listener;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        TextView btnCancel = newButton(context, "取消");
        btnSubmit = newButton(context, "确定");
        View space = new View(context);
        bar.addView(btnCancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(btnSubmit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        WheelView[] wv = new WheelView[3];
        for (int i = 0; i < 3; i++) {
            wv[i] = new WheelView(context);
            wheels.addView(wv[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        wheelOptions = new WheelOptions<T>(wv[0], wv[1], wv[2]);
        wheelOptions.setTextContentSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                textSizeContent, context.getResources().getDisplayMetrics()));
        wheelOptions.setTypeface(typeface);

        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // This stub always shows the picker in an android.app.Dialog. The library's
        // OptionsPickerView adds its view to the activity's decor view instead, unless it is set
        // up as a dialog.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView newButton(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(0xFF057DFF);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        return tv;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        wheelOptions.setPicker(options1Items, options2Items, options3Items);
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v == btnSubmit && optionsSelectListener != null) {
            int[] items = wheelOptions.getCurrentItems();
            optionsSelectListener.onOptionsSelect(items[0], items[1], items[2], v);
        }
        dialog.dismiss();
    }
}
