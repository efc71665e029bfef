// Stand-in for Minecraft's ToolMaterial (class_1832): only the attack damage bonus is rebuilt.
package net.minecraft;

public interface class_1832 {
    float method_8028();
}
