// Stand-in for Minecraft's ClientRecipeBook (class_299).
package net.minecraft;

public class class_299 extends class_3439 {
}
