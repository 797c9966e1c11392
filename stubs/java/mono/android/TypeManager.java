/*
 * Stand-in for the Mono for Android runtime (see README): written from the peers that call it.
 */
package mono.android;

public final class TypeManager {
    private TypeManager() {
    }

    /**
     * Pairs a new Java peer with a new instance of its managed type, made by the managed
     * constructor whose parameter types the signature names (colon separated, empty for none).
     */
    public static void Activate(String typeName, String signature, Object instance, Object[] parameterList) {
        Runtime.host.activate(typeName, signature, instance, parameterList);
    }
}
