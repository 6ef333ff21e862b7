/*
 * Loads a province, city and district hierarchy from a JSON asset into three parallel lists and
 * shows it in a three-wheel options picker. Each selection is joined into one address string,
 * passed to the listener and kept in fields that getAddress returns. Before the picker is shown,
 * reflection reaches into its private wheels to set the text scale of their centre text.
 */
package com.telderex.baoguan.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.WheelOptions;
import com.contrarywind.view.WheelView;
import com.telderex.baoguan.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityPicker {

    /**
     * Receives the province, city and district names joined with no separators.
     */
    public interface OnSelectedListener {
        void onSelected(String address);
    }

    private final OnSelectedListener onSelectedListener;

    private String region = "";
    private String province = "";
    private String city = "";

    /**
     * Indexed by [province][city], parallel to options1Items.
     */
    private List<List<String>> options2Items;
    private List<String> options1Items;
    /**
     * Indexed by [province][city][district]; a city with no district data gets an empty list here.
     */
    private List<List<List<String>>> options3Items;

    public CityPicker(Context context, OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;

        options1Items = new ArrayList<>(50);
        options2Items = new ArrayList<>();
        options3Items = new ArrayList<>();

        // The asset maps a code to an object of child codes and names. The object under "86" lists
        // the provinces, and each province or city code found at the top level lists its own
        // children.
        try {
            InputStream is = context.getAssets().open("data.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "utf8");
            JSONObject obj = new JSONObject(json);
            JSONObject provinceObj = obj.getJSONObject("86");

            Iterator<String> provinceCodeIter = provinceObj.keys();
            while (provinceCodeIter.hasNext()) {
                String provinceCode = provinceCodeIter.next();
                // A province with no entry of its own is skipped completely, so all three lists
                // stay the same length and share indexes.
                if (!obj.has(provinceCode)) {
                    continue;
                }
                JSONObject cityObj = obj.getJSONObject(provinceCode);
                Iterator<String> cityCodeIter = cityObj.keys();
                ArrayList<String> cityNameList = new ArrayList<>();
                ArrayList<List<String>> regionNameListList = new ArrayList<>();
                while (cityCodeIter.hasNext()) {
                    String cityCode = cityCodeIter.next();
                    cityNameList.add(cityObj.getString(cityCode));
                    List<String> regionNameArray = new ArrayList<>();
                    // A city with no top-level entry keeps an empty district list, which the
                    // selection handler allows for.
                    if (obj.has(cityCode)) {
                        JSONObject regionObj = obj.getJSONObject(cityCode);
                        Iterator<String> regionCodeIter = regionObj.keys();
                        while (regionCodeIter.hasNext()) {
                            String regionCode = regionCodeIter.next();
                            regionNameArray.add(regionObj.getString(regionCode));
                        }
                    }
                    regionNameListList.add(regionNameArray);
                }
                options2Items.add(cityNameList);
                options3Items.add(regionNameListList);
                options1Items.add(provinceObj.getString(provinceCode));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getAddress() {
        return province + city + region;
    }

    public void show(Activity activity) {
        AppUtil.dismissInput(activity);
        OptionsPickerView pvAddress = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The three indexes come from the wheels and match the list positions built in the
                // constructor.
                List<String> regionNames = options3Items.get(options1).get(options2);
                region = "";
                // Covers cities with an empty district list: region stays empty, so the address
                // ends with the city name.
                if (options3 < regionNames.size()) {
                    region = regionNames.get(options3);
                }
                province = options1Items.get(options1);
                city = options2Items.get(options1).get(options2);
                String address = province + city + region;

                onSelectedListener.onSelected(address);
            }
        }).setContentTextSize(22)
                .setTypeface(Typeface.DEFAULT)
                .build();
        // Runs on the built picker, whose wheel objects the reflection reads.
        setTextScale(pvAddress);
        pvAddress.setPicker(options1Items, options2Items, options3Items);
        pvAddress.show();

    }

    /**
     * 反射，设置OptionsPickerView三个wheelView的字体缩放属性
     */
    private void setTextScale(OptionsPickerView pvAddress) {
        // Any reflection failure, such as a private field with a different name in the picker
        // library, is printed and ignored, and the wheels keep their default text scale.
        try {
            Field field = pvAddress.getClass().getDeclaredField("wheelOptions");
            field.setAccessible(true);
            Object wheelOptions = field.get(pvAddress);
            setScale(wheelOptions, "wv_option1");
            setScale(wheelOptions, "wv_option2");
            setScale(wheelOptions, "wv_option3");

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the named wheel from the WheelOptions object, then that wheel's private centre-text
     * Paint, and sets its horizontal text scale to 1.
     */
    private void setScale(Object object, String wheelFieldName) throws NoSuchFieldException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Field wheelViewField = WheelOptions.class.getDeclaredField(wheelFieldName);
        wheelViewField.setAccessible(true);
        Object wheelViewObject = wheelViewField.get(object);
        Field paintCenterTextField = WheelView.class.getDeclaredField("paintCenterText");
        paintCenterTextField.setAccessible(true);
        Object centerTextObj = paintCenterTextField.get(wheelViewObject);
        Method setTextScaleXMethod = Paint.class.getMethod("setTextScaleX", float.class);
        // Reflective invocation unboxes the int 1 and widens it to the float parameter.
        setTextScaleXMethod.invoke(centerTextObj, 1);
    }

}
