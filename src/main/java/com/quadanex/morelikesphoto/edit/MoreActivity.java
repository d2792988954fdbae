/*
 * Builds the account page. It has a header with the saved user name, the diamond count and either
 * a login or a logout button; a list of coin items loaded from the server; and rows for contact,
 * share, privacy, feedback and logout. onCreate binds the views, attaches an adapter over an empty
 * list and then requests the goods, so the adapter already exists when the reply fills it. Tapping
 * an item stores its title and coin count and starts a payment. The public addDiamonds later sends
 * that count to the user detail endpoint, then saves the returned user and refreshes the header.
 * The static getInstance returns the page that was created last.
 */
package com.quadanex.morelikesphoto.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadanex.morelikesphoto.PicApplication;
import com.quadanex.morelikesphoto.R;

import androidx.annotation.Nullable;

import app.client.ApiConfig;
import app.client.GoodsAdapter;
import app.client.GoodsResponse;
import app.client.HttpClientManager;
import app.client.ResponseCallback;
import app.client.UserInfo;
import app.client.UserPrefs;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * More Page
 */
public class MoreActivity extends Activity implements View.OnClickListener {

    private TextView loginView, usernameView, coinsText;
    private RecyclerView coinsList;
    private List<GoodsResponse.GoodsItem> coinItems;
    private GoodsAdapter coinsAdapter;
    private View logoutView;

    /**
     * Coin count of the item tapped last, read by addDiamonds; it stays 0 until an item is tapped.
     */
    private int diamonds;

    /**
     * Title of the tapped item, passed to pay as the product id; it starts as an empty string.
     */
    private String productId = "";

