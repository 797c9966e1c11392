/*
 * Drives MainService, UpdateService and MainServiceConnection through Robolectric's service
 * controller and real binding. Answers set in the recorder are returned through the natives: a
 * start mode for onStartCommand, and a binder for onBind. The binding tests idle the main looper
 * so the connection gets its callbacks. MainService forwards its own onStartCommand, while
 * UpdateService is reached through the framework's default, which calls onStart. bindRealServices
 * is set in setUp and cleared in tearDown so that no other test inherits it.
 */
package qualavik;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * MainService, UpdateService and the binding to MainService, driven as Android drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    /**
     * Assembly-qualified managed name of MainService; the binder's activation names it as its
     * constructor's parameter type.
     */
    private static final String MAIN_SERVICE = "QualaVik.MainService, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null";

    private ManagedSide managed;
    private Application app;

    @Before
    public void setUp() {
        managed = ManagedSide.install();
        app = RuntimeEnvironment.getApplication();
        // Binding creates the service and hands its onBind result to the connection, as Android does
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void mainServiceCallsReachTheManagedServiceAndItsStartModeGoesBack() {
        // The answer is unboxed as onStartCommand's result.
        managed.answers.put("n_onStartCommand", call -> Service.START_REDELIVER_INTENT);
        Intent intent = new Intent(app, MainService.class);
        // create() alone already sends n_onCreate.
        ServiceController<MainService> controller = Robolectric.buildService(MainService.class, intent).create();
        MainService service = controller.get();

        // Retry flag and start id 5 are passed straight through as the native's arguments.
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(intent, Service.START_FLAG_RETRY, 5));
        // n_onBind has no answer here, and a null answer becomes a null binder.
        assertNull(service.onBind(intent));
        service.onInit(TextToSpeech.ERROR);
        controller.destroy();

        // The exact order shows that each callback sends just one native.
        assertEquals(asList("n_onCreate", "n_onStartCommand", "n_onBind", "n_onInit", "n_onDestroy"), managed.callNames());
        assertEquals(asList(intent, Service.START_FLAG_RETRY, 5), managed.calls("n_onStartCommand").get(0).args);
        assertEquals(asList(TextToSpeech.ERROR), managed.calls("n_onInit").get(0).args);
        // onStartCommand is the managed side's: the framework's path into onStart is not taken
        assertTrue(managed.calls("n_onStart").isEmpty());
    }

    @Test
    public void theConnectionGetsTheBinderThatMainServiceReturnedAndHearsTheDisconnect() {
        // Builds the binder inside the answer, so its activation is recorded after n_onBind, with
        // the service that got the bind as its argument.
        managed.answers.put("n_onBind", call -> new MainServiceBinder((MainService) call.peer));
        MainServiceConnection connection = new MainServiceConnection();

        // bindService returns true once the binding is accepted; the connection callback waits for
        // idle().
        assertTrue(app.bindService(new Intent(app, MainService.class), connection, Context.BIND_AUTO_CREATE));
        shadowOf(Looper.getMainLooper()).idle();
        ManagedSide.Seen bind = managed.calls("n_onBind").get(0);
        ManagedSide.Seen connected = managed.calls("n_onServiceConnected").get(0);
        ComponentName name = new ComponentName(app, MainService.class);
        assertSame(connection, connected.peer);
        assertEquals(name, connected.args.get(0));
        // The connection gets the very binder that the answer built.
        MainServiceBinder binder = (MainServiceBinder) connected.args.get(1);
        // The binder was the last peer made, so its activation is last.
        ManagedSide.Seen activation = managed.activations.get(managed.activations.size() - 1);
        assertSame(binder, activation.peer);
        assertEquals(MAIN_SERVICE, activation.signature);
        // The binder was activated with the service that received n_onBind.
        assertEquals(asList(bind.peer), activation.args);

        // Android tells the connection when the service's process goes away
        connection.onServiceDisconnected(name);
        assertEquals(asList(name), managed.calls("n_onServiceDisconnected").get(0).args);
    }

    @Test
    public void aNullBinderLetsNoClientBind() {
        app.bindService(new Intent(app, MainService.class), new MainServiceConnection(), Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();

        // The bind still reaches the managed side once.
        assertEquals(1, managed.calls("n_onBind").size());
        assertTrue(managed.calls("n_onServiceConnected").isEmpty());
    }

    @Test
    public void updateServiceStartsThroughTheDefaultOnStartCommand() {
        Intent intent = new Intent(app, UpdateService.class);
        ServiceController<UpdateService> controller = Robolectric.buildService(UpdateService.class, intent);
        // startCommand passes flags 0 and start id 3; bind() sends n_onBind and destroy() sends
        // n_onDestroy.
        controller.create().startCommand(0, 3).bind().destroy();

        assertEquals(asList("n_onStart", "n_onBind", "n_onDestroy"), managed.callNames());
        assertSame(controller.get(), managed.calls.get(0).peer);
        // onStart gets only the intent and the start id; the flags are dropped.
        assertEquals(asList(intent, 3), managed.calls("n_onStart").get(0).args);
    }
}
