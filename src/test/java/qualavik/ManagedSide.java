package qualavik;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import mono.android.Runtime;

/**
 * The managed side as the tests host it: it records each activation and native call, prints them
 * as the stand-in's default does, and answers each native as the test set for its name.
 */
final class ManagedSide implements Runtime.Host {
    /** An activation or a call: its managed type or native name, the peer, the arguments. */
    static final class Seen {
        final String name;
        final String signature;
        final Object peer;
        final List<Object> args;

        Seen(String name, String signature, Object peer, Object[] args) {
            this.name = name;
            this.signature = signature;
            this.peer = peer;
            this.args = Arrays.asList(args);
        }
    }

    final List<Seen> activations = new ArrayList<>();
    final List<Seen> calls = new ArrayList<>();
    final Map<String, Function<Seen, Object>> answers = new HashMap<>();

    static ManagedSide install() {
        ManagedSide side = new ManagedSide();
        Runtime.host = side;
        return side;
    }

    @Override
    public void activate(String typeName, String signature, Object peer, Object[] args) {
        Runtime.PRINT.activate(typeName, signature, peer, args);
        activations.add(new Seen(typeName, signature, peer, args));
    }

    @Override
    public Object call(Object peer, String nativeName, Object[] args) {
        Runtime.PRINT.call(peer, nativeName, args);
        Seen call = new Seen(nativeName, null, peer, args);
        calls.add(call);
        return answers.getOrDefault(nativeName, unanswered -> null).apply(call);
    }

    /** The natives called, in order. */
    List<String> callNames() {
        List<String> names = new ArrayList<>();
        for (Seen seen : calls) {
            names.add(seen.name);
        }
        return names;
    }

    /** The calls of that native that reached the managed side, in order. */
    List<Seen> calls(String nativeName) {
        List<Seen> found = new ArrayList<>();
        for (Seen seen : calls) {
            if (seen.name.equals(nativeName)) {
                found.add(seen);
            }
        }
        return found;
    }
}
