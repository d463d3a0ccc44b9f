// Stand-in for the game (not the real one): the client's buffers; one recording buffer serves every draw.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public class RenderBuffers {
    private final VertexConsumer buffer = new VertexConsumer();

    public RenderBuffers bufferSource() {
        return this;
    }

    public VertexConsumer getBuffer(RenderType type) {
        return buffer;
    }

    public void endBatch(RenderType type) {
    }
}
