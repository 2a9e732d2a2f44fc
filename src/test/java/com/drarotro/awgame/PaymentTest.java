/*
 * Checks how the game view and the pay dialog's web view route payment traffic. Pay links open
 * WebPayDialog, and app payment schemes either launch the wallet app or toast that it is missing.
 * Alipay H5 cashier pages are handed to the installed app, and the dialog hides its view for
 * tenpay resources. Shared helpers run the same checks against either view's client.
 */
package com.drarotro.awgame;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.drarotro.awgame.activity.MainActivity;
import com.drarotro.awgame.activity.WebPayDialog;
import com.drarotro.awgame.bridge.JavaScriptObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.drarotro.awgame.TestSupport.inner;
import static com.drarotro.awgame.TestSupport.install;
import static com.drarotro.awgame.TestSupport.waitFor;
import static com.drarotro.awgame.TestSupport.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay dialog, the app payment schemes and Alipay H5 pay, in the page and in the dialog. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private static final String PAY_URL = "https://h5.drarotro.com/pay?order=7";
    private static final String CASHIER_URL = "https://mclient.alipay.com/h5pay.htm?order=7";
    private MainActivity activity;

    @Before
    public void launch() {
        TestSupport.setOnline(true);
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void unpaid() {
        // paidReturnUrl is static, so it is cleared after every test to keep a paid state from
        // carrying over.
        PayTask.paidReturnUrl = null;
    }

    private View gameView() {
        return activity.findViewById(R.id.webView);
    }

    private WebPayDialog openPayDialog() {
        // The dialog is opened by routing a pay link through the game view's client; the activity
        // keeps the dialog in webPayDialog.
        web(gameView()).getWebViewClient().shouldOverrideUrlLoading(inner(gameView()), PAY_URL);
        return activity.webPayDialog;
    }

    @Test
    public void payLinkOpensTheDialogAndCloseViewDismissesIt() {
        WebPayDialog dialog = openPayDialog();
        assertTrue(dialog.isShowing());
        assertEquals(PAY_URL, web(dialog.findViewById(R.id.webView)).getLastLoadedUrl());

        ((JavaScriptObject) web(gameView()).getJavascriptInterface("AndroidObject")).closeView();
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // A resource under the pay path requested by the game view is loaded into the pay dialog's
        // web view.
        web(gameView()).getWebViewClient().onLoadResource(inner(gameView()), "https://h5.drarotro.com/pay/?order=8");
        assertEquals("https://h5.drarotro.com/pay/?order=8",
                web(activity.webPayDialog.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Runs the payment scheme URLs through a page client, then with the apps installed. */
    private void checkSchemes(View view, WebPayDialog dialog) {
        // Each row holds a scheme URL, an app package and the toast expected while the app is
        // missing; the three Alipay schemes all depend on the one Alipay package installed below.
        String[][] cases = {{"weixin://wap/pay?prepay=1", "com.tencent.mm", activity.getString(R.string.wx_not_install)},
                {"alipay://pay?o=1", "com.eg.android.AlipayGphone", activity.getString(R.string.alipay_not_install)},
                {"alipays://pay?o=1", null, activity.getString(R.string.alipay_not_install)},
                {"alipayqr://pay?o=1", null, activity.getString(R.string.alipay_not_install)}};
        for (String[] scheme : cases) {
            // The dialog is shown again before each case, because every handled scheme dismisses
            // it.
            if (dialog != null)
                dialog.show();
            assertTrue(web(view).getWebViewClient().shouldOverrideUrlLoading(inner(view), scheme[0]));
            assertEquals(scheme[2], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(dialog == null || !dialog.isShowing());
        }
        // With both apps installed, each scheme instead starts an ACTION_VIEW intent carrying the
        // scheme URL unchanged.
        install("com.tencent.mm");
        install("com.eg.android.AlipayGphone");
        for (String[] scheme : cases) {
            if (dialog != null)
                dialog.show();
            web(view).getWebViewClient().shouldOverrideUrlLoading(inner(view), scheme[0]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(scheme[0], intent.getDataString());
            assertTrue(dialog == null || !dialog.isShowing());
        }
    }

    @Test
    public void appSchemesOpenTheAppOrToast() {
        checkSchemes(gameView(), null);
    }

    @Test
    public void appSchemesInThePayDialogOpenTheAppOrToastThenDismiss() {
        WebPayDialog dialog = openPayDialog();
        checkSchemes(dialog.findViewById(R.id.webView), dialog);
    }

    /** Alipay H5 pay through a page client: missing app, unpaid, paid; the page loads the cashier only without the app. */
    private void checkH5Pay(View view) {
        WebViewClient client = web(view).getWebViewClient();
        // Without the Alipay app the cashier URL is not overridden, so the page loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(inner(view), CASHIER_URL));
        install("com.eg.android.AlipayGphone");
        // With history, an unpaid handoff ends in one goBack, which happens asynchronously; hence
        // waitFor.
        web(view).setCanGoBack(true);
        assertTrue(client.shouldOverrideUrlLoading(inner(view), CASHIER_URL));
        waitFor(() -> web(view).getGoBackInvocations() == 1);

        // Once a paid return URL is set, the view loads it instead of going back, so the goBack
        // count stays at 1.
        PayTask.paidReturnUrl = "https://h5.drarotro.com/paid?order=7";
        assertTrue(client.shouldOverrideUrlLoading(inner(view), CASHIER_URL));
        waitFor(() -> PayTask.paidReturnUrl.equals(web(view).getLastLoadedUrl()));
        assertEquals(1, web(view).getGoBackInvocations());
    }

    @Test
    public void alipayH5PayGoesBackUnlessPaid() {
        checkH5Pay(gameView());
    }

    @Test
    public void alipayH5PayInThePayDialog() {
        checkH5Pay(openPayDialog().findViewById(R.id.webView));
    }

    @Test
    public void payDialogHidesItsViewForTenpay() {
        View view = openPayDialog().findViewById(R.id.webView);
        // A tenpay resource makes the dialog's web view INVISIBLE while the dialog itself stays
        // open.
        web(view).getWebViewClient().onLoadResource(inner(view), "https://wx.tenpay.com/cgi-bin/mmpayweb");
        assertEquals(View.INVISIBLE, view.getVisibility());
    }
}
