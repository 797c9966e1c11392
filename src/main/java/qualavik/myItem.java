/*
 * Plain Java peer with no Android superclass and no forwarded methods. Constructing it creates the
 * managed myItem object, and its reference list lets the runtime keep Java objects alive for that
 * object.
 */
package qualavik;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class myItem implements IGCUserPeer {
    static final String __md_methods;
    ArrayList refList;

    // Registers this peer with the Mono runtime
    static {
        __md_methods = "";
        mono.android.Runtime.register("QualaVik.myItem, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                myItem.class, __md_methods);
    }

    public myItem() {
        // Only the exact type creates its managed counterpart; subclasses do it themselves
        if (getClass() == myItem.class) {
            TypeManager.Activate("QualaVik.myItem, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                    "", this, new Object[0]);
        }
    }

    @Override
    public void monodroidAddReference(Object obj) {
        // The list is created on first use; clearing it later keeps the list object.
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
