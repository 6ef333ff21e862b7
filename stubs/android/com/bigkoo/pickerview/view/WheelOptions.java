// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.WheelOptions): three linked wheels;
// choosing an item of wheel 1 refills wheel 2 (reset to 0), choosing in wheel 2 refills wheel 3.
package com.bigkoo.pickerview.view;

import android.graphics.Typeface;

import com.contrarywind.view.WheelView;

import java.util.List;

public class WheelOptions<T> {
    private WheelView wv_option1;
    private WheelView wv_option2;
    private WheelView wv_option3;

    private List<List<T>> mOptions2Items;
    private List<List<List<T>>> mOptions3Items;

    public WheelOptions(WheelView wv1, WheelView wv2, WheelView wv3) {
        wv_option1 = wv1;
        wv_option2 = wv2;
        wv_option3 = wv3;
        wv_option1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                wv_option2.setItems(mOptions2Items == null || index >= mOptions2Items.size()
                        ? null : mOptions2Items.get(index));
                fillOption3(index, 0);
            }
        });
        wv_option2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fillOption3(wv_option1.getCurrentItem(), index);
            }
        });
    }

    private void fillOption3(int i1, int i2) {
        List<T> list = null;
        if (mOptions3Items != null && i1 < mOptions3Items.size() && i2 < mOptions3Items.get(i1).size()) {
            list = mOptions3Items.get(i1).get(i2);
        }
        wv_option3.setItems(list);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        wv_option1.setItems(options1Items);
        // The selection listeners fill wheels 2 and 3 from this call. A level given as null stays
        // an empty, visible wheel, whereas the library's WheelOptions hides a wheel whose list is
        // null.
        wv_option1.setCurrentItem(0);
    }

    public int[] getCurrentItems() {
        return new int[]{wv_option1.getCurrentItem(), wv_option2.getCurrentItem(), wv_option3.getCurrentItem()};
    }

    public void setTextContentSize(float px) {
        wv_option1.setTextSize(px);
        wv_option2.setTextSize(px);
        wv_option3.setTextSize(px);
    }

    public void setTypeface(Typeface typeface) {
        wv_option1.setTypeface(typeface);
        wv_option2.setTypeface(typeface);
        wv_option3.setTypeface(typeface);
    }
}
