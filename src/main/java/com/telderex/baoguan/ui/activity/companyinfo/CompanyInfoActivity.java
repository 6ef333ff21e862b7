/*
 * Shows one company's details. On creation it reads a company id from the intent extra "data",
 * defaulting to 0 when absent. CompanyInfoPresenter then loads the entity and calls back into
 * refresh. refresh fills the header fields, hands the entity to an InfoAdapter behind the tabbed
 * ViewPager, and shows up to three tag labels, with the financing stage first.
 */
package com.telderex.baoguan.ui.activity.companyinfo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telderex.baoguan.R;
import com.telderex.baoguan.net.entity.CompanyInfoEntity;
import com.telderex.baoguan.ui.BaseActivity;
import com.telderex.baoguan.ui.adapter.pager.InfoAdapter;
import com.telderex.baoguan.view.TabLayout;

import java.util.ArrayList;

public class CompanyInfoActivity extends BaseActivity implements CompanyInfoView {
    private TabLayout tab_layout;
    private ViewPager viewpager;
    private CompanyInfoPresenter presenter;
    private TextView tv_head_title;
    private SimpleDraweeView dv_info_head;
    private TextView tv_info_name;
    private TextView tv_info_address;
    private TextView tv_tag1, tv_tag2, tv_tag3;
    private View viewline2, viewline3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);
        initView();
        long id = getIntent().getLongExtra("data", 0);
        presenter = new CompanyInfoPresenter(this);
        presenter.load(id);
        setTitle("公司详情");//设置头部标题
    }

    private void initView() {
        tab_layout = findViewById(R.id.tab_layout);
        viewpager = findViewById(R.id.viewpager);
        tab_layout.setupWithViewPager(viewpager);

        tv_head_title = findViewById(R.id.tv_head_title);
        dv_info_head = findViewById(R.id.dv_info_head);
        tv_info_name = findViewById(R.id.tv_info_name);
        tv_info_address = findViewById(R.id.tv_info_address);

        tv_tag1 = findViewById(R.id.tv_tag1);
        tv_tag2 = findViewById(R.id.tv_tag2);
        tv_tag3 = findViewById(R.id.tv_tag3);

        // Tags start hidden so that a company with fewer than three tags, or none, leaves the
        // unused labels hidden; refresh only ever makes them visible.
        tv_tag1.setVisibility(View.GONE);
        tv_tag2.setVisibility(View.GONE);
        tv_tag3.setVisibility(View.GONE);

        viewline2 = findViewById(R.id.viewline2);
        viewline3 = findViewById(R.id.viewline3);
    }

    @Override
    public void refresh(CompanyInfoEntity entity) {
        // A new adapter is built from each loaded entity, so every call to refresh replaces the
        // pager contents.
        viewpager.setAdapter(new InfoAdapter(getSupportFragmentManager(), entity));

        dv_info_head.setImageURI(entity.getLogo());
        tv_info_name.setText(entity.getCompany_name());
        tv_info_address.setText(entity.getCompany_address());

        // The split keeps an empty string for empty tags, which is skipped; "a,b" gives two
        // entries.
        String[] tags = entity.getTags().split(",");
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < tags.length; i++) {
            if (!TextUtils.isEmpty(tags[i])) list.add(tags[i]);
        }

        String stage = entity.getFinancing_stage();
        // The financing stage, when present, is inserted at index 0 so it takes the first label;
        // e.g. tags "a,,b" with stage "A" give [A, a, b].
        if (!TextUtils.isEmpty(stage)) list.add(0, stage);

        // Labels fill in order, and the divider before label n is made visible only together with
        // label n. Entries beyond three are not shown, e.g. five entries display only the first
        // three.
        if (list.size() == 1) {
            tv_tag1.setVisibility(View.VISIBLE);
            tv_tag1.setText(list.get(0));

        } else if (list.size() == 2) {
            tv_tag1.setVisibility(View.VISIBLE);
            tv_tag1.setText(list.get(0));
            tv_tag2.setVisibility(View.VISIBLE);
            tv_tag2.setText(list.get(1));
            viewline2.setVisibility(View.VISIBLE);

        } else if (list.size() >= 3) {
            tv_tag1.setVisibility(View.VISIBLE);
            tv_tag1.setText(list.get(0));
            tv_tag2.setVisibility(View.VISIBLE);
            tv_tag2.setText(list.get(1));
            tv_tag3.setVisibility(View.VISIBLE);
            tv_tag3.setText(list.get(2));

            viewline2.setVisibility(View.VISIBLE);
            viewline3.setVisibility(View.VISIBLE);
        }
    }
}
