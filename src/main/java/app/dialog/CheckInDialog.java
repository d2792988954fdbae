/*
 * Shows a seven-day check-in dialog whose reward slots come from a CheckInBean passed to setData
 * before show. onCreateView finds an amount view and a day label for each of the seven days.
 * bindDays then walks the bean's entries and routes each one by its day number to the matching
 * pair. Checked days are highlighted. Fixed rewards show one amount, and other rewards show a min
 * to max range. The check-in button and close icon forward taps to the caller's listener, and a
 * tap on the background dismisses.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.CheckInBean;

import java.util.List;

public class CheckInDialog extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private Window window;
    private TextView checkInButton;
    public boolean cancelable;
    public ClickListener clickListener;
    /**
     * The seven amount views and seven labels are indexed by day 1 to 7, matching the day field of
     * each entry.
     */
    private TextView checkAmount1;
    private TextView checkAmount2;
    private TextView checkAmount3;
    private TextView checkAmount4;
    private TextView checkAmount5;
    private TextView checkAmount6;
    private TextView checkAmount7;
    private TextView dayLabel1;
    private TextView dayLabel2;
    private TextView dayLabel3;
    private TextView dayLabel4;
    private TextView dayLabel5;
    private TextView dayLabel6;
    private TextView dayLabel7;
    private CheckInBean checkInData;
    private boolean ready;
    public interface ClickListener {
        void onClick(View view);
    }

    private void onLayoutClicked(View view) {
        dismiss();
    }

    /**
     * Formats the reward: a fixed amount of 5 gives "+ 5", and a range of 5 to 10 gives "+ 5 ~
     * 10". A checked day also gets a purple background, a bottom drawable, white amount text and a
     * purple day label. An unchecked day keeps the layout's styling, so this never removes a
     * highlight.
     */
    private void bindDayReward(TextView checkAmountView, TextView dayLabelView, CheckInBean.DataBean dataBean) {
        if (dataBean.fixed) {
            checkAmountView.setText("+ " + dataBean.amount);
        } else {
            checkAmountView.setText("+ " + dataBean.amount_min + " ~ " + dataBean.amount_max);
        }
        if (dataBean.checked) {
            checkAmountView.setBackgroundResource(R.drawable.bg_bb4fff_10);
            Drawable drawable = getResources().getDrawable(R.mipmap.ewfegrehj6jj);
            checkAmountView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
            checkAmountView.setTextColor(Color.parseColor("#ffffff"));
            dayLabelView.setTextColor(Color.parseColor("#bb4fff"));
        }
    }

    public void bindDays() {
        if (checkInData == null) {
            // Null data closes the dialog instead of showing empty slots; it is not showing yet here,
            // so dismiss() would do nothing.
            dismissAllowingStateLoss();
            return;
        }
        // Entries are matched by their day field, not their list position. A day outside 1 to 7
        // matches no case and is ignored, and a repeated day overwrites the text set for the
        // earlier entry.
        List<CheckInBean.DataBean> datas = checkInData.data;
        for (CheckInBean.DataBean dataBean : datas) {
            switch (dataBean.day) {
                case 1:
                    bindDayReward(checkAmount1, dayLabel1, dataBean);
                    break;
                case 2:
                    bindDayReward(checkAmount2, dayLabel2, dataBean);
                    break;
                case 3:
                    bindDayReward(checkAmount3, dayLabel3, dataBean);
                    break;
                case 4:
                    bindDayReward(checkAmount4, dayLabel4, dataBean);
                    break;
                case 5:
                    bindDayReward(checkAmount5, dayLabel5, dataBean);
                    break;
                case 6:
                    bindDayReward(checkAmount6, dayLabel6, dataBean);
                    break;
                case 7:
                    // Day 7 is bound here instead of through bindDayReward. When checked it gets
                    // the same background and colours but no bottom drawable, and its text is set
                    // after the colours.
                    if (dataBean.checked) {
                        checkAmount7.setBackgroundResource(R.drawable.bg_bb4fff_10);
                        checkAmount7.setTextColor(Color.parseColor("#ffffff"));
                        dayLabel7.setTextColor(Color.parseColor("#bb4fff"));
                    }
                    if (dataBean.fixed) {
                        checkAmount7.setText("+ " + dataBean.amount);
                    } else {
                        checkAmount7.setText("+ " + dataBean.amount_min + " ~ " + dataBean.amount_max);
                    }
                    break;
            }
        }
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
        rootView = inflater.inflate(R.layout.dialog_checkin, null);
        checkInButton = rootView.findViewById(R.id.tv_check_in);
        rootView.findViewById(R.id.layoutDialog).setOnClickListener(view -> onLayoutClicked(view));
        // The close icon goes through this fragment's onClick, which forwards only when a listener
        // is set.
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        // The check-in button calls clickListener directly, so setListener must be called before
        // show.
        checkInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
            }
        });
        checkAmount1 = rootView.findViewById(R.id.tvCheck1);
        checkAmount2 = rootView.findViewById(R.id.tvCheck2);
        checkAmount3 = rootView.findViewById(R.id.tvCheck3);
        checkAmount4 = rootView.findViewById(R.id.tvCheck4);
        checkAmount5 = rootView.findViewById(R.id.tvCheck5);
        checkAmount6 = rootView.findViewById(R.id.tvCheck6);
        checkAmount7 = rootView.findViewById(R.id.tvCheck7);
        dayLabel1 = rootView.findViewById(R.id.tvDay1);
        dayLabel2 = rootView.findViewById(R.id.tvDay2);
        dayLabel3 = rootView.findViewById(R.id.tvDay3);
        dayLabel4 = rootView.findViewById(R.id.tvDay4);
        dayLabel5 = rootView.findViewById(R.id.tvDay5);
        dayLabel6 = rootView.findViewById(R.id.tvDay6);
        dayLabel7 = rootView.findViewById(R.id.tvDay7);
        window = getDialog().getWindow();
        // hide the title bar
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs last so that all fourteen slot views are assigned. With null data the dialog is
        // closed before it is ever shown.
        bindDays();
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
        // Needs window from onCreateView.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // The fragment is added only once: a missing manager, a showing dialog or an already added
        // fragment skips the transaction. Commit errors are printed and swallowed.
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

    public void setData(CheckInBean data) {
        // bindDays reads this during onCreateView. Data set after the view exists appears only if
        // bindDays is called again.
        this.checkInData = data;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setListener(ClickListener listener) {
        clickListener = listener;
    }

}
