// Stand-in for the game (not the real one): a screen.
package net.minecraft.client.gui.screens;

public class Screen {
}
