/*
 * Feeds a RecyclerView of flash news with two row kinds, chosen by each entity's type: 0 gives an
 * item row (the search layout when built with FROM_SEARCH), and any other value gives a date
 * header. Item rows show time, a star level, content with an optional clickable link suffix,
 * title, agree/disagree counts capped at "99+", and backgrounds taken from supportMap, which maps
 * flash id to vote state and is supplied by setDataList. An agree or disagree tap updates the
 * entity, the views and supportMap at once; sendSupport then posts the change, and on success it
 * writes the server counts back, refreshes the row through the wrapping LRecyclerViewAdapter and
 * saves the vote to the database. setDataList and setAdapter must both have been called before a
 * vote is tapped, since the click handler reads supportMap and the success callback uses the
 * wrapper. A share tap turns the row's entity into a share entity and opens the share screen.
 */
package com.telderex.baoguan.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.R;
import com.telderex.baoguan.db.DbRepository;
import com.telderex.baoguan.db.entity.SupportEntity;
import com.telderex.baoguan.model.Constant;
import com.telderex.baoguan.net.HttpUtil;
import com.telderex.baoguan.net.NetCallback;
import com.telderex.baoguan.net.entity.FlashDataEntity;
import com.telderex.baoguan.net.entity.SupportResultEntity;
import com.telderex.baoguan.ui.activity.ShareFlashActivity;
import com.telderex.baoguan.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FlashListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed to the constructor to pick the item layout: FROM_SEARCH uses item_flash_search, and
     * any other value uses item_flash.
     */
    public static final int FROM_MAIN = 0;
    public static final int FROM_SEARCH = 1;


    /**
     * Date only, with the default locale, used for the share entity's date text.
     */
    private final SimpleDateFormat format;
    /**
     * Full weekday name in the Chinese locale, taken from the same timestamp as the date.
     */
    private final SimpleDateFormat format_week;
    /**
     * Wrapping adapter that sendSupport notifies after a vote succeeds, at this adapter's position
     * plus one.
     */
    private LRecyclerViewAdapter adapter;

    public interface onShareListener {
        void onShare(FlashDataEntity dataEntity);
    }

    /**
     * Default share handler. The entity timestamp is in seconds, so it is multiplied by 1000 for
     * Date; for example, 1700000000 becomes 1700000000000 ms.
     */
    private onShareListener onShareListener = new onShareListener() {
        @Override
        public void onShare(FlashDataEntity dataEntity) {

            ShareFlashActivity.FlashShareEntity shareEntity = new ShareFlashActivity.FlashShareEntity(ShareFlashActivity.FlashShareEntity.TYPE_FLASH);
            shareEntity.title = dataEntity.getTitle();
            shareEntity.content = dataEntity.getContent();
            Date date = new Date(dataEntity.getTimestamp() * 1000L);
            shareEntity.date =format.format(date);
            shareEntity.week =format_week.format(date);


            Intent intent = new Intent(context, ShareFlashActivity.class);
            intent.putExtra("data", shareEntity);
            context.startActivity(intent);
            context.overridePendingTransition(-1, -1);

        }
    };
    /**
     * Shared by every item row's agree and disagree views. The view tag is the ItemHolder set
     * during bind, and a flash with no entry in supportMap counts as Normal.
     */
    View.OnClickListener ll_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (!(tag instanceof ItemHolder)) {
                return;
            }
            ItemHolder itemHolder = (ItemHolder) tag;
            FlashDataEntity dataEntity = itemHolder.dataEntity;

            Integer type = supportMap.get(dataEntity.getFlash_id());
            if (type == null) {
                type = Constant.Normal;
            }
            // Votes only move forward. From Normal, agree sends (1, 0) and disagree sends (0, 1).
            // Switching sides sends the opposite pair of deltas, and tapping the side already
            // chosen does nothing. For example, a flash with 10 agree and 3 disagree, already
            // agreed, becomes 9 and 4 after a disagree tap, sending (-1, 1).
            switch (v.getId()) {
                case R.id.ll_agree:
                    // The request goes out before the optimistic local update, but its result only
                    // arrives later through the callback.
                    if (type == Constant.Normal) {
                        sendSupport(dataEntity, 1, 0,true, itemHolder.postion);
                        itemHolder.ll_agree.setBackgroundResource(R.drawable.bg_flash_item_agree);
                        dataEntity.setSupport_num(dataEntity.getSupport_num() + 1);
                        itemHolder.tv_agree.setText(dataEntity.getSupport_num_str());
                        supportMap.put(dataEntity.getFlash_id(),Constant.Support);
                    }else if (type != Constant.Support){
                        sendSupport(dataEntity, 1, -1,true, itemHolder.postion);
                        itemHolder.ll_agree.setBackgroundResource(R.drawable.bg_flash_item_agree);
                        itemHolder.ll_disagree.setBackgroundResource(R.drawable.bg_flash_item_normal_disagree);
                        dataEntity.setSupport_num(dataEntity.getSupport_num() + 1);
                        dataEntity.setOppose_num(dataEntity.getOppose_num() - 1);
                        itemHolder.tv_agree.setText(dataEntity.getSupport_num_str());
                        itemHolder.tv_disagree.setText(dataEntity.getOppose_num_str());
                        supportMap.put(dataEntity.getFlash_id(), Constant.Support);
                    }
                    break;
                case R.id.ll_disagree:
                    if (type == Constant.Normal) {
                        sendSupport(dataEntity, 0, 1, false, itemHolder.postion);
                        itemHolder.ll_disagree.setBackgroundResource(R.drawable.bg_flash_iitem_disagree);
                        dataEntity.setOppose_num(dataEntity.getOppose_num() + 1);
                        itemHolder.tv_disagree.setText(dataEntity.getOppose_num_str());
                        supportMap.put(dataEntity.getFlash_id(), Constant.unSupport);
                    } else if (type == Constant.Support) {
                        sendSupport(dataEntity, -1, 1, false, itemHolder.postion);
                        itemHolder.ll_agree.setBackgroundResource(R.drawable.bg_flash_item_normal_agree);
                        itemHolder.ll_disagree.setBackgroundResource(R.drawable.bg_flash_iitem_disagree);
                        dataEntity.setSupport_num(dataEntity.getSupport_num() - 1);
                        dataEntity.setOppose_num(dataEntity.getOppose_num() + 1);
                        itemHolder.tv_agree.setText(dataEntity.getSupport_num_str());
                        itemHolder.tv_disagree.setText(dataEntity.getOppose_num_str());
                        supportMap.put(dataEntity.getFlash_id(), Constant.unSupport);
                    }
                    break;

            }

        }
    };

    /**
     * Null until setDataList or addAll provides a list. getItemCount then reports 0.
     */
    List<FlashDataEntity> mDataList;
    Activity context;
    private final LayoutInflater inflater;
    /**
     * Share click handler. The ll_share tag is the row's entity, set on every bind.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onShareListener == null) return;
            Object tag = v.getTag();
            if (tag instanceof FlashDataEntity) {
                onShareListener.onShare((FlashDataEntity) tag);
            }

        }
    };
    /**
     * Fixed at construction; decides the item layout in onCreateViewHolder.
     */
    private int from;
    /**
     * Suffix appended after the content when an entity has an original URL; it becomes the
     * clickable part.
     */
    private String link;
    /**
     * One span instance is reused for the link suffix of every row.
     */
    private ClickableSpan clickableSpan;
    /**
     * Vote state per flash id (Support, unSupport, or absent for Normal). It is read at bind time
     * and updated by the vote handler.
     */
    private HashMap<Long, Integer> supportMap;

    public FlashListAdapter(Activity context) {
        // Defaults to the main-list layout.
        this(context, FROM_MAIN);
    }

    public FlashListAdapter(Activity context, int from) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.from = from;
        format = new SimpleDateFormat("yyyy-MM-dd");
        format_week = new SimpleDateFormat("EEEE", Locale.CHINA);
        clickableSpan = AppUtil.getClickSpan(context);
        link = context.getString(R.string.flash_link);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                int layout_id = R.layout.item_flash;
                if (from == FROM_SEARCH) {
                    layout_id = R.layout.item_flash_search;
                }
                viewHolder = new ItemHolder(inflater.inflate(layout_id, parent, false));
                break;
            case 1:
                viewHolder = new DateHolder(inflater.inflate(R.layout.sticky_header_flash, parent, false));
                break;
            default:
                viewHolder = new DateHolder(inflater.inflate(R.layout.sticky_header_flash, parent, false));
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {

        // Partial bind: for any payload list, it refreshes only the two count texts. This keeps
        // the rest of the row, such as the clickable content, from being redrawn after a vote.
        FlashDataEntity dataEntity = getItem(position);
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // Counts above 99 are capped for display; for example, 120 shows "99+" and 99 shows
            // its own string.
            if (dataEntity.getSupport_num() > 99) {
                itemHolder.tv_agree.setText("99+");
            } else {
                itemHolder.tv_agree.setText(dataEntity.getSupport_num_str());
            }

            if (dataEntity.getOppose_num() > 99) {
                itemHolder.tv_disagree.setText("99+");
            } else {
                itemHolder.tv_disagree.setText(dataEntity.getOppose_num_str());
            }



        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int postion) {
        // Full bind. Besides the texts, it refreshes the tags and position that the click
        // listeners depend on, so this must run whenever a row is reused.
        final FlashDataEntity dataEntity = getItem(postion);

        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.setDataEntity(dataEntity);
            itemHolder.tv_time.setText(dataEntity.getTimeStr());
            int importantLevel = dataEntity.getImportant_level();
            // The star count is the level modulo 5, so 3 shows three stars, while 5 shows none and
            // 7 shows two. ll_star needs at least five children, because every index from 0 to 4
            // is read.
            int level = importantLevel % 5;
            for (int i = 0; i < 5; i++) {
                View childAt = itemHolder.ll_star.getChildAt(i);
                if (i < level) {
                    childAt.setAlpha(1f);
                } else {
                    childAt.setAlpha(0f);
                }
            }

            // A prepared content span takes precedence. The movement method is what lets spans
            // inside a TextView receive taps.
            if (dataEntity.getContentSpanned() != null) {
                itemHolder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                itemHolder.tv_content.setText(dataEntity.getContentSpanned());
            } else {
                if (TextUtils.isEmpty(dataEntity.getOriginal_url())){
                    itemHolder.tv_content.setText(dataEntity.getContent());
                }else {
                    // The span starts where the content ends and covers the appended link. For
                    // example, content of length 20 and a link of length 4 give the range 20 to
                    // 24.
                    String content = String.format("%s%s", dataEntity.getContent(), link);
                    final SpannableString spannable = new SpannableString(content);
                    int beginSpannable = dataEntity.getContent().length();
                    spannable.setSpan(clickableSpan, beginSpannable, beginSpannable + link.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    itemHolder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                    itemHolder.tv_content.setText(spannable);
                }
            }
            if (dataEntity.getTitleSpanned() != null) {

                itemHolder.tv_title.setText(dataEntity.getTitleSpanned());
            } else {
                itemHolder.tv_title.setText(dataEntity.getTitle());
            }
            if (dataEntity.getSupport_num() > 99) {
                itemHolder.tv_agree.setText("99+");
            } else {
                itemHolder.tv_agree.setText(dataEntity.getSupport_num_str());
            }
            if (dataEntity.getOppose_num() > 99) {
                itemHolder.tv_disagree.setText("99+");
            } else {
                itemHolder.tv_disagree.setText(dataEntity.getOppose_num_str());
            }
            // The raw time string is kept on the holder as well, reachable through getTime.
            itemHolder.setTime(dataEntity.getTime());

            itemHolder.ll_share.setTag(dataEntity);
            itemHolder.tv_content.setTag(dataEntity);
            // Saved so the vote handler can tell sendSupport which row to refresh.
            itemHolder.postion = postion;
            // The holder itself is the tag so that ll_listener can reach the entity, the views and
            // the position together.
            itemHolder.ll_agree.setTag(itemHolder);
            itemHolder.ll_disagree.setTag(itemHolder);
            // The divider is shown or hidden by alpha, written only when it changes.
            if(dataEntity.isShowLine &&itemHolder.view_h_line.getAlpha()!=1){
                itemHolder.view_h_line.setAlpha(1);
            }else if(!dataEntity.isShowLine &&itemHolder.view_h_line.getAlpha()!=0){
                itemHolder.view_h_line.setAlpha(0);
            }

            // Backgrounds follow the stored vote: no entry means both are neutral, Support
            // highlights agree, and any other value highlights disagree. The block is skipped when
            // no map has been supplied.
            if (supportMap != null) {
                Integer type = supportMap.get(dataEntity.getFlash_id());
                if (type == null) {
                    itemHolder.ll_agree.setBackgroundResource(R.drawable.bg_flash_item_normal_agree);
                    itemHolder.ll_disagree.setBackgroundResource(R.drawable.bg_flash_item_normal_disagree);
                } else if (type == Constant.Support) {
                    itemHolder.ll_agree.setBackgroundResource(R.drawable.bg_flash_item_agree);
                    itemHolder.ll_disagree.setBackgroundResource(R.drawable.bg_flash_item_normal_disagree);
                } else  {
                    itemHolder.ll_agree.setBackgroundResource(R.drawable.bg_flash_item_normal_agree);
                    itemHolder.ll_disagree.setBackgroundResource(R.drawable.bg_flash_iitem_disagree);
                }
            }
        } else {
            // Every non-item holder created by onCreateViewHolder is a DateHolder, so this cast
            // holds. The header shows the entity's time string.
            DateHolder dateHolder = (DateHolder) holder;
            dateHolder.tv_content.setText(dataEntity.getTime());
            dateHolder.setTime(dataEntity.getTime());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes from each entity, so headers and items are interleaved within the
        // same list.
        return getItem(position).getType();
    }

    public FlashDataEntity getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Falls back to RecyclerView's default, which is no stable ids.
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }


    public void setAdapter(LRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }


    /**
     * supportMap is replaced even when list is null. The adapter then keeps its current rows. The
     * previously held list is emptied before the new one is adopted, so passing the same list
     * object that is already held would leave it empty.
     */
    public void setDataList(List<FlashDataEntity> list,HashMap<Long, Integer> supportMap) {
        this.supportMap = supportMap;
        if (null == list) return;
        if (mDataList != null) {
            mDataList.clear();
            mDataList = null;
        }
        this.mDataList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends and notifies only the new range. For example, with 10 rows and 5 added, positions 10
     * to 14 are inserted. A missing list is created first.
     */
    public void addAll(Collection<FlashDataEntity> collection) {
        if (null == collection) return;
        if (mDataList == null) {
            mDataList = new ArrayList<FlashDataEntity>(collection.size());
        }
        int oldSize = mDataList.size();
        if (mDataList.addAll(collection)) {
            notifyItemRangeInserted(oldSize, collection.size());
        }
    }

    /**
     * Only notifies: the caller must already have inserted itemCount entries at position in the
     * held list.
     */
    public void addAll(int position, int itemCount) {
        notifyItemRangeInserted(position, itemCount);
    }

    /**
     * Prepends, so existing rows shift down by the collection's size, and positions 0 to size-1
     * are notified as inserted.
     */
    public void addAllFirst(Collection<FlashDataEntity> collection) {
        if (null == collection) return;
        if (mDataList == null) {
            mDataList = new ArrayList<FlashDataEntity>(collection.size());
        }

        if (mDataList.addAll(0, collection)) {
            notifyItemRangeInserted(0, collection.size());
        }
    }

    //发送利好利空支持
    private void sendSupport(final FlashDataEntity dataEntityCache, int support, int oppose,final boolean isSupport, final int postion) {
        // support and oppose are deltas (each -1, 0 or 1), isSupport is the vote to persist, and
        // postion is the row's position in this adapter.
        long currentUserId = BaoGuanApplication.getCurrentUserId();
        HttpUtil.getService().sendSupport(dataEntityCache.getFlash_id(), currentUserId, support, oppose)
                .enqueue(new NetCallback<SupportResultEntity>() {
            @Override
            public void onSuccess(SupportResultEntity supportResultEntity) {
                // Server totals replace the optimistic local counts.
                dataEntityCache.setSupport_num(supportResultEntity.getSupport_num());
                dataEntityCache.setOppose_num(supportResultEntity.getOppose_num());
                // Payload 0 marks this as a partial change, for which the payload bind refreshes
                // only the counts. The +1 converts to the wrapping adapter's positions.
                adapter.notifyItemChanged(postion+1,0);

                // The persisted record holds only the final side for this flash, derived from
                // isSupport.
                int type=isSupport?Constant.Support:Constant.unSupport;
                SupportEntity supportEntity = new SupportEntity(dataEntityCache.getFlash_id(), type);
                DbRepository.getInstance().saveSupport(supportEntity);
            }

            @Override
            public void onNetFail(String msg) {
            }

            @Override
            public void onServerFail(String msg) {
            }
        });
    }

    //日期栏
    public class DateHolder extends RecyclerView.ViewHolder {

        /**
         * Header text view; bound to the entity's time string.
         */
        private final TextView tv_content;
        /**
         * Stored through setTime during bind and exposed through getTime.
         */
        private String time;

        public DateHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTime() {
            return time;
        }
    }


    //快讯条目
    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView tv_time;
        TextView tv_title;
        TextView tv_content;
        TextView tv_agree;
        LinearLayout ll_agree;
        TextView tv_disagree;
        LinearLayout ll_disagree;
        private final LinearLayout ll_star;
        private final View ll_share;
        View view_h_line;
        private String time;
        /**
         * Set on every bind; ll_listener reads it to find which flash was voted on.
         */
        public FlashDataEntity dataEntity;

        public void setDataEntity(FlashDataEntity dataEntity) {
            this.dataEntity = dataEntity;
        }

        /**
         * Position in this adapter at the last full bind, used when the vote refresh is sent.
         */
        public int postion;

        /**
         * Views are looked up once. The listeners attached here are shared adapter instances that
         * resolve the row from view tags at click time.
         */
        public ItemHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_agree = (TextView) itemView.findViewById(R.id.tv_agree);
            ll_agree = (LinearLayout) itemView.findViewById(R.id.ll_agree);
            tv_disagree = (TextView) itemView.findViewById(R.id.tv_disagree);
            ll_disagree = (LinearLayout) itemView.findViewById(R.id.ll_disagree);
            ll_star = (LinearLayout) itemView.findViewById(R.id.ll_star);
            view_h_line = itemView.findViewById(R.id.view_h_line);
            ll_share = itemView.findViewById(R.id.ll_share);
            ll_share.setOnClickListener(onClickListener);


            ll_agree.setOnClickListener(ll_listener);
            ll_disagree.setOnClickListener(ll_listener);

        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTime() {
            return time;
        }
    }
}
