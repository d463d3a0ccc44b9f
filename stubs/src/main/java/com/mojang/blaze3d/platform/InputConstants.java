// Stand-in for the game (not the real one): key codes.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_GRAVE = 96;
}
