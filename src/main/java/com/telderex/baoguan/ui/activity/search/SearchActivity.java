/*
 * Runs the search screen: saved queries appear as clickable tags, a search starts when the
 * keyboard's search action fires or a tag is tapped, and submitted queries are written back to
 * history. Both paths go through showSearch, which builds the ResultView panel on the first search
 * and reuses it afterwards. The "data" extra picks the tab that panel opens on. The history list
 * loaded in initView is the same list the tag adapter shows and the search handler edits and
 * saves.
 */
package com.telderex.baoguan.ui.activity.search;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telderex.baoguan.R;
import com.telderex.baoguan.ui.BaseActivity;
import com.telderex.baoguan.ui.activity.search.page.BaseSearchPage;
import com.telderex.baoguan.util.AppUtil;
import com.telderex.baoguan.util.SPUtil;
import com.telderex.baoguan.view.flow.FlowLayout;
import com.telderex.baoguan.view.flow.TagAdapter;
import com.telderex.baoguan.view.flow.TagFlowLayout;

import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_search;
    private TextView tv_cancel;
    private LinearLayout ll_nodata, ll_history;
    private ViewGroup ll_content;
    private TagFlowLayout flow_layout;
    private ResultView resultView;

    /**
     * Past queries, newest first, loaded from SPUtil and saved back there after each submitted
     * search.
     */
    private List<String> searchHistory;
    private int from_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        // A missing extra defaults to the news tab.
        from_type = getIntent().getIntExtra("data", BaseSearchPage.TYPE_NEWS);
        et_search = findViewById(R.id.et_search);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        ll_nodata = findViewById(R.id.ll_nodata);
        ll_content = findViewById(R.id.ll_content);
        ll_history = findViewById(R.id.ll_history);
        flow_layout = findViewById(R.id.flow_layout);
        searchHistory = SPUtil.getSearchHistory();
        // With no history, the tag area stays hidden and no adapter or tag listener is attached.
        if (AppUtil.isEmpty(searchHistory)) {
            ll_history.setVisibility(View.GONE);
        } else {
            ll_history.setVisibility(View.VISIBLE);
            // These sizes are converted from dp once, here, and captured by the adapter, so every
            // tag view built later reuses them.
            final int right = AppUtil.dp2px(this, 14f);
            final int horizontalPadding = AppUtil.dp2px(this, 7f);
            final int verticalPadding = AppUtil.dp2px(this, 5f);
            final int bottommargin = AppUtil.dp2px(this, 10f);
            flow_layout.setAdapter(new TagAdapter<String>(searchHistory) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView textView = new TextView(SearchActivity.this);
                    textView.setBackgroundResource(R.drawable.shape_gray);
                    textView.setTextSize(13f);
                    textView.setText(s);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = right;
                    layoutParams.bottomMargin = bottommargin;
                    textView.setLayoutParams(layoutParams);
                    textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    textView.setTextColor(Color.parseColor("#969696"));
                    return textView;
                }
            });
            flow_layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Tapping a tag fills the box and searches at once. Unlike the keyboard path,
                    // it does not reorder or save history and does not hide the keyboard.
                    String content = searchHistory.get(position);
                    et_search.setText(content);
                    showSearch(content);
                    return false;
                }
            });
        }
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Editable editable = et_search.getText();
                    // Input that is empty or only whitespace gets a toast instead. Accepted input
                    // is searched and stored untrimmed.
                    if (editable != null && !TextUtils.isEmpty(editable.toString().trim())) {
                        String content = editable.toString();
                        showSearch(content);
                        // Removing an earlier equal entry before inserting at index 0 moves a
                        // repeated query to the front instead of adding it twice.
                        searchHistory.remove(content);
                        searchHistory.add(0, content);
                        // Keep at most 20 history entries
                        if (searchHistory.size() > 20) {
                            // With 20 stored entries and a new query, the list grows to 21 and
                            // index 20, the oldest entry, is dropped. A repeated query leaves the
                            // size at 20, so nothing is dropped.
                            searchHistory.remove(20);
                        }
                        SPUtil.putSearchHistory(searchHistory);
                        AppUtil.dismissInput(SearchActivity.this);
                    } else {
                        showToast("请输入搜索内容");
                    }
                }
                // Returning false reports the action as not consumed, so the editor's default
                // handling still runs.
                return false;
            }
        });
    }

    private void showSearch(String key) {
        // The panel is built on the first search and replaces whatever the content area held.
        // Later searches only refresh its pages, so from_type sets the starting tab just once.
        if (resultView == null) {
            ll_content.removeAllViews();
            resultView = new ResultView(from_type, this);
            ll_content.addView(resultView.getView());
        }
        resultView.refreshSearch(key);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }
}
