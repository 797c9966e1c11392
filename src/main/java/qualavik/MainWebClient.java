/*
 * WebViewClient whose page-loading decisions and events are handled in managed code. URL override
 * checks, page start and finish, and load errors are each forwarded to a native method registered
 * in the static block. The managed object can be created alone or bound to a BaseBrowserActivity.
 * MessageWebClient and eWebViewClient extend this class and reach these forwarding methods through
 * inheritance.
 */
package qualavik;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class MainWebClient extends WebViewClient implements IGCUserPeer {
    static final String __md_methods;
    ArrayList refList;

    // Registers the managed callbacks of this peer with the Mono runtime
    static {
        // Four entries, each as name:JNI signature:handler getter, for shouldOverrideUrlLoading,
        // onPageStarted, onPageFinished and onReceivedError.
        __md_methods = "n_shouldOverrideUrlLoading:(Landroid/webkit/WebView;Ljava/lang/String;)Z:GetShouldOverrideUrlLoading_Landroid_webkit_WebView_Ljava_lang_String_Handler\nn_onPageStarted:(Landroid/webkit/WebView;Ljava/lang/String;Landroid/graphics/Bitmap;)V:GetOnPageStarted_Landroid_webkit_WebView_Ljava_lang_String_Landroid_graphics_Bitmap_Handler\nn_onPageFinished:(Landroid/webkit/WebView;Ljava/lang/String;)V:GetOnPageFinished_Landroid_webkit_WebView_Ljava_lang_String_Handler\nn_onReceivedError:(Landroid/webkit/WebView;ILjava/lang/String;Ljava/lang/String;)V:GetOnReceivedError_Landroid_webkit_WebView_ILjava_lang_String_Ljava_lang_String_Handler\n";
        mono.android.Runtime.register("QualaVik.MainWebClient, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                MainWebClient.class, __md_methods);
    }

    public MainWebClient() {
        // Only the exact type creates its managed counterpart; subclasses do it themselves
        if (getClass() == MainWebClient.class) {
            TypeManager.Activate("QualaVik.MainWebClient, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                    "", this, new Object[0]);
        }
    }

    /**
     * Passing the BaseBrowserActivity type name selects the managed constructor with that
     * parameter. When a subclass is being built, getClass() differs and this call is skipped.
     */
    public MainWebClient(BaseBrowserActivity activity) {
        if (getClass() == MainWebClient.class) {
            TypeManager.Activate("QualaVik.MainWebClient, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                    "QualaVik.BaseBrowserActivity, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                    this, new Object[]{activity});
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A true result stops the WebView from loading url itself, so the managed handler decides
        // which links stay in the view.
        return n_shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        n_onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        n_onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This is the overload taking an integer error code and the failing URL as a string; the
        // WebView reports the error here and managed code chooses what to show.
        n_onReceivedError(view, errorCode, description, failingUrl);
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

    private native void n_onPageFinished(WebView view, String url);

    private native void n_onPageStarted(WebView view, String url, Bitmap favicon);

    private native void n_onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    private native boolean n_shouldOverrideUrlLoading(WebView view, String url);
}
