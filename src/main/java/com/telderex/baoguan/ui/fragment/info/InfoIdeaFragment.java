/*
 * Shows a company's innovation points as HTML text above a list of its products, with one row per
 * product showing its logo and name. The entity is passed in by setData, which keeps it in the
 * arguments under "data". onCreateView reads it back from there before initView fills the text and
 * appends the product rows into ll_content.
 */
package com.telderex.baoguan.ui.fragment.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telderex.baoguan.R;
import com.telderex.baoguan.net.entity.CompanyInfoEntity;
import com.telderex.baoguan.util.AppUtil;

import java.util.List;

public class InfoIdeaFragment extends Fragment {

    private View view;
    private TextView mTvCompanyResumeiew;
    private View product_view;
    private SimpleDraweeView dv_company_head_product_view;
    private TextView tv_content_product_view;
    private TextView tv_company_detail_product_view;
    private CompanyInfoEntity data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments, not the field, are the source, so the data survives when the system
        // recreates the fragment.
        data = (CompanyInfoEntity) getArguments().getSerializable("data");
        View view = inflater.inflate(R.layout.fragment_info_idea,container,false);
        initView(view);
        return view;
    }
    public  void setData(CompanyInfoEntity data){
        this.data = data;
        // Also kept in the arguments, which a fragment that the system recreates gets back.
        Bundle arguments = new Bundle();
        arguments.putSerializable("data", data);
        setArguments(arguments);
    }

    private void initView(View view) {
        mTvCompanyResumeiew = (TextView) view.findViewById(R.id.tv_company_resume);
        // data must be set by setData before the fragment is added; innovation_point is rendered as
        // HTML.
        Spanned spanned = Html.fromHtml(data.getInnovation_point());
        mTvCompanyResumeiew.setText(spanned);

        List<CompanyInfoEntity.ProductlistBean> productlist = data.getProductlist();
        LinearLayout ll_content_product_view = (LinearLayout) view.findViewById(R.id.ll_content);
        // The innovation text is already set, so an empty product list still shows it, just with
        // no rows.
        if (AppUtil.isEmpty(productlist)) {
            return;
        }
        for (int i = 0; i < productlist.size(); i++) {
            CompanyInfoEntity.ProductlistBean productlistBean = productlist.get(i);
            // This local hides the product_view field; each pass inflates a new row, which stays
            // unattached until addView.
            View product_view = LayoutInflater.from(getContext()).inflate(R.layout.item_company_product, ll_content_product_view, false);
            // These fields are overwritten for each product and end up holding the last row's
            // views.
            dv_company_head_product_view = (SimpleDraweeView) product_view.findViewById(R.id.dv_company_head);
            tv_content_product_view = (TextView) product_view.findViewById(R.id.tv_content);
            tv_company_detail_product_view = (TextView) product_view.findViewById(R.id.tv_company_detail);
            // Fresco loads the logo from this string URI.
            dv_company_head_product_view.setImageURI(productlistBean.getProduct_logo());
            tv_content_product_view.setText(productlistBean.getProduct_name());
            ll_content_product_view.addView(product_view);
        }
    }
}
