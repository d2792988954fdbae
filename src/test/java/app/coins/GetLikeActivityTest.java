/*
 * Both tests sign in, launch the home screen and then GetLikeActivity over it. One passes an image
 * post as the post extra and buys through the views and comments pages. The other passes no post
 * and checks that the likes page refuses and redirects.
 */
package app.coins;

import static com.quadanex.morelikesphoto.Screens.dialog;
import static com.quadanex.morelikesphoto.Screens.find;
import static com.quadanex.morelikesphoto.Screens.hasRow;
import static com.quadanex.morelikesphoto.Screens.signIn;
import static com.quadanex.morelikesphoto.Screens.tapRow;
import static com.quadanex.morelikesphoto.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.GetLikeActivity;
import com.quadanex.morelikesphoto.a.MyHomeActivity;
import com.quadanex.morelikesphoto.bean.UserPostBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Function;

import app.dialog.TipsDialog;
import server.LocalServer;

/** Job 7: comments and views for a post are bought with coins; views only for a video post. */
@RunWith(RobolectricTestRunner.class)
public class GetLikeActivityTest {
    /**
     * A new server for each test instance; tearDown stops it after each test.
     */
    private final LocalServer server = LocalServer.start().pointAppAt();

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens a tab, taps its first coins product and confirms. */
    private static <F extends Fragment> void buyFirst(ActivityScenario<GetLikeActivity> likes, int tab, Class<F> page, Function<F, RecyclerView> list) throws InterruptedException {
        // tab is a view id in the activity, while page and list pick the fragment and its coins
        // list, so one helper serves every tab.
        likes.onActivity(a -> a.findViewById(tab).performClick());
        waitFor(likes, a -> hasRow(list.apply(find(a, page)), 0));
        likes.onActivity(a -> tapRow(list.apply(find(a, page)), 0));
        waitFor(likes, a -> dialog(find(a, page), TipsDialog.class) != null);
        likes.onActivity(a -> dialog(find(a, page), TipsDialog.class).getView().findViewById(R.id.viewContinue).performClick());
    }

    @Test
    public void commentsBoughtWithCoinsAndViewsOnlyForAVideo() throws Exception {
        // 1000 coins is enough for the comments pack; the 800 expected later means that pack costs
        // 200.
        server.setCoins("alice", 1000);
        signIn(server, "alice");
        UserPostBean post = new UserPostBean();
        post.id = 102;
        post.post_id = "102";
        // An image post, so the views page must refuse to order.
        post.type = "image";
        // UserPostBean is Serializable, so it travels in the Intent as the post extra.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), GetLikeActivity.class).putExtra("post", post);
        try (ActivityScenario<MyHomeActivity> home = ActivityScenario.launch(MyHomeActivity.class);
             ActivityScenario<GetLikeActivity> likes = ActivityScenario.launch(intent)) {
            buyFirst(likes, R.id.tab3, ViewsCoinsFragment.class, f -> f.coinsRecyclerView);
            // The refusal toast is the only outcome: no order is placed, as the order count below
            // shows.
            waitFor(likes, a -> "The current post is not a video, please select a video post again".equals(ShadowToast.getTextOfLatestToast()));

            buyFirst(likes, R.id.tab2, CommentsCoinsFragment.class, f -> f.coinsRecyclerView);
            waitFor(likes, a -> a.coinsText.getText().toString().equals("800"));
        }
        assertEquals(800, server.coinsOf("alice"));
        assertEquals(2, server.ordersOf("alice").size());
        // The earlier order is the user's existing one, so the comments order sits at index 1, for
        // product 12 on post 102, already paid with coins.
        assertEquals(12, server.ordersOf("alice").get(1).productId);
        assertEquals(Integer.valueOf(102), server.ordersOf("alice").get(1).postId);
        assertEquals("paid", server.ordersOf("alice").get(1).status);
    }

    @Test
    public void withoutAPostTheLikesGridAsksForOneAndSelectPostOpensMyPosts() throws Exception {
        signIn(server, "alice");
        // No post extra, so the likes page has nothing to order for.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), GetLikeActivity.class);
        try (ActivityScenario<MyHomeActivity> home = ActivityScenario.launch(MyHomeActivity.class);
             ActivityScenario<GetLikeActivity> likes = ActivityScenario.launch(intent)) {
            waitFor(likes, a -> hasRow(find(a, BuyLikesFragment.class).timesRecycler, 0));
            likes.onActivity(a -> tapRow(find(a, BuyLikesFragment.class).timesRecycler, 0));
            waitFor(likes, a -> "Please check a post!".equals(ShadowToast.getTextOfLatestToast()));
            // The confirm dialog must never open while no post is chosen.
            likes.onActivity(a -> assertNull(dialog(find(a, BuyLikesFragment.class), TipsDialog.class)));

            // Select post finishes this activity and sets the home page index to 1, the page with
            // the user's posts.
            likes.onActivity(a -> find(a, BuyLikesFragment.class).selectPostLayout.performClick());
            likes.onActivity(a -> assertTrue(a.isFinishing()));
            assertEquals(1, MyHomeActivity.pageIndex);
        }
    }
}
