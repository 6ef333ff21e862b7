/*
 * Shows a company's basic profile: an HTML-formatted summary, the enterprise name, founding date,
 * registered capital and legal representative. Below these it shows one row per team member, with
 * head image, name, title and profile. The company entity is given through setData, which also
 * stores it in the arguments under "data", and onCreateView reads it back from there. initView
 * fills the fixed fields first, then appends the team rows, stopping early when the team list is
 * empty.
 */
package com.telderex.baoguan.ui.fragment.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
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

public class InfoBasicFragment extends Fragment {

    /**
     * Assigned in onCreateView before initView, which reads the fixed fields through this.view.
     */
    private View view;
    private TextView tv_company_resume_fragment_info_basic_view;
    private TextView tv_company_realname_fragment_info_basic_view;
    private TextView tv_company_date_fragment_info_basic_view;
    private TextView tv_company_money_fragment_info_basic_view;
    private TextView tv_company_person_fragment_info_basic_view;
    /**
     * These row fields are reassigned on each loop pass, so after initView they refer to the last
     * team row added.
     */
    private SimpleDraweeView dv_head_item_company_person_view;
    private TextView tv_content_item_company_person_view;
    private TextView tv_company_item_company_person_view;
    private TextView tv_job_item_company_person_view;
    private View view_line_item_company_person_view;
    private CompanyInfoEntity data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments rather than the field, so a fragment the system recreates, whose
        // field starts null, still gets its data; getArguments is null if setData was never
        // called, and this line then throws.
        data = (CompanyInfoEntity) getArguments().getSerializable("data");
        view = inflater.inflate(R.layout.fragment_info_basic,container,false);
        initView(view);
        return view;
    }

    /**
     * Must be called before the fragment is added: initView reads data with no null check.
     */
    public void setData(CompanyInfoEntity data){
        this.data = data;
        // Also kept in the arguments, which a fragment that the system recreates gets back.
        Bundle arguments = new Bundle();
        arguments.putSerializable("data", data);
        setArguments(arguments);
    }

    private void initView(View view) {
        // this.view and the parameter view are the same inflated layout at this point.
        tv_company_resume_fragment_info_basic_view = (TextView) this.view.findViewById(R.id.tv_company_resume);
        tv_company_realname_fragment_info_basic_view = (TextView) this.view.findViewById(R.id.tv_company_realname);
        tv_company_date_fragment_info_basic_view = (TextView) this.view.findViewById(R.id.tv_company_date);
        tv_company_money_fragment_info_basic_view = (TextView) this.view.findViewById(R.id.tv_company_money);
        tv_company_person_fragment_info_basic_view = (TextView) this.view.findViewById(R.id.tv_company_person);
        // company_info is rendered as HTML, so tags in it become formatting rather than visible
        // text.
        tv_company_resume_fragment_info_basic_view.setText(Html.fromHtml(data.getCompany_info()));
        tv_company_realname_fragment_info_basic_view.setText(data.getEnterprise_name());
        tv_company_date_fragment_info_basic_view.setText(data.getFound_date());
        tv_company_money_fragment_info_basic_view.setText(data.getRegistered_capital());
        tv_company_person_fragment_info_basic_view.setText(data.getLegal_representative());

        LinearLayout ll_person = (LinearLayout) view.findViewById(R.id.ll_person);
        List<CompanyInfoEntity.TeamlistBean> teamlist = data.getTeamlist();
        // With no team members no rows are added, but the fixed fields above are already filled.
        if (AppUtil.isEmpty(teamlist)) {
            return;
        }
        for (int i = 0; i < teamlist.size(); i++) {
            CompanyInfoEntity.TeamlistBean teamlistBean = teamlist.get(i);
            // Inflated with ll_person as parent but not attached, so the row gets that parent's
            // layout params; addView below attaches it.
            View view_person = LayoutInflater.from(getContext()).inflate(R.layout.item_company_person, ll_person, false);
            dv_head_item_company_person_view = (SimpleDraweeView) view_person.findViewById(R.id.dv_head);
            tv_content_item_company_person_view = (TextView) view_person.findViewById(R.id.tv_content);
            tv_company_item_company_person_view = (TextView) view_person.findViewById(R.id.tv_company);
            tv_job_item_company_person_view = (TextView) view_person.findViewById(R.id.tv_job);
            view_line_item_company_person_view = view_person.findViewById(R.id.view_line);
            // Fresco loads the head image from this string URI.
            dv_head_item_company_person_view.setImageURI(teamlistBean.getHead_img());
            tv_content_item_company_person_view.setText(teamlistBean.getName());
            tv_company_item_company_person_view.setText(teamlistBean.getTitle());
            tv_job_item_company_person_view.setText(teamlistBean.getProfile());
            // Rows are appended in list order.
            ll_person.addView(view_person);
        }
    }
}
