/*
 * Shows a paged notification list with pull-to-refresh and load-more. initData binds the views,
 * installs the refresh handlers, builds the adapter and loads page 1. pageNumber is the shared
 * state: refresh resets it to 1, load-more increments it, and the response callback reads it to
 * choose between replacing and appending items. Taps open a link or, for logged-in users, an order
 * or ticket screen chosen by target_type.
 */
package app.coins;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.FeedBackDetailActivity;
import com.quadanex.morelikesphoto.a.FeedBackListActivity;
import com.quadanex.morelikesphoto.a.OrderActivity;
import com.quadanex.morelikesphoto.a.OrderDetailActivity;
import com.quadanex.morelikesphoto.bean.NotificationBean;
import com.quadanex.morelikesphoto.mvp.contract.MContrat;
import com.quadanex.morelikesphoto.mvp.present.MPresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.mvp.model.MModel;
import app.adapter.ItemClickListener;
import app.adapter.NotificationAdapter;
import app.common.AnalyticsEvents;
import app.common.ShareHelper;
import app.common.UserSession;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment2 extends BaseFragment<MPresenter, MModel> implements MContrat.MContratView {
    /**
     * 1-based page sent to the presenter; showNotifications reads it when the response arrives, so
     * it must still hold the requested page.
     */
    private int pageNumber;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Empty list the adapter starts with; it must be created before initRecyclerView runs.
     */
    private List<NotificationBean.DataBeanX> notifications;
    private LinearLayoutManager layoutManager;
    private static int counter;
    private NotificationAdapter adapter;

    /**
     * Tap routing by target_type: "link" opens redirect_url unless it is empty. Any other
     * non-empty type needs a login first; then "order" and "ticket" open detail screens with
     * target_id, while "orders" and "tickets" open list screens. An empty or unknown type does
     * nothing.
     */
    private void initRecyclerView() {
        adapter = new NotificationAdapter(notifications, getContext());
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads from the adapter's data, so items from appended pages resolve to the right
                // position.
                NotificationBean.DataBeanX notification = adapter.getData().get(position);
                if (notification.data.extras.target_type.equals("link")) {
                    if (notification.data.extras.redirect_url.isEmpty()) {
                        return;
                    } else {
                        Uri uri = Uri.parse(notification.data.extras.redirect_url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                } else {
                    if (!notification.data.extras.target_type.isEmpty()) {
                        if (UserSession.getInstance().getAccessToken().equals("")) {
                            AnalyticsEvents.logLogin("login_notifications_client");
                            ShareHelper.showLoginDialog(getContext(), getParentFragmentManager());
                        } else {
                            if (notification.data.extras.target_type.equals("order")) {
                                //orders
                                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                                intent.putExtra("orderId", notification.data.extras.target_id);
                                startActivity(intent);
                            } else if (notification.data.extras.target_type.equals("orders")) {
                                //orders
                                Intent intent = new Intent(getContext(), OrderActivity.class);
                                startActivity(intent);
                            } else if (notification.data.extras.target_type.equals("ticket")) {
                                //ticket
                                Intent intent = new Intent(getContext(), FeedBackDetailActivity.class);
                                intent.putExtra("ticketId", notification.data.extras.target_id);
                                startActivity(intent);

                            } else if (notification.data.extras.target_type.equals("tickets")) {
                                //ticket
                                Intent intent = new Intent(getContext(), FeedBackListActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_m;
    }

    @Override
    public void initData() {
        // Views are bound here because initViews is empty; the listeners and the adapter must
        // exist before the first load.
        recyclerView = rootView.findViewById(R.id.rvMessage);
        emptyView = rootView.findViewById(R.id.emptyView);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        notifications = new ArrayList<>();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the response replace the list instead of appending.
                pageNumber = 1;
                loadNotifications();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request so the response appends that page;
                // showNotificationEmpty steps it back on failure.
                pageNumber++;
                loadNotifications();
            }
        });
        initRecyclerView();
        pageNumber = 1;
        loadNotifications();

    }

    @Override
    public void initViews() {

    }

    @Override
    public int getBarColor() {
        return 0;
    }

    /**
     * Does nothing until the presenter exists. The refresh flag is passed as the literal false;
     * showNotifications decides by pageNumber instead.
     */
    public void loadNotifications() {
        if (presenter == null) {
            return;
        }
        presenter.loadOtherNotifications(false, pageNumber);
    }

    @Override
    public void showNotifications(boolean isRefresh, NotificationBean bean) {
        // Page 1 replaces the data and shows the empty view for zero items; later pages only
        // append and leave the empty view as it is.
        if (pageNumber == 1) {
            if (bean.data.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            adapter.setData(bean.data);
        } else {
            adapter.addData(bean.data);
        }

        NotificationBean.MetaBean.PaginationBean paginationBean = bean.meta.pagination;
        // For example, current_page 2 of 3 keeps load-more on, while 3 of 3 turns it off; a total
        // of 0 also turns it off.
        if (paginationBean.current_page >= paginationBean.total_pages) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        // The same two calls end both this path and showNotificationEmpty.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void showNotificationEmpty() {
        // Mirrors the end of showNotifications, so a failed load leaves the layout in the same
        // final state; a failed later page is asked for again on the next load-more.
        if (pageNumber > 1) pageNumber--;
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * Required by the view contract; this fragment leaves it empty.
     */
    @Override
    public void updateNotifications(boolean isRefresh, NotificationBean bean) {

    }


}
