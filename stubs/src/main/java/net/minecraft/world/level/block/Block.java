// Stand-in for the game (not the real one): a block with an id, tags, a shape, whether it needs the right tool
// for drops, and the item it drops.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final Set<Identifier> tags = new HashSet<>();
    private final BlockState defaultState = new BlockState(this);
    private boolean requiresTool;
    Item item;

    public Block tag(String... ids) {
        for (String id : ids) {
            tags.add(Identifier.parse(id));
        }
        return this;
    }

    public Block requiresTool() {
        requiresTool = true;
        return this;
    }

    public boolean hasTag(Identifier tag) {
        return tags.contains(tag);
    }

    public boolean requiresCorrectToolForDrops() {
        return requiresTool;
    }

    /**
     * A block with no item gives null here, where the game gives the air item.
     */
    public Item asItem() {
        return item;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public boolean canSurvive(Level level, BlockPos pos) {
        return true;
    }

    public Component getName() {
        Identifier id = BuiltInRegistries.BLOCK.getKey(this);
        return Component.translatable("block." + id.namespace() + "." + id.path());
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
