/*
 * Shows the signed-in user's posts in a four-column grid, loaded page by page through the
 * presenter. refreshView requests page 1 when the list is empty, and the load-more text requests
 * each page after it. The presenter answers through showTwoRandomPosts, which replaces the list
 * for page 1 and appends for later pages, then sets the load-more text from the total page count.
 * Without an access token the screen switches to a login prompt and empties the grid. Tapping a
 * post logs an analytics event and opens GetLikeActivity with that post.
 */
package app.coins;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.GetLikeActivity;
import com.quadanex.morelikesphoto.a.NoticeActivity;
import com.quadanex.morelikesphoto.bean.MorePostsBean;
import com.quadanex.morelikesphoto.bean.TokenBean;
import com.quadanex.morelikesphoto.bean.UserInfoBean;
import com.quadanex.morelikesphoto.bean.UserPostBean;
import com.quadanex.morelikesphoto.mvp.contract.TwoContrat;
import com.quadanex.morelikesphoto.mvp.present.TwoPresenter;

import app.adapter.UserPostAdapter;
import recycler.touch.RecyclerItemClickListener;
import app.divider.FixedGridSpacing;
import app.common.AnalyticsEvents;
import app.common.LogUtil;
import app.common.ShareHelper;
import app.common.UserSession;
import app.view.TwoView;

import java.util.ArrayList;
import java.util.List;

public class TwoFragment extends BaseFragment<TwoPresenter, TwoView> implements TwoContrat.TwoContratView, View.OnClickListener {

    /**
     * Set in initData and returned by getInstance, so it points at the most recently initialized
     * fragment; nothing in this class clears it.
     */
    public static TwoFragment instance;

    private GridLayoutManager gridLayoutManager;
    public RelativeLayout notiLayout;
    public ImageView pointImage;
    public LinearLayout logoutLayout;
    public TextView loginText;
    public LinearLayout emptyLayout;
    public NestedScrollView postsScroll;
    private UserPostAdapter postsAdapter;
    public RecyclerView postsRecycler;
    public TextView loadMoreText;
    public TextView coinsText;
    /**
     * These paging fields are static, so every TwoFragment instance shares them and they outlive
     * any single instance; refreshView sets currentPage back to 1 before each first-page load.
     */
    private static boolean hasMorePages = true;
    private static int currentPage;
    private static int lastPage;
    /**
     * Per-instance flag, set just before each presenter request and cleared when a page arrives,
     * so a second load-more tap cannot start while one is pending.
     */
    private boolean loading = false;

    private List<UserPostBean> posts;


    public static TwoFragment getInstance() {
        return TwoFragment.instance;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_two;
    }

