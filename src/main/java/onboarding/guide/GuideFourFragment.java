/*
 * Last onboarding page. It shows continue and back buttons, two checkbox images for terms and
 * privacy, and links that open each document in WebViewActivity. Tapping an image flips its flag,
 * swaps the image and recolors the continue button. Continue acts only when both flags are true:
 * it saves the "launcher" flag in the "pic_launcher" preferences, opens MyHomeActivity and
 * finishes the host activity.
 */
package onboarding.guide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quadanex.morelikesphoto.PicApplication;
import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.GuideActivity;
import com.quadanex.morelikesphoto.a.MyHomeActivity;
import com.quadanex.morelikesphoto.a.WebViewActivity;

public class GuideFourFragment extends Fragment {
    
    /**
     * The same view that receives continue taps; updateContinueButton recolors it.
     */
    public TextView continueButton;
    public View rootView;
    /**
     * Both flags start true, so continue works without any tap on the checkboxes.
     */
    public boolean termsChecked = true;
    public boolean privacyChecked = true;
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                              @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guide_four, container, false);

        // Read once here and captured by the continue listener below.
        SharedPreferences shared = getContext().getSharedPreferences("pic_launcher", Context.MODE_PRIVATE);

        rootView.findViewById(R.id.viewContinue).setOnClickListener(view -> onContinueClicked(shared, view));
        rootView.findViewById(R.id.viewBack).setOnClickListener(view -> onBackClicked(view));
        rootView.findViewById(R.id.tvTerms).setOnClickListener(view -> openTermsOfService(view));
        rootView.findViewById(R.id.tvPrivacy).setOnClickListener(view -> openPrivacyPolicy(view));

        final ImageView termsCheckbox = rootView.findViewById(R.id.ivTerms);
        final ImageView privacyCheckbox = rootView.findViewById(R.id.ivPrivacy);

        termsCheckbox.setOnClickListener(view -> toggleTerms(termsCheckbox, view));
        privacyCheckbox.setOnClickListener(view -> togglePrivacy(privacyCheckbox, view));

        continueButton = rootView.findViewById(R.id.viewContinue);
        
        return rootView;
    }

    /**
     * Opens WebViewActivity with a page title extra and the terms URL, which is read from the
     * application's version metadata at tap time.
     */
    private void openTermsOfService(View view) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("talkingPageName", "TERM OF SERVICE");
        intent.putExtra("whichUrl", PicApplication.getInstance().getVersionInfo().getMeta().getTerm_of_service_url());
        getContext().startActivity(intent);
    }

    /**
     * Same as openTermsOfService, but with the privacy title and URL.
     */
    private void openPrivacyPolicy(View view) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("talkingPageName", "PRIVACY POLICY");
        intent.putExtra("whichUrl", PicApplication.getInstance().getVersionInfo().getMeta().getPrivacy_policy_url());
        getContext().startActivity(intent);
    }

    /**
     * Only the host decides which page is previous; the cast requires GuideActivity as host.
     */
    private void onBackClicked(View view) {
        ((GuideActivity) getActivity()).previousPage();
    }
    
    /**
     * If either box is unchecked, the tap does nothing.
     */
    private void onContinueClicked(SharedPreferences shared, View view) {
        if (privacyChecked && termsChecked) {
            SharedPreferences.Editor edit = shared.edit();
            edit.putBoolean("launcher", true);
            edit.apply();
            
            navigateToHome();
        }
    }
    
    private void navigateToHome() {
        Intent intent = new Intent(getContext(), MyHomeActivity.class);
        startActivity(intent);
        // Finishing the host removes onboarding from the back stack, so pressing back on home does
        // not return here.
        getActivity().finish();
    }
    
    /**
     * Picks the image for the new state before flipping the flag. Starting from true, the first
     * tap sets greghrhrh, the flag becomes false, and continue gets the 8797ad background. A
     * second tap restores wgegrhr and the 1d3557 background.
     */
    private void togglePrivacy(ImageView privacyCheckbox, View view) {
        if (!privacyChecked) {
            privacyCheckbox.setImageResource(R.mipmap.wgegrhr);
        } else {
            privacyCheckbox.setImageResource(R.mipmap.greghrhrh);
        }
        privacyChecked = !privacyChecked;
        updateContinueButton();
    }
    
    /**
     * Same pattern as togglePrivacy, applied to the terms image and flag.
     */
    private void toggleTerms(ImageView termsCheckbox, View view) {
        if (!termsChecked) {
            termsCheckbox.setImageResource(R.mipmap.wgegrhr);
        } else {
            termsCheckbox.setImageResource(R.mipmap.greghrhrh);
        }
        termsChecked = !termsChecked;
        updateContinueButton();
    }
    
    /**
     * Uses the same condition as onContinueClicked, so the background shows whether continue will
     * act.
     */
    private void updateContinueButton() {
        if (privacyChecked && termsChecked) {
            continueButton.setBackgroundResource(R.drawable.bg_round_1d3557);
        } else {
            continueButton.setBackgroundResource(R.drawable.bg_round_8797ad);
        }
    }
}
