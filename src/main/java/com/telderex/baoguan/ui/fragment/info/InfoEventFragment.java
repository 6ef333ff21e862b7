/*
 * Shows a company's event timeline, with one row per entry of the entity's event list holding its
 * time and event text, appended in list order into ll_content. The entity arrives through setData,
 * which stores it in the arguments under "data", and onCreateView reads it back from there before
 * building the rows.
 */
package com.telderex.baoguan.ui.fragment.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telderex.baoguan.R;
import com.telderex.baoguan.net.entity.CompanyInfoEntity;
import com.telderex.baoguan.util.AppUtil;

import java.util.List;

public class InfoEventFragment extends Fragment {

    private View view;
    private TextView tv_time_timeline_view;
    private TextView tv_from_timeline_view;
    private CompanyInfoEntity data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments so that a fragment the system recreates still has its data.
        data = (CompanyInfoEntity) getArguments().getSerializable("data");
        View view = inflater.inflate(R.layout.fragment_info_event,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        // data must be set by setData before the fragment is added, or this throws.
        List<CompanyInfoEntity.EventlistBean> evenlist = data.getEventlist();
        if (AppUtil.isEmpty(evenlist)) {
            // An empty event list leaves ll_content with no rows.
            return;
        }
        for (int i = 0; i < evenlist.size(); i++) {
            CompanyInfoEntity.EventlistBean eventlistBean = evenlist.get(i);
            // Not attached at inflation, so the row takes ll_content's layout params when addView
            // attaches it.
            View view_timeline = LayoutInflater.from(getContext()).inflate(R.layout.item_company_timeline, ll_content, false);
            // Reassigned on each pass, so after the loop these fields hold the last row's views.
            tv_time_timeline_view = (TextView) view_timeline.findViewById(R.id.tv_time);
            tv_from_timeline_view = (TextView) view_timeline.findViewById(R.id.tv_from);
            tv_time_timeline_view.setText(eventlistBean.getEvent_time());
            tv_from_timeline_view.setText(eventlistBean.getEvent());
            ll_content.addView(view_timeline);
        }
    }

    public void setData(CompanyInfoEntity data) {
        this.data = data;
        // Also kept in the arguments, which a fragment that the system recreates gets back.
        Bundle arguments = new Bundle();
        arguments.putSerializable("data", data);
        setArguments(arguments);
    }
}
