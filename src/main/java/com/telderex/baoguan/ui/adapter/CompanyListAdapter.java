/*
 * Binds company entities into rows of the item_company layout, showing the name, a logo loaded at
 * a size read from dimension resources, the profile text and up to three comma-separated tags.
 * onBindViewHolder stores each row's entity as its item view's tag. The click listener that Holder
 * installs reads that tag at click time and opens the company-info screen, passing the company id
 * under the "data" extra.
 */
package com.telderex.baoguan.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telderex.baoguan.R;
import com.telderex.baoguan.net.entity.CompanyDataEntity;
import com.telderex.baoguan.ui.activity.companyinfo.CompanyInfoActivity;
import com.telderex.baoguan.ui.adapter.base.ListBaseAdapter;
import com.telderex.baoguan.view.BGImageView;

public class CompanyListAdapter extends ListBaseAdapter<CompanyDataEntity, CompanyListAdapter.Holder> {

    /**
     * Kept as an Activity because the row click listener builds an Intent with it and starts the
     * activity from it.
     */
    Activity context;
    private final int company_icon_height;
    private final int company_icon_width;

    public CompanyListAdapter(Activity context) {
        super(context);
        this.context = context;
        // Read once per adapter rather than per bind; the cast truncates the float pixel size, so
        // 48.7 becomes 48.
        this.company_icon_width = (int) context.getResources().getDimension(R.dimen.company_icon_width);
        this.company_icon_height = (int) context.getResources().getDimension(R.dimen.company_icon_height);

    }


    @Override
    protected Holder getViewHolder(View view) {
        // Each Holder looks up its child views and attaches its click listener once, in its
        // constructor.
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CompanyDataEntity item = getItem(position);
        // The tag must be set on every bind: rows are recycled, and the click listener reads
        // whatever entity the row holds now.
        holder.itemView.setTag(item);
        String company_name = item.getCompany_name();
        String logo = item.getLogo();
        String company_profile = item.getCompany_profile();
        String tags = item.getTags();

        // Tags come as one comma-separated string, and only the first three are shown. For
        // example, "a,b,c,d" splits into four parts, the count is capped at 3, and "a", "b", "c"
        // are shown.
        if (!TextUtils.isEmpty(tags)) {
            String[] split = tags.split(",");
            int lenght = split.length;
            if (split.length > 3) {
                lenght = 3;
            }
            if (lenght == 1) {
                holder.tv_tag1.setText(split[0]);
                // Unused tag views get alpha 0 instead of being removed, so they keep their layout
                // space and can be revealed again cheaply.
                showTag(holder, true, false, false);
            } else if (lenght == 2) {
                holder.tv_tag1.setText(split[0]);
                holder.tv_tag2.setText(split[1]);
                showTag(holder, true, true, false);
            } else if (lenght == 3) {
                holder.tv_tag1.setText(split[0]);
                holder.tv_tag2.setText(split[1]);
                holder.tv_tag3.setText(split[2]);
                showTag(holder, true, true, true);
            }
        } else {
            showTag(holder, false, false, false);
        }
        holder.dv_company_head.setImageURI(logo, company_icon_width, company_icon_height);
        // A prepared styled name, when the entity has one, takes precedence over the plain company
        // name.
        if (item.getCompany_nameSpanned() != null) {
            holder.tv_content.setText(item.getCompany_nameSpanned());
        } else {
            holder.tv_content.setText(company_name);
        }
        holder.tv_company_detail.setText(company_profile);
    }

    /**
     * Each flag decides whether the matching tag view is fully shown (true) or transparent
     * (false).
     */
    void showTag(Holder holder, boolean is1, boolean is2, boolean is3) {
        setAlpha(holder.tv_tag1, is1);
        setAlpha(holder.tv_tag2, is2);
        setAlpha(holder.tv_tag3, is3);
    }

    private void setAlpha(TextView textView, boolean is) {
        // Alpha is written only when it differs from the wanted value, which avoids redundant
        // invalidation on every rebind.
        if (is && textView.getAlpha() != 1) {
            textView.setAlpha(1);
        } else if (!is && textView.getAlpha() != 0) {
            textView.setAlpha(0);
        }
    }

    @Override
    public int getLayoutId() {
        // Layout inflated for each row. Its ids must match the lookups in Holder.
        return R.layout.item_company;
    }

    /**
     * Inner (non-static) class so that its click listener can use the adapter's Activity.
     */
    public class Holder extends RecyclerView.ViewHolder {

        BGImageView dv_company_head;
        TextView tv_content;
        TextView tv_tag1;
        TextView tv_tag2;
        TextView tv_tag3;
        LinearLayout ll_tag;
        TextView tv_company_detail;

        public Holder(View itemView) {
            super(itemView);
            dv_company_head = (BGImageView) itemView.findViewById(R.id.dv_company_head);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_tag1 = (TextView) itemView.findViewById(R.id.tv_tag1);
            tv_tag2 = (TextView) itemView.findViewById(R.id.tv_tag2);
            tv_tag3 = (TextView) itemView.findViewById(R.id.tv_tag3);
            ll_tag = (LinearLayout) itemView.findViewById(R.id.ll_tag);
            tv_company_detail = (TextView) itemView.findViewById(R.id.tv_company_detail);
            // The listener is attached once per holder but resolves the entity from the view tag
            // at click time, so it follows rebinding after recycling.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    // Guards against a row clicked before any entity was bound, when the tag is
                    // still null.
                    if (tag instanceof CompanyDataEntity) {
                        CompanyDataEntity dataEntity = (CompanyDataEntity) tag;
                        Intent intent = new Intent(context, CompanyInfoActivity.class);
                        intent.putExtra("data", dataEntity.getCompany_id());
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
