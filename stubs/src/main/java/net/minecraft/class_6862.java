// Stand-in for Minecraft's TagKey (class_6862).
package net.minecraft;

/**
 * Holds only the id, unlike Minecraft's tag key, which also names its registry.
 */
public record class_6862<T>(class_2960 comp_327) {
    static <T> class_6862<T> of(String path) { return new class_6862<>(class_2960.method_60656(path)); }
}
