/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more on scroll. initData
 * binds the views, sets up the list and requests page 1, and each presenter reply reaches
 * showOrderList. That method replaces the list for page 1 and appends later pages, judged by the
 * page number in the reply. It also updates hasMorePages and the adapter's loading state. The
 * paging fields are static, so they are shared across instances. Tapping a row opens
 * OrderDetailActivity with that order's id.
 */
package com.quadanex.morelikesphoto.a;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.OrderListBean;
import com.quadanex.morelikesphoto.mvp.contract.OrderContrat;
import com.quadanex.morelikesphoto.mvp.present.OrderPresenter;

import app.adapter.OrderAdapter;
import app.common.LogUtil;
import app.common.ScreenUtils2;
import app.likes.main.core.view.OrderView;
import recycler.touch.RecyclerItemClickListener;

import java.util.ArrayList;

public class OrderActivity extends RxBaseActivity<OrderPresenter, OrderView> implements OrderContrat.OrderContratView{
    public TextView backButton;
    public TextView titleText;
    public RelativeLayout topLayout;
    public LinearLayout emptyView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Holds the last visible adapter position, updated on every scroll and read when scrolling
     * stops.
     */
    private static int lastVisibleItem = 0;
    private OrderAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set while a next page is loading and cleared by each reply or a refresh; idle scroll events
     * are ignored while it is set, so one page is not requested twice.
     */
    private boolean isLoading = false;
    /**
     * Recomputed from every reply; for example, total_pages 3 with currentPage 3 gives false,
     * which stops loadNextPage.
     */
    private static boolean hasMorePages = true;
    private static int currentPage = 1;

    private void setupRecyclerView() {
        // The spinner stops at once instead of waiting for the reply; the page resets to 1, and
        // the reply for page 1 replaces the list.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
                OrderActivity.this.isLoading = false;
                //请求数据
                currentPage = 1;
                OrderActivity.this.presenter.loadOrders(currentPage);
            }
        });
        ArrayList<OrderListBean.DataBean> postBeanList = new ArrayList<>();
        adapter = new OrderAdapter(postBeanList, OrderActivity.this);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Ignores positions outside the data list; with 10 orders, only positions 0 to 9
                // open a detail.
                if (position < 0 || position > adapter.getData().size() - 1) return;
                Intent intent = new Intent(OrderActivity.this, OrderDetailActivity.class);
                intent.putExtra("orderId", adapter.getData().get(position).getId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //添加上拉加载
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isLoading) return;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Without loaded data, the next page loads when the very last item is visible;
                    // with 11 items that is position 10.
                    if (!adapter.isDataLoaded() && lastVisibleItem + 1 == adapter.getItemCount()) {
                        loadNextPage();
                    }
                    // With loaded data, it triggers one row earlier; with 11 items, position 9
                    // being the last visible is enough.
                    if (adapter.isDataLoaded() && lastVisibleItem + 2 == adapter.getItemCount()) {
                        loadNextPage();
                    }
                }
            }
        });
    }

    /**
     * Does nothing once hasMorePages is false. The page number is raised before the request, so
     * showOrderList compares total_pages against the page just asked for.
     */
    private void loadNextPage() {
        if (hasMorePages) {
            currentPage += 1;
            OrderActivity.this.isLoading = true;
            LogUtil.I("loading 111111111");
            presenter.loadOrders(currentPage);
        }
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        ScreenUtils2.setStatusBarColor(OrderActivity.this, R.color.colorWhite);
        //增加沉浸式主题切换
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//23
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public void initData() {
        backButton = findViewById(R.id.ivBack);
        titleText = findViewById(R.id.title_recent);
        topLayout = findViewById(R.id.aty_top);
        emptyView = findViewById(R.id.emptyView);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.contentView);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setupRecyclerView();

        // Reset because the static field may still hold the page from an earlier instance.
        currentPage = 1;
        presenter.loadOrders(currentPage);
    }

    @Override
    public void showOrderList(OrderListBean orderListBean) {
        // For example, total_pages 5 with currentPage 2 leaves more to load.
        hasMorePages = orderListBean.getMeta().getPagination().getTotal_pages() > currentPage;
        isLoading = false;
        LogUtil.I("orderActivity requestListSuccess bean.getData().size():" + orderListBean.getData().size());
        LogUtil.I("orderActivity requestListSuccess currentPage:" + currentPage);
        LogUtil.I("orderActivity requestListSuccess currentPage:" + currentPage);
        LogUtil.I("orderActivity requestListSuccess getCurrent_page:" + orderListBean.getMeta().getPagination().getCurrent_page());
        LogUtil.I("orderActivity requestListSuccess getTotal:" + orderListBean.getMeta().getPagination().getTotal());
        // Only the first page decides whether the empty view shows; the reply's own page number
        // counts, so a late reply for a later page never replaces the list.
        if (orderListBean.getMeta().getPagination().getCurrent_page() == 1) {
            if (orderListBean.getData().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            // Page 1 replaces whatever the adapter held, including orders from before a refresh.
            adapter.setData(orderListBean.getData());
        } else {
            // Later pages are appended after the rows already shown.
            adapter.addData(orderListBean.getData());
        }
        adapter.notifyDataSetChanged();
        // The adapter receives the page size, per_page, not the total order count.
        adapter.setTotalCount(orderListBean.getMeta().getPagination().getPer_page());
        // When the reply's page reaches total_pages (page 3 of 3, for example), the adapter's
        // loading state is switched off; otherwise it stays on.
        if (orderListBean.getMeta().getPagination().getCurrent_page() >= orderListBean.getMeta().getPagination().getTotal_pages()) {
            adapter.setLoading(false);
            LogUtil.I("orderActivity requestListSuccess 11111111111");
        } else {
            LogUtil.I("orderActivity requestListSuccess 22222222222");
            adapter.setLoading(true);
        }

    }
}
