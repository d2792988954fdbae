/*
 * Calls MainPresenter's login with an unknown user name against a LocalServer and captures what
 * reaches the view. The view is a dynamic proxy that records only the argument of showMainError
 * and returns null from every call. The test then polls for up to about 10 s for the error before
 * checking its name, its count and the toast.
 */
package com.quadanex.morelikesphoto.mvp.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.quadanex.morelikesphoto.mvp.contract.MainContrat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import app.mvp.model.MainModel;
import app.network.RequestState;
import server.LocalServer;

/** A refused request reaches the screen as a RequestState carrying the server's message and code. */
@RunWith(RobolectricTestRunner.class)
public class RequestFailureTest {
    private final LocalServer server = LocalServer.start().pointAppAt();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void unknownUserNameReachesTheScreenWithTheServersMessageAndCode() throws Exception {
        // AtomicReference hands the state from whichever thread calls the view to the polling test
        // thread.
        AtomicReference<RequestState> shown = new AtomicReference<>();
        MainContrat.MainContratView screen = (MainContrat.MainContratView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{MainContrat.MainContratView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("showMainError")) {
                        shown.set((RequestState) args[0]);
                    }
                    return null;
                });
        // The model and the view are both set before the request, so the presenter has both when
        // the reply comes back.
        MainPresenter presenter = new MainPresenter();
        presenter.setModel(new MainModel());
        presenter.attachView(screen);

        presenter.loginWithUserName("nobody", new HashMap<>());

        for (int i = 0; i < 100 && shown.get() == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull("the screen was not told", shown.get());
        assertEquals("User not found", shown.get().getName());
        // getName carries the server's message and getCount its status code, which is 404 here.
        assertEquals(404, shown.get().getCount());
        assertEquals("User not found", ShadowToast.getTextOfLatestToast());
    }
}
