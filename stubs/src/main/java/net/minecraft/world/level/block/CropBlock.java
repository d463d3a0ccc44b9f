// Stand-in for the game (not the real one): a crop, which grows on farmland only.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class CropBlock extends Block {
    @Override
    public boolean canSurvive(Level level, BlockPos pos) {
        return level.getBlockState(pos.below()).getBlock() instanceof FarmBlock;
    }
}
