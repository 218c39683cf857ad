package com.bellevel.sdk;

/**
 * Settings of the H5 micro-client: the game's package name on the H5 platform, which the host
 * app sets, and the platform's address.
 */
public class Config {
    public static String packageName;
    public static String HOST = "https://h5game.example";
}
