/*
 * Runs a start-up check by hand. It creates MainActivity under Robolectric, lets queued
 * main-thread work run, then prints which layout is visible, the URL the inner web view last
 * loaded and the latest toast. It asserts nothing.
 */
package com.drarotro.awgame;

import android.view.View;
import android.webkit.WebView;

import com.drarotro.awgame.activity.MainActivity;
import com.drarotro.awgame.tbsx5.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs MainActivity in Robolectric, the app's Android host here, and prints what the
 * screen shows. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idling the main looper runs the tasks posted during creation, so the printed state is
        // the state after start-up settles.
        shadowOf(activity.getMainLooper()).idle();
        boolean loading = activity.findViewById(R.id.need_load_layout).getVisibility() == View.VISIBLE;
        System.out.println("screen: " + (loading ? "loading layout (the game)" : "fail layout (tap to retry)"));
        X5WebView webView = (X5WebView) activity.findViewById(R.id.webView);
        // getView's result is cast to the platform WebView, whose shadow records the loaded URLs.
        System.out.println("web view URL: " + shadowOf((WebView) webView.getView()).getLastLoadedUrl());
        System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast());
    }
}
