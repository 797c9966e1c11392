/*
 * MainWebClient subclass that adds no Java overrides. Every page callback goes through
 * MainWebClient's forwarding; only the managed type created at construction differs.
 */
package qualavik;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class eWebViewClient extends MainWebClient implements IGCUserPeer {
    static final String __md_methods;
    ArrayList refList;

    // Registers this peer with the Mono runtime
    static {
        // Empty since no methods are overridden here; registration only links this class to its
        // managed type.
        __md_methods = "";
        mono.android.Runtime.register("QualaVik.eWebViewClient, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                eWebViewClient.class, __md_methods);
    }

    public eWebViewClient() {
        // Only the exact type creates its managed counterpart; subclasses do it themselves
        if (getClass() == eWebViewClient.class) {
            TypeManager.Activate("QualaVik.eWebViewClient, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                    "", this, new Object[0]);
        }
    }

    /**
     * After the implicit MainWebClient() call skips activation, this constructor activates the
     * managed eWebViewClient with the BaseBrowserActivity argument.
     */
    public eWebViewClient(BaseBrowserActivity activity) {
        if (getClass() == eWebViewClient.class) {
            TypeManager.Activate("QualaVik.eWebViewClient, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                    "QualaVik.BaseBrowserActivity, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                    this, new Object[]{activity});
        }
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
}
