/*
 * Common entry point; onInitialize is empty, and the mod's setup happens in BlazeChatClient.
 */
package com.prinoro.blazechat;

import net.fabricmc.api.ModInitializer;

public class BlazeChat implements ModInitializer {

    @Override
    public void onInitialize() {
    }
}
