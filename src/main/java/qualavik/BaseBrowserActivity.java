package qualavik;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

/**
 * Peer of the managed launcher activity; the web clients are made for it.
 */
public class BaseBrowserActivity extends Activity implements IGCUserPeer {
    static final String __md_methods;
    ArrayList refList;

    // Registers the managed callbacks of this peer with the Mono runtime
    static {
        // A single entry, matching n_onCreate below.
        __md_methods = "n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n";
        mono.android.Runtime.register("QualaVik.BaseBrowserActivity, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                BaseBrowserActivity.class, __md_methods);
    }

    public BaseBrowserActivity() {
        // Only the exact type creates its managed counterpart; subclasses do it themselves
        if (getClass() == BaseBrowserActivity.class) {
            TypeManager.Activate("QualaVik.BaseBrowserActivity, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                    "", this, new Object[0]);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        n_onCreate(savedInstanceState);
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

    private native void n_onCreate(Bundle savedInstanceState);
}
