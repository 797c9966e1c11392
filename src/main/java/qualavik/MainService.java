/*
 * Android service whose lifecycle and text-to-speech setup are handled in managed code. Each
 * Service callback it overrides (create, start, bind, destroy) and the TextToSpeech onInit
 * callback passes its arguments unchanged to a matching native method registered in the static
 * block. The results of onStartCommand and onBind come straight from managed code. The class holds
 * no state of its own beyond the reference list used by the runtime.
 */
package qualavik;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class MainService extends Service implements IGCUserPeer, TextToSpeech.OnInitListener {
    static final String __md_methods;
    ArrayList refList;

    // Registers the managed callbacks of this peer with the Mono runtime
    static {
        // Six entries, one per forwarded callback. The onInit entry has a fourth field naming the
        // managed invoker for TextToSpeech.OnInitListener, because that callback implements an
        // interface method rather than overriding Service.
        __md_methods = "n_onStartCommand:(Landroid/content/Intent;II)I:GetOnStartCommand_Landroid_content_Intent_IIHandler\nn_onStart:(Landroid/content/Intent;I)V:GetOnStart_Landroid_content_Intent_IHandler\nn_onDestroy:()V:GetOnDestroyHandler\nn_onCreate:()V:GetOnCreateHandler\nn_onBind:(Landroid/content/Intent;)Landroid/os/IBinder;:GetOnBind_Landroid_content_Intent_Handler\nn_onInit:(I)V:GetOnInit_IHandler:Android.Speech.Tts.TextToSpeech/IOnInitListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n";
        mono.android.Runtime.register("QualaVik.MainService, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                MainService.class, __md_methods);
    }

    public MainService() {
        // Only the exact type creates its managed counterpart; subclasses do it themselves
        if (getClass() == MainService.class) {
            TypeManager.Activate("QualaVik.MainService, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                    "", this, new Object[0]);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android reads the returned int as the restart mode, so the managed handler decides how
        // the service is restarted after its process is killed.
        return n_onStartCommand(intent, flags, startId);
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
    public void onCreate() {
        n_onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Whatever binder managed code returns is handed to binding clients; a null result means
        // clients cannot bind.
        return n_onBind(intent);
    }

    @Override
    public void onInit(int status) {
        n_onInit(status);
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

    private native void n_onCreate();

    private native void n_onDestroy();

    private native void n_onInit(int status);

    private native void n_onStart(Intent intent, int startId);

    private native int n_onStartCommand(Intent intent, int flags, int startId);
}
