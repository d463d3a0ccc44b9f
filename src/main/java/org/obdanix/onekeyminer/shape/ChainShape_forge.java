/*
 * Contract for a shape that maps a ShapeContext_forge to a list of block positions, with an id and
 * translation key.
 */
package org.obdanix.onekeyminer.shape;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public interface ChainShape_forge {

    ResourceLocation getId();

    String getTranslationKey();

    List<BlockPos> collectBlocks(ShapeContext_forge context);

    /**
     * Unless overridden, preview simply reruns collectBlocks on the same context.
     */
    default List<BlockPos> getPreviewPositions(ShapeContext_forge context) {
        return collectBlocks(context);
    }

    default boolean requiresDirection() {
        return false;
    }
}
