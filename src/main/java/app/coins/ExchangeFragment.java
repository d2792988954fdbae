/*
 * Shows one random post at a time and runs a like-for-coins exchange around it. Tapping exchange
 * loads the post's media info in an off-screen WebView, saves its like count as a baseline and
 * opens the post in Instagram. When the fragment resumes with awaitingLikeCheck set, the info is
 * fetched again, and a higher count makes the presenter claim the reward. ExchangeWebViewClient
 * injects a script once the page loads; the script hands the page body to HtmlSourceBridge, which
 * parses it with Gson into InsMediaBean. likeCountBefore also acts as a marker: -1 means no
 * baseline and -2 means the last fetch came back empty.
 */
package app.coins;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.quadanex.morelikesphoto.PicApplication;
import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.MyHomeActivity;
import com.quadanex.morelikesphoto.bean.ExchangeBean;
import com.quadanex.morelikesphoto.bean.InsMediaBean;
import com.quadanex.morelikesphoto.bean.MorePostsBean;
import com.quadanex.morelikesphoto.bean.RandomPostBean;
import com.quadanex.morelikesphoto.mvp.contract.FiveContrat;
import com.quadanex.morelikesphoto.mvp.present.FivePresenter;

import app.ui.binding.ExchangeBinding;
import app.common.ToastUtil;
import app.common.ShareHelper;
import app.common.CertificateUtil;
import app.common.UserSession;
import app.common.AnalyticsEvents;
import app.dialog.TipsDialogFragment;
import app.dialog.TipsDialog;
import app.network.RequestState;

import java.util.HashMap;
import java.util.Map;

public class ExchangeFragment extends BaseFragment<FivePresenter, ExchangeBinding> implements FiveContrat.FiveContratView, View.OnClickListener {

    /**
     * Rebuilt for every media-info request; loadMediaInfo destroys the previous instance first.
     */
    private WebView webView;
    private RandomPostBean randomPost;
    /**
     * Like count saved on the first fetch. It is reset to -1 for a new post or after a claim, and
     * set to -2 after an empty fetch.
     */
    private long likeCountBefore;
    /**
     * True between opening the post in Instagram and the follow-up fetch; onResume reads it to
     * start that second fetch.
     */
    private boolean awaitingLikeCheck;
    public String reLoginMessage = "Please log out and re-login with Instagram username and password to exchange likes.\n\n*We need to make sure that you do have liked the post, please understand.";
    private ImageView postImage;
    private ImageView questionIcon;
    private TextView userCoinsText;
    private TextView tipsOneText;
    private TextView tipsTwoText;
    private LinearLayout skipLayout;
    private RelativeLayout exchangeLayout;
    private LinearLayout coinsLayout;
    private TextView coinsNumText;
    private TextView reLoginText;
    private LinearLayout noPwdLayout;
    /**
     * Token seen when the data was set up, compared in onResume to notice a login made while away.
     */
    private String lastAccessToken;

