// Stand-in for Minecraft's RegistryKey (class_5321).
package net.minecraft;

public class class_5321<T> {
    private final class_2960 field_25137, field_25138;

    /**
     * Not interned, unlike Minecraft: equal ids give distinct keys.
     */
    class_5321(class_2960 registry, class_2960 value) {
        field_25137 = registry;
        field_25138 = value;
    }

    public class_2960 method_29177() { return field_25138; }
}
