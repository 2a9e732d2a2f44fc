/*
 * Drives MainActivity through its lifecycle under Robolectric. The tests cover the loading dialog
 * and game URL on an online launch, the fail layout and retry when offline, the back-key sequence,
 * and the order of MTA log events. start sets the simulated connectivity first, because the
 * activity reads it during creation, then runs the full setup lifecycle.
 */
package com.drarotro.awgame;

import android.app.Dialog;
import android.view.View;

import com.drarotro.awgame.activity.MainActivity;
import com.drarotro.awgame.bridge.JavaScriptObject;
import com.drarotro.awgame.view.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.drarotro.awgame.TestSupport.setOnline;
import static com.drarotro.awgame.TestSupport.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Launch, offline start and retry, the back key, usage statistics. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> start(boolean online) {
        setOnline(online);
        // setup() moves the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void launchShowsLoadingAndLoadsTheGame() {
        MainActivity activity = start(true).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog && dialog.isShowing());
        View webView = activity.findViewById(R.id.webView);
        assertEquals(AppConfig.getGameUrl(activity), web(webView).getLastLoadedUrl());
        assertTrue(web(webView).getJavascriptInterface("AndroidObject") instanceof JavaScriptObject);

        // Calls onPageFinished by hand to simulate the page finishing; the loading dialog must
        // then be dismissed.
        web(webView).getWebViewClient().onPageFinished(TestSupport.inner(webView), AppConfig.getGameUrl(activity));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void offlineStartShowsFailLayoutAndRetriesOnceOnline() {
        MainActivity activity = start(false).get();
        String noNetwork = activity.getString(R.string.no_network);
        assertEquals(noNetwork, ShadowToast.getTextOfLatestToast());
        View fail = activity.findViewById(R.id.fail_load_layout);
        View webView = activity.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, fail.getVisibility());
        assertNull(web(webView).getLastLoadedUrl());

        // A retry while still offline shows the no-network toast again (two toasts in all) and
        // keeps the fail layout.
        fail.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, fail.getVisibility());

        setOnline(true);
        fail.performClick();
        assertEquals(View.GONE, fail.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.need_load_layout).getVisibility());
        assertEquals(AppConfig.getGameUrl(activity), web(webView).getLastLoadedUrl());
    }

    @Test
    public void backKeyGoesBackThenAsksThenFinishes() {
        // Runs the same sequence after an online and an offline launch; the web-history step runs
        // only online, where the game was loaded.
        for (boolean online : new boolean[]{true, false}) {
            ActivityController<MainActivity> controller = start(online);
            MainActivity activity = controller.get();
            if (online) {
                web(activity.findViewById(R.id.webView)).setCanGoBack(true);
                // With history, back navigates the web view instead of leaving the activity.
                activity.onBackPressed();
                assertEquals(1, web(activity.findViewById(R.id.webView)).getGoBackInvocations());
                web(activity.findViewById(R.id.webView)).setCanGoBack(false);
            }
            // Without history, the first back only shows the prompt toast and the second finishes
            // the activity.
            activity.onBackPressed();
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            // Each launch is torn down before the next one, so the two activities never overlap.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void usageStatisticsFollowTheActivity() {
        ActivityController<MainActivity> controller = start(true);
        controller.pause();
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MTA")) {
            // Only the first word of each MTA log line is kept, so details after it don't affect
            // the comparison; the expected order is start, init success, resume, pause.
            events.append(item.msg.split(" ")[0]).append(' ');
        }
        assertEquals("start MTA初始化成功 resume pause ", events.toString());
    }
}
