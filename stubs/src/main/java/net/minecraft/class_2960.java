// Stand-in for Minecraft's Identifier (class_2960): "namespace:path".
package net.minecraft;

public class class_2960 {
    private final String field_13353, field_13355;

    private class_2960(String namespace, String path) {
        field_13353 = namespace;
        field_13355 = path;
    }

    public static class_2960 method_60656(String path) { return new class_2960("minecraft", path); }

    /**
     * No character check here; the game throws for ids with invalid characters.
     */
    public static class_2960 method_60654(String id) {
        int i = id.indexOf(':');
        return i < 0 ? method_60656(id) : new class_2960(id.substring(0, i), id.substring(i + 1));
    }

    public String method_12832() { return field_13355; }

    @Override
    public boolean equals(Object o) { return o instanceof class_2960 i && i.field_13353.equals(field_13353) && i.field_13355.equals(field_13355); }

    @Override
    public int hashCode() { return 31 * field_13353.hashCode() + field_13355.hashCode(); }

    @Override
    public String toString() { return field_13353 + ":" + field_13355; }
}
