/*
 * Maps a pair of containing-type instance and field number to an extension. addExtension keys each
 * extension by that pair and replaces any earlier entry with the same key. findExtensionByNumber
 * looks up the same pair and returns null when nothing matches. Copies and the shared empty
 * registry are backed by unmodifiable maps, so addExtension on them throws
 * UnsupportedOperationException. A copy is a live view of its source map, so later additions to
 * the source show through it.
 */
package com.parse.message;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExtensionStore {

    /**
     * This is volatile, so a value set on one thread is seen by reads on other threads.
     */
    private static volatile boolean generatedOnly = false;

    public static boolean getGeneratedOnly() {
        return generatedOnly;
    }

    public static void setGeneratedOnly(boolean aGeneratedOnly) {
        generatedOnly = aGeneratedOnly;
    }

    public static ExtensionStore newInstance() {
        return new ExtensionStore();
    }

    public static ExtensionStore getEmptyRegistry() {
        return EMPTY_REGISTRY;
    }

    public ExtensionStore copy() {
        return new ExtensionStore(this);
    }

    public <ContainingType extends BaseMessage>
    Extensions.Extension<ContainingType, ?> findExtensionByNumber(
            final ContainingType containingTypeDefaultInstance,
            final int fieldNumber) {
        // The cast is unchecked: the stored wildcard extension is returned as the caller's
        // containing type without verification.
        return (Extensions.Extension<ContainingType, ?>) extensions.get(new ObjectIntPair(
                containingTypeDefaultInstance, fieldNumber));
    }

    public final void addExtension(
            final Extensions.Extension<?, ?> extension) {
        extensions.put(
                new ObjectIntPair(extension.getContainingType(), extension.getNumber()),
                extension);
    }

    ExtensionStore() {
        this.extensions = new HashMap<ObjectIntPair, Extensions.Extension<?, ?>>();
    }

    // Creates a read-only view of the other store's extensions.
    ExtensionStore(ExtensionStore other) {
        // This compares by reference against the shared empty instance.
        if (other == EMPTY_REGISTRY) {
            this.extensions = Collections.emptyMap();
        } else {
            this.extensions = Collections.unmodifiableMap(other.extensions);
        }
    }

    /**
     * The boolean is ignored; it only gives this constructor a signature distinct from the
     * no-argument one.
     */
    private ExtensionStore(boolean empty) {
        this.extensions = Collections.emptyMap();
    }

    // Key matching the containing type by identity together with a field number.
    private static final class ObjectIntPair {
        private final Object object;
        private final int number;

        ObjectIntPair(final Object object,
                      final int number) {
            this.object = object;
            this.number = number;
        }

        @Override
        public int hashCode() {
            // The identity hash is multiplied by 65535 and the field number added, with int
            // overflow wrapping. For example, identity hash 2 and number 5 give 131075.
            return System.identityHashCode(object) * ((1 << 16) - 1) + number;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj instanceof ObjectIntPair) {
                final ObjectIntPair other = (ObjectIntPair) obj;
                // Reference equality on the object matches the identity hash, so a lookup must
                // pass the very instance used at registration, not an equal copy.
                return object == other.object && number == other.number;
            }
            return false;
        }
    }

    private final Map<ObjectIntPair, Extensions.Extension<?, ?>> extensions;
    private static final ExtensionStore EMPTY_REGISTRY =
            new ExtensionStore(true);
}
