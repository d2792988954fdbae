/*
 * The test opens the exchange tab and taps exchange. It then plays the part of the WebView,
 * handing the fragment a like count before and after the user leaves and returns. The server
 * should credit the post's coins.
 */
package app.coins;

import static com.quadanex.morelikesphoto.Screens.find;
import static com.quadanex.morelikesphoto.Screens.signIn;
import static com.quadanex.morelikesphoto.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ActivityScenario;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.MyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.Collections;

import server.LocalServer;

/** Job 8: a like on the shown post, seen on the media page before and after Instagram, earns its coins. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeFragmentTest {
    private final LocalServer server = LocalServer.start().pointAppAt();

    @After
    public void tearDown() {
        server.stop();
    }

    /** The media page the fragment is loading, as the WebView's JavaScript hands it over. */
    private static void mediaPageSays(ActivityScenario<MyHomeActivity> home, int likeCount) {
        home.onActivity(a -> {
            try {
                // The WebView is a private field, so reflection reaches it to read what
                // Robolectric's shadow recorded.
                Field field = ExchangeFragment.class.getDeclaredField("webView");
                field.setAccessible(true);
                ShadowWebView page = shadowOf((WebView) field.get(find(a, ExchangeFragment.class)));
                // The fragment must load the media API URL with exactly this one extra header; on
                // failure, the message shows the URL actually loaded.
                assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("https://i.instagram.com/api/v1/media/"));
                assertEquals(Collections.singletonMap("X-Local-Auth", "local"), page.getLastAdditionalHttpHeaders());
                ((ExchangeFragment.HtmlSourceBridge) page.getJavascriptInterface("local_obj"))
                        .showSource("<head><body><pre>{\"items\":[{\"like_count\":" + likeCount + "}]}</pre></body></head>");
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void likedPostEarnsCoins() throws Exception {
        signIn(server, "alice");
        try (ActivityScenario<MyHomeActivity> home = ActivityScenario.launch(MyHomeActivity.class)) {
            home.onActivity(a -> a.switchTab(2));
            // The test waits for the offered post's reward, shown as "+ 2 coins", before tapping
            // exchange, so that the post is loaded.
            waitFor(home, a -> ((TextView) find(a, ExchangeFragment.class).getView().findViewById(R.id.tvCoinsNum)).getText().toString().equals("+ 2 coins"));
            home.onActivity(a -> find(a, ExchangeFragment.class).getView().findViewById(R.id.layoutExchange).performClick());
            // A like count of 10 is the baseline, read before the user leaves the app.
            mediaPageSays(home, 10);

            // The user likes the post in Instagram and comes back.
            home.moveToState(Lifecycle.State.STARTED);
            // Dropping to STARTED pauses the activity, and RESUMED brings it back, as when the
            // user returns from liking the post.
            home.moveToState(Lifecycle.State.RESUMED);
            // One more like than before, 10 to 11, is what earns the reward: 100 starting coins
            // plus 2 gives the 102 awaited on screen and on the server.
            mediaPageSays(home, 11);
            waitFor(home, a -> ((TextView) find(a, ExchangeFragment.class).getView().findViewById(R.id.tvUserCoins)).getText().toString().equals("102"));
        }
        assertEquals(102, server.coinsOf("alice"));
    }
}
