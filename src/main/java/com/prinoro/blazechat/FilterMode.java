/*
 * The two filter modes that decide whether a matching message is kept or dropped.
 */
package com.prinoro.blazechat;

public enum FilterMode {
    WHITELIST,
    BLACKLIST
}
