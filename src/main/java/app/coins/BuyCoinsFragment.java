/*
 * Shows two lists of coin products, takes a purchase through a confirm dialog, and counts down a
 * timed offer. initViews binds the views that initData then uses to build both lists and start the
 * presenter's two product loads, whose results arrive in showZProductsList and
 * showZProductsDetail. A tap stores the item's third-party product id and opens a dialog.
 * Confirming asks the presenter to create an order, and showZCreateOrder passes the stored id and
 * the new order id to the payment call. The countdown runs on handler, which onDestroy stops.
 */
package app.coins;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadanex.morelikesphoto.PicApplication;
import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.MyHomeActivity;
import com.quadanex.morelikesphoto.a.OrderActivity;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.CreateOrderBean;
import com.quadanex.morelikesphoto.bean.ProductsListBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;
import com.quadanex.morelikesphoto.mvp.contract.ZContrat;
import com.quadanex.morelikesphoto.mvp.present.ZPresenter;

import app.adapter.ProductCoinsAdapter;
import app.common.AnalyticsEvents;
import app.common.ShareHelper;
import app.common.UserSession;
import app.databinding.BuyCoinsFragmentBinding;
import app.dialog.BindEmailDialog;
import app.dialog.TipsDialog;
import recycler.touch.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

public class BuyCoinsFragment extends BaseFragment<ZPresenter, BuyCoinsFragmentBinding> implements ZContrat.ZContratView {

    public TextView userCoinsText;
    public TextView overTimeText;
    public RecyclerView coinsRecycler;
    public RecyclerView timeCoinsRecycler;
    public LinearLayout followersLayout;
    public LinearLayout freeLayout;
    public LinearLayout timeLayout;
    /**
     * Backing lists handed to the adapters in setupLists; the product callbacks append to them,
     * and the tap listeners read items from them by position.
     */
    private List<ProductsListBean.DataBean> coinsItems;
    private List<ProductsListBean.DataBean> timeItems;
    private ProductCoinsAdapter timeAdapter;
    private ProductCoinsAdapter coinsAdapter;
    /**
     * Set on each item tap and read only when the order response reaches showZCreateOrder, so the
     * last tapped item is the one paid for.
     */
    private String thirdProductId;
    private BindEmailDialog orderDialog;
    // 剩余时间（秒）
    private long remainingSeconds;
    /**
     * Created in initData with the calling thread's looper, so countdownTask runs there and can
     * set overTimeText, even though showZProductsDetail posts it from a worker thread.
     */
    private Handler handler;
    private int requestCode = 1001;

