// Stand-in for the game's class_304 (KeyBinding): counts the presses of its key and hands them out one at a time.
package net.minecraft;

public class class_304 {
    private final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
    }

    /** The client's key press: counted when it is this binding's key. */
    public void press(int keyCode) {
        if (keyCode == code) {
            timesPressed++;
        }
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }
}