    @Override
    public void initViews() {
        notiLayout = (RelativeLayout) rootView.findViewById(R.id.layoutNoti);
        pointImage = (ImageView) rootView.findViewById(R.id.ivPoint);
        loginText = (TextView) rootView.findViewById(R.id.tvLogin);
        loadMoreText = (TextView) rootView.findViewById(R.id.tvLoadMore);
        coinsText = (TextView) rootView.findViewById(R.id.tvUserCoins);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.layoutPostsEmpty);
        postsScroll = (NestedScrollView) rootView.findViewById(R.id.scrollPosts);
        logoutLayout = (LinearLayout) rootView.findViewById(R.id.layoutLogout);
        postsRecycler = (RecyclerView) rootView.findViewById(R.id.rvPosts);
        loginText.setOnClickListener(this);
        loadMoreText.setOnClickListener(this);
        notiLayout.setOnClickListener(this);
    }

    private void resetPagination() {
    }

    private void initPostsGrid() {
        postsAdapter = new UserPostAdapter(posts, getContext());
        // The listener reads the posts field at click time, so it still works after
        // showTwoRandomPosts swaps in a new list.
        postsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(postsRecycler) {
            @Override
            public void onItemClick(RecyclerView parent, View clickedView, int position) {
                AnalyticsEvents.logClickPost(posts.get(position));
                Intent intent = new Intent(getContext(), GetLikeActivity.class);
                intent.putExtra("post", posts.get(position));
                startActivity(intent);
            }
        });
        postsRecycler.addItemDecoration(new FixedGridSpacing(4, 2, 2));
        postsRecycler.setAdapter(postsAdapter);
        // Four spans put four posts on each row.
        gridLayoutManager = new GridLayoutManager(getContext(), 4);
        postsRecycler.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void initData() {
        instance = this;
        // The list must exist before initPostsGrid hands it to the adapter.
        posts = new ArrayList<>();
        initPostsGrid();
        refreshView();
    }

    @Override
    public int getBarColor() {
        return Color.parseColor("#F5f1fA");
    }

    public void refreshView() {
        // Exits when detached or before initViews has found logoutLayout.
        if (getActivity() == null || logoutLayout == null) {
            return;
        }
        if (UserSession.getInstance().getNotificationCount() > 0) {
            pointImage.setVisibility(View.VISIBLE);
        } else {
            pointImage.setVisibility(View.GONE);
        }

        if (UserSession.getInstance().getAccessToken().equals("")) {
            logoutLayout.setVisibility(View.VISIBLE);
            postsScroll.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            coinsText.setText("0");
            // Emptying the list on sign-out makes the next signed-in refresh see zero posts and
            // load again from page 1.
            posts.clear();
            postsAdapter.notifyDataSetChanged();
        } else {
            logoutLayout.setVisibility(View.GONE);
            // A list that is not empty is kept, so a signed-in refresh only updates the coin text
            // and the notification point and fetches nothing.
            if (posts.size() == 0) {
                emptyLayout.setVisibility(View.GONE);
                postsScroll.setVisibility(View.VISIBLE);
                loadMoreText.setText("Loading");
            }
            coinsText.setText("" + UserSession.getInstance().getFormatted());
            if (posts.size() == 0) {
                // Example: a user signs in with an empty list, so currentPage becomes 1, loading
                // is set and page 1 is requested.
                currentPage = 1;
                loading = true;
                presenter.loadPosts(1);
            }
        }
    }

    @Override
    public void showTwoRandomPosts(MorePostsBean bean) {
        LogUtil.info("TwoFragment 刷新界面 请求帖子成功 数据条数： " + (bean.data == null ? 0 : bean.data.size()));
        loading = false;
        // currentPage was set by refreshView or by the load-more tap before the request, so it
        // tells which page this response holds.
        if (currentPage == 1) {
            if (bean.data == null || bean.data.size() == 0) {
                posts = new ArrayList<>();
                emptyLayout.setVisibility(View.VISIBLE);
                postsScroll.setVisibility(View.GONE);
            } else {
                // The response list becomes the backing list and goes to the adapter, so later
                // pages are appended to it directly.
                posts = bean.data;
                emptyLayout.setVisibility(View.GONE);
                postsScroll.setVisibility(View.VISIBLE);
            }
            postsAdapter.setPosts(posts);
        } else {
            posts.addAll(bean.data);
        }
        postsAdapter.notifyDataSetChanged();
        // Example: total_pages 3 after page 1 shows "Load more"; after two load-more taps
        // currentPage is 3, the text becomes "Load finish" and further taps are ignored.
        if (bean.meta.pagination.total_pages > currentPage) {
            hasMorePages = true;
            loadMoreText.setText("Load more");
        } else {
            loadMoreText.setText("Load finish");
            hasMorePages = false;
        }

    }

    @Override
    public void showTwoMorePosts(MorePostsBean bean) {

    }

    @Override
    public void showTwoUserInfo(UserInfoBean bean) {

    }

    @Override
    public void showTwoMorePostsPage(MorePostsBean bean) {

    }

    @Override
    public void showTwoToken(TokenBean bean) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLogin: {
                AnalyticsEvents.logLogin("login_posts");
                // Records which screen started sign-in, then shows the wait dialog through
                // ShareHelper.
                ShareHelper.showWaitDialog(getContext(), getChildFragmentManager());
                break;
            }
            case R.id.tvLoadMore: {
                // hasMorePages stops requests past the last page, and loading stops a repeat of
                // the page already in flight.
                if (hasMorePages && !loading) {
                    loadMoreText.setText("Loading");
                    // currentPage moves forward before the response arrives, so showTwoRandomPosts
                    // knows which page it asked for; from page 2, page 3 is requested and
                    // currentPage becomes 3.
                    int nextPage = currentPage + 1;
                    currentPage++;
                    loading = true;
                    presenter.loadPosts(nextPage);
                }
                break;
            }
            case R.id.layoutNoti: {
                startActivity(new Intent(getContext(), NoticeActivity.class));
                break;
            }
        }
    }
}
