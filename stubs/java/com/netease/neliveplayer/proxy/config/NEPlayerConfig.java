package com.netease.neliveplayer.proxy.config;

/** Stand-in for the NetEase live player's private configuration (no fields are set by the app). */
public class NEPlayerConfig {
}