    public ExchangeFragment() {
    }


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_five;
    }

    @Override
    public void initViews() {
    }

    /**
     * Binds the views, wires the click listeners, asks the presenter for the first post and shows
     * the current balance.
     */
    @Override
    public void initData() {
        questionIcon = (ImageView) rootView.findViewById(R.id.ivQuestion);//for tips prompt
        postImage = rootView.findViewById(R.id.imagePost);
        skipLayout = rootView.findViewById(R.id.layoutSkip);
        exchangeLayout = rootView.findViewById(R.id.layoutExchange);
        userCoinsText = rootView.findViewById(R.id.tvUserCoins);
        reLoginText = (TextView) rootView.findViewById(R.id.tvReLogin);
        coinsLayout = (LinearLayout) rootView.findViewById(R.id.llCoins);
        noPwdLayout = (LinearLayout) rootView.findViewById(R.id.layoutNoPwd);
        coinsNumText = (TextView) rootView.findViewById(R.id.tvCoinsNum);
        tipsOneText = (TextView) rootView.findViewById(R.id.tvTipsOne);
        tipsTwoText = (TextView) rootView.findViewById(R.id.tvTipsTwo);
        skipLayout.setOnClickListener(this);
        exchangeLayout.setOnClickListener(this);
        coinsLayout.setOnClickListener(this);
        reLoginText.setOnClickListener(this);
        lastAccessToken = UserSession.getInstance().getAccessToken();
        questionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipsDialogFragment tipsDialogFragment = new TipsDialogFragment();
                tipsDialogFragment.show(getChildFragmentManager(), getClass().getName());
            }
        });

        // The post arrives asynchronously through showRandomPost.
        presenter.loadRandomPosts();
        ViewGroup.LayoutParams layoutParams = postImage.getLayoutParams();

        postImage.setLayoutParams(layoutParams);
        refreshCoinsDisplay();
    }

    @Override
    public int getBarColor() {
        return Color.parseColor("#F5f1fA");
    }

    /**
     * Targets the Instagram app package first; if no activity resolves, the package is cleared so
     * any app that handles the URL can open it. A missing handler is only logged.
     */
    public void openInstagramUrl(String url) {
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            i.setPackage("com.instagram.android");

            if (i.resolveActivity(packageManager) != null) {
                startActivity(i);
            } else {
                i.setPackage(null);
                startActivity(i);
            }
        } catch (ActivityNotFoundException anfe) {
            Log.e("", "Instagram not found");
        }
    }

    /**
     * Returns early when detached or before the views are bound. With no token the balance shows
     * "0"; otherwise the re-login layout is shown only for user type 2.
     */
    public void refreshCoinsDisplay() {
        if (getActivity() == null) {
            return;
        }
        if (userCoinsText == null) {
            return;
        }
        if (UserSession.getInstance().getAccessToken().equals("")) {
            userCoinsText.setText("0");
            noPwdLayout.setVisibility(View.GONE);
        } else {
            if (UserSession.getInstance().getUserType() == 2) {
                noPwdLayout.setVisibility(View.VISIBLE);
            } else {
                noPwdLayout.setVisibility(View.GONE);
            }
            userCoinsText.setText(UserSession.getInstance().getFormatted() + "");
        }
    }

    /**
     * Responds to the more-posts result by asking for a fresh random post.
     */
    @Override
    public void showMorePosts(MorePostsBean morePostsBean) {
        presenter.loadRandomPosts();
    }

    /**
     * A null state is ignored; otherwise the state's name is shown as a toast.
     */
    @Override
    public void showFiveError(RequestState state) {
        if (state == null) return;
        ToastUtil.showToast(state.getName());
    }

    /**
     * Stores the post before the view check, so the exchange can use it even if the views are not
     * bound yet. Glide runs only while the activity is alive and skips the memory cache for the
     * thumbnail.
     */
    @Override
    public void showRandomPost(RandomPostBean randomPostBean) {
        randomPost = randomPostBean;
        if (coinsNumText == null) {
            return;
        }
        if (getContext() != null && getActivity() != null && !getActivity().isFinishing()) {
            Glide.with(getContext()).load(randomPostBean.image_thumbnail_url_hd).apply((new RequestOptions().transform(new CenterCrop(), new RoundedCorners(10)).skipMemoryCache(true)).placeholder(R.mipmap.tto_i_7)).into(postImage);
        }
        // With no meta, the coin and tip texts keep whatever they showed for the previous post.
        if (randomPostBean.meta != null) {
            coinsNumText.setText("+ " + randomPostBean.meta.coins + " coins");
            String number = "So far, you have liked <font color = \"#3f51b5\">" + randomPostBean.meta.l4l_likes + "</font> posts";
            tipsOneText.setText(Html.fromHtml(number));
            String likerNumber = "and got <font color = \"#3f51b5\">" + randomPostBean.meta.l4l_likers + "</font> likes from Exchange Likes.";
            tipsTwoText.setText(Html.fromHtml(likerNumber));
        }
        // Clears the baseline so a count taken for the previous post is never compared with this
        // one.
        likeCountBefore = -1;
    }

    /**
     * The exchange tap checks its cases in order: not logged in opens the login flow, no post yet
     * loads one, user type 2 gets a re-login dialog, and anyone else starts the media-info fetch.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutSkip:
                presenter.loadRandomPosts();
                break;
            case R.id.layoutExchange:
                if (UserSession.getInstance().getAccessToken().equals("")) {
                    AnalyticsEvents.logLogin("login_change_likes");
                    ShareHelper.showWaitDialog(getContext(), getChildFragmentManager());
                    return;
                }
                if (randomPost == null) {
                    presenter.loadRandomPosts();
                    return;
                }
                if (UserSession.getInstance().getUserType() == 2) {
                    TipsDialog tipsDialog = new TipsDialog();
                    tipsDialog.setTexts("Tips", reLoginMessage, "Cancel", "Sure");
                    tipsDialog.setListener(new TipsDialog.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            openLoginPage(v);
                        }
                    });
                    tipsDialog.show(getChildFragmentManager(), getClass().getName());
                } else {
                    loadMediaInfo();
                }
                break;
            case R.id.llCoins:
                // Asks the home activity to switch to tab index 3.
                MyHomeActivity.getInstance().switchTab(3);
                break;
            case R.id.tvReLogin:
                presenter.logout(getContext());
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lastAccessToken == "" && lastAccessToken != UserSession.getInstance().getAccessToken()) {
            presenter.loadRandomPosts();
            lastAccessToken = UserSession.getInstance().getAccessToken();
        }
        // Returning from Instagram with a check pending starts the second fetch; showSource
        // dismisses the loading dialog.
        if (awaitingLikeCheck) {
            showLoadingDialog();
            loadMediaInfo();
        }
    }

    /**
     * Expects randomPost to be set; the exchange tap loads a post instead when it is null. The
     * bridge is registered as local_obj, the name the script injected in onPageFinished calls. The
     * header name and value come from the app's version-info meta.
     */
    private void loadMediaInfo() {

        if (webView != null) {
            webView.destroy();
        }
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new HtmlSourceBridge(), "local_obj");
        webView.setWebViewClient(new ExchangeWebViewClient());

        String url = String.format("https://i.instagram.com/api/v1/media/%s/info/", randomPost.post_id);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(PicApplication.getInstance().getVersionInfo().meta.insta_auth_header_name, PicApplication.getInstance().getVersionInfo().meta.insta_auth_header_value);
        webView.loadUrl(url, headers);
    }

    /**
     * After a successful claim the baseline is cleared, the new formatted balance is stored, all
     * home pages are refreshed and the next post is requested.
     */
    @Override
    public void showExchange(ExchangeBean exchangeBean) {
        ToastUtil.showToast("Claim reward coins success");
        likeCountBefore = -1;
        UserSession.getInstance().setFormatted(exchangeBean.amount.formatted);
        MyHomeActivity.getInstance().refreshAllPages();
        presenter.loadRandomPosts();
    }

    /**
     * Confirm action of the re-login dialog: logs the user out through the presenter.
     */
    private void openLoginPage(View btn) {
        presenter.logout(getContext());
    }

    /**
     * JavaScript-interface methods run off the main thread, so the result is moved to the UI
     * thread before it starts activities or shows toasts.
     */
    private void postMediaResult(InsMediaBean info) {
        this.getActivity().runOnUiThread(() -> {
            handleMediaInfo(info);
        });
    }

    /**
     * Uses the first item's like_count. With no check pending, it records the baseline, opens the
     * post and marks the check pending. Otherwise it claims only for a real increase, e.g.
     * baseline 120 and now 121 gives 1 > 0 and a claim, while 120 again asks the user to like the
     * post. Both outcomes clear the pending flag.
     */
    private void handleMediaInfo(InsMediaBean info) {
        if (awaitingLikeCheck == false) {
            likeCountBefore = info.items.get(0).like_count;
            openInstagramUrl(randomPost.link);
            awaitingLikeCheck = true;
        } else {
            if (likeCountBefore != -1 && info.items.get(0).like_count - likeCountBefore > 0) {
                presenter.exchangeLikes(randomPost.id);
                ToastUtil.showToast("You liked the post and successfully claimed the reward.");
            } else {
                ToastUtil.showToast("Please like the post first then come back to this app.");
            }
            awaitingLikeCheck = false;
        }
    }

    /**
     * actually get html body from js when webView loaded
     */
    public final class HtmlSourceBridge {
        /**
         * Gets the document wrapped in head tags by the injected script. An empty document arrives
         * as "<head><head></head><body></body></head>", which is one of the failure markers here.
         * A first failure skips the post and sets -2; a failure while -2 is still set only reloads
         * posts.
         */
        @JavascriptInterface
        public void showSource(String html) {
            Log.d("HTML", html);
            dismissDialog();
            if (TextUtils.isEmpty(html) || html.contains("<head><head></head><body></body></head>") || html.contains(">{}<")) {
                awaitingLikeCheck = false;
                // -2 marks that the previous attempt already failed
                if (likeCountBefore == -2) {
                    getActivity().runOnUiThread(() -> {
                        refreshPosts();
                    });
                } else {
                    Toast.makeText(getContext(), "Something went wrong, please try next post.", Toast.LENGTH_SHORT).show();
                    getActivity().runOnUiThread(() -> {
                        skipPost();
                    });
                    likeCountBefore = -2;
                }
            } else {
                // The non-greedy pattern strips every tag and leaves the body text. For example,
                // "<head><body>{...}</body></head>" becomes "{...}", which Gson then parses.
                String jsonContent = html.replaceAll("<.*?>", "");//delete all tags
                Gson gson = new Gson();
                InsMediaBean info = gson.fromJson(jsonContent, InsMediaBean.class);
                // A negative count cannot serve as a baseline, so the pending check and the
                // baseline are both cleared.
                if (info.items.get(0).like_count < 0) {
                    awaitingLikeCheck = false;
                    likeCountBefore = -1;
                    Toast.makeText(getContext(), "Something went wrong, please switch to another Instagram User and re-login the app.", Toast.LENGTH_LONG).show();
                } else {
                    postMediaResult(info);
                }
            }
        }

        /**
         * Runs on the UI thread through runOnUiThread in showSource.
         */
        private void refreshPosts() {
            presenter.loadRandomPosts();
        }

        /**
         * Sends the current post's numeric id to the presenter as a string.
         */
        private void skipPost() {
            presenter.skipPosts(Integer.toString(randomPost.id));
        }
    }

    /**
     * get body by js
     */
    public class ExchangeWebViewClient extends WebViewClient {
        /**
         * Calls made while progress is below 100 are ignored, so the script runs once per complete
         * load. The script passes the html element's innerHTML, wrapped in head tags, to
         * local_obj.showSource.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // only once the page has fully loaded
            if (webView.getProgress() != 100) {
                return;
            }
            view.loadUrl("javascript:window.local_obj.showSource(" + "'<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>'" + ");");

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


        /**
         * DNS, connect and timeout failures replace the page with about:blank; its empty document
         * then reaches the bridge as the empty marker.
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            int errorCode = error.getErrorCode();
            if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT) {
                view.loadUrl("about:blank");
            }
        }

        /**
         * Only statuses 500 through 505 are blanked; any other error response loads and its body
         * reaches the bridge as is.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // We only care about server errors in the 500 range
            int statusCode = errorResponse.getStatusCode();
            if (statusCode >= 500 && statusCode <= 505) {
                view.loadUrl("about:blank");
            }
        }

        /**
         * Proceeds only for the four listed error kinds, and only when CertificateUtil accepts the
         * certificate.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //Only for specified certificate
            if ((error.getPrimaryError() == android.net.http.SslError.SSL_UNTRUSTED
                    || error.getPrimaryError() == SslError.SSL_INVALID
                    || error.getPrimaryError() == SslError.SSL_DATE_INVALID
                    || error.getPrimaryError() == SslError.SSL_EXPIRED)
                    && CertificateUtil.isTrusted(error.getCertificate())) {
                handler.proceed();
            }
        }

        /**
         * Logs each request URL and returns the default response, so loading goes on normally.
         */
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            final Uri uri = request.getUrl();
            Log.e("InternetActivity", request + "/n Url : " + uri);

            return super.shouldInterceptRequest(view, request);
        }

        /**
         * Returning false keeps any redirect inside this WebView, so the final page still reaches
         * onPageFinished.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }
}
