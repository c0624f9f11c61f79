/*
 * ListView that loads more rows when its last row becomes visible. onScroll checks for a loader,
 * the end flag, an in-flight flag and an adapter, then posts one load. The loader gets the current
 * row count as its offset plus the footer progress bar. Loading stops after a call that adds no
 * rows, until setOnLoad is called again.
 */
package com.seldenor.water.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.seldenor.water.databinding.FooterviewRefreshBinding;

/**
 * 加载更多列表：滚动到底部时从已加载的行数开始加载下一页，一次加载没有新增行后不再加载
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoad {
        /**
         * @param page        已加载的行数，即查询的 offset
         * @param progressBar 底部的进度条，加载完成后由调用方隐藏
         */
        void loadData(int page, ProgressBar progressBar);
    }

    private final ProgressBar pbRefresh;
    private OnLoad onLoad;
    // 上一次加载没有新增行
    private boolean isEnd;
    private boolean isLoading;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FooterviewRefreshBinding footer = FooterviewRefreshBinding.inflate(LayoutInflater.from(context));
        pbRefresh = footer.pbRefresh;
        // 底部视图不是列表项，不可选中
        addFooterView(footer.getRoot(), null, false);
        setOnScrollListener(this);
    }

    public void setOnLoad(OnLoad onLoad) {
        this.onLoad = onLoad;
        this.isEnd = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Checks that the last row is visible: first 5 plus visible 10 is 15, so a total of 16
        // returns here, while a total of 15 starts a load.
        if (onLoad == null || isEnd || isLoading || getAdapter() == null || firstVisibleItem + visibleItemCount < totalItemCount) {
            return;
        }
        isLoading = true;
        // 布局过程中不能改动列表数据，加载放到布局之后
        post(new Runnable() {
            @Override
            public void run() {
                int loaded = getLoadedCount();
                pbRefresh.setVisibility(VISIBLE);
                onLoad.loadData(loaded, pbRefresh);
                // The count is compared as soon as loadData returns, so rows must reach the
                // adapter before then; rows added later leave the count unchanged and stop paging.
                isEnd = getLoadedCount() == loaded;
                isLoading = false;
            }
        });
    }

    private int getLoadedCount() {
        // With a footer, the list wraps the adapter, so the count includes header and footer
        // views; 21 minus 0 headers and 1 footer gives 20.
        return getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }
}
