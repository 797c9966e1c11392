/*
 * MainWebClient subclass that gives onPageFinished its own managed handler. The other page
 * callbacks keep the forwarding inherited from MainWebClient.
 */
package qualavik;

import android.webkit.WebView;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class MessageWebClient extends MainWebClient implements IGCUserPeer {
    static final String __md_methods;
    /**
     * This field hides MainWebClient.refList, so references added through this class are stored in
     * this list.
     */
    ArrayList refList;

    // Registers the managed callbacks of this peer with the Mono runtime
    static {
        // Only onPageFinished is listed, so only that callback binds to this class's handler; the
        // rest resolve through MainWebClient's registration.
        __md_methods = "n_onPageFinished:(Landroid/webkit/WebView;Ljava/lang/String;)V:GetOnPageFinished_Landroid_webkit_WebView_Ljava_lang_String_Handler\n";
        mono.android.Runtime.register("QualaVik.MessageWebClient, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                MessageWebClient.class, __md_methods);
    }

    public MessageWebClient() {
        // Only the exact type creates its managed counterpart; subclasses do it themselves
        if (getClass() == MessageWebClient.class) {
            TypeManager.Activate("QualaVik.MessageWebClient, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                    "", this, new Object[0]);
        }
    }

    /**
     * The implicit super() first runs MainWebClient's default constructor, which skips activation
     * because getClass() is MessageWebClient. This constructor then activates the managed
     * MessageWebClient with activity.
     */
    public MessageWebClient(BaseBrowserActivity activity) {
        if (getClass() == MessageWebClient.class) {
            TypeManager.Activate("QualaVik.MessageWebClient, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                    "QualaVik.BaseBrowserActivity, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                    this, new Object[]{activity});
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        n_onPageFinished(view, url);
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
}
