/*
 * Checks that plain peers are activated with their own managed type name when constructed, and
 * that every peer keeps the references from the garbage collector bridge in a refList it declares
 * itself. A fresh recorder is installed before each test.
 */
package qualavik;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;
import java.util.List;

import mono.android.IGCUserPeer;
import qualavik.entity.LocalMessage;
import qualavik.entity.LocalRadarMsg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The plain peers' activation, and the garbage collector bridge on every peer.
 */
@RunWith(RobolectricTestRunner.class)
public class PeerTest {
    private ManagedSide managed;

    @Before
    public void setUp() {
        managed = ManagedSide.install();
    }

    /**
     * The service is constructed first, so it takes activation 0 and the four peers follow it at 1
     * to 4.
     */
    @Test
    public void plainPeersAreActivatedOnceAsTheirOwnManagedType() {
        MainService service = new MainService();
        Object[] peers = {new myItem(), new LocalMessage(), new LocalRadarMsg(), new MainServiceBinder(service)};

        // Five activations: the service plus the four peers.
        assertEquals(5, managed.activations.size());
        String[] types = {"QualaVik.myItem", "QualaVik.Entity.LocalMessage", "QualaVik.Entity.LocalRadarMsg", "QualaVik.MainServiceBinder"};
        for (int i = 0; i < peers.length; i++) {
            ManagedSide.Seen activation = managed.activations.get(i + 1);
            assertSame(peers[i], activation.peer);
            assertEquals(types[i] + ", QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null", activation.name);
        }
        // myItem comes from a parameterless constructor, so the signature is empty.
        assertEquals("", managed.activations.get(1).signature);
        // The binder was activated with the service as its one constructor argument.
        assertEquals(asList(service), managed.activations.get(4).args);
    }

    @Test
    public void everyPeerKeepsAndDropsTheBridgesReferencesInItsOwnList() throws Exception {
        // get() without setup() only constructs the activity; no lifecycle method runs.
        BaseBrowserActivity activity = Robolectric.buildActivity(BaseBrowserActivity.class).get();
        IGCUserPeer[] peers = {activity, new MainService(), new UpdateService(), new MainServiceBinder(),
                new MainServiceConnection(), new InternalCommandReciever(), new TimeTickReciver(), new WordWidget(),
                new MainWebClient(activity), new MessageWebClient(activity), new eWebViewClient(activity),
                new eChromeClient(), new myItem(), new LocalMessage(), new LocalRadarMsg()};
        // The refList that MainWebClient declares, used to look at the inherited copy inside
        // subclasses.
        Field parentList = MainWebClient.class.getDeclaredField("refList");

        for (IGCUserPeer peer : peers) {
            // getDeclaredField looks only at the exact class, so this throws NoSuchFieldException
            // for any peer that relies on an inherited list.
            Field own = peer.getClass().getDeclaredField("refList");
            own.setAccessible(true);
            Object kept = new Object();
            peer.monodroidAddReference(kept);
            assertEquals(peer.getClass().getName(), asList(kept), own.get(peer));
            // For a MainWebClient subclass, the reference has to land in the subclass's own list
            // and leave the inherited list null.
            if (peer instanceof MainWebClient && peer.getClass() != MainWebClient.class) {
                assertNull(parentList.get(peer));
            }
            peer.monodroidClearReferences();
            // Clearing empties the list but keeps it, so it is compared with an empty list rather
            // than null.
            assertEquals(List.of(), own.get(peer));
        }
    }
}
