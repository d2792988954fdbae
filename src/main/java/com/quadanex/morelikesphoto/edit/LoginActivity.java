/*
 * Signs a user in. The login button posts the typed name and password, together with the device id
 * from DeviceInfo, as a form to the authorization endpoint. On an accepted reply it stores the
 * returned user through UserPrefs and closes the page. A rejected reply shows the server's
 * message, and a transport failure shows a fixed network-error toast. The register button opens
 * RegisterActivity, and back closes this page.
 */
package com.quadanex.morelikesphoto.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.quadanex.morelikesphoto.R;

import androidx.annotation.Nullable;

import app.client.ApiConfig;
import app.client.DeviceInfo;
import app.client.HttpClientManager;
import app.client.ResponseCallback;
import app.client.UserInfo;
import app.client.UserPrefs;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Login Page
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText usernameEdit, passwordEdit;

    private void initViews() {
        View backView = findViewById(R.id.viewBack);
        usernameEdit = findViewById(R.id.viewUserName);
        passwordEdit = findViewById(R.id.viewPwd);
        View loginView = findViewById(R.id.viewLogin);
        View registerView = findViewById(R.id.viewRegister);
        backView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        registerView.setOnClickListener(this);
    }


    /**
     * The fields go out exactly as typed, with no trimming or emptiness check, so the server's
     * status code alone decides the outcome.
     */
    private void login() {
        Map<String, String> params = new HashMap<>();
        params.put("name", usernameEdit.getText().toString());
        params.put("password", passwordEdit.getText().toString());
        params.put("equipment_id", DeviceInfo.readOrCreateDeviceId(this));

        HttpClientManager.getInstance().postForm(ApiConfig.authorizationsUrl, params, new ResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo response) {
                int status_code = response.status_code;
                // Success is 200, 201 or 0. Any other code, for example 401, falls to the else
                // branch and shows response.message instead.
                if (status_code == 200 || status_code == 201 || status_code == 0) {
                    Toast.makeText(LoginActivity.this, "Login success!", Toast.LENGTH_LONG).show();

                    // The user is saved before finish() so the page that resumes next can read it;
                    // MoreActivity refreshes its header from UserPrefs in onResume.
                    UserPrefs.getInstance().saveUserInfo(response);
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, response.message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Request error, Exception cause) {
                Toast.makeText(LoginActivity.this, "Net Err", Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // One listener serves all three views and dispatches on view id; an id not listed here
        // does nothing.
        switch (v.getId()) {
            case R.id.viewBack:
                finish();
                break;
            case R.id.viewLogin:
                login();
                break;
            case R.id.viewRegister:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same status bar styling as the other pages: transparent from API 21, translucent on API
        // 19 and 20.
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
        setContentView(R.layout.activity_edit_login);
        initViews();
    }
}