    /**
     * Needs coinsRecycler and timeCoinsRecycler from initViews. Both lists share one click
     * pattern: store the product's third-party id, then open the confirm dialog with its id and
     * description.
     */
    private void setupLists() {
        timeItems = new ArrayList<>();
        timeAdapter = new ProductCoinsAdapter(timeItems, getContext());
        timeCoinsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(timeCoinsRecycler) {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                thirdProductId = timeItems.get(position).getThird_product_id();
                showPurchaseDialog(timeItems.get(position).getId(), timeItems.get(position).getDescription());
            }
        });
        timeCoinsRecycler.setAdapter(timeAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // 设置滚动方向
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        timeCoinsRecycler.setLayoutManager(linearLayoutManager);


        coinsItems = new ArrayList<>();
        coinsAdapter = new ProductCoinsAdapter(coinsItems, getContext());
        coinsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(coinsRecycler) {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {

                thirdProductId = coinsItems.get(position).getThird_product_id();
                showPurchaseDialog(coinsItems.get(position).getId(), coinsItems.get(position).getDescription());
            }
        });
        coinsRecycler.setAdapter(coinsAdapter);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        // 设置滚动方向
        linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        coinsRecycler.setLayoutManager(linearLayoutManager1);
    }

    /**
     * Reached from every button of the confirm dialog, but only the continue button acts. An empty
     * access token counts as logged out, so a login event is logged and the wait dialog shown
     * instead of creating an order.
     */
    private void onPurchaseClicked(int productId, View view) {
        if (view.getId() == R.id.viewContinue){
            if (UserSession.getInstance().getAccessToken().equals("")) {
                AnalyticsEvents.logLogin("login_coins_buy");
                ShareHelper.showWaitDialog(getContext(), getChildFragmentManager());
                return;
            }
            // The order result comes back in showZCreateOrder, which starts the payment.
            this.presenter.createOrder(productId);
        }
    }

    /**
     * The description is shown as HTML; the lambda keeps productId, so the dialog needs no
     * reference back to the list.
     */
    private void showPurchaseDialog(int productId, String description) {
        TipsDialog tipsDialog = new TipsDialog();
        tipsDialog.setTexts("Prompt", description, "Cancel", "Sure");
        tipsDialog.setShowHtml(true);
        tipsDialog.setListener(view -> onPurchaseClicked(productId, view));
        tipsDialog.show(getChildFragmentManager(), this.getClass().getName());

    }


    @Override
    public void initData() {
        // Must exist before any product response can schedule the countdown.
        handler = new Handler();
        setupLists();
        refreshCoinsText();
        presenter.loadCoinProducts();
        presenter.loadDoubleBonusProducts();
    }

    @Override
    public void initViews() {
        timeLayout = rootView.findViewById(R.id.layoutTime);
        overTimeText = rootView.findViewById(R.id.tvOverTime);
        userCoinsText = rootView.findViewById(R.id.tvUSerCoins);
        coinsRecycler = rootView.findViewById(R.id.rvCoins);
        timeCoinsRecycler = rootView.findViewById(R.id.rvCoinsTime);
        followersLayout = rootView.findViewById(R.id.llFollowersCoins);
        freeLayout = rootView.findViewById(R.id.tvFree);
        // Switches the parent to tab 0; the cast needs this fragment to sit inside a
        // MainTabsFragment.
        freeLayout.setOnClickListener((v) -> {
            ((MainTabsFragment) getParentFragment()).selectTab(0);
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_z;
    }

    @Override
    public int getBarColor() {
        return 0;
    }

    /**
     * Returns early while detached or before initViews has bound the text. Logged-out users (empty
     * token) see 0, others the session's formatted balance.
     */
    public void refreshCoinsText() {
        if (getActivity() == null || userCoinsText == null)
            return;
        Log.e("ZFragment", "刷新金币");
        if (UserSession.getInstance().getAccessToken().equals(""))
            userCoinsText.setText("0 coins available");
        else
            userCoinsText.setText(UserSession.getInstance().getFormatted() + " coins available");
    }

    @Override
    public void showZBase(BaseBean bean) {

        startActivity(new Intent(getContext(), OrderActivity.class));
        orderDialog.dismiss();
    }

    @Override
    public void showZRefreshUser(RefreshUserBean bean) {
        UserSession.getInstance().saveRefreshedUser(bean);
        MyHomeActivity.getInstance().refreshAllPages();
        startActivity(new Intent(getContext(), OrderActivity.class));
    }

    @Override
    public void showReceiptVerified() {

    }

    @Override
    public void showZCreateOrder(CreateOrderBean bean) {
        startGooglePay(thirdProductId, bean.id);
    }

    @Override
    public void showZProductsList(ProductsListBean bean) {
        coinsItems.addAll(bean.getData());
        if (bean.getData().size() != 0) {
            followersLayout.setVisibility(View.VISIBLE);
            coinsAdapter.setItems(bean.getData());
        } else {
            followersLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startGooglePay(String productId, String orderId) {
        // Any exception from the payment call ends in a long toast instead of a crash.
        try{
            PicApplication.moduleInitializer.pay(getActivity(), productId, UserSession.getInstance().getUserId(), orderId);
        }catch (Exception e){
            Toast.makeText(getContext(), R.string.google_pay_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(countdownTask);
        handler = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("ZFragment", "onResume");
    }

    @Override
    public void showZProductsDetail(ProductsListBean bean) {
        timeItems.addAll(bean.getData());
        if (bean.getData().size() != 0) {
            timeLayout.setVisibility(View.VISIBLE);
            timeAdapter.setItems(bean.getData());
            if (bean.meta != null && bean.meta.event_end_time > 0) {
                remainingSeconds = bean.meta.event_end_time;
                // 数据返回完成后开始倒计时
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Removing before posting keeps a single tick chain even if this response
                        // arrives twice.
                        handler.removeCallbacks(countdownTask);
                        handler.postDelayed(countdownTask, 1000);
                    }
                }).start();
            }
        } else {
            timeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each tick shows remainingSeconds, decrements it and reposts itself. Starting from 2 it shows
     * 00:00:02, then 00:00:01, and the third tick, finding 0, hides timeLayout.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (remainingSeconds > 0) {
                overTimeText.setText(formatTime(remainingSeconds));
                remainingSeconds--;
                handler.postDelayed(countdownTask, 1000); // 1秒后再次执行
            } else {
                // 倒计时结束
                handler.removeCallbacks(countdownTask);
                if (timeLayout != null){
                    timeLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Splits seconds into hours, minutes and seconds, each padded to two digits. 3725 gives 1 h, 2
     * min, 5 s, so 01:02:05; hours are not capped, so 90000 gives 25:00:00.
     */
    public static String formatTime(long seconds) {
        long hourSeconds = 3600;
        long minuteSeconds = 60;
        long second = seconds % minuteSeconds;
        long minute = seconds / minuteSeconds % minuteSeconds;
        long hour = seconds / hourSeconds;
        return new Formatter().format("%02d:%02d:%02d", hour, minute, second).toString();
    }
}
