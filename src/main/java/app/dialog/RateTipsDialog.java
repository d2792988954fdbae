/*
 * Shows a bottom-anchored reward dialog with a coin amount and a list of keys, each of which the
 * user can copy to the clipboard. setCoins and setKeys must come before show, since onCreateView
 * reads them once to build the view. Each key gets its own inflated row, and tapping that row's
 * copy area puts the key on the clipboard and shows a toast. The get-coins button forwards to the
 * caller's listener through this fragment's onClick, while the close icon and the background
 * dismiss.
 */
package app.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quadanex.morelikesphoto.R;

import app.common.ToastUtil;

import java.util.List;

public class RateTipsDialog extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private Window window;
    public boolean cancelable;
    private String coins;
    private List<String> keys;
    public ClickListener clickListener;
    public interface ClickListener {
        void onClick(View view);
    }

    private void onLayoutClicked(View view) {
        dismiss();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Puts the given key on the system clipboard as plain text, replacing what was there.
     * getContext is non-null while the fragment is attached, which holds for taps on its own
     * views.
     */
    private void copyKey(String key, View v) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", key);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        ToastUtil.show("Copied");
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public void setListener(ClickListener listener) {
        clickListener = listener;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    @Override
    public void dismiss() {
        if (getDialog() != null && getDialog().isShowing()) {
            // Guarded so that repeated calls, or calls before show, do nothing.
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
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; size and placement come from the window settings below.
        rootView = inflater.inflate(R.layout.dialog_tips_rate, null);
        rootView.findViewById(R.id.layoutDialog).setOnClickListener(v -> onLayoutClicked(v));
        rootView.findViewById(R.id.ivClose).setOnClickListener(v -> onCloseClicked(v));
        TextView tvHint3 = rootView.findViewById(R.id.tvHint3);
        LinearLayout layoutKey = rootView.findViewById(R.id.layoutKey);
        TextView tvCoinsNum = rootView.findViewById(R.id.tvCoinsNum);
        TextView tvGetCoins = rootView.findViewById(R.id.tvGetCoins);
        // The coin string is shown after a "+ " prefix, so coins "20" displays as "+ 20".
        tvCoinsNum.setText("+ " + coins);
        // Null or empty keys hide the hint and add no rows. Otherwise each key adds one row to
        // layoutKey, in list order.
        if (keys == null || keys.size() == 0) {
            tvHint3.setVisibility(View.GONE);
        } else {
            tvHint3.setVisibility(View.VISIBLE);
            for (String key : keys) {
                // Passing layoutKey as the parent without attaching gives the row layoutKey's
                // layout params, and addView below attaches it.
                View keyView = LayoutInflater.from(getContext()).inflate(R.layout.item_rate_key, layoutKey, false);
                TextView tvKey = keyView.findViewById(R.id.tvKey);
                LinearLayout layoutCopy = keyView.findViewById(R.id.layoutCopy);
                tvKey.setText(key);
                // The loop variable is effectively final for each iteration, so every row's
                // listener copies its own key.
                layoutCopy.setOnClickListener(v -> {
                    copyKey(key, v);
                });
                layoutKey.addView(keyView);
            }
        }
        // The get-coins tap goes through onClick, which drops it when no listener is set.
        tvGetCoins.setOnClickListener(RateTipsDialog.this);
        // The dialog already exists at this point, and the no-title feature has to be requested
        // before its content view is set.
        window = getDialog().getWindow();
        // hide the title bar
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        onContentReady();
        return rootView;
    }

    public void onContentReady() {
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
        // This needs window from onCreateView and runs after super.onStart has shown the dialog.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // The add is skipped when there is no manager, when a dialog is already showing, or when
        // the fragment is already added. Exceptions are printed and not rethrown.
        if (fragmentManager != null && (getDialog() == null || !getDialog().isShowing()) && !isAdded()) {
            try {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(this, tag);
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
