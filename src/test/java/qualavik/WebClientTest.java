/*
 * Calls the web clients as a WebView does and checks that each callback reaches the managed side
 * on that client, and that answers set for n_shouldOverrideUrlLoading and n_onJsAlert come back as
 * the method's result. The activity is built and set up before the recorder is installed. As a
 * result its own activation and n_onCreate go to the earlier host, and each test sees only what
 * its clients cause. That is why the activation count for MessageWebClient can be exactly one.
 */
package qualavik;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The web clients made for a BaseBrowserActivity, called back as a WebView calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class WebClientTest {
    private static final String URL = "file:///android_asset/index.html";
    private static final String ACTIVITY = "QualaVik.BaseBrowserActivity, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null";

    private ManagedSide managed;
    private BaseBrowserActivity activity;
    private WebView view;

    @Before
    public void setUp() {
        // Must stay ahead of install(), or the activity's activation and n_onCreate would appear
        // in every test's lists.
        activity = Robolectric.buildActivity(BaseBrowserActivity.class).setup().get();
        managed = ManagedSide.install();
        // The WebView uses the activity as its context.
        view = new WebView(activity);
    }

    @Test
    public void pageCallbacksReachTheManagedClientAndItsUrlDecisionGoesBack() {
        eWebViewClient client = new eWebViewClient(activity);
        view.setWebViewClient(client);
        // The answer comes back as shouldOverrideUrlLoading's boolean.
        managed.answers.put("n_shouldOverrideUrlLoading", call -> true);

        // Null favicon, which reaches the managed side as a null argument.
        client.onPageStarted(view, URL, null);
        client.onPageFinished(view, URL);
        // The four-argument onReceivedError, taking an error code and a description.
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", URL);
        assertTrue(client.shouldOverrideUrlLoading(view, URL));

        assertEquals(asList("n_onPageStarted", "n_onPageFinished", "n_onReceivedError", "n_shouldOverrideUrlLoading"),
                managed.callNames());
        // Every recorded call has this client as its peer.
        for (ManagedSide.Seen call : managed.calls) {
            assertSame(client, call.peer);
        }
        assertEquals(asList(view, URL, null), managed.calls.get(0).args);
        assertEquals(asList(view, URL), managed.calls.get(1).args);
        assertEquals(asList(view, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", URL), managed.calls.get(2).args);
    }

    @Test
    public void aMessageClientIsActivatedOnceAsItselfAndFinishesPagesThroughItsOwnHandler() {
        MessageWebClient client = new MessageWebClient(activity);

        // One activation only, so constructing the client activates no other managed type.
        assertEquals(1, managed.activations.size());
        ManagedSide.Seen activation = managed.activations.get(0);
        assertEquals("QualaVik.MessageWebClient, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null", activation.name);
        // The signature names the activity's managed type, the constructor's one parameter.
        assertEquals(ACTIVITY, activation.signature);
        assertEquals(asList(activity), activation.args);

        client.onPageFinished(view, URL);
        // With no managed decision the WebView loads the URL itself
        assertFalse(client.shouldOverrideUrlLoading(view, URL));
        // onPageFinished goes to the client's own native; no answer is set, so the URL decision
        // comes back false.
        assertEquals(asList("n_onPageFinished", "n_shouldOverrideUrlLoading"), managed.callNames());
        assertSame(client, managed.calls.get(0).peer);
    }

    @Test
    public void aJavaScriptAlertReachesTheManagedHandlerAndItsAnswerGoesBack() {
        eChromeClient chrome = new eChromeClient();
        view.setWebChromeClient(chrome);
        // JsResult with a no-op receiver; the test never confirms or cancels it.
        JsResult result = new JsResult(done -> { });
        managed.answers.put("n_onJsAlert", call -> true);

        assertTrue(chrome.onJsAlert(view, URL, "saved", result));
        assertEquals(asList(view, URL, "saved", result), managed.calls("n_onJsAlert").get(0).args);
        // The alert is the only call, so index 0 is the alert on this chrome client.
        assertSame(chrome, managed.calls.get(0).peer);
    }
}
