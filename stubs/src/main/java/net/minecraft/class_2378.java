// Stand-in for Minecraft's Registry (class_2378).
package net.minecraft;

public interface class_2378<T> {
    class_2960 method_10221(T value);

    T method_10223(class_2960 id);

    /**
     * Casts to class_2348; the game accepts any mutable registry.
     */
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        ((class_2348<V>) registry).add(id, entry);
        return entry;
    }
}
