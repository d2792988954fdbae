/*
 * Shows one notification. initData reads the "id" extra and asks the presenter to load it, and the
 * presenter answers through showNotificationDetail, which fills the title, time and body.
 */
package com.quadanex.morelikesphoto.a;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.NotificationBean;
import com.quadanex.morelikesphoto.mvp.contract.MsgContrat;
import com.quadanex.morelikesphoto.mvp.present.MsgPresenter;

import app.common.ScreenUtils2;
import app.likes.main.core.view.MsgView;

public class MsgDetailActivity extends RxBaseActivity<MsgPresenter, MsgView> implements MsgContrat.MsgContratView {
    public ImageView backButton;
    public TextView titleText;
    public TextView timeText;
    public TextView contentText;

    @Override
    public void setupWindow() {
        ScreenUtils2.setStatusBarColor(MsgDetailActivity.this, R.color.colorWhite);
        //增加沉浸式主题切换
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//23
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_msg_detail;
    }

    @Override
    public void initData() {
        backButton = findViewById(R.id.ivBack);
        titleText = findViewById(R.id.tvMessageTitle);
        timeText = findViewById(R.id.tvMessageTime);
        contentText = findViewById(R.id.tvMessageContent);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgDetailActivity.this.finish();
            }
        });

        /**
         * 通过id获取通知内容
         */
        String notificationId = getIntent().getStringExtra("id");

        // The id comes straight from the intent and is null if the extra was not set.
        presenter.loadNotificationDetail(notificationId);
    }


    @Override
    public void showNotificationDetail(NotificationBean.DataBeanX notificationDetailBean) {
        titleText.setText(notificationDetailBean.data.title);
        timeText.setText(notificationDetailBean.created_at);
        contentText.setText(notificationDetailBean.data.alert);
    }
}
