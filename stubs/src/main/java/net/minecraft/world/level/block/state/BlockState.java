// Stand-in for the game (not the real one): a block with its property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final Map<String, Object> values;

    public BlockState(Block block) {
        this(block, Map.of());
    }

    private BlockState(Block block, Map<String, Object> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public boolean is(TagKey<Block> tag) {
        return block.hasTag(tag.location());
    }

    public BlockState setValue(String property, Object value) {
        Map<String, Object> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, Map.copyOf(changed));
    }

    public boolean requiresCorrectToolForDrops() {
        return block.requiresCorrectToolForDrops();
    }

    /** One of the block's item. */
    public List<ItemStack> getDrops(LootParams.Builder params) {
        // Ignores the loot context, where the game rolls the loot table, so stone gives
        // cobblestone and coal ore gives coal.
        return block.asItem() == null ? List.of() : List.of(new ItemStack(block.asItem()));
    }

    /**
     * Any block other than air is a full cube here, unlike the game's smaller crop shapes.
     */
    public VoxelShape getShape(Level level, BlockPos pos) {
        return isAir() ? VoxelShape.EMPTY : VoxelShape.BLOCK;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState other && other.block == block && other.values.equals(values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        return block + (values.isEmpty() ? "" : values.toString());
    }
}
