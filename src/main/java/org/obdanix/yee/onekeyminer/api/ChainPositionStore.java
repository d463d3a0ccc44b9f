package org.obdanix.yee.onekeyminer.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;

/**
 * Thread-safe in-memory store for per-player chain position data.
 * Keyed by player UUID string.
 */
public class ChainPositionStore {

    // Player UUID string -> mining positions
    private static final Map<String, List<BlockPos>> miningPositions = new ConcurrentHashMap<>();
    // Player UUID string -> interaction positions
    private static final Map<String, List<BlockPos>> interactionPositions = new ConcurrentHashMap<>();
    // Player UUID string -> planting positions
    private static final Map<String, List<BlockPos>> plantingPositions = new ConcurrentHashMap<>();
    // Player UUID string -> shearing entity UUIDs
    private static final Map<String, List<UUID>> shearingEntityUuids = new ConcurrentHashMap<>();
    // Player UUID string -> chain mode active state (Boolean)
    private static final Map<String, Boolean> chainModeState = new ConcurrentHashMap<>();

    /**
     * Store mining positions for a player.
     * A null list clears the stored positions for this player.
     */
    public static void setMiningPositions(String playerUuid, List<BlockPos> positions) {
        if (positions == null) {
            miningPositions.remove(playerUuid);
        } else {
            // The caller's list is copied before wrapping, so later changes to it never reach the
            // store and readers never see a list change under them. An empty list is kept as an
            // entry; only null removes it.
            miningPositions.put(playerUuid, Collections.unmodifiableList(new ArrayList<>(positions)));
        }
    }

    /**
     * Retrieve stored mining positions for a player.
     * Returns an empty list if no positions have been stored.
     */
    public static List<BlockPos> getMiningPositions(String playerUuid) {
        // Both the stored list and the default are read-only, so callers must copy before
        // modifying. A null playerUuid throws NullPointerException, since ConcurrentHashMap
        // rejects null keys.
        return miningPositions.getOrDefault(playerUuid, Collections.emptyList());
    }

    /**
     * Store interaction positions for a player.
     * A null list clears the stored positions for this player.
     */
    public static void setInteractionPositions(String playerUuid, List<BlockPos> positions) {
        if (positions == null) {
            interactionPositions.remove(playerUuid);
        } else {
            interactionPositions.put(playerUuid, Collections.unmodifiableList(new ArrayList<>(positions)));
        }
    }

    /**
     * Retrieve stored interaction positions for a player.
     * Returns an empty list if no positions have been stored.
     */
    public static List<BlockPos> getInteractionPositions(String playerUuid) {
        return interactionPositions.getOrDefault(playerUuid, Collections.emptyList());
    }

    /**
     * Store planting positions for a player.
     * A null list clears the stored positions for this player.
     */
    public static void setPlantingPositions(String playerUuid, List<BlockPos> positions) {
        if (positions == null) {
            plantingPositions.remove(playerUuid);
        } else {
            plantingPositions.put(playerUuid, Collections.unmodifiableList(new ArrayList<>(positions)));
        }
    }

    /**
     * Retrieve stored planting positions for a player.
     * Returns an empty list if no positions have been stored.
     */
    public static List<BlockPos> getPlantingPositions(String playerUuid) {
        return plantingPositions.getOrDefault(playerUuid, Collections.emptyList());
    }

    /**
     * Clear all stored data for a player (mining, interaction, planting, shearing, and chain-mode state).
     *
     * @param playerUuid the player's UUID string
     */
    public static void clearAll(String playerUuid) {
        // Each map is cleared on its own. Another thread may briefly see some entries gone and
        // others still present, and a concurrent setter can re-add an entry after its removal
        // here.
        miningPositions.remove(playerUuid);
        interactionPositions.remove(playerUuid);
        plantingPositions.remove(playerUuid);
        chainModeState.remove(playerUuid);
        shearingEntityUuids.remove(playerUuid);
    }

    /**
     * Store shearing entity UUIDs for a player.
     * A null list clears the stored UUIDs for this player.
     */
    public static void setShearingEntityUuids(String playerUuid, List<UUID> uuids) {
        if (uuids == null) {
            shearingEntityUuids.remove(playerUuid);
        } else {
            shearingEntityUuids.put(playerUuid, Collections.unmodifiableList(new ArrayList<>(uuids)));
        }
    }

    /**
     * Retrieve stored shearing entity UUIDs for a player.
     * Returns an empty list if no UUIDs have been stored.
     */
    public static List<UUID> getShearingEntityUuids(String playerUuid) {
        return shearingEntityUuids.getOrDefault(playerUuid, Collections.emptyList());
    }

    /**
     * Store chain-mode active state for a player.
     */
    public static void setChainMode(String playerUuid, boolean active) {
        // Storing false still keeps an entry for the player; only clearAll removes it.
        chainModeState.put(playerUuid, active);
    }

    /**
     * Returns true if chain mode is currently active for the given player (stored server-side).
     */
    public static boolean isChainModeActive(String playerUuid) {
        // A player with no stored state reads as inactive.
        return chainModeState.getOrDefault(playerUuid, false);
    }
}
