/*
 * App widget provider whose update, enable and broadcast handling live in managed code. Each
 * override forwards its arguments to a native method registered in the static block. Because
 * onReceive is overridden as well, AppWidgetProvider's own dispatch from broadcasts to onUpdate
 * and onEnabled runs only if the managed onReceive calls the base implementation.
 */
package qualavik;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class WordWidget extends AppWidgetProvider implements IGCUserPeer {
    static final String __md_methods;
    ArrayList refList;

    // Registers the managed callbacks of this peer with the Mono runtime
    static {
        __md_methods = "n_onUpdate:(Landroid/content/Context;Landroid/appwidget/AppWidgetManager;[I)V:GetOnUpdate_Landroid_content_Context_Landroid_appwidget_AppWidgetManager_arrayIHandler\nn_onEnabled:(Landroid/content/Context;)V:GetOnEnabled_Landroid_content_Context_Handler\nn_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n";
        mono.android.Runtime.register("QualaVik.WordWidget, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                WordWidget.class, __md_methods);
    }

    public WordWidget() {
        // Only the exact type creates its managed counterpart; subclasses do it themselves
        if (getClass() == WordWidget.class) {
            TypeManager.Activate("QualaVik.WordWidget, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                    "", this, new Object[0]);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // appWidgetIds lists the widget instances to refresh and may hold several ids in one call.
        n_onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        n_onEnabled(context);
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
        if (refList != null) {
            refList.clear();
        }
    }

    private native void n_onEnabled(Context context);

    private native void n_onReceive(Context context, Intent intent);

    private native void n_onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds);
}
