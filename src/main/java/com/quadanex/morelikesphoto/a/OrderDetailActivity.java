/*
 * Shows one order's details and lets the user copy its number, send feedback or ask for a refill.
 * The base class runs setupWindow and then initData, which binds the views, sets up an empty
 * sub-log list, reads the "orderId" extra and asks the presenter to load it. The presenter answers
 * through showOrderDetail, which stores the order and fills the screen according to the order
 * type. The stored order is what the copy, feedback and refill actions use. Refill disables its
 * button until showRefillResult or showRefillFailed arrives, and a successful refill reloads the
 * details.
 */
package com.quadanex.morelikesphoto.a;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.OrderDetailBean;
import com.quadanex.morelikesphoto.mvp.contract.OrderDetailContrat;
import com.quadanex.morelikesphoto.mvp.present.OrderDetailPresenter;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import app.adapter.SubLogAdapter;
import app.ui.view.OrderDetailViewMarker;
import app.common.ToastUtil;
import app.common.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends RxBaseActivity<OrderDetailPresenter, OrderDetailViewMarker> implements OrderDetailContrat.OrderDetailContratView, View.OnClickListener {

    public RelativeLayout topBar;
    public TextView backButton;
    public TextView titleView;
    public TextView refillButton;

    public ImageView coinsIcon;
    public TextView coinsCountView;
    public LinearLayout coinsLayout;

    public ImageView followerIcon;
    public TextView followerCountView;
    public LinearLayout followerLayout;

    public ImageView postImage;
    public ImageView likeIcon;
    public TextView likeCountView;
    public LinearLayout likeLayout;

    public TextView orderNumberView;
    public ImageView copyButton;
    public TextView payMethodView;
    public TextView payAmountView;
    public TextView payStatusView;
    public TextView transactionView;

    public TextView statusView;
    public TextView startCountView;

    public RecyclerView subRecycler;

    public LinearLayout insStatusLayout;
    public LinearLayout startCountLayout;
    public LinearLayout subLayout;
    public LinearLayout feedbackLayout;
    public LinearLayout bottomLayout;

    /**
     * Null until the first showOrderDetail call, and replaced on every reload; onClick checks it
     * before any action that needs order data.
     */
    private OrderDetailBean order;
    /**
     * The same list instance is held by the adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<OrderDetailBean.ServiceLogBean.SubLogsBean.DataBean> subLogs;
    private SubLogAdapter subAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    /**
     * Must run after initView, because subRecycler is only assigned there and would still be null
     * before.
     */
    private void initAdapter() {
        subLogs = new ArrayList<>();
        subAdapter = new SubLogAdapter(subLogs, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        subRecycler.setLayoutManager(linearLayoutManager);
        subRecycler.setAdapter(subAdapter);
    }

    /**
     * All four clickable views share this activity as their listener, so onClick tells them apart
     * by view id.
     */
    private void initView() {
        backButton = findViewById(R.id.ivBack);
        titleView = findViewById(R.id.title_recent);
        refillButton = findViewById(R.id.tvRefill);
        topBar = findViewById(R.id.aty_top);

        coinsIcon = findViewById(R.id.ivItemCoins);
        coinsCountView = findViewById(R.id.tv_order_num_coins);
        coinsLayout = findViewById(R.id.ll_order_coins);

        followerIcon = findViewById(R.id.ivOrderFollower);
        followerCountView = findViewById(R.id.tv_order_num_follower);
        followerLayout = findViewById(R.id.ll_order_follower);

        postImage = findViewById(R.id.iv_post);
        likeIcon = findViewById(R.id.ivOrderLike);
        likeCountView = findViewById(R.id.tv_order_num_like);
        likeLayout = findViewById(R.id.ll_order_like);

        orderNumberView = findViewById(R.id.tv_order_number);
        copyButton = findViewById(R.id.ivCopy);
        payMethodView = findViewById(R.id.tv_order_pay_method);
        payAmountView = findViewById(R.id.tv_order_pay_amount);
        payStatusView = findViewById(R.id.tv_order_pay_status);
        transactionView = findViewById(R.id.tv_order_transaction);

        startCountView = findViewById(R.id.tv_order_start_count);
        statusView = findViewById(R.id.tv_order_status);

        startCountLayout = findViewById(R.id.llOrderStartCount);

        insStatusLayout = findViewById(R.id.ll_ins_status);
        feedbackLayout = findViewById(R.id.llSendFeedback);
        bottomLayout = findViewById(R.id.llBottom);

        subRecycler = findViewById(R.id.rvSub);
        subLayout = findViewById(R.id.llSub);

        backButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        refillButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        initView();
        initAdapter();
        String orderId = getIntent().getStringExtra("orderId");
        presenter.loadOrderDetail(orderId);
    }

    @Override
    public void setupWindow() {
        ScreenUtils2.setStatusBarColor(this, R.color.colorWhite);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showOrderDetail(OrderDetailBean orderDetailBean) {
        this.order = orderDetailBean;

        orderNumberView.setText(orderDetailBean.sn);
        payMethodView.setText(orderDetailBean.purchase_channel);
        payAmountView.setText(orderDetailBean.amount.formatted);
        payStatusView.setText(orderDetailBean.status_description);
        transactionView.setText(orderDetailBean.created_at);

        // Both buttons are set to visible or gone on every call, so a reload after a refill can
        // change either one.
        if (orderDetailBean.meta.show_feedback_button) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        if (orderDetailBean.meta.show_refill_button) {
            refillButton.setVisibility(View.VISIBLE);
        } else {
            refillButton.setVisibility(View.GONE);
        }

        if (orderDetailBean.service_log == null) {
            insStatusLayout.setVisibility(View.GONE);
        } else {
            // With status "In progress" and progress 40 the text is "In progress(40%)".
            statusView.setText(orderDetailBean.service_log.status + "(" + orderDetailBean.service_log.progress + "%)");
            int startCount = orderDetailBean.service_log.add_count_before;
            // A start count of 0 leaves the start-count row as it already was; only nonzero counts
            // are written and shown.
            if (startCount != 0) {
                startCountView.setText(String.valueOf(startCount));
                startCountLayout.setVisibility(View.VISIBLE);
            }
        }

        // Glide refuses to start a load for a destroyed activity, so images are requested only
        // while this screen still exists.
        if (!isDestroyed()) {
            // The product image goes into both the follower and the like icon, bypassing Glide's
            // memory cache.
            Glide.with(this).load(orderDetailBean.product.image_url).apply(new RequestOptions().skipMemoryCache(true)).into(followerIcon);
            Glide.with(this).load(orderDetailBean.product.image_url).apply(new RequestOptions().skipMemoryCache(true)).into(likeIcon);
        }

        // Post thumbnails are centre-cropped and then given 10-pixel rounded corners, with a
        // placeholder shown while loading.
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(10))
                .placeholder(R.mipmap.tto_i_7);

        // Only the layout that matches the type is made visible, so a type other than these five
        // leaves all of them as the layout inflated them.
        switch (orderDetailBean.type) {
            case "coins":
                coinsLayout.setVisibility(View.VISIBLE);
                coinsCountView.setText("+" + orderDetailBean.product.quantity);
                break;
            case "followers":
                followerLayout.setVisibility(View.VISIBLE);
                // A subscription shows its daily amount times its period, so 50 per day over 30
                // reads "+50 × 30"; otherwise the plain quantity is shown, for example "+1000".
                if (orderDetailBean.product.is_subscription) {
                    followerCountView.setText("+" + orderDetailBean.product.drip_feed_options.getQuantity_per_day() + " × " + orderDetailBean.product.drip_feed_options.getPeriod());
                } else {
                    followerCountView.setText("+" + orderDetailBean.product.quantity);
                }
                break;
            case "likes":
                if (orderDetailBean.product.is_subscription) {
                    likeCountView.setText("Likes" + " +" + orderDetailBean.product.drip_feed_options.getQuantity_per_day() + " × " + orderDetailBean.product.drip_feed_options.getPeriod());
                } else {
                    likeCountView.setText("Likes" + " +" + orderDetailBean.product.quantity);
                }
                likeLayout.setVisibility(View.VISIBLE);
                if (!isDestroyed()) {
                    if (orderDetailBean.post != null)
                        Glide.with(this).load(orderDetailBean.post.image_thumbnail_url_hd).apply(options).into(postImage);
                }
                break;
            // Comments and views reuse the likes row and post image and only change the label, for
            // example "Views +500".
            case "comments":
                likeLayout.setVisibility(View.VISIBLE);
                likeCountView.setText("Comments" + " +" + orderDetailBean.product.quantity);
                if (!isDestroyed()) {
                    if (orderDetailBean.post != null)
                        Glide.with(this).load(orderDetailBean.post.image_thumbnail_url_hd).apply(options).into(postImage);
                }
                break;
            case "views":
                likeLayout.setVisibility(View.VISIBLE);
                likeCountView.setText("Views" + " +" + orderDetailBean.product.quantity);
                if (!isDestroyed()) {
                    if (orderDetailBean.post != null)
                        Glide.with(this).load(orderDetailBean.post.image_thumbnail_url_hd).apply(options).into(postImage);
                }
                break;
        }
        // The sub-log list is shown only when service_log exists, is a subscription, and has
        // non-null sub_logs with at least one data entry; every other case hides it.
        if (orderDetailBean.service_log != null) {
            if (orderDetailBean.service_log.is_subscription) {
                if (orderDetailBean.service_log.sub_logs != null && orderDetailBean.service_log.sub_logs.data.size() != 0) {
                    subLayout.setVisibility(View.VISIBLE);
                    // Clearing before adding means a reload replaces the old entries instead of
                    // appending to them.
                    subLogs.clear();
                    subLogs.addAll(orderDetailBean.service_log.sub_logs.data);
                    subAdapter.setData(subLogs);

                    subAdapter.notifyDataSetChanged();
                } else {
                    subLayout.setVisibility(View.GONE);
                }
            } else {
                subLayout.setVisibility(View.GONE);
            }
        } else {
            subLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRefillFailed() {
        refillButton.setEnabled(true);
    }

    @Override
    public void showRefillResult(BaseBean baseBean) {
        ToastUtil.show("Refill request successfully sent");
        refillButton.setEnabled(true);
        presenter.loadOrderDetail(order.id);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Copy, feedback and refill need the order, which the detail reply brings.
        if (order == null && v.getId() != R.id.ivBack) return;
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivCopy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the order number as plain text so it can be pasted elsewhere.
                ClipData clip = ClipData.newPlainText("Label", order.sn);
                clipboard.setPrimaryClip(clip);
                ToastUtil.show("Order number copied");
                break;
            case R.id.llSendFeedback:
                // Opens the feedback screen and passes the order number in the "orderNo" extra.
                intent = new Intent(this, FeedBackNewActivity.class);
                intent.putExtra("orderNo", order.sn);
                startActivity(intent);
                break;
            case R.id.tvRefill:
                // Stays disabled until showRefillResult or showRefillFailed, so repeated taps do not
                // send more requests while one is pending.
                refillButton.setEnabled(false);
                presenter.refillOrder(order.id);
                break;
        }
    }
}
