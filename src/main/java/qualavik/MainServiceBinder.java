/*
 * Binder whose behaviour lies entirely in the managed object created at construction. It forwards
 * no Java methods, and it can be built either empty or tied to a MainService.
 */
package qualavik;

import android.os.Binder;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class MainServiceBinder extends Binder implements IGCUserPeer {
    static final String __md_methods;
    ArrayList refList;

    // Registers this peer with the Mono runtime
    static {
        // Empty because the class overrides no Java methods; the registration still links the Java
        // class to its managed type.
        __md_methods = "";
        mono.android.Runtime.register("QualaVik.MainServiceBinder, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                MainServiceBinder.class, __md_methods);
    }

    public MainServiceBinder() {
        // Only the exact type creates its managed counterpart; subclasses do it themselves
        if (getClass() == MainServiceBinder.class) {
            TypeManager.Activate("QualaVik.MainServiceBinder, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                    "", this, new Object[0]);
        }
    }

    /**
     * The second Activate argument lists the managed constructor's parameter types, so the
     * constructor taking a MainService is chosen and receives service. As with the default
     * constructor, this step is skipped when a subclass is being built.
     */
    public MainServiceBinder(MainService service) {
        if (getClass() == MainServiceBinder.class) {
            TypeManager.Activate("QualaVik.MainServiceBinder, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                    "QualaVik.MainService, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                    this, new Object[]{service});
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
