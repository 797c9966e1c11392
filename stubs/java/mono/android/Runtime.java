/*
 * Stand-in for the Mono for Android runtime (see README): written from the peers that call it.
 * The managed side is the Host below: whoever hosts the app (a test, the start) sets it.
 */
package mono.android;

import java.util.Arrays;

public final class Runtime {
    /** The managed side: it sees every activation and every native call, and gives the answer. */
    public interface Host {
        void activate(String typeName, String signature, Object peer, Object[] args);

        /** The answer goes back as the native's result: null gives 0, false or null. */
        Object call(Object peer, String nativeName, Object[] args);
    }

    /** By default each activation and call is printed on standard output, and answered with null. */
    public static final Host PRINT = new Host() {
        @Override
        public void activate(String typeName, String signature, Object peer, Object[] args) {
            System.out.println("activate " + typeName + " (" + signature + ") for " + peer + " with " + Arrays.toString(args));
        }

        @Override
        public Object call(Object peer, String nativeName, Object[] args) {
            System.out.println("call " + nativeName + " on " + peer + " with " + Arrays.deepToString(args));
            return null;
        }
    };

    public static volatile Host host = PRINT;

    static {
        System.load(System.getProperty("mono.stub.lib"));
    }

    private Runtime() {
    }

    /**
     * Binds each native of the method table (lines "nativeName:JNI signature:handler[:invoker]") so
     * that a call reaches the host. An entry that names no such native throws NoSuchMethodError.
     */
    public static void register(String managedType, Class cls, String methods) {
        bind(cls, methods);
    }

    private static native void bind(Class cls, String methods);

    /** Called by each bound native. */
    static Object dispatch(Object peer, String nativeName, Object[] args) {
        return host.call(peer, nativeName, args);
    }
}
