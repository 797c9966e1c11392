/*
 * Registers the time tick and command receivers at run time, sends broadcasts, and drains the main
 * looper so they get delivered. The recorder has to show each n_onReceive on the receiver that was
 * registered for its action, with the context and intent that Android passed in. The widget
 * provider is tested two ways. It gets a manifest-routed update broadcast, where only its managed
 * onReceive may run. It also gets direct onUpdate and onEnabled calls, whose arguments must reach
 * the managed side unchanged.
 */
package qualavik;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The receivers registered at run time, and the app widget provider that the manifest declares.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {
    /**
     * Command action string, sent only inside this package.
     */
    private static final String COMMAND = "rennezo.apk.COMMAND";

    private ManagedSide managed;
    private Application app;

    @Before
    public void setUp() {
        managed = ManagedSide.install();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void eachBroadcastReachesTheManagedReceiverThatWasRegisteredForIt() {
        TimeTickReciver ticks = new TimeTickReciver();
        InternalCommandReciever commands = new InternalCommandReciever();
        app.registerReceiver(ticks, new IntentFilter(Intent.ACTION_TIME_TICK));
        // The command receiver is not exported, so the broadcast below is given the app's package.
        app.registerReceiver(commands, new IntentFilter(COMMAND), Context.RECEIVER_NOT_EXPORTED);

        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        app.sendBroadcast(new Intent(COMMAND).setPackage(app.getPackageName()));
        // Broadcasts are handed out on the main looper; without idle() no receiver has run yet and
        // both call lists stay empty.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly two calls, so neither receiver reaches any other native.
        assertEquals(2, managed.calls.size());
        // The order of the two n_onReceive calls follows the order the broadcasts were sent.
        ManagedSide.Seen tick = managed.calls("n_onReceive").get(0);
        ManagedSide.Seen command = managed.calls("n_onReceive").get(1);
        assertSame(ticks, tick.peer);
        // A receiver registered on the application gets the base context, not the application
        // itself.
        assertSame(app.getBaseContext(), tick.args.get(0));
        assertEquals(Intent.ACTION_TIME_TICK, ((Intent) tick.args.get(1)).getAction());
        assertSame(commands, command.peer);
        assertSame(app.getBaseContext(), command.args.get(0));
        assertEquals(COMMAND, ((Intent) command.args.get(1)).getAction());
    }

    @Test
    public void widgetBroadcastsReachOnlyTheManagedOnReceive() {
        // Ids are arbitrary; they only have to come back unchanged in the intent.
        int[] ids = {4, 7};
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setPackage(app.getPackageName()).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
        shadowOf(Looper.getMainLooper()).idle();

        // Only n_onReceive, so the managed onReceive replaces the framework's update dispatch and
        // no n_onUpdate follows.
        assertEquals(asList("n_onReceive"), managed.callNames());
        ManagedSide.Seen receive = managed.calls.get(0);
        // The framework made this WordWidget instance, so only its type can be checked.
        assertTrue(receive.peer instanceof WordWidget);
        Intent intent = (Intent) receive.args.get(1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, intent.getAction());
        // The id array rides along in the intent's extras.
        assertArrayEquals(ids, intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
    }

    @Test
    public void widgetUpdateAndEnableReachTheManagedProvider() {
        WordWidget widget = new WordWidget();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int[] ids = {4, 7, 9};

        widget.onUpdate(app, manager, ids);
        widget.onEnabled(app);

        assertEquals(asList("n_onUpdate", "n_onEnabled"), managed.callNames());
        // The int[] is compared with equals, that is by identity, so the very array passed in must
        // arrive.
        assertEquals(asList(app, manager, ids), managed.calls.get(0).args);
        assertEquals(asList(app), managed.calls.get(1).args);
    }
}
