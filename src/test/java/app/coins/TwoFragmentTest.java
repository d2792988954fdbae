/*
 * Checks that tapping a post in the My posts tab opens the likes screen for that post with its
 * products. Robolectric only records the intent an activity starts, so the test reads that intent
 * with Screens.started and launches GetLikeActivity from it as a second scenario. It then waits
 * for the BuyLikesFragment product list and compares the likes count and the first product's price
 * text. Each test gets its own server through the field, which tearDown stops.
 */
package app.coins;

import static com.quadanex.morelikesphoto.Screens.find;
import static com.quadanex.morelikesphoto.Screens.hasRow;
import static com.quadanex.morelikesphoto.Screens.signIn;
import static com.quadanex.morelikesphoto.Screens.started;
import static com.quadanex.morelikesphoto.Screens.tapRow;
import static com.quadanex.morelikesphoto.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.GetLikeActivity;
import com.quadanex.morelikesphoto.a.MyHomeActivity;
import com.quadanex.morelikesphoto.bean.UserPostBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.ShareHelper;
import server.LocalServer;

/** Job 6: a post tapped in My posts opens the likes screen for it, with the likes products. */
@RunWith(RobolectricTestRunner.class)
public class TwoFragmentTest {
    /**
     * Runs once per test instance, so each test starts its own server and stops it in tearDown.
     */
    private final LocalServer server = LocalServer.start().pointAppAt();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void postOpensWithItsLikesProducts() throws Exception {
        signIn(server, "alice");
        try (ActivityScenario<MyHomeActivity> home = ActivityScenario.launch(MyHomeActivity.class)) {
            // Tab index 1 is the one holding TwoFragment; the wait below fails within 10 s if the
            // posts list never shows a row.
            home.onActivity(a -> a.switchTab(1));
            waitFor(home, a -> hasRow(find(a, TwoFragment.class).postsRecycler, 0));
            home.onActivity(a -> tapRow(find(a, TwoFragment.class).postsRecycler, 0));

            // started drains every recorded start and keeps the last one for GetLikeActivity,
            // failing the test if there is none.
            Intent opened = started(GetLikeActivity.class);
            // The post travels as a Serializable extra under "post"; the first row is expected to
            // carry post id 101.
            UserPostBean post = (UserPostBean) opened.getSerializableExtra("post");
            assertEquals(101, post.id);

            try (ActivityScenario<GetLikeActivity> likes = ActivityScenario.launch(opened)) {
                // Waiting for row 1 rather than row 0 makes sure at least two products are laid
                // out before reading the first.
                waitFor(likes, a -> hasRow(find(a, BuyLikesFragment.class).coinsRecycler, 1));
                likes.onActivity(a -> {
                    BuyLikesFragment fragment = find(a, BuyLikesFragment.class);
                    // The expected text comes from ShareHelper.formatCount on the same count, so
                    // the test follows whatever number format the app uses.
                    assertEquals(ShareHelper.formatCount(post.likes_count), fragment.likesNumText.getText().toString());
                    View first = fragment.coinsRecycler.getLayoutManager().findViewByPosition(0);
                    assertEquals("150 coins", ((TextView) first.findViewById(R.id.tvProductPrice)).getText().toString());
                });
            }
        }
    }
}
