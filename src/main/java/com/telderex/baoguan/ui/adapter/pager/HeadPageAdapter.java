/*
 * Feeds a ViewPager banner from a list of BannerEntity items and presents the list as an
 * effectively endless sequence by mapping each page position back onto the list with a modulo.
 * Each page is inflated from a layout, shows the banner image by URL and carries its entity as the
 * view tag. One shared click listener reads that tag and starts a screen chosen by the banner
 * type.
 */
package com.telderex.baoguan.ui.adapter.pager;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telderex.baoguan.R;
import com.telderex.baoguan.net.entity.NewsDataPageEntity.BannerEntity;
import com.telderex.baoguan.ui.activity.WebViewActivity;
import com.telderex.baoguan.ui.activity.buy.GoodsDetailActivity;
import com.telderex.baoguan.ui.activity.news.NewsActivity;

import java.util.List;

public class HeadPageAdapter extends PagerAdapter {

    Activity context;
    private final LayoutInflater inflater;
    /**
     * Read on every page creation; when it is null or empty, getCount returns 0, so no pages are
     * requested and instantiateItem never takes a modulo by zero.
     */
    List <BannerEntity> list;

    public HeadPageAdapter(Activity context,List <BannerEntity> list) {
        this.context=context;
        inflater=LayoutInflater.from ( context );
        this.list=list;
    }

    // Effectively endless so the banner can be swiped round in a loop
    @Override
    public int getCount() {
        return list == null || list.isEmpty () ? 0 : Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final View view = inflater.inflate ( R.layout.pager_head,container,false );
        SimpleDraweeView imageView = view.findViewById ( R.id.dv_head );
        final BannerEntity data;
        // Wraps the huge pager position back onto the list; with 3 banners, position 7 gives index
        // 1.
        final int index = position % list.size ();
        data = list.get ( index );
        imageView.setImageURI ( data.getImage_url () );
        // The tag lets the one shared listener know which banner was tapped, so no per-page
        // listener is needed.
        view.setTag ( data );
        view.setOnClickListener ( onClickListener );
        container.addView ( view );
        return view;
    }

    private View.OnClickListener onClickListener=new View.OnClickListener ( ) {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag ();
            if (tag instanceof BannerEntity) {
                BannerEntity data= (BannerEntity) tag;
                // Type 1 opens NewsActivity with the converted news data, type 2 opens
                // WebViewActivity with the detail URL, and type 3 opens GoodsDetailActivity with
                // no extras; any other value does nothing.
                if (data.getBanner_type ()==1){
                    Intent intent = new Intent ( context,NewsActivity.class );
                    intent.putExtra ( "data", data.toNewsData () );
                    context.startActivity ( intent );
                }else  if (data.getBanner_type ()==2){
                    Intent intent = new Intent ( context,WebViewActivity.class );
                    intent.putExtra ( "data", data.getDetail_url () );
                    context.startActivity ( intent );
                }else  if (data.getBanner_type ()==3){
                    context.startActivity ( new Intent(context,GoodsDetailActivity.class) );
                }
            }
        }
    };

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // instantiateItem returned the view itself, so the object passed back here is that view;
        // isViewFromObject relies on the same identity.
        container.removeView ( (View) object );
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view==o;
    }
}
