/*
 * Java-side broadcast receiver whose logic runs in managed code. The static block registers its
 * single callback with the Mono runtime, and the constructor creates the managed object. onReceive
 * then hands each broadcast to the native n_onReceive, and the reference list keeps Java objects
 * alive while the managed side needs them.
 */
package qualavik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class InternalCommandReciever extends BroadcastReceiver implements IGCUserPeer {
    static final String __md_methods;
    ArrayList refList;

    // Registers the managed callbacks of this peer with the Mono runtime
    static {
        // Each entry is one line of name:JNI signature:handler getter; the single entry here binds
        // onReceive(Context, Intent) returning void.
        __md_methods = "n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n";
        mono.android.Runtime.register("QualaVik.InternalCommandReciever, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                InternalCommandReciever.class, __md_methods);
    }

    public InternalCommandReciever() {
        // Only the exact type creates its managed counterpart; subclasses do it themselves
        if (getClass() == InternalCommandReciever.class) {
            TypeManager.Activate("QualaVik.InternalCommandReciever, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                    "", this, new Object[0]);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        n_onReceive(context, intent);
    }

    @Override
    public void monodroidAddReference(Object obj) {
        // The list is created lazily, so a peer that is never given a reference allocates nothing.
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

    private native void n_onReceive(Context context, Intent intent);
}
