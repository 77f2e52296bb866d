// Stand-in for the game's class_3675 (InputUtil) and its key types.
package net.minecraft;

public class class_3675 {
    public enum class_307 {
        field_1668 // a keyboard key
    }
}
