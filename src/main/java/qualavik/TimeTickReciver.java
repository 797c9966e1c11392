/*
 * Broadcast receiver that forwards every received intent to managed code through n_onReceive. It
 * filters nothing itself, so which broadcasts arrive depends on how it is registered.
 */
package qualavik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class TimeTickReciver extends BroadcastReceiver implements IGCUserPeer {
    static final String __md_methods;
    ArrayList refList;

    // Registers the managed callbacks of this peer with the Mono runtime
    static {
        // The single entry binds the native n_onReceive to the managed handler getter for
        // onReceive(Context, Intent).
        __md_methods = "n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n";
        mono.android.Runtime.register("QualaVik.TimeTickReciver, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                TimeTickReciver.class, __md_methods);
    }

    public TimeTickReciver() {
        // Only the exact type creates its managed counterpart; subclasses do it themselves
        if (getClass() == TimeTickReciver.class) {
            TypeManager.Activate("QualaVik.TimeTickReciver, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                    "", this, new Object[0]);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        n_onReceive(context, intent);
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
        // Clearing drops the Java-side references but keeps the list object, so later additions
        // reuse it.
        if (refList != null) {
            refList.clear();
        }
    }

    private native void n_onReceive(Context context, Intent intent);
}
