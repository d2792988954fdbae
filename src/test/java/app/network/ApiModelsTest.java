package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.quadanex.morelikesphoto.bean.CreateOrderBean;
import com.quadanex.morelikesphoto.bean.NotificationBean;
import com.quadanex.morelikesphoto.bean.TokenBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.common.UserSession;
import app.mvp.model.MModel;
import app.mvp.model.OneModel;
import server.LocalServer;

/** The server rules the screens rest on, reached through the app's own models. */
@RunWith(RobolectricTestRunner.class)
public class ApiModelsTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = LocalServer.start().pointAppAt();
        TokenBean token = new TokenBean();
        token.access_token = server.tokenOf("alice");
        UserSession.getInstance().saveToken(token);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void coinPaymentShortOfCoinsIsRefusedAndTheBalanceKept() {
        OneModel model = new OneModel();
        Map<String, Object> order = new HashMap<>();
        order.put("product_id", 4);                 // 100 followers for 300 coins; alice has 100
        order.put("product_quantity", "1");
        CreateOrderBean created = model.createOneOrder(order).toBlocking().first();
        Map<String, Object> pay = new HashMap<>();
        pay.put("payment_channel", "coin_pay");
        try {
            model.createOneOrderForId(created.id, pay).toBlocking().first();
            fail("paid with too few coins");
        } catch (RuntimeException e) {
            assertEquals(400001, RequestState.from(e).getCount());
        }
        assertEquals(100, model.fetchOneRefreshUser(pay).toBlocking().first().account.amount.formatted);
        assertEquals("unpaid", server.ordersOf("alice").get(1).status);

        server.setCoins("alice", 350);
        model.createOneOrderForId(created.id, pay).toBlocking().first();
        assertEquals(50, server.coinsOf("alice"));
        assertEquals("paid", server.ordersOf("alice").get(1).status);
    }

    @Test
    public void pagedListReportsItsLastPage() {
        Map<String, Object> page = new HashMap<>();
        page.put("page", 3);                        // alice has 23 notifications, 10 a page
        NotificationBean last = new MModel().fetchNotifications(page).toBlocking().first();
        assertEquals(3, last.meta.pagination.current_page);
        assertEquals(3, last.meta.pagination.total_pages);
        assertEquals(3, last.data.size());
    }
}
