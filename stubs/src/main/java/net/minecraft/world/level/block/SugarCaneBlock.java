// Stand-in for the game (not the real one): a kind of block the mod tells apart.
package net.minecraft.world.level.block;

public class SugarCaneBlock extends Block {
}
