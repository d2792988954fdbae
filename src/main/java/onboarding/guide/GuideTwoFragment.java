/*
 * Second onboarding page. It inflates its layout and forwards continue taps to GuideActivity's
 * nextPage and back taps to its previousPage.
 */
package onboarding.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.GuideActivity;

public class GuideTwoFragment extends Fragment {
    
    public View rootView;
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                              @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guide_two, container, false);
        
        rootView.findViewById(R.id.viewContinue).setOnClickListener(view -> onContinueClicked(view));
        rootView.findViewById(R.id.viewBack).setOnClickListener(view -> onBackClicked(view));
        
        return rootView;
    }
    
    /**
     * The cast requires GuideActivity as host; the host, not this fragment, tracks which page is
     * shown.
     */
    private void onContinueClicked(View view) {
        ((GuideActivity) getActivity()).nextPage();
    }
    
    /**
     * Delegates to the host, which moves back one page in its own ordering.
     */
    private void onBackClicked(View view) {
        ((GuideActivity) getActivity()).previousPage();
    }
}
