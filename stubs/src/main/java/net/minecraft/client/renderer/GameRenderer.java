// Stand-in for the game (not the real one): the renderer's camera; shaders do not exist here.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera mainCamera = new Camera();

    public Camera getMainCamera() {
        return mainCamera;
    }

    public static Object getPositionColorShader() {
        return null;
    }
}
