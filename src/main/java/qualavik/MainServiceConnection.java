/*
 * Service connection whose bind and unbind notifications are handled in managed code. Android
 * calls onServiceConnected with the binder once a bind succeeds, and onServiceDisconnected if the
 * service's process is lost. Both go straight to native methods registered in the static block.
 * The class implements ServiceConnection directly, so its superclass is Object.
 */
package qualavik;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class MainServiceConnection implements IGCUserPeer, ServiceConnection {
    static final String __md_methods;
    ArrayList refList;

    // Registers the managed callbacks of this peer with the Mono runtime
    static {
        // Both entries carry a fourth field naming the managed invoker for the ServiceConnection
        // interface, since these callbacks implement interface methods rather than override a
        // superclass.
        __md_methods = "n_onServiceConnected:(Landroid/content/ComponentName;Landroid/os/IBinder;)V:GetOnServiceConnected_Landroid_content_ComponentName_Landroid_os_IBinder_Handler:Android.Content.IServiceConnectionInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\nn_onServiceDisconnected:(Landroid/content/ComponentName;)V:GetOnServiceDisconnected_Landroid_content_ComponentName_Handler:Android.Content.IServiceConnectionInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n";
        mono.android.Runtime.register("QualaVik.MainServiceConnection, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                MainServiceConnection.class, __md_methods);
    }

    public MainServiceConnection() {
        // Only the exact type creates its managed counterpart; subclasses do it themselves
        if (getClass() == MainServiceConnection.class) {
            TypeManager.Activate("QualaVik.MainServiceConnection, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                    "", this, new Object[0]);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder is passed on without checks; any cast to a concrete binder type is left to
        // the managed handler.
        n_onServiceConnected(name, binder);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        n_onServiceDisconnected(name);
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

    private native void n_onServiceConnected(ComponentName name, IBinder binder);

    private native void n_onServiceDisconnected(ComponentName name);
}
