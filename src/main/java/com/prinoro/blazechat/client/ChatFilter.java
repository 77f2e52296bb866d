/*
 * Filters incoming chat and game messages through Fabric's ALLOW_CHAT and ALLOW_GAME events, where
 * returning false drops the message. Both handlers apply the same rule: pass everything when
 * filtering is off, pass any text containing "blazechat", then check substring matches against
 * BlazeChatConfig's keywords under the current mode. Blocked messages are logged.
 */
package com.prinoro.blazechat.client;

import com.prinoro.blazechat.BlazeChatConfig;
import com.prinoro.blazechat.FilterMode;

import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class ChatFilter {
    public static boolean filteringEnabled = false;
    private static final String BLAZECHAT_KEYWORD = "blazechat";
    private static final Logger LOGGER = LoggerFactory.getLogger("BlazeChat");

    public static void init() {
        // Filter for Chat Messages
        ClientReceiveMessageEvents.ALLOW_CHAT.register((message, signedMessage, senderProfile, params, timestamp) -> {
            if (!filteringEnabled) return true;
            String raw = message.getString().toLowerCase();
            // Case-insensitive, so "BlazeChat: Enabled" always gets through whatever the mode or
            // keywords.
            if (raw.contains(BLAZECHAT_KEYWORD)) return true;

            Set<String> names = BlazeChatConfig.getNames();
            FilterMode mode = BlazeChatConfig.getFilterMode();

            // Substring matching: keyword "ali" matches both "<Alice> hi" and "calibrate". The
            // first match decides the result.
            for (String n : names) {
                if (raw.contains(n.toLowerCase())) {
                    if (mode == FilterMode.WHITELIST) {
                        return true;
                    } else {
                        LOGGER.info("[BlazeChat] Blocked Chat Message: {}", message.getString());
                        return false;
                    }
                }
            }

            // No keyword matched. BLACKLIST passes the message, while WHITELIST falls through and
            // blocks it, so an empty keyword set blocks everything in WHITELIST mode.
            if (mode == FilterMode.BLACKLIST) {
                return true;
            }

            LOGGER.info("[BlazeChat] Blocked Chat Message: {}", message.getString());
            return false;
        });

        // Filter for System Messages
        ClientReceiveMessageEvents.ALLOW_GAME.register((message, overlay) -> {
            if (!filteringEnabled) return true;
            String raw = message.getString().toLowerCase();
            if (raw.contains(BLAZECHAT_KEYWORD)) return true;

            Set<String> names = BlazeChatConfig.getNames();
            FilterMode mode = BlazeChatConfig.getFilterMode();

            for (String n : names) {
                if (raw.contains(n.toLowerCase())) {
                    if (mode == FilterMode.WHITELIST) {
                        return true;
                    } else {
                        LOGGER.info("[BlazeChat] Blocked Chat Message: {}", message.getString());
                        return false;
                    }
                }
            }

            if (mode == FilterMode.BLACKLIST) {
                return true;
            }

            // The log text says "Chat Message" even for game messages.
            LOGGER.info("[BlazeChat] Blocked Chat Message: {}", message.getString());
            return false;
        });
    }
}
