/*
 * Shows a bottom-anchored, full-screen dialog that lists free-coin offers in a vertical
 * RecyclerView. Tapping a row opens a TipInstallDialog for that offer as a child dialog. That
 * dialog's download and get-coins buttons then call back into the hosting MyHomeActivity: one
 * opens the offer's redirect URL, the other runs requireLoginThen with the URL and the event id.
 * The offers are given at construction and read by row position, so the list and the rows must
 * stay in step. A dialog that was recreated without an activity closes itself in onCreate.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.MyHomeActivity;
import com.quadanex.morelikesphoto.bean.FreeCoinsBean;

import app.adapter.FreeCoinsAdapter;
import recycler.touch.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class InstallAppDialog extends DialogFragment implements View.OnClickListener {
    private View rootView;
    /**
     * Set by the constructor; it is null only through the no-argument constructor, and onCreate
     * treats that as a restored dialog.
     */
    private MyHomeActivity activity;
    private boolean ready;
    private ImageView closeButton;
    private RecyclerView appList;
    private FreeCoinsAdapter adapter;
    private Window window;
    public InstallActionListener listener;
    /**
     * Offers backing the list; a row's position is used directly as an index into this same list.
     */
    private final List<FreeCoinsBean.DataBean> coins;
    public boolean enabled;

    public InstallAppDialog(MyHomeActivity activity, List<FreeCoinsBean.DataBean> coinsList) {
        this.activity = activity;
        this.coins = coinsList;
    }

    /**
     * Used by the fragment manager when it restores the dialog. The offers are not kept, so the
     * restored dialog closes; the home shows a new one once it has the offers again.
     */
    public InstallAppDialog() {
        this(null, new ArrayList<>());
    }

    private void onContainerClick(View view) {
        dismiss();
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
        if (listener != null) {
            listener.onAction(v);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null activity means the no-argument constructor ran, so the dialog closes at once
        // instead of showing an empty list.
        if (activity == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_install, null);

        closeButton = rootView.findViewById(R.id.iv_close);

        // Tapping the layoutDialog view closes the dialog, as does the close icon below.
        rootView.findViewById(R.id.layoutDialog).setOnClickListener(this::onContainerClick);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        appList = rootView.findViewById(R.id.rv_app);

        // Kept for onStart; DialogFragment has already created the dialog by the time it asks for
        // the view.
        window = getDialog().getWindow();

        // requestFeature must run before the dialog's content is set, which happens after this
        // method returns.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        AnimationUtils.loadAnimation(activity, R.anim.rotate_anim);

        // The adapter takes the hosting activity from getActivity rather than from the activity
        // field.
        adapter = new FreeCoinsAdapter(coins, getContext());
        adapter.setHomeActivity(((MyHomeActivity) getActivity()));

        // Row taps are caught by a touch listener on the list, and the position picks the offer:
        // tapping the third row opens the tip for coins.get(2).
        appList.addOnItemTouchListener(new RecyclerItemClickListener(appList) {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {

                // Shown through the child fragment manager, so it belongs to this dialog; its tag
                // is the host context's class name.
                TipInstallDialog dialog = new TipInstallDialog();
                dialog.setCancelable(true);
                dialog.setBean(coins.get(position));
                dialog.show(getChildFragmentManager(), getContext().getClass().getName());
                // Setting the listener after show is enough, because TipInstallDialog reads it
                // only when a button is clicked.
                dialog.setListener(new TipInstallDialog.TipActionListener() {
                    @Override
                    public void onAction(View v) {
                        // The two buttons are told apart by view id; any other id falls through
                        // and does nothing.
                        int id = v.getId();
                        switch (id) {
                            case R.id.tvDownload:
                                ((MyHomeActivity) getActivity()).openUrl(coins.get(position).redirect_url);
                                break;
                            case R.id.tvGetCoins:
                                ((MyHomeActivity) getActivity()).requireLoginThen(coins.get(position).redirect_url, coins.get(position).event.id);
                                break;
                        }
                    }
                });
            }
        });

        appList.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        appList.setLayoutManager(linearLayoutManager);

        adapter.setNewData(coins);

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
        // Makes the window fill the screen; it relies on onCreateView having stored the window.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment only once, and only while no dialog is showing; commit failures are
        // printed and swallowed rather than thrown.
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

    /**
     * Callback for onClick, which forwards a view only when a listener is set.
     */
    public interface InstallActionListener {
        public void onAction(View v);
    }
}
