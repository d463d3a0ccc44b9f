// Stand-in for the game (not the real one): the renderer's state calls; nothing is rendered, so each does nothing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

public class RenderSystem {
    public static void enableBlend() { }
    public static void disableBlend() { }
    public static void defaultBlendFunc() { }
    public static void enableDepthTest() { }
    public static void disableDepthTest() { }
    public static void depthMask(boolean flag) { }
    public static void lineWidth(float width) { }
    public static void setShaderColor(float red, float green, float blue, float alpha) { }
    public static void setShader(Supplier<?> shader) { }
}
