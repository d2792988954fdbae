/*
 * Collects a new feedback ticket, made up of a category, optional order numbers, a message and up
 * to three images picked from the gallery. On start it prefills the order number from the
 * "orderNo" extra and fetches the categories, selecting the first. The subject view then opens a
 * popup for choosing another category, which leaves one isSelect flag set. The send button checks
 * the order-number format, builds a parameter map from the selected category and the two text
 * fields, and hands it to presenter.postFeed. onFeedRefreshComplete returns RESULT_OK, so the list
 * screen reloads.
 */
package com.quadanex.morelikesphoto.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.language.LanguageConfig;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.tools.ScreenUtils;
import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.FeedListBean;
import com.quadanex.morelikesphoto.bean.TicketTypeBean;
import com.quadanex.morelikesphoto.mvp.contract.FeedContrat;
import com.quadanex.morelikesphoto.mvp.present.FeedPresenter;
import com.squareup.okhttp.Request;

import app.core.main.adapter.ImageAdapter;
import app.adapter.ItemClickListener;
import app.adapter.TicketTypeAdapter;
import app.client.HttpClientManager;
import app.client.ResponseCallback;
import app.core.main.mvp.model.FeedModel;
import app.network.ApiEndpoints;
import app.network.RequestState;
import app.core.main.common.ImageEngineFactory;
import app.common.ScreenUtils2;
import app.common.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedBackNewActivity extends RxBaseActivity<FeedPresenter, FeedModel> implements FeedContrat.FeedContratView, View.OnClickListener {
    private TextView backButton;
    private ImageView questionButton;
    private TextView subjectText;
    private EditText orderNumberInput;
    private EditText messageInput;
    private TextView tipsText;
    private RecyclerView imageList;
    private ImageAdapter imageAdapter;
    /**
     * The last gallery result, which is also given to the adapter. The picker reads the adapter's
     * data to pre-check these images when it opens again.
     */
    private List<LocalMedia> selectedMedia;
    /**
     * Null until the category request succeeds, and both the subject click and submitFeedback
     * check for that.
     */
    private TicketTypeBean ticketType;
    /**
     * Kept as a field so that the item click listener can dismiss the popup it sits in.
     */
    private PopupWindow ticketPopup;
    /**
     * Caps both the gallery's selection count and the adapter's image slots.
     */
    private int maxImageCount = 3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_new;
    }

    @Override
    public void setupWindow() {
        ScreenUtils2.setStatusBarColor(this, R.color.colorWhite);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    @Override
    public void initData() {
        initView();

        // 预填传入的订单号
        String value = getIntent().getStringExtra("orderNo");
        if (value != null && value != "") {
            orderNumberInput.setText(value);
        }
    }

    @Override
    public void showFeedList(FeedListBean listBean) {

    }

    @Override
    public void showFeedEmpty() {

    }

    @Override
    public void onFeedRefreshComplete() {
        // FeedBackListActivity auto-refreshes only on this RESULT_OK combined with its request
        // code 10001.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showFeedError(RequestState requestState) {

    }

    /**
     * Runs when the adapter's add slot is tapped and opens an image-only gallery. The result comes
     * back through onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private final ImageAdapter.OnAddImageListener imageSelectorCallback = new ImageAdapter.OnAddImageListener() {
        @Override
        public void onAddClick() {
            PictureSelector.create(FeedBackNewActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    // 外部传入图片加载引擎，必传项
                    .imageEngine(ImageEngineFactory.create())
                    // 相册UI
                    .setPictureUIStyle(PictureSelectorUIStyle.ofDefaultStyle())
                    // 设置语言
                    .setLanguage(LanguageConfig.ENGLISH)
                    // 最大图片选择数量 int
                    .maxSelectNum(maxImageCount)
                    // 最小选择数量 int
                    .minSelectNum(1)
                    // 每行显示个数 int
                    .imageSpanCount(3)
                    // 未选择图片时也可返回
                    .isReturnEmpty(true)
                    // Android Q 路径转换
                    .isAndroidQTransform(true)
                    // 显示原图
                    .isDisplayOriginalSize(true)
                    // 多选 or 单选
                    .selectionMode(PictureConfig.MULTIPLE)
                    // 是否显示拍照按钮
                    .isCamera(false)
                    // 相册列表动画效果
                    .isZoomAnim(true)
                    // 拍照保存图片格式后缀
                    .setCameraImageFormat(".jpeg")
                    // 拍照视频格式后缀
                    .setCameraVideoFormat(".mp4")
                    .setCameraAudioFormat(".amr")
                    // 回显编辑数据
                    .selectionData(imageAdapter.getData())
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };


    private void loadTicketTypes(){
        // The response arrives in onSuccess, and until then ticketType stays null, so the subject
        // popup and the category id both wait on it.
        HttpClientManager.getInstance().getWithHeaders(ApiEndpoints.BASE_URL + "api/ticket-categories", new ResponseCallback<TicketTypeBean>() {
            @Override
            public void onFailure(Request request, Exception e) {
                Log.e("","");
            }

            @Override
            public void onSuccess(TicketTypeBean data) {
                ticketType = data;
                // When there is at least one category, the first becomes the default: its title
                // and tip are shown, and its isSelect flag, which submitFeedback reads, is set. An
                // empty tip gives empty text instead of a bare "Tip:" heading.
                if (data.data.size() != 0) {
                    subjectText.setText(data.data.get(0).title);
                    tipsText.setText(ticketType.data.get(0).tips.equals("") ? "" : "Tip:" + "\n\n" + ticketType.data.get(0).tips);
                    data.data.get(0).isSelect = true;
                }
            }
        });
    }

    private void showTicketTypePopup() {
        View root = View.inflate(this, R.layout.pop_ticket_type, null);
        RecyclerView recycler = root.findViewById(R.id.recycler);
        // Clicks change isSelect on the ticketType.data entries themselves, and those are the
        // entries submitFeedback walks.
        TicketTypeAdapter ticketTypeAdapter = new TicketTypeAdapter(ticketType.data);
        ticketTypeAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                subjectText.setText(ticketType.data.get(position).title);
                tipsText.setText(ticketType.data.get(position).tips.equals("") ? "" : "Tip:" + "\n\n" + ticketType.data.get(position).tips);
                // Every flag is cleared before the tapped one is set, so one category stays
                // selected. Tapping position 2 after the default leaves index 0 false and index 2
                // true.
                for (TicketTypeBean.DataBean dataBean : ticketType.data) {
                    dataBean.isSelect = false;
                }
                ticketType.data.get(position).isSelect = true;
                ticketPopup.dismiss();
            }
        });
        ticketTypeAdapter.setData(ticketType.data);
        recycler.setAdapter(ticketTypeAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        // The popup is full width, as tall as its content and focusable (last argument), and it is
        // anchored just below the subject text.
        ticketPopup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ticketPopup.showAsDropDown(subjectText);
    }

    private void submitFeedback() {
        Map<String, Object> params = new HashMap<>();

        // Each selected category overwrites the key. With single selection only one id is sent,
        // and the key is left out if nothing is selected or the categories never loaded.
        if (ticketType != null) {
            for (TicketTypeBean.DataBean dataBean : ticketType.data) {
                if (dataBean.isSelect) {
                    params.put("ticket_category_id", String.valueOf(dataBean.id));
                }
            }
        }
        // Both text fields are sent as typed, so an empty order-number field sends an empty
        // string.
        params.put("content", messageInput.getText().toString());
        params.put("order_numbers", orderNumberInput.getText().toString());
        presenter.postFeed(params);
    }

    private void initView() {
        backButton = findViewById(R.id.ivBack);
        questionButton = findViewById(R.id.ivQuestion);
        subjectText = findViewById(R.id.tvSubject);
        tipsText = findViewById(R.id.tvTips);
        orderNumberInput = findViewById(R.id.etOrderNum);
        messageInput = findViewById(R.id.etMessage);
        imageList = findViewById(R.id.recyclerImg);
        LinearLayout send = findViewById(R.id.llSendFeedback);
        backButton.setOnClickListener(this);
        questionButton.setOnClickListener(this);
        subjectText.setOnClickListener(this);
        send.setOnClickListener(this);

        // Three columns with 8dp spacing, matching the picker's imageSpanCount of 3.
        imageList.setLayoutManager(new GridLayoutManager(this, 3));
        imageList.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 8), false));
        imageAdapter = new ImageAdapter(this, imageSelectorCallback);
        imageAdapter.setMaxCount(maxImageCount);
        imageList.setAdapter(imageAdapter);

        // Categories are requested after the views exist because the success callback writes to
        // subjectText and tipsText.
        loadTicketTypes();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result is read as a picker result. The returned list replaces the
        // adapter's images wholesale, and since the picker opened with the current images
        // pre-checked, it is the full selection.
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            selectedMedia = PictureSelector.obtainMultipleResult(data);
            imageAdapter.setImages(selectedMedia);
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivQuestion: {
                // Opens the same FAQ page in the in-app web view that the other feedback screens
                // use.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("whichUrl", ApiEndpoints.BASE_URL + "pages/faq");
                startActivity(intent);
            }
            break;
            case R.id.tvSubject:
                // The categories are listed once loadTicketTypes has them.
                if (ticketType != null) {
                    showTicketTypePopup();
                }
                break;
            case R.id.llSendFeedback: {
                // The order field must be empty or hold only digits, underscores and commas, and
                // matches() needs the whole text to fit. So "123,456" passes, while "123 456" or
                // "A12" shows a toast and nothing is sent.
                Pattern pattern  = Pattern.compile("[0-9_,]+");
                Matcher matcher =pattern.matcher(orderNumberInput.getText().toString());
                if (orderNumberInput.getText().toString().isEmpty() || matcher.matches()){
                    Log.e("Feed","正常输入");
                    submitFeedback();
                }else{
                    Log.e("Feed","非法输入");
                    ToastUtil.showToast("Please enter the correct format!");
                }
            }
            break;
        }
    }
}
