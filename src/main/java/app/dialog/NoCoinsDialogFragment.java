/*
 * Tells the user they lack coins. The message combines the required count given through
 * setCoinCount with the current balance from UserSession, and an image is loaded with Glide from
 * AppConfig. onCreateView wires the views, sets up the window and calls bindContent. bindContent
 * reads coinCount during view creation, so setCoinCount must be called before the dialog is shown.
 * Close and recharge forward to the click listener, while a tap on the backdrop dismisses.
 */
package app.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.quadanex.morelikesphoto.R;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;


import app.common.AppConfig;
import app.common.UserSession;

public class NoCoinsDialogFragment extends DialogFragment implements View.OnClickListener {

    public boolean enabled;
    /**
     * Inserted as given. A null value would render as the text null, through string concatenation.
     */
    private String coinCount;
    private boolean cancelableOnTouch;
    public NoCoinsDialogFragment.OnNoCoinsClickListener clickListener;
    private View rootView;
    private Window window;
    private ImageView closeButton;
    private ImageView noCoinsIcon;
    private TextView messageText;
    private TextView rechargeButton;

    public void setCoinCount(String coinCount) {
        this.coinCount = coinCount;
    }

    private void onRootClicked(View view) {
        dismiss();
    }

    public void setCancelableOnTouch(boolean cancelableOnTouch) {
        this.cancelableOnTouch = cancelableOnTouch;
    }

    public void setClickListener(NoCoinsDialogFragment.OnNoCoinsClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void dismiss() {
        if (getDialog() != null && getDialog().isShowing()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_no_coins, null);
        closeButton = rootView.findViewById(R.id.iv_close);
        noCoinsIcon = rootView.findViewById(R.id.ivNotEnough);
        messageText = rootView.findViewById(R.id.tv_des);
        rechargeButton = rootView.findViewById(R.id.tv_recharge);
        // A tap on the backdrop layout closes the dialog directly.
        rootView.findViewById(R.id.layoutDialog).setOnClickListener(v -> {
            onRootClicked(v);
        });
        // Close forwards to the listener instead of dismissing, so the caller decides what
        // happens. Because the listener is called without a check, setClickListener must come
        // before any tap.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
            }
        });
        // Recharge likewise forwards to the listener, so the caller can tell the two buttons apart
        // by the view it receives.
        rechargeButton.setOnClickListener(v -> clickListener.onClick(v));
        window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0x000000));
        bindContent();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (null == manager) {
            return;
        }
        if (null != getDialog() && getDialog().isShowing()) {
            return;
        }
        if (isAdded()) {
            return;
        }
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the message in pieces. For example, coinCount "50" and a formatted balance of "20"
     * give Need, then a red span "50 coins", the fixed joining text, a red span "20 coins" and the
     * closing question.
     */
    public void bindContent() {
        messageText.setText(coinCount);
        // setText replaces whatever the text view held, so the message always starts from this
        // prefix and the pieces below are appended to it.
        messageText.setText("Need ");
        SpannableString sp = new SpannableString(coinCount+" coins");
        // The ClickableSpan is used for its drawing: red text with no underline. Its onClick does
        // nothing.
        sp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorMainRed));
                ds.setUnderlineText(false);     //去除超链接自带的下划线
            }

            @Override
            public void onClick(View view) {
            }
        }, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString sp1 = new SpannableString(UserSession.getInstance().getFormatted() + " coins");
        sp1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorMainRed));
                ds.setUnderlineText(false);     //去除超链接自带的下划线
            }

            @Override
            public void onClick(View view) {

            }
        }, 0, sp1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageText.append(sp);
        messageText.append(",your only have ");
        messageText.append(sp1);
        messageText.append(".Would you like to get more coins?");
        // Without LinkMovementMethod, the ClickableSpans would still draw in red but would receive
        // no touches.
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
        // skipMemoryCache(true) makes Glide bypass its in-memory cache, so each binding loads the
        // image from its disk cache or the network.
        Glide.with(getContext()).load(AppConfig.NO_COINS_IMAGE).apply(new RequestOptions().skipMemoryCache(true)).into(noCoinsIcon);
    }

    public interface OnNoCoinsClickListener {
        void onClick(View view);
    }

}
