package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadanex.morelikesphoto.bean.RefreshUserBean;
import com.quadanex.morelikesphoto.bean.TokenBean;
import com.quadanex.morelikesphoto.bean.UserInfoBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.mvp.model.MainModel;
import server.LocalServer;

/** The session keeps the user, the token and the refreshed balance the server hands out. */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {
    private final LocalServer server = LocalServer.start().pointAppAt();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void savesAndReadsUserTokenAndRefreshedUser() {
        MainModel model = new MainModel();
        UserSession session = UserSession.getInstance();
        session.clear();

        UserInfoBean user = model.fetchUserInfoById("alice", new HashMap<>()).toBlocking().first();
        session.saveUserInfo(user);
        assertEquals("1", session.getUserId());
        assertEquals("1001", session.getFid());
        assertEquals("alice", session.getName());
        assertEquals(25, session.getMediaCount());
        assertEquals(100, session.getFormatted());
        assertTrue(session.getPosts().contains("\"fid\":\"1001\""));

        Map<String, Object> params = new HashMap<>();
        params.put("grant_type", "password");
        params.put("client_id", AppConfig.CLIENT_ID);
        params.put("client_secret", AppConfig.CLIENT_SECRET);
        params.put("username", session.getFid());
        params.put("password", "password");
        TokenBean token = model.fetchToken(params).toBlocking().first();
        session.saveToken(token);
        assertEquals(server.tokenOf("alice"), session.getAccessToken());
        assertEquals("Bearer", session.getTokenType());

        server.setCoins("alice", 7);
        RefreshUserBean refreshed = model.fetchMainRefreshUser(new HashMap<>()).toBlocking().first();
        session.saveRefreshedUser(refreshed);
        assertEquals(7, session.getFormatted());
        assertEquals("alice", session.getName());
    }
}
