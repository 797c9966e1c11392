/*
 * Service whose start, bind and destroy callbacks are carried out in managed code. Each override
 * passes its arguments unchanged to a native method registered in the static block. Unlike
 * MainService, it overrides neither onCreate nor onStartCommand, so those use the Service
 * defaults, and the default onStartCommand calls onStart.
 */
package qualavik;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class UpdateService extends Service implements IGCUserPeer {
    static final String __md_methods;
    ArrayList refList;

    // Registers the managed callbacks of this peer with the Mono runtime
    static {
        // Three entries, for onStart, onDestroy and onBind, each as name:JNI signature:handler
        // getter.
        __md_methods = "n_onStart:(Landroid/content/Intent;I)V:GetOnStart_Landroid_content_Intent_IHandler\nn_onDestroy:()V:GetOnDestroyHandler\nn_onBind:(Landroid/content/Intent;)Landroid/os/IBinder;:GetOnBind_Landroid_content_Intent_Handler\n";
        mono.android.Runtime.register("QualaVik.UpdateService, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                UpdateService.class, __md_methods);
    }

    public UpdateService() {
        // Only the exact type creates its managed counterpart; subclasses do it themselves
        if (getClass() == UpdateService.class) {
            TypeManager.Activate("QualaVik.UpdateService, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                    "", this, new Object[0]);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        n_onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        n_onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A null result from managed code means clients cannot bind to this service.
        return n_onBind(intent);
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

    private native IBinder n_onBind(Intent intent);

    private native void n_onDestroy();

    private native void n_onStart(Intent intent, int startId);
}
