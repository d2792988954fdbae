package com.quadanex.morelikesphoto;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.quadanex.morelikesphoto.bean.TokenBean;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;

import app.common.UserSession;
import app.mvp.model.MainModel;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.LocalServer;

/** What the screen tests share: the splash's version step, a signed-in user, waiting, finding and tapping. */
public final class Screens {
    private Screens() {
    }

    /** Stores the server's version reply as the splash does, and signs the user in as the user-name login does. */
    public static void signIn(LocalServer server, String name) throws Exception {
        UserSession session = UserSession.getInstance();
        // Cleared first so no user or token from an earlier test remains.
        session.clear();
        // The version reply is fetched directly rather than by running the splash.
        try (okhttp3.Response reply = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "api/versions/1").build()).execute()) {
            session.saveAppVersion(reply.body().string());
        }
        // With null the user stays signed out, with only the version reply stored.
        if (name != null) {
            // toBlocking().first() waits on this thread for the login reply.
            session.saveUserInfo(new MainModel().loginByUserName(name, new HashMap<>()).toBlocking().first());
            TokenBean token = new TokenBean();
            // The access token comes from the server's state, not from the login reply.
            token.access_token = server.tokenOf(name);
            session.saveToken(token);
        }
    }

    /** Polls the screen for up to 10 s until the condition holds. */
    public static <A extends Activity> void waitFor(ActivityScenario<A> scenario, Predicate<A> condition) throws InterruptedException {
        AtomicBoolean met = new AtomicBoolean();
        // 100 polls of 100 ms give at most 10 s. The condition is checked in onActivity, and the
        // sleep lets background work go on between checks.
        for (int i = 0; i < 100 && !met.get(); i++) {
            scenario.onActivity(activity -> met.set(condition.test(activity)));
            if (!met.get()) {
                Thread.sleep(100);
            }
        }
        assertTrue("the screen did not get there in 10 s", met.get());
    }

    /** The first fragment of that type, searched through the activity's and the fragments' own managers. */
    public static <F extends Fragment> F find(FragmentActivity activity, Class<F> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    public static <F extends Fragment> F find(FragmentManager manager, Class<F> type) {
        // Depth first: a fragment's own children are searched before its later siblings.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            F child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** A dialog of that type once it is showing with its view built, else null. */
    public static <F extends Fragment> F dialog(Fragment host, Class<F> type) {
        F dialog = host == null ? null : find(host.getChildFragmentManager(), type);
        // Null until the dialog's view is built, so callers can look up views on what is returned.
        return dialog != null && dialog.getView() != null ? dialog : null;
    }

    /** The intent of the last screen of that type the app asked to open. */
    public static Intent started(Class<? extends Activity> screen) {
        Application app = ApplicationProvider.getApplicationContext();
        Intent found = null;
        // Drains the whole queue. Intents of other screens are dropped, and the last match wins.
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                found = intent;
            }
        }
        if (found == null) {
            fail(screen.getSimpleName() + " was not opened");
        }
        return found;
    }

    /** True once the list shows a row at that position. */
    public static boolean hasRow(RecyclerView list, int position) {
        // Null while that row is not laid out, off screen or not loaded yet.
        return list.getLayoutManager().findViewByPosition(position) != null;
    }

    /** A finger tap on a row of the list. */
    public static void tapRow(RecyclerView list, int position) {
        tap(list, list.getLayoutManager().findViewByPosition(position));
    }

    /** A finger tap (down and up) in the middle of the row, for the lists that listen to touches rather than clicks. */
    public static void tap(RecyclerView list, View row) {
        // getX and getY are relative to the list, so the centre is in the list's coordinates, as
        // dispatchTouchEvent expects.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, which counts as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
