/*
 * Checks FeedbackActivity's submit button: with the content field empty it asks for content, and
 * once text is typed it reports success, both read from the latest toast.
 */
package com.quadanex.morelikesphoto.edit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import androidx.test.core.app.ActivityScenario;

import com.quadanex.morelikesphoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs with a plain Application in place of the app's own, so the activity is tested without
 * whatever the app class sets up at start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackActivityTest {

    @Test
    public void submitAsksForContentThenThanks() {
        try (ActivityScenario<FeedbackActivity> scenario = ActivityScenario.launch(FeedbackActivity.class)) {
            scenario.onActivity(activity -> {
                activity.findViewById(R.id.viewSubmit).performClick();
                assertEquals("Please enter your content!", ShadowToast.getTextOfLatestToast());
                ((EditText) activity.findViewById(R.id.viewContent)).setText("The filter screen is slow");
                activity.findViewById(R.id.viewSubmit).performClick();
                assertEquals("Success!", ShadowToast.getTextOfLatestToast());
            });
        }
    }
}
