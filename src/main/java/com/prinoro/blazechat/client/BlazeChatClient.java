/*
 * Client entry point: it registers the commands, then the message filters, then the toggle
 * keybinding.
 */
package com.prinoro.blazechat.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class BlazeChatClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        BlazeChatCommands.register();
        ChatFilter.init();
        BlazeChatSettings.init();
    }
}
