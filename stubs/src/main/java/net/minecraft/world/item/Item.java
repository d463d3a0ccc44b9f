// Stand-in for the game (not the real one): an item; a tool names the tag of the blocks it mines.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class Item {
    private final int maxDamage;
    private final String mineable;

    public Item() {
        this(0, null);
    }

    public Item(int maxDamage, String mineable) {
        this.maxDamage = maxDamage;
        this.mineable = mineable;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    /**
     * Any tool whose tag holds the block counts here, where the game also weighs the tool's tier.
     */
    public boolean isCorrectToolForDrops(BlockState state) {
        return mineable != null && state.is(TagKey.create(Registries.BLOCK, Identifier.parse(mineable)));
    }

    /** Right-click on a block; a plain item does nothing. */
    public InteractionResult useOn(Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public Component getName(ItemStack stack) {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return Component.translatable("item." + id.namespace() + "." + id.path());
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }
}
