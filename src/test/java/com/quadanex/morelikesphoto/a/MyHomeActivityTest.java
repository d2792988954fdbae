/*
 * Exercises the home screen against a local server: tab switching, the update prompt and download
 * service, the install offers, retrying a refused balance refresh, and sign-in and logout through
 * the user-name dialog. Each test starts a fresh server and a cleared UserSession, then launches
 * MyHomeActivity. Screens.waitFor polls until the asynchronous work has produced the expected
 * view, toast, server count or started service. The static helpers search dialogs and fragments
 * for views and return false while what they need is not laid out yet, so they can be passed
 * straight to waitFor and retried.
 */
package com.quadanex.morelikesphoto.a;

import static com.quadanex.morelikesphoto.Screens.tap;
import static com.quadanex.morelikesphoto.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.TokenBean;
import com.quadanex.morelikesphoto.s.updateversion.DownloadService;
import com.quadanex.morelikesphoto.view.NoSlidingViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.coins.ExchangeFragment;
import app.coins.HomeFragment;
import app.coins.MainTabsFragment;
import app.coins.TwoFragment;
import app.coins.UserFragment;
import app.common.UserSession;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class MyHomeActivityTest {
    private LocalServer server;

    @Before
    public void setUp() {
        server = LocalServer.start().pointAppAt();
        // UserSession is a process-wide singleton, so clearing it keeps a token saved by an
        // earlier test from signing this one in.
        UserSession.getInstance().clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tabsSwitchAndTheVersionPromptAndInstallOffersShow() throws Exception {
        // Announcing version 2 named "1.1" makes the launch show the "Version 1.1" prompt and
        // points the download at downloads/app-1.1.apk.
        server.setLatestVersion(2, "1.1");
        try (ActivityScenario<MyHomeActivity> home = ActivityScenario.launch(MyHomeActivity.class)) {
            // Both the version prompt and the offer list containing "Story Saver" must be showing
            // before the tabs are tested.
            waitFor(home, activity -> dialogText("Version 1.1") && dialogText("Story Saver"));
            home.onActivity(activity -> {
                NoSlidingViewPager pager = activity.findViewById(R.id.viewPager);
                assertEquals(0, pager.getCurrentItem());
                assertTrue(page(activity, pager) instanceof HomeFragment);

                // The coins tab maps to page 3, not 1, and the selected state moves with it, so
                // the followers tab is cleared.
                activity.findViewById(R.id.tabCoins).performClick();
                assertEquals(3, pager.getCurrentItem());
                assertTrue(page(activity, pager) instanceof MainTabsFragment);
                assertTrue(activity.findViewById(R.id.tabCoins).isSelected());
                assertFalse(activity.findViewById(R.id.tabFollowers).isSelected());

                // switchTab called through the static instance must also update the static
                // pageIndex.
                MyHomeActivity.getInstance().switchTab(2);
                assertEquals(2, MyHomeActivity.pageIndex);
                assertTrue(page(activity, pager) instanceof ExchangeFragment);

                // Presses the positive button of every AlertDialog still showing, which is
                // expected to accept the version prompt and start DownloadService.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof AlertDialog && dialog.isShowing()) {
                        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    }
                }
            });
            waitFor(home, activity -> {
                // peekNextStartedService leaves the intent queued, so repeated polls see the same
                // intent.
                Intent download = shadowOf(activity.getApplication()).peekNextStartedService();
                return download != null && DownloadService.class.getName().equals(download.getComponent().getClassName())
                        && download.getStringExtra("app_update_url").endsWith("downloads/app-1.1.apk");
            });
            // Turning the device rebuilds the home, which shows the offers again.
            home.recreate();
            waitFor(home, activity -> dialogText("Story Saver"));
        }
    }

    @Test
    public void aRefusedBalanceRefreshIsRetriedThreeTimesThenStops() throws Exception {
        // A token the server refuses, so each balance request made with it fails.
        TokenBean lapsed = new TokenBean();
        lapsed.access_token = "lapsed";
        UserSession.getInstance().saveToken(lapsed);
        try (ActivityScenario<MyHomeActivity> home = ActivityScenario.launch(MyHomeActivity.class)) {
            // Counting from here ignores requests made while the home screen launched.
            int before = server.requestCount("api/user");
            home.onActivity(MyHomeActivity::requestRefresh);
            // One refresh plus three retries gives four requests; the one-second wait then checks
            // that no fifth request arrives.
            waitFor(home, activity -> server.requestCount("api/user") >= before + 4);
            Thread.sleep(1000);
            assertEquals(before + 4, server.requestCount("api/user"));
        }
    }

    @Test
    public void installOfferAsksToSignInThenClaimsItsCoins() throws Exception {
        try (ActivityScenario<MyHomeActivity> home = ActivityScenario.launch(MyHomeActivity.class)) {
            // While signed out, tapping Get Coins opens the sign-in dialog instead of claiming.
            waitFor(home, MyHomeActivityTest::getCoinsOfFirstOffer);
            waitFor(home, activity -> activity.getSupportFragmentManager().findFragmentByTag("NoPasswordDialogFragment") != null);

            // Signing in as alice with the server's token for her lets the same tap claim; the
            // offer is expected to add exactly 40 coins to her balance.
            TokenBean token = new TokenBean();
            token.access_token = server.tokenOf("alice");
            UserSession.getInstance().saveToken(token);
            int coins = server.coinsOf("alice");
            waitFor(home, MyHomeActivityTest::getCoinsOfFirstOffer);
            waitFor(home, activity -> "Claim reward coins success".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(coins + 40, server.coinsOf("alice"));
        }
    }

    @Test
    public void userNameSignInShowsTheUserAndLogoutClearsTheSession() throws Exception {
        try (ActivityScenario<MyHomeActivity> home = ActivityScenario.launch(MyHomeActivity.class)) {
            home.onActivity(activity -> {
                activity.switchTab(1);
                TwoFragment.getInstance().getView().findViewById(R.id.tvLogin).performClick();
            });
            // The dialog is added after the click, and it gets a view only once laid out, so both
            // are polled.
            waitFor(home, activity -> signInDialog() != null && signInDialog().getView() != null);

            home.onActivity(activity -> {
                // With an empty user name there is only a toast, and no request reaches api/users.
                signInDialog().getView().findViewById(R.id.tvLogin).performClick();
                assertEquals("Please enter userName", ShadowToast.getTextOfLatestToast());
                assertEquals(0, server.requestCount("api/users"));
                enterUserName("nobody");
            });
            waitFor(home, activity -> "User not found".equals(ShadowToast.getTextOfLatestToast()));
            // An unknown name leaves the session without a token, which reads as the empty string.
            assertEquals("", UserSession.getInstance().getAccessToken());

            home.onActivity(activity -> enterUserName("alice"));
            waitFor(home, activity -> server.tokenOf("alice").equals(UserSession.getInstance().getAccessToken())
                    && "alice".equals(nick(activity)));
            // A successful sign-in must also dismiss the dialog.
            home.onActivity(activity -> assertFalse(signInDialog() != null && signInDialog().isAdded()));

            // Page 4 holds the profile, whose last option row logs out; afterwards the token is
            // empty and the home nick falls back to "Instagram Login".
            home.onActivity(activity -> activity.switchTab(4));
            waitFor(home, activity -> tapLastTool(activity));
            waitFor(home, activity -> UserSession.getInstance().getAccessToken().equals("") && "Instagram Login".equals(nick(activity)));
        }
    }

    private static Fragment page(MyHomeActivity activity, NoSlidingViewPager pager) {
        // Only the fragment's type is checked, so the adapter's item for the current index is
        // enough.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /**
     * Looks only at dialogs still showing, and searches each window's whole view tree.
     */
    private static boolean dialogText(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && contains(dialog.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(View view, String text) {
        // Matches a TextView's full text exactly, not a substring, and recurses depth first
        // through view groups.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static DialogFragment signInDialog() {
        // The sign-in dialog lives in TwoFragment's child fragment manager; this returns null
        // while it has not been added.
        return (DialogFragment) TwoFragment.getInstance().getChildFragmentManager().findFragmentByTag("NoPasswordDialogFragment");
    }

    private static void enterUserName(String name) {
        View dialog = signInDialog().getView();
        ((EditText) dialog.findViewById(R.id.etUserName)).setText(name);
        dialog.findViewById(R.id.tvLogin).performClick();
    }

    /**
     * Returns the tvUserNick text of the first attached HomeFragment, or null when none is
     * attached.
     */
    private static String nick(MyHomeActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return ((TextView) fragment.getView().findViewById(R.id.tvUserNick)).getText().toString();
            }
        }
        return null;
    }

    /** Taps the profile's last option row (Logout, shown while signed in) once it is laid out. */
    private static boolean tapLastTool(MyHomeActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserFragment) {
                RecyclerView tools = fragment.getView().findViewById(R.id.recyclerViewTool);
                // The last row sits at position itemCount minus one.
                return tapRow(tools, tools.getAdapter().getItemCount() - 1);
            }
        }
        return false;
    }

    /** Taps Get Coins on the first download-app offer: the offer row first, then the tip it opens. */
    private static boolean getCoinsOfFirstOffer(MyHomeActivity activity) {
        // The offers dialog and the tip it opens share one tag, the home activity's class name,
        // but live in different fragment managers: the activity's and the dialog's child manager.
        String tag = MyHomeActivity.class.getName();
        DialogFragment offers = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (offers == null || offers.getView() == null) {
            return false;
        }
        Fragment tip = offers.getChildFragmentManager().findFragmentByTag(tag);
        if (tip == null) {
            // Each call advances at most one step and returns false until Get Coins is actually
            // clicked; performClick is true only when a click listener ran.
            tapRow(offers.getView().findViewById(R.id.rv_app), 0);
            return false;
        }
        return tip.getView() != null && tip.getView().findViewById(R.id.tvGetCoins).performClick();
    }

    /** A tap (down and up) in the middle of a laid-out row; scrolls to the row first when it is not. */
    private static boolean tapRow(RecyclerView list, int position) {
        // A null holder means the row is not laid out; scrolling to it and returning false lets
        // the poller try again after layout.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.scrollToPosition(position);
            return false;
        }
        tap(list, holder.itemView);
        return true;
    }
}
