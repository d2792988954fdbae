/*
 * Shows one free-coin offer in a bottom-anchored, full-screen dialog: its icon, name, coin amount
 * and a note about the platform it needs. Below that it shows either a search section with a copy
 * button or a redirect section, chosen by the offer's download method. The offer must be given
 * through setBean before the view is built, because onCreateView reads it once. The download and
 * get-coins buttons pass the clicked view to the TipActionListener, which decides what happens.
 * Closing, and the guards on show and dismiss, are handled here.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.quadanex.morelikesphoto.R;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import com.bumptech.glide.Glide;
import com.quadanex.morelikesphoto.bean.FreeCoinsBean;


import app.common.ToastUtil;

public class TipInstallDialog extends DialogFragment implements View.OnClickListener {
    private View rootView;

    /**
     * Offer to display; onCreateView and the copy button both read it, so set it before showing.
     */
    private FreeCoinsBean.DataBean bean;
    private Window window;
    public TipActionListener listener;
    public boolean visible;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; onStart's window sizing decides the size.
        rootView = inflater.inflate(R.layout.dialog_tips_install, null);

        rootView.findViewById(R.id.layoutDialog).setOnClickListener(this::onLayoutClick);
        rootView.findViewById(R.id.ivClose).setOnClickListener(this::onCloseClick);


        ImageView ivIcon = rootView.findViewById(R.id.ivIcon);
        ImageView ivIcon2 = rootView.findViewById(R.id.ivIcon2);
        TextView tvAppName = rootView.findViewById(R.id.tvAppName);
        TextView tvDownload = rootView.findViewById(R.id.tvDownload);
        TextView tvCoinsNum = rootView.findViewById(R.id.tvCoinsNum);
        TextView tvGetCoins = rootView.findViewById(R.id.tvGetCoins);
        TextView tvInstallName = rootView.findViewById(R.id.tvInstallName);
        TextView tvInstallName2 = rootView.findViewById(R.id.tvInstallName2);

        LinearLayout layoutSearch = rootView.findViewById(R.id.layoutSearch);
        LinearLayout layoutRedirect = rootView.findViewById(R.id.layoutRedirect);

        TextView tvSearchKeyDes = rootView.findViewById(R.id.tvSearchKeyDes);
        TextView tvSearchKey = rootView.findViewById(R.id.tvSearchKey);
        TextView tvCopy = rootView.findViewById(R.id.tvCopy);


        // If the bean, its event or the event's options is missing, texts and icons stay as the
        // layout defines them and neither section is switched; the two buttons still get their
        // listeners below.
        if (bean != null) {
            if (bean.event != null && bean.event.options != null) {
                Glide.with(getContext()).load(bean.icon_url).into(ivIcon);
                tvAppName.setText(bean.name);
                // The amount gets a plus prefix, so an amount of 50 shows as "+ 50".
                tvCoinsNum.setText("+ " + String.valueOf(bean.amount));

                // Both notes get the same text, one for each section, so whichever section is
                // visible shows it.
                tvInstallName.setText("* You need have " + bean.event.options.platform + " installed to open the app normally");
                tvInstallName2.setText("* You need have " + bean.event.options.platform + " installed to open the app normally");

                // Only the exact value search selects the search section; any other value shows
                // the redirect section instead.
                if (bean.event.options.download_method.equals("search")) {
                    layoutSearch.setVisibility(View.VISIBLE);
                    layoutRedirect.setVisibility(View.GONE);

                    // The search step quotes the offer name, and tvSearchKey repeats it as the
                    // text the copy button copies.
                    tvSearchKeyDes.setText("1. Open Google play, search \"" + bean.name + "\"");
                    tvSearchKey.setText(bean.name);

                    Glide.with(getContext()).load(bean.icon_url).into(ivIcon2);

                    // The copy button is wired only in this branch, so copying runs only when a
                    // bean with event options was shown.
                    tvCopy.setOnClickListener(this::copyNameToClipboard);
                } else {
                    layoutRedirect.setVisibility(View.VISIBLE);
                    layoutSearch.setVisibility(View.GONE);
                }
            }
        }

        // Both buttons report through onClick, whichever section was chosen, so the listener
        // receives the view and can tell them apart by id.
        tvDownload.setOnClickListener(this);
        tvGetCoins.setOnClickListener(this);

        // getDialog is already non-null here, since DialogFragment creates the dialog before
        // asking for the view; onStart uses the stored window.
        window = getDialog().getWindow();

        // Must come before the dialog's content is set, which happens after this method returns.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        return rootView;
    }

    private void onLayoutClick(View view) {
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void copyNameToClipboard(View view) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the offer name as plain text, then confirms with a short message.
        ClipData clip = ClipData.newPlainText("Label", bean.name);
        clipboard.setPrimaryClip(clip);
        ToastUtil.show("Copied");
    }

    public void setBean(FreeCoinsBean.DataBean bean) {
        this.bean = bean;
    }

    public void setListener(TipActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // Closes only while showing; the state-loss variant allows closing after the host saved
        // its state.
        if (getDialog() != null && getDialog().isShowing()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        // A click with no listener set is dropped.
        if (listener != null) {
            listener.onAction(v);
        }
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
        // Stretches the window to the full screen on every start.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public interface TipActionListener {
        public void onAction(View v);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Ignores the call when there is no manager, a dialog is showing or the fragment is
        // already added; commit failures are printed, not thrown.
        if (manager != null && (getDialog() == null || !getDialog().isShowing()) && !isAdded()) {
            try {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
                transaction.commitAllowingStateLoss();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }
}
