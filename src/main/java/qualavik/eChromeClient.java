/*
 * WebChromeClient that passes JavaScript alert() calls from a WebView to managed code and returns
 * the managed answer to the WebView.
 */
package qualavik;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class eChromeClient extends WebChromeClient implements IGCUserPeer {
    static final String __md_methods;
    ArrayList refList;

    // Registers the managed callbacks of this peer with the Mono runtime
    static {
        // The trailing Z in the signature is the JNI boolean return type of onJsAlert.
        __md_methods = "n_onJsAlert:(Landroid/webkit/WebView;Ljava/lang/String;Ljava/lang/String;Landroid/webkit/JsResult;)Z:GetOnJsAlert_Landroid_webkit_WebView_Ljava_lang_String_Ljava_lang_String_Landroid_webkit_JsResult_Handler\n";
        mono.android.Runtime.register("QualaVik.eChromeClient, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                eChromeClient.class, __md_methods);
    }

    public eChromeClient() {
        // Only the exact type creates its managed counterpart; subclasses do it themselves
        if (getClass() == eChromeClient.class) {
            TypeManager.Activate("QualaVik.eChromeClient, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                    "", this, new Object[0]);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // A true result tells the WebView the alert is handled here, and result must then be
        // confirmed or cancelled by the handler; false leaves the default dialog to the WebView.
        return n_onJsAlert(view, url, message, result);
    }

    @Override
    public void monodroidAddReference(Object obj) {
        if (refList == null) {
            refList = new ArrayList<>();
        }
        refList.add(obj);
    }

    @Override
    public void monodroidClearReferences() {
        if (refList != null) {
            refList.clear();
        }
    }

    private native boolean n_onJsAlert(WebView view, String url, String message, JsResult result);
}
