/*
 * Lists the user's feedback tickets page by page and opens either a ticket's thread or a
 * new-ticket form. The page counter is shared by the pull-to-refresh and load-more listeners,
 * which set or advance it before calling presenter.loadFeeds, and by showFeedError, which steps it
 * back. showFeedList replaces the list for page 1, appends for later pages, and tells the refresh
 * layout whether more pages remain. The new-ticket form is started for a result under request code
 * 10001, and a RESULT_OK reply triggers a reload from the top.
 */
package com.quadanex.morelikesphoto.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.FeedListBean;
import com.quadanex.morelikesphoto.mvp.contract.FeedContrat;
import com.quadanex.morelikesphoto.mvp.present.FeedPresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapter.FeedAdapter;
import app.adapter.ItemClickListener;
import app.core.main.mvp.model.FeedModel;
import app.network.ApiEndpoints;
import app.network.RequestState;
import app.common.ScreenUtils2;

/**
 * 反馈列列表
 */
public class FeedBackListActivity extends RxBaseActivity<FeedPresenter, FeedModel> implements FeedContrat.FeedContratView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView addButton;
    private FeedAdapter adapter;
    private View emptyView;
    /**
     * The 1-based page last requested. It is set by the two listeners and stepped back in
     * showFeedError.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_list;
    }

    @Override
    public void setupWindow() {
        ScreenUtils2.setStatusBarColor(this, R.color.colorWhite);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void initData() {
        initView();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts from the first page, and showFeedList then
                // replaces the adapter's items.
                FeedBackListActivity.this.page = 1;
                FeedBackListActivity.this.presenter.loadFeeds(FeedBackListActivity.this.page);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With page 1 shown, this asks for page 2.
                FeedBackListActivity.this.page++;
                FeedBackListActivity.this.presenter.loadFeeds(FeedBackListActivity.this.page);
            }
        });

        initAdapter();
        // Resetting to 1 makes the first load start on page 1 whatever the field held.
        page = 1;
        presenter.loadFeeds(page);
    }

    private void initAdapter() {
        adapter = new FeedAdapter();
        // A tap opens the thread screen and passes the row's id as the "ticketId" extra, which
        // FeedBackDetailActivity reads for each request.
        adapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(FeedBackListActivity.this, FeedBackDetailActivity.class);
                // The position indexes adapter.getData(), so the rows on screen and that list must
                // stay in step.
                intent.putExtra("ticketId",adapter.getData().get(position).id);
                FeedBackListActivity.this.startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void onBackClicked(View v) {
        finish();

    }
    private void openNewFeedback(View v){
        Intent intent = new Intent(FeedBackListActivity.this, FeedBackNewActivity.class);
        // Request code 10001 is the value onActivityResult checks before it refreshes.
        FeedBackListActivity.this.startActivityForResult(intent,10001);
    }

    private void openFaq(View v) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("whichUrl", ApiEndpoints.BASE_URL + "pages/faq");
        startActivity(intent);
    }

    private void initView() {
        emptyView = findViewById(R.id.emptyView);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rvMessage);
        addButton = findViewById(R.id.ivAdd);

        View backImage = findViewById(R.id.ivBack);
        TextView titleText = findViewById(R.id.title_recent);
        titleText.setText("Feedback");
        backImage.setOnClickListener(v -> onBackClicked(v));
        addButton.setOnClickListener(v -> openNewFeedback(v));
        ImageView faq = findViewById(R.id.ivTitleRight);
        faq.setImageResource(R.mipmap.question);
        faq.setOnClickListener(v -> openFaq(v));

    }


    @Override
    public void showFeedList(FeedListBean listBean) {
        // The refresh indicator is stopped for every response, load-more ones included.
        refreshLayout.finishRefresh();
        // The page number comes from the server's pagination. Page 1 replaces the items and shows
        // the empty view only when there are none, and a later page appends, so a page-2 response
        // of ten items follows page 1's rows.
        if (listBean.meta.pagination.current_page == 1) {
            if (listBean.data.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            adapter.setItems(listBean.data);

        } else {
            adapter.addItems(listBean.data);
        }

        FeedListBean.MetaBean.PaginationBean pagination = listBean.meta.pagination;
        // Only an exact match counts as the last page. With total_pages 2, page 1 takes the
        // finishLoadMore() branch and page 2 takes finishLoadMoreWithNoMoreData().
        if (pagination.total_pages == pagination.current_page) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match, so a cancelled new-feedback screen
        // changes nothing. On a match, autoRefresh() is called and the list scrolls back to the top.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001){
            // autoRefresh plays the refresh animation and runs the refresh listener above, which
            // resets page to 1 and reloads.
            refreshLayout.autoRefresh();
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void showFeedEmpty() {

    }

    @Override
    public void onFeedRefreshComplete() {

    }

    @Override
    public void showFeedError(RequestState requestState) {
        // The same two calls as after a normal response. A failed later page is asked for again on
        // the next load-more.
        if (page > 1) page--;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
