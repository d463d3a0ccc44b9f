// Stand-in for the game (not the real one): dropped experience.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Adds a single orb holding the whole amount, where the game splits it among several orbs.
 */
public class ExperienceOrb extends Entity {
    private final int value;

    public ExperienceOrb(Level level, Vec3 position, int value) {
        super(level, position);
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static void award(ServerLevel level, Vec3 position, int amount) {
        level.addFreshEntity(new ExperienceOrb(level, position, amount));
    }
}
