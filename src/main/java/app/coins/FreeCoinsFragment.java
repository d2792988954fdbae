/*
 * Lists free-coin tasks and runs each one when tapped. initViews binds the views, initData builds
 * the two lists and calls reloadTasks, and the presenter's task list arrives in showFreeCoins,
 * which splits it into an event list and an install list. Event taps dispatch by type: check-in
 * loads a status shown in showCheckIn, bind-email opens a dialog, and watch-ads loads and shows a
 * rewarded ad, then calls redeemTask. Rating fetches keywords, opens the store and claims in
 * onResume once the user has been away long enough. Install taps open a dialog that opens the
 * app's link or hands it to the home activity's login check.
 */
package app.coins;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.MyHomeActivity;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.CheckInBean;
import com.quadanex.morelikesphoto.bean.FreeCoinsBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;
import com.quadanex.morelikesphoto.mvp.contract.XContrat;
import com.quadanex.morelikesphoto.mvp.present.XPresenter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.adapter.EventAdapter;
import app.adapter.FreeCoinsAdapter;
import app.common.AnalyticsEvents;
import app.common.CertificateUtil;
import app.common.ShareHelper;
import app.common.UserSession;
import app.databinding.FreeCoinsFragmentBinding;
import app.dialog.BindEmailDialog;
import app.dialog.CheckInDialog;
import app.dialog.RateTipsDialog;
import app.dialog.TipInstallDialog;
import recycler.touch.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FreeCoinsFragment extends BaseFragment<XPresenter, FreeCoinsFragmentBinding> implements XContrat.XContratView {
    public RecyclerView eventsRecycler;
    public RecyclerView installRecycler;
    public LinearLayout installLayout;
    public LinearLayout freeLayout;

    /**
     * eventItems and installItems are filled only by showFreeCoins and read by position in the tap
     * listeners, so a reload changes what a stored position points at.
     */
    private List<FreeCoinsBean.DataBean> eventItems;
    private EventAdapter eventAdapter;

    private FreeCoinsAdapter installAdapter;
    private List<FreeCoinsBean.DataBean> installItems;
    private RewardedAd rewardedAdLoader;
    /**
     * Zero means no rate trip is pending; onResume compares the clock with it and resets it after
     * a claim.
     */
    private long rateStartTime;
    private CheckInDialog checkInDialog;
    private BindEmailDialog bindEmailDialog;
    private TipInstallDialog tipInstallDialog;
    private RateTipsDialog rateTipsDialog;
    /**
     * These final fields hold constant strings, which lets them serve as case labels when tasks
     * are sorted and dispatched by type.
     */
    private final String dailyCheckInType = "daily_check_in";
    private final String bindEmailType = "bind_email";
    private final String downloadAppsType = "download_apps";
    private final String rateAppType = "rate_this_app";
    private final String watchAdsType = "watch_ads";
    private final String likePostsType = "like_posts";
    /**
     * Set when a rate task is tapped and read later in showRateKeywords, after the keywords
     * response arrives. Both stay empty until then.
     */
    private String redirectUrl = "";
    private String coinsAmount = "";

    /**
     * Needs the recyclers from initViews and an activity that is a MyHomeActivity, which the
     * install adapter and dialog listener cast to.
     */
    private void setupLists() {
        eventItems = new ArrayList<>();
        eventAdapter = new EventAdapter(eventItems, getContext());
        eventsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(eventsRecycler) {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // An empty access token means logged out; the tap then only logs a login event and
                // shows the wait dialog.
                if (UserSession.getInstance().getAccessToken().equals("")) {
                    AnalyticsEvents.logLogin("login_events");
                    ShareHelper.showWaitDialog(getContext(), getChildFragmentManager());
                    return;
                }

                // Ignores -1 and positions past the end; types not listed in the switch do
                // nothing.
                if (position != -1 && position <= eventItems.size() - 1) {
                    switch (eventItems.get(position).type) {
                        case dailyCheckInType:
                            presenter.loadCheckInStatus();
                            break;
                        case likePostsType:
                            // Like-posts tasks only switch the home activity to tab 2.
                            MyHomeActivity.getInstance().switchTab(2);
                            break;
                        case watchAdsType:
                            loadRewardedAd();
                            break;
                        case rateAppType:
                            // Keep the tapped item's URL and amount before the async rate-keywords call,
                            // because showRateKeywords needs them and no longer knows the position.
                            redirectUrl = eventItems.get(position).redirect_url;
                            coinsAmount = String.valueOf(eventItems.get(position).amount);
                            presenter.loadRateKeywords();
                            break;
                        case bindEmailType:
                            showBindEmailDialog(eventItems.get(position).name);
                            break;
                    }
                }
            }
        });
        eventsRecycler.setAdapter(eventAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // 设置滚动方向
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        eventsRecycler.setLayoutManager(linearLayoutManager);
        installItems = new ArrayList<>();
        installAdapter = new FreeCoinsAdapter(installItems, getContext());
        installAdapter.setHomeActivity((MyHomeActivity) getActivity());
        installRecycler.addOnItemTouchListener(new RecyclerItemClickListener(installRecycler) {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // A new dialog is made per tap. The listener reads the item again by position when
                // a button is pressed. This list has no login check; only the Get Coins button
                // goes through requireLoginThen. Positions outside the list, such as -1, are ignored.
                if (position < 0 || position > installItems.size() - 1) return;
                tipInstallDialog = new TipInstallDialog();
                tipInstallDialog.setCancelable(true);
                tipInstallDialog.setBean(installItems.get(position));
                tipInstallDialog.show(getChildFragmentManager(), getContext().getClass().getName());
                tipInstallDialog.setListener(view1 -> {
                    if (view1.getId() == R.id.tvDownload) {
                        ((MyHomeActivity) getActivity()).openUrl(installItems.get(position).redirect_url);
                    } else if (view1.getId() == R.id.tvGetCoins) {
                        ((MyHomeActivity) getActivity()).requireLoginThen(installItems.get(position).redirect_url, installItems.get(position).event.id);
                    }
                });
            }
        });
        installRecycler.setAdapter(installAdapter);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        // 设置滚动方向
        linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        installRecycler.setLayoutManager(linearLayoutManager1);
    }

    /**
     * Tries the Play Store package first. If no app handles that, it sends a plain view intent for
     * the same URL, and if neither resolves, nothing opens. A launch failure is only logged.
     */
    private void openMarket(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                getContext().startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }
            }
        } catch (ActivityNotFoundException anfe) {
            Log.e("", "GoogleMarket Intent not found");
        }
    }

    /**
     * The dialog opens at once. Its listener checks the trimmed address with
     * CertificateUtil.isEmail before calling the presenter. It closes on the close icon or when
     * the presenter calls dismissBindEmailDialog.
     */
    private void showBindEmailDialog(String name) {

        bindEmailDialog = new BindEmailDialog();
        bindEmailDialog.setCancelable(true);
        bindEmailDialog.show(getChildFragmentManager(), getContext().getClass().getName());
        bindEmailDialog.setListener(new BindEmailDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.iv_close) {
                    bindEmailDialog.dismiss();
                } else if (view.getId() == R.id.tvBound) {
                    String email = bindEmailDialog.getEmail().trim();
                    if (CertificateUtil.isEmail(email)) {
                        presenter.bindEmail(email);
                    } else {
                        Toast.makeText(getContext(), "Please enter the correct email address!", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });


    }

    @SuppressLint("MissingPermission")
    private void loadRewardedAd() {
        showLoadingDialog();
        rewardedAdLoader = new RewardedAd(getContext(), "YOUR_REWARDED_AD_UNIT_ID");
        RewardedAdLoadCallback callback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                Log.e("openAds", "rewardedAd  Loaded");
                showRewardedAd();
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                MyHomeActivity.pageIndex = adError.getCode();
                Log.e("openAds", "rewardedAd  failed : " + adError.getMessage());
                dismissDialog();
                Toast.makeText(getContext(), adError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };

        // Loading is asynchronous; one of the two callbacks above finishes the flow.
        rewardedAdLoader.loadAd(new AdRequest.Builder().build(), callback);
    }

    @Override
    public void initData() {
        // Switches the parent to tab 1; the cast needs a MainTabsFragment parent.
        freeLayout.setOnClickListener(v -> ((MainTabsFragment) getParentFragment()).selectTab(1));
        // setupLists must run before reloadTasks so the lists and adapters exist when
        // showFreeCoins fills them.
        setupLists();
        setupExtras();
        reloadTasks();
    }

    @Override
    public void initViews() {
        eventsRecycler = rootView.findViewById(R.id.rvEvents);
        installRecycler = rootView.findViewById(R.id.rvInstall);
        installLayout = rootView.findViewById(R.id.llInstall);
        freeLayout = rootView.findViewById(R.id.tvFree);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_x;
    }

    @Override
    public int getBarColor() {
        return 0;
    }

    @Override
    public void dismissBindEmailDialog() {
        bindEmailDialog.dismiss();
    }

    @Override
    public void showXRefreshUser(RefreshUserBean bean) {
        if (checkInDialog != null)
            checkInDialog.dismiss();
        UserSession.getInstance().saveRefreshedUser(bean);
        MyHomeActivity.getInstance().refreshAllPages();
    }

    @Override
    public void dismissRateDialog() {
        if (rateTipsDialog != null)
            rateTipsDialog.dismiss();
    }

    @Override
    public void showFreeCoins(FreeCoinsBean bean) {
        eventItems.clear();
        installItems.clear();
        for (FreeCoinsBean.DataBean item : bean.data) {
            switch (item.type) {
                case dailyCheckInType:
                    eventItems.add(item);
                    break;
                case bindEmailType:
                    eventItems.add(item);
                    break;
                case downloadAppsType:
                    installItems.add(item);
                    break;
                case rateAppType:
                    eventItems.add(item);
                    break;
                case watchAdsType:
                    eventItems.add(item);
                    break;
                case likePostsType:
                    eventItems.add(item);
                    break;
                default:
                    break;
            }
        }
        eventAdapter.setItems(eventItems);

        if (installItems.size() != 0) {
            installLayout.setVisibility(View.VISIBLE);
            installAdapter.setNewData(installItems);
        } else {
            installLayout.setVisibility(View.GONE);
        }
    }

    public void setupExtras() {

    }

    /**
     * Returns early while detached or before initViews. An open install dialog is closed first
     * because its buttons read installItems by position, and the reload clears and refills that
     * list.
     */
    public void reloadTasks() {
        if (getActivity() == null || eventsRecycler == null) {
            return;
        }

        if (tipInstallDialog != null && tipInstallDialog.isAdded()) {
            tipInstallDialog.dismiss();
        }
        presenter.loadFreeCoins();
    }

    /**
     * Dismisses the loading dialog, then shows the ad only if it reports loaded. Only a completed
     * view calls redeemTask; opening, closing or a show failure do nothing.
     */
    public void showRewardedAd() {
        dismissDialog();
        if (rewardedAdLoader.isLoaded()) {

            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {

                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {

                }

                @Override
                public void onRewardedAdClosed() {

                }

                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    Toast.makeText(getContext(), "Advertisement viewing completed!", Toast.LENGTH_SHORT).show();
                    presenter.redeemTask();
                }
            };


            rewardedAdLoader.show(getActivity(), adCallback);
        }
    }

    @Override
    public void showRateKeywords(BaseBean bean) {
        rateTipsDialog = new RateTipsDialog();
        rateTipsDialog.setCancelable(true);
        rateTipsDialog.setKeys(bean.keywords);
        rateTipsDialog.setCoins(coinsAmount);
        rateTipsDialog.show(getChildFragmentManager(), getContext().getClass().getName());
        rateTipsDialog.setListener(new RateTipsDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.tvGetCoins) {
                    // Marks when the user left for the store; onResume times the rate task from
                    // it.
                    rateStartTime = System.currentTimeMillis();
                    openMarket(redirectUrl);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Claims only if the store was opened and more than 15000 ms have passed. If the user
        // leaves at t and is back at t+10 s, nothing happens and rateStartTime stays. A later
        // resume at t+20 s claims and resets it to 0, so each trip claims once.
        if (rateStartTime != 0 && (System.currentTimeMillis() - rateStartTime) > 15 * 1000) {
            rateStartTime = 0;
            presenter.claimReward();
        }
    }

    @Override
    public void showCheckIn(CheckInBean bean) {
        // Built from the presenter's status. The check-in button calls presenter.checkIn, and
        // showXRefreshUser closes the dialog when a refreshed user arrives.
        checkInDialog = new CheckInDialog();
        checkInDialog.setCancelable(true);
        checkInDialog.setData(bean);
        checkInDialog.setListener(new CheckInDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.iv_close) {
                    checkInDialog.dismiss();
                } else if (view.getId() == R.id.tv_check_in) {
                    presenter.checkIn();
                }
            }
        });
        checkInDialog.show(getChildFragmentManager(), getContext().getClass().getName());
    }
}
