/*
 * Drives a first launch end to end under Robolectric. It starts BookServer and builds
 * SplashActivity. It then repeatedly waits for the next started intent and builds the activity
 * that intent names, tapping through the consent and label screens until a MainActivity comes up.
 * Each screen is printed. The server is stopped in finally, even when a wait fails.
 */
package com.example.lefee.ireader;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lefee.ireader.ui.activity.MainActivity;
import com.example.lefee.ireader.ui.activity.ReadLikeSelectActivity;
import com.example.lefee.ireader.ui.activity.SplashActivity;
import com.example.lefee.ireader.ui.activity.SplashXieYiDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the README says: the book server stand-in, then App and the launcher
 * SplashActivity under Robolectric, as a first-time user who agrees and picks the first label.
 * Prints each screen the launch passes through and the one where it lands.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("screen: " + splash.getClass().getSimpleName());
            Activity current = splash;
            while (!(current instanceof MainActivity)) {
                final Activity from = current;
                // The next intent may be started by the splash screen or by the screen just built,
                // so both are watched. waitFor idles the main looper between checks.
                TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null
                        || shadowOf(from).peekNextStartedActivity() != null);
                // getNextStartedActivity removes the intent it returns, so the same screen is not
                // built twice on the next pass.
                Intent next = shadowOf(splash).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(from).getNextStartedActivity();
                }
                // The intent is passed to the controller so the new screen sees its extras.
                current = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                System.out.println("screen: " + current.getClass().getSimpleName());
                if (current instanceof SplashXieYiDialogActivity) {
                    current.findViewById(R.id.account_exception_login).performClick();
                } else if (current instanceof ReadLikeSelectActivity) {
                    RecyclerView labels = current.findViewById(R.id.recyclerview);
                    // The list is measured and laid out by hand so its rows get bound. Without
                    // this, findViewHolderForAdapterPosition(1) can return null and the click
                    // throws.
                    labels.measure(0, 0);
                    labels.layout(0, 0, 1080, 1920);
                    labels.findViewHolderForAdapterPosition(1).itemView.performClick();
                    current.findViewById(R.id.email_sign_in_button).performClick();
                }
            }
            System.out.println("landed on: " + current.getClass().getSimpleName());
        } finally {
            TestSupport.stopServer();
        }
    }
}
