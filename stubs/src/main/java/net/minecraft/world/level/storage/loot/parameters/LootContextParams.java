// Stand-in for the game (not the real one): the names of loot roll parameters.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public class LootContextParams {
    public static final Key<Vec3> ORIGIN = new Key<>();
    public static final Key<ItemStack> TOOL = new Key<>();
    public static final Key<BlockEntity> BLOCK_ENTITY = new Key<>();

    public static final class Key<T> {
    }
}
