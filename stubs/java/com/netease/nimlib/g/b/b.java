package com.netease.nimlib.g.b;

/** Stand-in for the NetEase IM SDK's (obfuscated) database listener type; no members are called. */
public interface b {
}
