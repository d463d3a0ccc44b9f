// Stand-in for the game (not the real one): a block's stored data; the stand-in world keeps none.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
