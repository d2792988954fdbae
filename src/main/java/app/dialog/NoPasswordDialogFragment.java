/*
 * Asks the user for a username. Login passes the entered text to
 * MyHomeActivity.getInstance().requestToken, and an empty field gets a toast instead. A second
 * layout opens an external login page through ShareHelper. A tap on the backdrop dismisses, and
 * the window is set up as in the sibling dialogs. Dismissal after a login request is left to the
 * caller.
 */
package app.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.MyHomeActivity;

import app.common.ShareHelper;

public class NoPasswordDialogFragment extends DialogFragment implements View.OnClickListener {
    public boolean enabled;
    private int style;
    private boolean cancelableOnTouch;
    public NoPasswordDialogFragment.OnNoPasswordClickListener clickListener;
    private View rootView;
    private Window window;
    private EditText userNameInput;
    private View dialogLayout;
    private View rootLayout;
    private View loginButton;
    private View loginLayout;

    public void setStyle(int style) {
        this.style = style;
    }

    public void setCancelableOnTouch(boolean cancelableOnTouch) {
        this.cancelableOnTouch = cancelableOnTouch;
    }

    public void setClickListener(NoPasswordDialogFragment.OnNoPasswordClickListener listener) {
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
        rootView = inflater.inflate(R.layout.dialog_no_pwd, null);
        userNameInput = rootView.findViewById(R.id.etUserName);
        dialogLayout = rootView.findViewById(R.id.layoutDialog);
        rootLayout = rootView.findViewById(R.id.ll_root);
        TextView tvA = rootView.findViewById(R.id.tvA);
        // Puts a fixed "@ " label before the input field.
        tvA.setText("@ ");
        loginButton = rootView.findViewById(R.id.tvLogin);
        loginLayout = rootView.findViewById(R.id.layoutLogin);
        dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // An empty listener makes this view clickable, so it consumes taps on itself instead of
        // letting them reach a view beneath.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string counts. Input such as a single space passes this
                // check and is sent as is.
                if (getUserNameInput(NoPasswordDialogFragment.this).getText().toString().equals("")){
                    Toast.makeText(getContext(), "Please enter userName", Toast.LENGTH_SHORT).show();
                } else {
                    // The request goes to the activity singleton, and the dialog stays open
                    // afterwards.
                    MyHomeActivity.getInstance().requestToken(getUserNameInput(NoPasswordDialogFragment.this).getText().toString());
                }

            }
        });

        // The context comes from the fragment, so it is the host activity while the fragment is
        // attached.
        loginLayout.setOnClickListener(v -> ShareHelper.openInstagramLogin(this.getContext()));

        window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0x000000));
        onContentReady();
        return rootView;
    }

    /**
     * Static accessor through which the login listener reads the input field. It is null before
     * onCreateView.
     */
    public static EditText getUserNameInput(NoPasswordDialogFragment noPasswordDialogFragment) {
        return noPasswordDialogFragment.userNameInput;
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
        // Fills the screen, so the backdrop layout that dismisses covers everything outside the
        // form.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Each guard returns silently, so repeated show calls add the fragment at most once.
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

    public void onContentReady() {

    }

    public interface OnNoPasswordClickListener {
        void onClick(View view);
    }
}
