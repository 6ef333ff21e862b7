/*
 * Shows member entries in a RecyclerView list, each row with a nickname, an avatar, a company and
 * a job title, and guards opening a member's profile behind two checks. Each bind stores the
 * entity in the row's tag, and the click listener set when the holder is created reads that tag
 * back. A click first goes through AppUtil.isBindPhone. Inside its onBind callback, VIP users open
 * MemberInfoActivity with the member's user id. Other users get a dialog whose confirm button
 * opens GoodsDetailActivity.
 */
package com.telderex.baoguan.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.R;
import com.telderex.baoguan.net.entity.MemberDataEntity;
import com.telderex.baoguan.ui.activity.buy.GoodsDetailActivity;
import com.telderex.baoguan.ui.activity.memberinfo.MemberInfoActivity;
import com.telderex.baoguan.ui.adapter.base.ListBaseAdapter;
import com.telderex.baoguan.ui.dialog.DialogFactory;
import com.telderex.baoguan.util.AppUtil;
import com.telderex.baoguan.view.BGImageView;

public class MemberListAdapter extends ListBaseAdapter<MemberDataEntity, MemberListAdapter.Holder> {
    Activity context;
    /**
     * The avatar size is read from dimens once per adapter and passed to every setImageURI call.
     * The int cast drops any fractional pixel.
     */
    private final int member_head_width;
    private final int member_head_height;

    public MemberListAdapter(Activity context) {
        super(context);
        this.context = context;
        Resources resources = context.getResources();
        member_head_width = (int) resources.getDimension(R.dimen.member_head_width);
        member_head_height = (int) resources.getDimension(R.dimen.member_head_height);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_member;
    }

    @Override
    protected Holder getViewHolder(View view) {
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MemberDataEntity item = getItem(position);
        // Holders are recycled, so the click listener reads the entity from this tag at click time
        // instead of capturing it when the holder is created.
        holder.itemView.setTag(item);
        // A styled nickname, when the entity provides one, takes precedence over the plain
        // nickname text.
        if (item.getNick_nameSpanned() != null) {
            holder.tv_content.setText(item.getNick_nameSpanned());
        } else {
            holder.tv_content.setText(item.getNick_name());
        }
        holder.dv_head.setImageURI(item.getHead_icon(), member_head_width, member_head_height);
        holder.tv_company.setText(item.getCompany_name());
        holder.tv_job.setText(item.getTitle());
    }


    /**
     * The holder is an inner class so its click listener can reach the adapter's Activity. The
     * listener is attached once per holder, not on every bind.
     */
    public class Holder extends RecyclerView.ViewHolder {
        BGImageView dv_head;
        TextView tv_content;
        TextView tv_job;
        TextView tv_company;

        public Holder(View view) {
            super(view);
            dv_head = view.findViewById(R.id.dv_head);
            tv_content = view.findViewById(R.id.tv_content);
            tv_company = view.findViewById(R.id.tv_company);
            tv_job = view.findViewById(R.id.tv_job);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The VIP check and the navigation run only inside the onBind callback handed
                    // to AppUtil.isBindPhone. When that callback fires is decided there.
                    AppUtil.isBindPhone(context, new AppUtil.BindListener() {
                        @Override
                        public void onBind() {
                            if (BaoGuanApplication.getCurrentUser().isVip()) {
                                // v is the clicked row. If no entity was ever bound to it, the tag
                                // fails the instanceof check and the click does nothing.
                                Object tag = v.getTag();
                                if (tag instanceof MemberDataEntity) {
                                    MemberDataEntity memberDataEntity = (MemberDataEntity) tag;
                                    Intent intent = new Intent(context, MemberInfoActivity.class);
                                    // Only the user id is passed, under the key "data", so
                                    // MemberInfoActivity must load the rest of the member details
                                    // itself.
                                    intent.putExtra("data", memberDataEntity.getUser_id());
                                    context.startActivity(intent);
                                }
                            } else {
                                // Non-VIP path: the confirm button opens GoodsDetailActivity and
                                // then dismisses the dialog, while the cancel button only
                                // dismisses it. Both listeners close over the same dialogFactory
                                // instance.
                                DialogFactory dialogFactory = new DialogFactory(context);
                                dialogFactory.buildDialog(context.getString(R.string.member_hint), context.getString(R.string.member_look_message), context.getString(R.string.member_look_become),
                                        context.getString(R.string.cancel), new DialogFactory.OnBtnClickListener() {
                                    @Override
                                    public void onClick() {
                                        context.startActivity(new Intent(context, GoodsDetailActivity.class));
                                        dialogFactory.dismiss();
                                    }
                                }, new DialogFactory.OnBtnClickListener() {
                                    @Override
                                    public void onClick() {
                                        dialogFactory.dismiss();
                                    }
                                }).show();
                            }
                        }
                    });
                }
            });
        }
    }
}
