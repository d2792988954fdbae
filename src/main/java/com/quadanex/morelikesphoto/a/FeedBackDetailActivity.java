/*
 * Shows the message thread of one feedback ticket whose id arrives in the "ticketId" intent extra.
 * initData looks up the views, attaches the adapter and asks the presenter for the thread.
 * showFeedDetail then hands the response's meta and items to the adapter and titles the screen
 * from the first item. The reply button opens a FeedbackReplyDialog whose send action posts the
 * text to the same ticket, and showReplySent reloads the thread and closes that dialog.
 */
package com.quadanex.morelikesphoto.a;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.FeedListBean;
import com.quadanex.morelikesphoto.mvp.contract.FeedDetailContrat;
import com.quadanex.morelikesphoto.mvp.present.FeedDetailPresenter;

import app.adapter.FeedDetailAdapter;
import app.dialog.FeedbackReplyDialog;
import app.core.main.mvp.model.FeedDetailModel;
import app.network.ApiEndpoints;
import app.common.ScreenUtils2;
import app.common.ToastUtil;

/**
 * 反馈详情
 */
public class FeedBackDetailActivity extends RxBaseActivity<FeedDetailPresenter, FeedDetailModel> implements FeedDetailContrat.FeedDetailContratView {


    private RecyclerView recyclerView;
    private TextView statusText;
    private FeedDetailAdapter adapter;

    /**
     * Kept as a field so that the dialog's listener and showReplySent reach the instance opened
     * last.
     */
    private FeedbackReplyDialog replyDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_detail;
    }

    @Override
    public void setupWindow() {
        ScreenUtils2.setStatusBarColor(this, R.color.colorWhite);
        // The dark-icon status bar flag is applied only on API levels above M, to suit the white
        // bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void initData() {
        initView();
        initAdapter();

        // The ticket id is not stored, and the same extra is read again for each reply and each
        // reload.
        presenter.loadFeedDetail(getIntent().getStringExtra("ticketId"));
    }

    private void initAdapter() {
        adapter = new FeedDetailAdapter(this);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void showReplyDialog(View view) {
        replyDialog = new FeedbackReplyDialog();
        replyDialog.setListener(new FeedbackReplyDialog.FeedbackActionListener() {
            @Override
            public void onAction(View view) {
                // One callback serves both dialog buttons, and the clicked view's id decides
                // between send and close.
                if (view.getId() == R.id.tvBound) {
                    // The text from getEmail() is the reply body. Blank or whitespace-only input
                    // shows a toast and keeps the dialog open, while other input is sent
                    // untrimmed.
                    if (replyDialog.getEmail().trim().isEmpty()) {
                        ToastUtil.showToast("Please input your question");
                    } else {
                        presenter.commentOnFeed(getIntent().getStringExtra("ticketId"),
                                replyDialog.getEmail());
                    }
                } else if (view.getId() == R.id.iv_close) {
                    replyDialog.dismiss();
                }

            }
        });
        // The activity's class name serves as the fragment tag.
        replyDialog.show(getSupportFragmentManager(), this.getClass().getName());
    }

    private void openFaq(View v) {
        Intent intent=new Intent(this, WebViewActivity.class);
        intent.putExtra("whichUrl",ApiEndpoints.BASE_URL+"pages/faq");
        startActivity(intent);
    }

    private void initView() {
        recyclerView = findViewById(R.id.rvMessage);

        statusText = findViewById(R.id.tvStatus);
        View backImage = findViewById(R.id.ivBack);
        TextView titleText = findViewById(R.id.title_recent);
        titleText.setText("Feedback");
        View replySend = findViewById(R.id.tvReply);

        backImage.setOnClickListener(v -> onBackClicked(v));
        replySend.setOnClickListener(v ->showReplyDialog(v));
        ImageView faq = findViewById(R.id.ivTitleRight);
        faq.setImageResource(R.mipmap.question);
        // The right title icon opens the FAQ page in WebViewActivity.
        faq.setOnClickListener(v -> openFaq(v));
    }

    @Override
    public void showFeedDetail(FeedListBean listBean) {
        adapter.setMeta(listBean.meta);
        adapter.setItems(listBean.data);
        // The subject line changes only when the thread has at least one item, and it uses that
        // first item's title. An empty or null list leaves the previous text in place.
        if (listBean.data != null && listBean.data.size() > 0) {
            statusText.setText("Subject: " + listBean.data.get(0).title);

        }
    }

    @Override
    public void hideDetailLoading() {

    }

    @Override
    public void showReplySent() {
        // After a reply is accepted the thread is fetched again so that the new message appears,
        // and then the dialog is closed.
        presenter.loadFeedDetail(getIntent().getStringExtra("ticketId"));
        replyDialog.dismiss();
    }

    @Override
    public void onDetailRefreshComplete() {

    }
}
