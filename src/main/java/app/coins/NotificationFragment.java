/*
 * Shows a paged list of notifications with pull-to-refresh and load-more. currentPage is the
 * shared cursor: refresh resets it to 1, load-more increments it, and an empty or failed load
 * steps it back. updateNotifications replaces the list on page 1, appends on later pages, and
 * turns load-more off at the last page. Tapping an item opens a link, or, for logged-in users, an
 * order or ticket screen.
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
import app.common.ShareHelper;
import app.common.AnalyticsEvents;
import app.common.UserSession;
import app.adapter.NotificationAdapter;
import app.adapter.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends BaseFragment<MPresenter, MModel> implements MContrat.MContratView {

    /**
     * 1-based page number sent with the next or the latest request.
     */
    private int currentPage;

    public LinearLayout emptyView;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView messageList;

    private NotificationAdapter notificationAdapter;
    private static int requestCounter = 0;
    private List<NotificationBean.DataBeanX> notifications;
    private LinearLayoutManager layoutManager;

    public NotificationFragment() {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_m;
    }

    @Override
    public int getBarColor() {
        return 0;
    }

    @Override
    public void initViews() {

    }

    /**
     * Builds the adapter on the notifications list and sets the item-tap routing by target_type.
     * "link" opens redirect_url unless it is empty. Other non-empty types need a login; "order"
     * and "ticket" pass target_id as orderId or ticketId. An unknown or empty type does nothing.
     */
    private void setupList() {
        notificationAdapter = new NotificationAdapter(notifications, getContext());
        notificationAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads the item from the adapter's current data, so the position matches what is
                // on screen.
                NotificationBean.DataBeanX item = notificationAdapter.getData().get(position);
                if (item.data.extras.target_type.equals("link")) {
                    if(item.data.extras.redirect_url.isEmpty()){
                        return;
                    }
                    Uri uri = Uri.parse(item.data.extras.redirect_url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else if (!item.data.extras.target_type.isEmpty()) {
                    if (UserSession.getInstance().getAccessToken().equals("")) {
                        AnalyticsEvents.logLogin("login_notifications");
                        ShareHelper.showWaitDialog(getContext(), getParentFragmentManager());
                        return;
                    }
                    if (item.data.extras.target_type.equals("order")) {
                        Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                        intent.putExtra("orderId", item.data.extras.target_id);
                        startActivity(intent);
                    } else if (item.data.extras.target_type.equals("orders")) {
                        Intent intent = new Intent(getContext(), OrderActivity.class);
                        startActivity(intent);
                    } else if (item.data.extras.target_type.equals("ticket")) {
                        Intent intent = new Intent(getContext(), FeedBackDetailActivity.class);
                        intent.putExtra("ticketId", item.data.extras.target_id);
                        startActivity(intent);
                    } else if (item.data.extras.target_type.equals("tickets")) {
                        Intent intent = new Intent(getContext(), FeedBackListActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        messageList.setAdapter(notificationAdapter);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messageList.setLayoutManager(layoutManager);

    }

    /**
     * Views are bound before setupList, which needs messageList. Page 1 is then loaded.
     */
    @Override
    public void initData() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        messageList = (RecyclerView) rootView.findViewById(R.id.rvMessage);
        emptyView = (LinearLayout) rootView.findViewById(R.id.emptyView);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        notifications = new ArrayList<>();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                loadNotifications();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                currentPage++;
                loadNotifications();
            }
        });
        setupList();
        currentPage = 1;
        loadNotifications();
    }
    private boolean loading = true;
    /**
     * Does nothing until the presenter exists. When logged in it requests currentPage; otherwise
     * it clears the list and runs the empty handling, which also stops any spinner.
     */
    public void loadNotifications() {
        loading = true;
        if (presenter == null) {
            return;
        }
        if (UserSession.getInstance().getAccessToken() != null && !UserSession.getInstance().getAccessToken().equals("")) {
            presenter.loadNotifications(false, currentPage);
        } else {
            notificationAdapter.setData(null);
            showNotificationEmpty();
        }
    }
    @Override
    public void showNotifications(boolean isRefresh, NotificationBean messageBean) {

    }

    /**
     * For example, if load-more for page 3 fails, currentPage goes back to 2 and the next
     * load-more asks for page 3 again. Both indicators are finished, so the spinner stops
     * whichever gesture started it.
     */
    @Override
    public void showNotificationEmpty() {
        // A later page that did not load is asked for again on the next load-more.
        if (currentPage > 1) currentPage--;
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * emptyView changes only on page 1, where the data replaces the list. For example, with
     * current_page 3 of total_pages 3, load-more is turned off until a later response with more
     * pages turns it back on.
     */
    @Override
    public void updateNotifications(boolean isRefresh,NotificationBean messageBean) {

        if (currentPage == 1) {
            if (messageBean.data.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            notificationAdapter.setData(messageBean.data);
        } else {
            notificationAdapter.addData(messageBean.data);
        }
        NotificationBean.MetaBean.PaginationBean p = messageBean.meta.pagination;
        if (p.current_page >= p.total_pages) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }

        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }


}
