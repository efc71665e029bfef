// Stand-in for Minecraft's Text (class_2561): plain text only.
package net.minecraft;

public interface class_2561 {
    String getString();

    static class_2561 method_30163(String s) { return () -> s; }
}
