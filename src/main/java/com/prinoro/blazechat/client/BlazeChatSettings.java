/*
 * Registers a keybinding that toggles ChatFilter.filteringEnabled, with a default key of G. An
 * end-of-tick listener polls the binding and shows the new state. init() must run once before any
 * tick, since the listener reads toggleKeybind.
 */
package com.prinoro.blazechat.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class BlazeChatSettings {
    private static class_304 toggleKeybind;

    private static final String ENABLED_TEXT = class_124.field_1060 + "BlazeChat: Enabled";
    private static final String DISABLED_TEXT = class_124.field_1061 + "BlazeChat: Disabled";

    public static void init() {
        toggleKeybind = KeyBindingHelper.registerKeyBinding(new class_304(
            "Toggle BlazeChat",      
            class_3675.class_307.field_1668,  
            GLFW.GLFW_KEY_G,       //Key Binding Default Key is the key "g".
            "BlazeChat"          
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops until method_1436 returns false, toggling once per true result; two results in
            // one tick flip the flag back to where it started.
            while (toggleKeybind.method_1436()) {
                ChatFilter.filteringEnabled = !ChatFilter.filteringEnabled;
                String status = ChatFilter.filteringEnabled ? ENABLED_TEXT : DISABLED_TEXT;
                // The toggle happens even when field_1724 is null; only the status message is
                // skipped.
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(class_2561.method_43470(status), false);
                }
            }
        });
    }
}
