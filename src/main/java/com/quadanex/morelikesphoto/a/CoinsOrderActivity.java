/*
 * Shows a paged list of coin purchase records that the presenter loads one page at a time.
 * initData wires pull-to-refresh and load-more on the SmartRefreshLayout, then requests page 1.
 * Refresh resets the shared page counter to 1, and load-more increments it, before each asks the
 * presenter. The presenter answers through showCoins, which replaces the records for page 1 and
 * appends them for later pages, or through showNoCoins, which steps the counter back.
 */
package com.quadanex.morelikesphoto.a;

import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.CoinsBean;
import com.quadanex.morelikesphoto.mvp.contract.CoinsContrat;
import com.quadanex.morelikesphoto.mvp.present.CoinsPresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import androidx.annotation.NonNull;

import app.adapter.CoinsAdapter;
import app.core.main.mvp.model.CoinsModel;
import app.common.ScreenUtils2;

/**
 * 购买Coins记录
 */
public class CoinsOrderActivity extends RxBaseActivity<CoinsPresenter, CoinsModel> implements CoinsContrat.CoinsContratView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CoinsAdapter adapter;
    private View emptyView;
    /**
     * The 1-based page last requested. The two listeners change it before each request, and
     * showNoCoins steps it back after a failed later page.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recycler;
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        ScreenUtils2.setStatusBarColor(this, R.color.colorWhite);
        // The light flag draws dark status bar icons over the white bar set above, and is applied
        // only on API levels above M.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void initData() {
        // This must run first, because the listener calls below and initAdapter use the views it
        // looks up.
        initView();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                CoinsOrderActivity.this.page = 1;
                CoinsOrderActivity.this.presenter.loadCoinsPage(CoinsOrderActivity.this.page);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so a load-more after page 2 asks for page 3, and
                // a failure brings the counter back to 2.
                CoinsOrderActivity.this.page++;
                CoinsOrderActivity.this.presenter.loadCoinsPage(CoinsOrderActivity.this.page);
            }
        });

        // The adapter is attached before the first request so that showCoins has one to fill.
        initAdapter();
        page = 1;
        presenter.loadCoinsPage(page);
    }

    private void initAdapter() {
        adapter = new CoinsAdapter();
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void initView() {
        emptyView = findViewById(R.id.emptyView);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rvMessage);

        View backImage = findViewById(R.id.ivBack);
        TextView titleText = findViewById(R.id.title_recent);
        titleText.setText("Coins");

        backImage.setOnClickListener(v -> onBackClicked(v));
    }

    @Override
    public void showCoins(CoinsBean coinsBean) {
        // The refresh indicator is ended for every response, whether it came from pull-to-refresh,
        // load-more or the first load.
        refreshLayout.finishRefresh();

        // The page is read from the response's pagination, not from the page field. Page 1
        // replaces the list and decides the empty view, and any other page appends, so a page-2
        // response with three records adds them after page 1's rows.
        if (coinsBean.meta.pagination.current_page == 1) {
            if (coinsBean.data.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            adapter.setRecords(coinsBean.data);

        } else {
            adapter.addRecords(coinsBean.data);
        }

        CoinsBean.MetaBean.PaginationBean pagination = coinsBean.meta.pagination;
        // Only an exact match counts as the last page. With total_pages 3, pages 1 and 2 take the
        // finishLoadMore() branch and page 3 takes finishLoadMoreWithNoMoreData().
        if (pagination.total_pages == pagination.current_page) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showNoCoins() {
        // A failed later page is asked for again on the next load-more.
        if (page > 1) page--;
        // Both indicators are ended because the failed request may have come from either gesture.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