    private void loadCoinItems() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "diamonds");
        // A user id of 0, which the item-click handler treats as not logged in, is sent as "0".
        params.put("user_id", "" + UserPrefs.getInstance().getUserId());
        HttpClientManager.getInstance().postFormPlain(ApiConfig.goodsUrl, params, new ResponseCallback<GoodsResponse>() {
            @Override
            public void onSuccess(GoodsResponse response) {
                // Replaces the adapter's items with the server list. onFailure is empty, so after
                // a failed request the list keeps the empty list it started with.
                coinsAdapter.updateGoods(response.getGoods());

            }

            @Override
            public void onFailure(Request error, Exception cause) {
            }
        });
    }


    private void initCoinsList() {
        // The adapter starts on an empty list, and loadCoinItems fills it through updateGoods once
        // the reply arrives.
        coinItems = new ArrayList<>();
        coinsAdapter = new GoodsAdapter(coinItems);
        coinsAdapter.setListener(new GoodsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Buying needs a saved user, because addDiamonds credits the diamonds to that
                // user's id.
                if (UserPrefs.getInstance().getUserId() == 0) {
                    Toast.makeText(MoreActivity.this, "Please log in first!", Toast.LENGTH_LONG).show();
                    return;
                }
                // Both values go into fields before pay is called, so diamonds is still there when
                // addDiamonds runs later.
                productId = coinsAdapter.getData().get(position).getTitle();
                diamonds = coinsAdapter.getData().get(position).getCoins();
                // An exception thrown while starting the payment is logged and shown as a toast,
                // and the page stays open.
                try {
                    PicApplication.moduleInitializer.pay(MoreActivity.this, productId, "", "orderId");
                } catch (Exception e) {
                    Log.e("Follower", "toBuyGooglepay error : " + e.getMessage());
                    Toast.makeText(MoreActivity.this, R.string.google_pay_error, Toast.LENGTH_LONG).show();
                }
            }
        });
        coinsList.setAdapter(coinsAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        coinsList.setLayoutManager(layoutManager);
    }

    private void initViews() {
        View backView = findViewById(R.id.viewBack);
        usernameView = findViewById(R.id.viewUserName);
        coinsText = findViewById(R.id.viewUserCoins);
        loginView = findViewById(R.id.viewLogin);
        coinsList = findViewById(R.id.rvCoins);
        View contactView = findViewById(R.id.viewContact);
        View shareView = findViewById(R.id.viewShare);
        View privacyView = findViewById(R.id.viewPrivacy);
        View feedbackView = findViewById(R.id.viewFeedback);
        logoutView = findViewById(R.id.viewLogout);
        backView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        contactView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
    }

    private void updateUserInfo() {
        // An empty client name means no user is saved, so the login button shows and logout hides;
        // otherwise it is the reverse. This relies on getClientName() never returning null.
        if (UserPrefs.getInstance().getClientName().equals("")) {
            usernameView.setText("");
            loginView.setVisibility(View.VISIBLE);
            logoutView.setVisibility(View.GONE);
        } else {
            usernameView.setText(UserPrefs.getInstance().getClientName());
            loginView.setVisibility(View.GONE);
            logoutView.setVisibility(View.VISIBLE);
        }
        // The diamond count is refreshed in both branches, so after logout it shows whatever
        // UserPrefs reports once cleared.
        coinsText.setText("" + UserPrefs.getInstance().getDiamondsNum());
    }

    private void sendEmail() {
        // Contact needs the version info that SplashActivity stores at launch. Without it, or
        // without its client section, the tap only logs and returns.
        if(PicApplication.getInstance().getVersionInfo() == null){
            Log.e("1111", "11111");
            return;
        }
        if(PicApplication.getInstance().getVersionInfo().getClient() == null){
            Log.e("1111", "222222");
            return;
        }
        // The recipient comes from the server's client data. The body opens with a fixed client
        // line, and the user writes below it.
        String[] TO = {PicApplication.getInstance().getVersionInfo().getClient().getContact_email()};
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, "");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, CC);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "client: 117\nPlease enter your question\n");

        startActivity(Intent.createChooser(emailIntent, "mail test"));
    }

    private void share() {
        // Share uses the same guard as contact, because its text comes from the client section of
        // the version info.
        if (PicApplication.getInstance().getVersionInfo() == null || PicApplication.getInstance().getVersionInfo().getClient() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "share");
        intent.putExtra(Intent.EXTRA_TEXT, PicApplication.getInstance().getVersionInfo().getClient().getShare_content());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, "share"));
    }

    /**
     * Credits the remembered diamonds. For example, after tapping an item with 500 coins,
     * diamonds_num is sent as "+500" to userDetailUrl followed by the user id.
     */
    public void addDiamonds() {

        Map<String, String> params = new HashMap<>();
        params.put("diamonds_num", "+" + diamonds);
        HttpClientManager.getInstance().getWithParams(ApiConfig.userDetailUrl + UserPrefs.getInstance().getUserId(), params, new ResponseCallback<UserInfo>() {
            @Override
            public void onFailure(Request error, Exception cause) {
                Toast.makeText(MoreActivity.this, "Net Err", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(UserInfo response) {
                int status_code = response.status_code;
                // Only 0 and 200 count as success here, while login also accepts 201.
                if (status_code == 0 || status_code == 200) {
                    Toast.makeText(MoreActivity.this, "Successful", Toast.LENGTH_LONG).show();
                    // Saving the reply and then calling updateUserInfo makes the header show the
                    // server's new diamond total.
                    UserPrefs.getInstance().saveUserInfo(response);
                    updateUserInfo();
                } else {
                    Toast.makeText(MoreActivity.this, response.message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Set in onCreate; getInstance returns the page created last, or null if none has been created
     * yet.
     */
    public static MoreActivity instance;

    public static MoreActivity getInstance() {
        return instance;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Make status bar fully transparent
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_edit_more);
        instance = this;
        // The order matters: the views first, then the adapter on coinsList, then the request, so
        // the reply always finds coinsAdapter set.
        initViews();
        initCoinsList();
        loadCoinItems();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewBack:
                finish();
                break;
            case R.id.viewLogin:
                startActivity(new Intent(MoreActivity.this, LoginActivity.class));
                break;
            case R.id.viewContact:
                sendEmail();
                break;
            case R.id.viewShare:
                share();
                break;
            case R.id.viewPrivacy:
                Intent intent = new Intent(MoreActivity.this, WebViewActivity.class);
                intent.putExtra("title", "");
                // The URL comes from the version info fetched at launch. The empty title is
                // replaced by the page's own title once WebViewActivity finishes loading it.
                intent.putExtra("loadUrl", PicApplication.getInstance().getVersionInfo().meta.privacy_policy_url);
                startActivity(intent);

                break;
            case R.id.viewFeedback:
                startActivity(new Intent(MoreActivity.this, FeedbackActivity.class));
                break;
            case R.id.viewLogout:
                Log.e("111", "222");
                // Clearing UserPrefs and then refreshing switches the header to the logged-out
                // state at once.
                UserPrefs.getInstance().clear();
                updateUserInfo();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up a user that LoginActivity saved just before it
        // finished.
        updateUserInfo();
    }
}
