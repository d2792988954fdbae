/*
 * Shows a feedback form and checks it on submit. The content field must hold text that is not
 * blank after trimming; if it is blank, a prompt toast appears and the handler returns, and
 * otherwise a success toast is shown. onCreate styles the status bar, inflates the layout and only
 * then binds the views.
 */
package com.quadanex.morelikesphoto.edit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quadanex.morelikesphoto.R;

import androidx.annotation.Nullable;

/**
 * Feedback Page
 */
public class FeedbackActivity extends Activity {

    private EditText emailEdit, contentEdit;
    private TextView submitView;

    private void initViews() {
        emailEdit = findViewById(R.id.viewEmail);
        contentEdit = findViewById(R.id.viewContent);
        submitView = findViewById(R.id.viewSubmit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trim() makes whitespace-only input count as empty, so content of three spaces
                // shows the prompt rather than the success toast.
                if (contentEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(FeedbackActivity.this, "Please enter your content!", Toast.LENGTH_LONG).show();
                    return;
                }
                showSuccessToast();
            }
        });
    }

    private void showSuccessToast() {
        Toast.makeText(FeedbackActivity.this, "Success!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21 the layout draws behind a fully transparent status bar. On API 19 and 20 a
        // translucent status bar flag is used instead, and older versions keep the default bar.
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
        setContentView(R.layout.activity_edit_feedback);
        // initViews must follow setContentView, because findViewById only finds views in the
        // inflated layout; before it the lookups return null and setting the listener would throw.
        initViews();
    }
}
