/*
 * Stand-in for the Mono for Android runtime (see README): written from the peers that call it.
 */
package mono.android;

/**
 * A Java peer whose managed counterpart the runtime's garbage collector bridge tracks: the bridge
 * hands it the references to keep, and later tells it to drop them.
 */
public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
