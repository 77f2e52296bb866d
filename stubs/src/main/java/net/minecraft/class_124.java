// Stand-in for the game's class_124 (Formatting): the colours the mod uses; the string form is the colour code.
package net.minecraft;

public enum class_124 {
    field_1054('e'), // yellow
    field_1060('a'), // green
    field_1061('c'), // red
    field_1065('6'), // gold
    field_1075('b'), // aqua
    field_1076('d'); // light purple

    private final char code;

    class_124(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
