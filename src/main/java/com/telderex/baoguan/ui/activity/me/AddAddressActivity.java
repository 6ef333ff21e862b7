/*
 * Lets a logged-in user fill in and save a delivery address: name, a province/city/district chosen
 * from a three-level picker, a detail line and a phone number. onCreate finds the views, then
 * getData builds three index-aligned region lists from the bundled data.json asset, then initData
 * asks the server for the user's existing address and pre-fills the form. The picker and the
 * server response both write the shared province, city and region fields. On confirm, onClick
 * checks the inputs and sends these fields in an addAddress request, closing the screen once the
 * server reports success.
 */
package com.telderex.baoguan.ui.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.R;
import com.telderex.baoguan.net.HttpUtil;
import com.telderex.baoguan.net.NetCallback;
import com.telderex.baoguan.net.entity.AddAddrEntity;
import com.telderex.baoguan.net.entity.AddrEntity;
import com.telderex.baoguan.net.entity.UserEntity;
import com.telderex.baoguan.ui.BaseActivity;
import com.telderex.baoguan.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtName;
    private TextView mEtAddr;
    private EditText mEtAddrInfo;
    private EditText mEtPhone;
    private TextView mTvConfirm;


    /**
     * Parallel lists kept in step by index: options1Items[i] is a province name, options2Items[i]
     * holds that province's city names, and options3Items[i][j] holds the district names of city j
     * in province i.
     */
    private List<String> options1Items;
    private List<List<String>> options2Items;
    private List<List<List<String>>> options3Items;
    /**
     * Set by the server pre-fill or by the picker, and sent unchanged on save, which needs a
     * province and city; they stay null if neither has run.
     */
    private String province;
    private String city;
    private String region;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // Views are found first because the initData callbacks write into them; getData fills the
        // picker lists synchronously, so they are ready before the user can tap the region field.
        initView();
        getData();
        initData();
        setTitle("收货地址");
    }

    private void initData() {
        if (BaoGuanApplication.isLogin()) {
            showLoading();
            // The request runs asynchronously; the loading indicator stays up until one of the
            // three callbacks below hides it.
            HttpUtil.getService().getAddr(BaoGuanApplication.getCurrentUserId()).enqueue(new NetCallback<AddrEntity>() {

                @Override
                public void onSuccess(AddrEntity data) {
                    String receiver_name = data.getReceiver_name();
                    if (!TextUtils.isEmpty(receiver_name)) {
                        mEtName.setText(receiver_name);
                    }
                    String provinceName = data.getProvince_name();
                    if (!TextUtils.isEmpty(provinceName)) {
                        mEtAddr.setText(provinceName + data.getCity_name() + data.getRegion_name());
                    }
                    // All three region fields are overwritten from the response even when the
                    // province name is empty, so a blank saved address leaves save blocked at the
                    // region check until the user picks a region.
                    province = data.getProvince_name();
                    city = data.getCity_name();
                    region = data.getRegion_name();

                    mEtAddrInfo.setText(data.getDetail_addr());
                    mEtPhone.setText(data.getPhone());
                    hideLoading();
                }

                @Override
                public void onServerFail(String msg) {
                    hideLoading();
                    showToast("获取地址失败");
                }

                @Override
                public void onNetFail(String msg) {
                    hideLoading();
                    showToast("获取地址失败");
                }
            });
        } else {
            // Without a login no request is sent, and province and city stay null until the picker
            // sets them.
            showToast("请先登录");
        }
    }

    private void initView() {
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtAddr = (TextView) findViewById(R.id.et_addr);
        mEtAddr.setOnClickListener(this);
        mEtAddrInfo = (EditText) findViewById(R.id.et_addr_info);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_addr:
                showPick();
                break;
            case R.id.tv_confirm:
                if (BaoGuanApplication.isLogin()) {
                    UserEntity user = BaoGuanApplication.getCurrentUser();
                    // Each check that fails shows a toast and returns before any request, so the
                    // checks run in order: detail, phone, name, then region.
                    if (TextUtils.isEmpty(mEtAddrInfo.getText().toString())) {
                        showToast("请填写详细地址");
                        return;
                    }

                    String phone = mEtPhone.getText().toString();
                    if (TextUtils.isEmpty(phone) || !AppUtil.isPhone(phone)) {
                        showToast("请填写正确的手机号");
                        return;
                    }

                    String name = mEtName.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        showToast("请填写姓名");
                        return;
                    }

                    String detailAdd = mEtAddrInfo.getText().toString();
                    if (TextUtils.isEmpty(mEtAddrInfo.getText().toString())) {
                        showToast("请填写详细地址");
                        return;
                    }
                    // Only province and city are required; region is not checked and can be sent
                    // as an empty string when the chosen city has no districts.
                    if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
                        showToast("请选择所在地区");
                        return;
                    }
                    showLoading();
                    HttpUtil.getService().addAddress(
                            user.getUid(),
                            name,
                            province,
                            city,
                            region,
                            detailAdd,
                            phone
                    ).enqueue(new NetCallback<AddAddrEntity>() {

                        @Override
                        public void onSuccess(AddAddrEntity data) {
                            hideLoading();
                            if (data.isSuccess()) {
                                showToast("添加成功");
                                // The screen closes only when the server's success flag is set; on
                                // any failure it stays open with the form intact, so the user can
                                // retry.
                                finish();
                            } else
                                showToast("添加失败" + data.getTips());
                        }

                        @Override
                        public void onServerFail(String msg) {
                            hideLoading();
                            showToast("添加失败" + msg);
                        }

                        @Override
                        public void onNetFail(String msg) {
                            hideLoading();
                            showToast("添加失败" + msg);
                        }
                    });
                } else
                    showToast("请先登录");
                break;
        }
    }


    private void showPick() {
        AppUtil.dismissInput(this);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                List<String> options = options3Items.get(options1).get(options2);
                region = "";
                if (options3 < options.size()) {
                    region = options.get(options3);
                }
                // The same options1/options2 indices are valid in all three lists because getData
                // appends to them together for each province.
                province = options1Items.get(options1);
                city = options2Items.get(options1).get(options2);

                String addr = province + city + region;
                mEtAddr.setText(addr);
            }
        })
                .setContentTextSize(22)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }


    private void getData() {
        // Only an initial capacity; the list still grows past 50 entries.
        options1Items = new ArrayList<>(50);
        options2Items = new ArrayList<>();
        options3Items = new ArrayList<>();


        try {
            InputStream ins = this.getAssets().open("data.json");
            // The whole asset is read into one buffer sized by available() and then decoded as
            // UTF-8.
            byte[] buffer = new byte[ins.available()];
            ins.read(buffer);
            ins.close();
            String jsonText = new String(buffer, "utf8");//字节数组转字符串

            JSONObject json = new JSONObject(jsonText);
            // Expected layout: the top-level object maps codes to objects. Key "86" maps province
            // codes to names, each province code maps its city codes to names, and each city code,
            // where present, maps district codes to names.
            JSONObject shengji = json.getJSONObject("86");//省级数据


            for (Iterator iterator = shengji.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                // A province code with no top-level entry throws JSONException, which ends the
                // whole loop. Provinces already added stay, and the rest are absent from the
                // picker.
                JSONObject shi = json.getJSONObject(key);//市级数据
                /**
                 * 遍历省份
                 */


                Iterator cityIterator = shi.keys();

                ArrayList<String> cityList = new ArrayList<>();
                ArrayList<List<String>> qu = new ArrayList<>();
                while (cityIterator.hasNext()) {
                    String cityCode = (String) cityIterator.next();
                    cityList.add(shi.getString(cityCode));
                    /**
                     * 遍历城市
                     */
                    ArrayList<String> districts = new ArrayList<>();
                    // Cities without their own top-level entry get an empty district list, which
                    // keeps options3Items aligned with cityList.
                    if (json.has(cityCode)) {
                        JSONObject districtData = json.getJSONObject(cityCode);//区级数据
                        Iterator districtIterator = districtData.keys();
                        while (districtIterator.hasNext()) {
                            String districtCode = (String) districtIterator.next();
                            districts.add(districtData.getString(districtCode));
                        }
                    }
                    qu.add(districts);
                }
                // All three lists are appended at the same point for each province. For example, a
                // province with cities A and B, where only A has districts, adds [A, B] and [[A's
                // districts], []].
                options2Items.add(cityList);
                options3Items.add(qu);
                options1Items.add(shengji.getString(key));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

}
