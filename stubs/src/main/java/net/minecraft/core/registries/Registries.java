// Stand-in for the game (not the real one): registry names, as tags name them.
package net.minecraft.core.registries;

import net.minecraft.resources.Identifier;

public class Registries {
    public static final Identifier BLOCK = Identifier.parse("minecraft:block");
}
