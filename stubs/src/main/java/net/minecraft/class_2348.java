// Stand-in for Minecraft's SimpleDefaultedRegistry (class_2348): ids to entries, unknown ids give the default.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2348<T> implements class_7922<T> {
    private final class_2960 field_11014;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_2348(String defaultId) { field_11014 = class_2960.method_60656(defaultId); }

    /**
     * Repeated ids or entries overwrite here; the game's registry throws on duplicates.
     */
    void add(class_2960 id, T entry) {
        byId.put(id, entry);
        ids.put(entry, id);
    }


    @Override public class_2960 method_10221(T value) { return ids.getOrDefault(value, field_11014); }

    @Override public T method_10223(class_2960 id) { T t = byId.get(id); return t != null ? t : byId.get(field_11014); }
}
