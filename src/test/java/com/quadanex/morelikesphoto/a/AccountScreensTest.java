/*
 * Covers the account screens (profile, orders, coin history, notifications, support tickets and
 * web pages) against a local server started in setUp and stopped in tearDown. Tests sign in by
 * storing a server-issued token with login. They create server data with plain HttpURLConnection
 * calls through http, status and open instead of the app. They then launch an activity, drive it
 * through its views, poll with Screens.waitFor, and check both the screen and what the server
 * recorded. Activities the app starts are read from Robolectric's record and relaunched as their
 * own scenarios.
 */
package com.quadanex.morelikesphoto.a;

import static com.quadanex.morelikesphoto.Screens.find;
import static com.quadanex.morelikesphoto.Screens.tap;
import static com.quadanex.morelikesphoto.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.NotificationBean;
import com.quadanex.morelikesphoto.bean.TokenBean;
import com.quadanex.morelikesphoto.bean.VersionInfoBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.adapter.NotificationAdapter;
import app.adapter.ToolAdapter;
import app.coins.NotificationFragment;
import app.coins.NotificationFragment2;
import app.common.UserSession;
import server.LocalServer;
import server.ServerState;

/** Jobs 12 to 17: profile, orders, coin history, notifications, support tickets, web pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Not final because some tests stop the server and start a replacement, and tearDown must stop
     * whichever one is current.
     */
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() {
        server = LocalServer.start().pointAppAt();
        app = ApplicationProvider.getApplicationContext();
    }

    @After
    public void tearDown() {
        // UserSession is a singleton that outlives the test instance, so it is cleared here before
        // the next test starts.
        UserSession.getInstance().clear();
        server.stop();
    }

    @Test
    public void profileListsTheServerOptionsAndLogoutClearsTheSession() throws Exception {
        // The token string is kept so the server can be asked after logout whether it still
        // accepts it.
        String token = login("alice");
        // Fetched and stored as the splash would do, because the profile's options come from the
        // stored version reply.
        String version = http("GET", "api/versions/1", null, "");
        UserSession.getInstance().saveAppVersion(version);
        List<String> expected = new ArrayList<>();
        // The expected rows are the option names of that same reply, in order, followed by Logout,
        // which is listed while a token is saved.
        for (VersionInfoBean.ClientBean.OptionsBean.DataBeanX option : new Gson().fromJson(version, VersionInfoBean.class).client.options.data) {
            expected.add(option.name);
        }
        expected.add("Logout");
        try (ActivityScenario<MyHomeActivity> home = ActivityScenario.launch(MyHomeActivity.class)) {
            // Tab index 4 holds the profile tools list.
            home.onActivity(activity -> activity.switchTab(4));
            waitFor(home, activity -> toolNames(list(activity, R.id.recyclerViewTool)).equals(expected));
            // Logout is the last row and may be off screen, so the list is scrolled there and the
            // test waits until the row is laid out before tapping it.
            int logout = expected.size() - 1;
            home.onActivity(activity -> list(activity, R.id.recyclerViewTool).scrollToPosition(logout));
            waitFor(home, activity -> list(activity, R.id.recyclerViewTool).getLayoutManager().findViewByPosition(logout) != null);
            home.onActivity(activity -> {
                RecyclerView tools = list(activity, R.id.recyclerViewTool);
                View row = tools.getLayoutManager().findViewByPosition(logout);
                assertEquals("Logout", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
                // Tapped with a touch down and up rather than performClick, as Screens.tap does
                // for lists that listen to touches.
                tap(tools, row);
            });
            // Logout must empty the stored token and drop the Logout row from the rebuilt list.
            waitFor(home, activity -> UserSession.getInstance().getAccessToken().isEmpty()
                    && !toolNames(list(activity, R.id.recyclerViewTool)).contains("Logout"));
        }
        // The server must refuse the old token afterwards, so logout has to reach the server and
        // not only clear the session.
        assertEquals(401, status("GET", "api/user", token));
    }

    @Test
    public void ordersArePagedAndARefillIsSent() throws Exception {
        // Eleven paid orders give bob more than one page; product 9 and post 201 are used for
        // every purchase.
        String token = login("bob");
        for (int i = 0; i < 11; i++) {
            buyWithCoins(token, 9, 201);
        }
        Intent detail;
        try (ActivityScenario<OrderActivity> orders = ActivityScenario.launch(OrderActivity.class)) {
            // The adapter shows 11 items at first and 12 once scrolling to the end loads more; the
            // test relies only on those counts.
            waitFor(orders, activity -> activity.recyclerView.getAdapter().getItemCount() == 11);
            orders.onActivity(activity -> activity.recyclerView.smoothScrollToPosition(10));
            waitFor(orders, activity -> activity.recyclerView.getAdapter().getItemCount() == 12);
            orders.onActivity(activity -> activity.recyclerView.scrollToPosition(0));
            waitFor(orders, activity -> activity.recyclerView.getLayoutManager().findViewByPosition(0) != null);
            // Row 0 must be the newest order, index 10 on the server, as the assertion on orderId
            // below shows.
            orders.onActivity(activity -> tap(activity.recyclerView, activity.recyclerView.getLayoutManager().findViewByPosition(0)));
            // The started intent is read before the scenario closes, while the app's record of it
            // is still there.
            detail = shadowOf(app).getNextStartedActivity();
        }
        ServerState.Order newest = server.ordersOf("bob").get(10);
        assertEquals(String.valueOf(newest.id), detail.getStringExtra("orderId"));
        try (ActivityScenario<OrderDetailActivity> scenario = ActivityScenario.launch(detail)) {
            // The refill button only becomes visible once the detail has loaded, so the test waits
            // for it before clicking.
            waitFor(scenario, activity -> activity.refillButton.getVisibility() == View.VISIBLE);
            scenario.onActivity(activity -> activity.refillButton.performClick());
            waitFor(scenario, activity -> "Refill request successfully sent".equals(ShadowToast.getTextOfLatestToast()));
        }
        // The server must count exactly one refill on that order.
        assertEquals(1, server.ordersOf("bob").get(10).refills);
    }

    @Test
    public void coinHistoryIsPaged() throws Exception {
        String token = login("bob");
        for (int i = 0; i < 11; i++) {
            buyWithCoins(token, 9, 201);
        }
        try (ActivityScenario<CoinsOrderActivity> coins = ActivityScenario.launch(CoinsOrderActivity.class)) {
            // The first page holds 10 rows; autoLoadMore must fetch the eleventh.
            waitFor(coins, activity -> list(activity, R.id.rvMessage).getAdapter().getItemCount() == 10);
            coins.onActivity(activity -> ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore());
            waitFor(coins, activity -> list(activity, R.id.rvMessage).getAdapter().getItemCount() == 11);
            // The top row is expected to show the coins spent as -150.
            coins.onActivity(activity -> assertEquals("-150",
                    ((TextView) list(activity, R.id.rvMessage).getChildAt(0).findViewById(R.id.tvCoinsNum)).getText().toString()));
        }
    }

    @Test
    public void copyingBeforeTheOrderDetailArrivesCopiesNothing() throws Exception {
        // The order id is read while the server still runs; stopping it afterwards makes the
        // detail request fail, so the copy icon has no order number to copy.
        Intent detail = new Intent(app, OrderDetailActivity.class).putExtra("orderId", String.valueOf(server.ordersOf("alice").get(0).id));
        server.stop();
        try (ActivityScenario<OrderDetailActivity> scenario = ActivityScenario.launch(detail)) {
            scenario.onActivity(activity -> activity.findViewById(R.id.ivCopy).performClick());
            scenario.onActivity(activity -> assertFalse(((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip()));
        }
        // A new server is started so tearDown has one to stop.
        server = LocalServer.start().pointAppAt();
    }

    @Test
    public void aLoggedOutLoadMoreOfTheNoticesEnds() throws Exception {
        // With no token, a load-more must still end: the test only waits for the footer to be
        // finishing or back to None, not stuck loading.
        try (ActivityScenario<NoticeActivity> notice = ActivityScenario.launch(NoticeActivity.class)) {
            notice.onActivity(activity -> refreshLayout(find(activity, NotificationFragment.class).getView()).autoLoadMore());
            waitFor(notice, activity -> {
                RefreshState state = refreshLayout(find(activity, NotificationFragment.class).getView()).getState();
                return state.isFinishing || state == RefreshState.None;
            });
        }
    }

    @Test
    public void anOrderNotificationOpensItsOrder() throws Exception {
        login("alice");
        ServerState.Order order = server.ordersOf("alice").get(0);
        Intent opened;
        try (ActivityScenario<NoticeActivity> notice = ActivityScenario.launch(NoticeActivity.class)) {
            waitFor(notice, activity -> list(activity, R.id.rvMessage).getChildCount() > 0);
            notice.onActivity(activity -> {
                RecyclerView rows = list(activity, R.id.rvMessage);
                List<NotificationBean.DataBeanX> data = ((NotificationAdapter) rows.getAdapter()).getData();
                for (int i = 0; i < data.size(); i++) {
                    // Finds the first notification whose target_type is order and clicks it; fail
                    // runs only if the loop found none.
                    if ("order".equals(data.get(i).data.extras.target_type)) {
                        rows.getLayoutManager().findViewByPosition(i).performClick();
                        return;
                    }
                }
                fail("no order notification listed");
            });
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        try (ActivityScenario<OrderDetailActivity> detail = ActivityScenario.launch(opened)) {
            // The detail must end up showing the order's sn as its number.
            waitFor(detail, activity -> order.sn.equals(activity.orderNumberView.getText().toString()));
        }
    }

    @Test
    public void allNotificationsPageAndRouteByTargetType() throws Exception {
        login("alice");
        try (ActivityScenario<NoticeActivity> notice = ActivityScenario.launch(NoticeActivity.class)) {
            // tab2Layout switches to the All tab, whose list pages by 10: 10 rows, then 20 after
            // one load-more.
            notice.onActivity(activity -> activity.tab2Layout.performClick());
            waitFor(notice, activity -> allTab(activity).recyclerView.getAdapter().getItemCount() == 10);
            notice.onActivity(activity -> allTab(activity).refreshLayout.autoLoadMore());
            waitFor(notice, activity -> allTab(activity).recyclerView.getAdapter().getItemCount() == 20);
            // An empty target_type stands for a notification that opens nothing.
            for (String target : new String[]{"ticket", "link", ""}) {
                AtomicReference<NotificationBean.DataBeanX> item = new AtomicReference<>();
                AtomicInteger position = new AtomicInteger();
                notice.onActivity(activity -> {
                    List<NotificationBean.DataBeanX> data = ((NotificationAdapter) allTab(activity).recyclerView.getAdapter()).getData();
                    // Scanning from the end and overwriting leaves the lowest matching index, i.e.
                    // the first such notification in the list.
                    for (int i = data.size() - 1; i >= 0; i--) {
                        if (target.equals(data.get(i).data.extras.target_type)) {
                            item.set(data.get(i));
                            position.set(i);
                        }
                    }
                    // Scrolled so the row is laid out before the click below.
                    allTab(activity).recyclerView.scrollToPosition(position.get());
                });
                waitFor(notice, activity -> allTab(activity).recyclerView.getLayoutManager().findViewByPosition(position.get()) != null);
                notice.onActivity(activity -> allTab(activity).recyclerView.getLayoutManager().findViewByPosition(position.get()).performClick());
                Intent started = shadowOf(app).getNextStartedActivity();
                // A ticket opens FeedBackDetailActivity with its target_id as ticketId, a link
                // opens ACTION_VIEW on its redirect_url, and an empty type starts no activity at
                // all.
                if (target.equals("ticket")) {
                    assertEquals(FeedBackDetailActivity.class.getName(), started.getComponent().getClassName());
                    assertEquals(item.get().data.extras.target_id, started.getStringExtra("ticketId"));
                } else if (target.equals("link")) {
                    assertEquals(Intent.ACTION_VIEW, started.getAction());
                    assertEquals(item.get().data.extras.redirect_url, started.getDataString());
                } else {
                    assertNull(started);
                }
            }
        }
    }

    @Test
    public void aTicketIsCheckedCreatedAndAnsweredInItsThread() throws Exception {
        login("alice");
        try (ActivityScenario<FeedBackNewActivity> form = ActivityScenario.launch(FeedBackNewActivity.class)) {
            // Waits for the categories to load; "Order problem" is the first subject shown.
            waitFor(form, activity -> "Order problem".equals(((TextView) activity.findViewById(R.id.tvSubject)).getText().toString()));
            form.onActivity(activity -> {
                ((EditText) activity.findViewById(R.id.etMessage)).setText("My likes did not arrive");
                ((EditText) activity.findViewById(R.id.etOrderNum)).setText("1001, 1002");
                activity.findViewById(R.id.llSendFeedback).performClick();
                // "1001, 1002" with a space is refused with a toast and sends nothing; the same
                // numbers without the space are accepted.
                assertEquals("Please enter the correct format!", ShadowToast.getTextOfLatestToast());
                ((EditText) activity.findViewById(R.id.etOrderNum)).setText("1001,1002");
                activity.findViewById(R.id.llSendFeedback).performClick();
            });
            // The form finishes only after the server accepted the ticket.
            waitFor(form, Activity::isFinishing);
        }
        List<ServerState.Ticket> tickets = server.ticketsOf("alice");
        // Alice already has one ticket, so the new one is at index 1, with category 1 and the
        // order numbers exactly as typed.
        assertEquals(2, tickets.size());
        ServerState.Ticket ticket = tickets.get(1);
        assertEquals(1, ticket.categoryId);
        assertEquals("1001,1002", ticket.orderNumbers);

        Intent thread = new Intent(app, FeedBackDetailActivity.class).putExtra("ticketId", String.valueOf(ticket.id));
        try (ActivityScenario<FeedBackDetailActivity> detail = ActivityScenario.launch(thread)) {
            // The new thread starts with one message, the ticket's own content.
            waitFor(detail, activity -> list(activity, R.id.rvMessage).getChildCount() == 1);
            detail.onActivity(activity -> activity.findViewById(R.id.tvReply).performClick());
            AtomicReference<View> dialog = new AtomicReference<>();
            waitFor(detail, activity -> {
                // The reply dialog is added under the activity's class name as tag; the test waits
                // until its view exists before typing.
                DialogFragment reply = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(FeedBackDetailActivity.class.getName());
                dialog.set(reply == null ? null : reply.getView());
                return dialog.get() != null;
            });
            detail.onActivity(activity -> {
                ((EditText) dialog.get().findViewById(R.id.et_email)).setText("Any news?");
                dialog.get().findViewById(R.id.tvBound).performClick();
            });
            // After replying, the thread lists the original content and the reply in that order,
            // and the server stores the reply.
            waitFor(detail, activity -> rowTexts(list(activity, R.id.rvMessage), R.id.tvContent)
                    .equals(List.of("My likes did not arrive", "Any news?")));
        }
        assertEquals(List.of("Any news?"), server.ticketsOf("alice").get(1).replies);
    }

    @Test
    public void aTicketIsSentAndItsSubjectTappedWhenTheCategoriesDidNotLoad() throws Exception {
        // The server is down while the form starts, so the categories fail to load; it is then
        // restarted and alice signed in.
        server.stop();
        try (ActivityScenario<FeedBackNewActivity> form = ActivityScenario.launch(FeedBackNewActivity.class)) {
            server = LocalServer.start().pointAppAt();
            login("alice");
            form.onActivity(activity -> {
                // Tapping the subject with no categories loaded must not end the test; sending
                // then reaches the server and shows its missing-category message as a toast.
                activity.findViewById(R.id.tvSubject).performClick();
                ((EditText) activity.findViewById(R.id.etMessage)).setText("My likes did not arrive");
                activity.findViewById(R.id.llSendFeedback).performClick();
            });
            waitFor(form, activity -> "The ticket category id field is required.".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void aTicketPageThatFailedToLoadIsAskedForAgain() throws Exception {
        String token = login("alice");
        // Ten more tickets on top of alice's existing one make 11, one past the 10-row first page.
        for (int i = 0; i < 10; i++) {
            http("POST", "api/tickets", token, "ticket_category_id=1&content=Ticket+" + i);
        }
        try (ActivityScenario<FeedBackListActivity> tickets = ActivityScenario.launch(FeedBackListActivity.class)) {
            waitFor(tickets, activity -> list(activity, R.id.rvMessage).getAdapter().getItemCount() == 10);
            // the session has lapsed for one load-more
            TokenBean lapsed = new TokenBean();
            lapsed.access_token = "lapsed";
            // Replacing the token makes the next load-more fail with "Unauthenticated.".
            UserSession.getInstance().saveToken(lapsed);
            tickets.onActivity(activity -> refreshLayout(activity.getWindow().getDecorView()).autoLoadMore());
            waitFor(tickets, activity -> "Unauthenticated.".equals(ShadowToast.getTextOfLatestToast()));
            // the footer's closing animation runs on the clock
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
            waitFor(tickets, activity -> refreshLayout(activity.getWindow().getDecorView()).getState() == RefreshState.None);
            // With a valid token again, the same failed page must be requested once more and bring
            // the eleventh ticket.
            login("alice");
            tickets.onActivity(activity -> refreshLayout(activity.getWindow().getDecorView()).autoLoadMore());
            waitFor(tickets, activity -> list(activity, R.id.rvMessage).getAdapter().getItemCount() == 11);
        }
    }

    @Test
    public void theFaqOpensInTheWebViewWithItsTitle() throws Exception {
        login("alice");
        Intent page;
        try (ActivityScenario<MyHomeActivity> home = ActivityScenario.launch(MyHomeActivity.class)) {
            home.onActivity(activity -> activity.findViewById(R.id.tvFaq).performClick());
            // tvFaq on the home screen starts a WebViewActivity; its intent is captured and
            // launched on its own.
            page = shadowOf(app).getNextStartedActivity();
        }
        try (ActivityScenario<WebViewActivity> web = ActivityScenario.launch(page)) {
            web.onActivity(activity -> {
                assertEquals("FAQ", activity.titleView.getText().toString());
                // The FAQ address is the server's base URL plus pages/faq, and the web view must
                // refuse mixed content.
                assertEquals(server.baseUrl() + "pages/faq", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
                assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) activity.findViewById(R.id.webView)).getSettings().getMixedContentMode());
            });
            // A second page opened and closed over it leaves its back button working.
            try (ActivityScenario<WebViewActivity> second = ActivityScenario.launch(page)) {
                second.onActivity(activity -> assertEquals("FAQ", activity.titleView.getText().toString()));
            }
            web.onActivity(activity -> activity.backButton.performClick());
            web.onActivity(activity -> assertTrue(activity.isFinishing()));
        }
    }

    /**
     * Stores the server's token for that name with type Bearer, and returns the bare token that
     * the HTTP helpers send as the Authorization header.
     */
    private String login(String name) {
        TokenBean token = new TokenBean();
        token.access_token = server.tokenOf(name);
        token.token_type = "Bearer";
        UserSession.getInstance().saveToken(token);
        return token.access_token;
    }

    /** Creates an order and pays it with coins, as the shop screens do. */
    private void buyWithCoins(String token, int productId, int postId) throws Exception {
        // Gson parses a JSON object into a Map with numbers as Double, so the id is read through
        // Number.intValue before paying with coin_pay.
        Map<?, ?> order = new Gson().fromJson(http("POST", "api/orders", token,
                "product_id=" + productId + "&post_id=" + postId + "&product_quantity=1"), Map.class);
        http("POST", "api/orders/" + ((Number) order.get("id")).intValue() + "/pay", token, "payment_channel=coin_pay");
    }

    /**
     * Sends an empty form and reads only the response code.
     */
    private int status(String method, String path, String token) throws Exception {
        HttpURLConnection connection = open(method, path, token, "");
        return connection.getResponseCode();
    }

    private String http(String method, String path, String token, String form) throws Exception {
        HttpURLConnection connection = open(method, path, token, form);
        // getInputStream throws for error codes, so for 400 and above the error stream is read,
        // letting callers see the server's error body as text.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /**
     * A null token sends no Authorization header; only POST writes a url-encoded body, and the
     * request goes out when the caller first asks for the response.
     */
    private HttpURLConnection open(String method, String path, String token, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Authorization", token);
        }
        if (method.equals("POST")) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    /**
     * Searches only the activity's own fragments, not their children, and fails as soon as it is
     * called if the All tab is not among them.
     */
    private static NotificationFragment2 allTab(NoticeActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NotificationFragment2) {
                return (NotificationFragment2) fragment;
            }
        }
        throw new AssertionError("the All tab is not shown");
    }

    /**
     * Finds the refresh layout under the given view, which is either a fragment's view or the
     * activity's decor view.
     */
    private static SmartRefreshLayout refreshLayout(View screen) {
        return screen.findViewById(R.id.refreshLayout);
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Names are read from the adapter's data, not from views, so rows that are not laid out are
     * included.
     */
    private static List<String> toolNames(RecyclerView list) {
        ToolAdapter adapter = (ToolAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getItem(i).name);
        }
        return names;
    }

    /**
     * Reads only the rows currently laid out as children of the list, not the adapter's data.
     */
    private static List<String> rowTexts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
