/*
 * Shows one product's details. onCreate registers with NotifyUtil, binds the views with the
 * content hidden, then asks GoodsDetailPresenter to load. The presenter answers through
 * GoodsDetailView. refreshData fills the text, the image pager and a share button, then reveals
 * the content. refreshNoNet shows a retry that loads again. The buy button, once
 * AppUtil.isBindPhone calls back, opens OrderDetailActivity with the loaded entity. A
 * CloseBuyActivityEvent finishes the screen, and onDestroy unregisters.
 */
package com.telderex.baoguan.ui.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telderex.baoguan.R;
import com.telderex.baoguan.net.entity.GoodsDetailEntity;
import com.telderex.baoguan.ui.BaseActivity;
import com.telderex.baoguan.ui.activity.ShareFlashActivity;
import com.telderex.baoguan.ui.fragment.base.BaseFragment;
import com.telderex.baoguan.util.AppUtil;
import com.telderex.baoguan.util.notify.Event;
import com.telderex.baoguan.util.notify.NotifyUtil;
import com.telderex.baoguan.view.PagerIndicator;

import java.util.Observable;
import java.util.Observer;

public class GoodsDetailActivity extends BaseActivity implements GoodsDetailView, View.OnClickListener, Observer {
    private ViewPager       viewpager;
    private TextView        tv_buy;
    private LinearLayout    ll_point;
    private TextView        tv_title;
    private TextView        tv_detail;
    /**
     * Entity from the latest refreshData; it stays null until a load succeeds, and it is what the
     * buy button hands on.
     */
    private GoodsDetailEntity data;
    private TextView        tv_price;
    private View            scrollview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // Paired with unRegister in onDestroy, so update can receive CloseBuyActivityEvent while
        // this screen exists.
        NotifyUtil.getInstance().register(this);
        setTitle("商品详情");
        initView();

        // The presenter is created after initView because its callbacks write into the views bound
        // there.
        presenter = new GoodsDetailPresenter(this);
        presenter.loadData();
    }

    private GoodsDetailPresenter presenter;

    @Override
    public void refreshData(final GoodsDetailEntity data) {
        // Kept in a field because the buy click runs later, outside this callback.
        this.data = data;
        ImageAdapter adapter = new ImageAdapter();
        viewpager.setAdapter(adapter);
        // The indicator is built from the adapter's fixed count of five and is not kept in a
        // field.
        new PagerIndicator(this, ll_point, adapter.getCount(), viewpager);

        tv_title.setText(data.getProduct_title());
        // Prefixing an empty string turns the numeric price into text; setText with a bare int
        // would be taken as a resource id.
        tv_price.setText("" + data.getPrice());
        tv_detail.setText(data.getDetail());
        // Undoes the INVISIBLE set in initView, so half-filled content is never shown before data
        // arrives.
        scrollview.setVisibility(View.VISIBLE);
        // The share button stays hidden until now, so it always has a loaded entity to share from.
        View rightView = findViewById(R.id.iv_right);
        rightView.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsDetailActivity.this,ShareFlashActivity.class);
                // Only buy_url is filled for the buy share.
                ShareFlashActivity.FlashShareEntity flashShareEntity = new ShareFlashActivity.FlashShareEntity(ShareFlashActivity.FlashShareEntity.TYPE_BUY);
                flashShareEntity.buy_url = data.getShare_img();
                intent.putExtra("data",flashShareEntity);
                startActivity(intent);
            }
        });
    }

    @Override
    public void refreshNoNet() {
        // Each retry calls loadData again, which shows loading and, on another failure, comes back
        // here.
        showNoNet(new BaseFragment.onClickNoNet() {
            @Override
            public void onClick() {
                presenter.loadData();
            }
        });
    }

    private void initView() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_buy.setOnClickListener(this);
        ll_point = (LinearLayout) findViewById(R.id.ll_point);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_price = (TextView) findViewById(R.id.tv_price);
        scrollview = findViewById(R.id.scrollview);
        // INVISIBLE rather than GONE keeps the layout's space reserved while loading.
        scrollview.setVisibility(View.INVISIBLE);
        int width = AppUtil.getScreenWidth(this);
        ViewGroup.LayoutParams layoutParams = viewpager.getLayoutParams();
        // The pager height becomes 60% of the screen width, so a 1080 px wide screen gives 648 px.
        // It is set in onCreate, before the first layout pass.
        layoutParams.height = (int) (width * 0.6f);
    }

    /**
     * Pages come only from five bundled drawables; the loaded entity is not consulted.
     */
    public class ImageAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(GoodsDetailActivity.this);
            int resId;
            // Positions 1 to 4 map to goods2 to goods5; position 0 falls to the default and gets
            // goods1.
            switch (position){
                case 1:
                    resId = R.drawable.goods2;
                    break;
                case 2:
                    resId = R.drawable.goods3;
                    break;
                case 3:
                    resId = R.drawable.goods4;
                    break;
                case 4:
                    resId = R.drawable.goods5;
                    break;
                default:
                    resId = R.drawable.goods1;
            }
            imageView.setImageResource(resId);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // instantiateItem must add the view itself and return it; isViewFromObject then
            // matches a page by identity.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_buy) {
            // OrderDetailActivity opens only when the callback runs; the entity passed is whatever
            // refreshData stored last.
            AppUtil.isBindPhone(GoodsDetailActivity.this, new AppUtil.BindListener() {
                @Override
                public void onBind() {
                    Intent intent = new Intent(GoodsDetailActivity.this, OrderDetailActivity.class);
                    intent.putExtra("data", data);
                    startActivity(intent);
                }
            });

        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Other events posted through NotifyUtil are ignored.
        if (data instanceof Event.CloseBuyActivityEvent) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotifyUtil.getInstance().unRegister(this);
    }
}
