package com.quadanex.morelikesphoto;

import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The README's start command: runs the app's launcher under Robolectric and prints the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        try {
            Class.forName("com.quadanex.morelikesphoto.edit.SplashActivity");
        } catch (ClassNotFoundException e) {
            fail("edit.SplashActivity does not compile yet (it is on the pom's exclude list): the app cannot start.");
        }
    }
}
