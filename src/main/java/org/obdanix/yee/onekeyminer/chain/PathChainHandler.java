package org.obdanix.yee.onekeyminer.chain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.obdanix.yee.onekeyminer.capability.ChainModeCapability;
import org.obdanix.yee.onekeyminer.config.CommonConfig;
import org.obdanix.yee.onekeyminer.config.ServerConfig;
import org.obdanix.yee.onekeyminer.network.ChainActionPacket;
import org.obdanix.yee.onekeyminer.network.NetworkHandler;

/**
 * Handles path chain mining logic.
 * Aggregates matching adjacent blocks as a "path", selects the farthest block,
 * and mines it.
 */
public class PathChainHandler {

    // Blocks currently being mined (prevent re-entry)
    private static final Set<BlockPos> CURRENTLY_MINING = new HashSet<>();

    /**
     * Attempt path chain mining for the given player and block.
     *
     * @param player The server player
     * @param pos The origin block position
     * @param state The block state
     * @param tool The tool used
     * @return true if path chaining was initiated
     */
    public static boolean tryPathChainMine(ServerPlayer player, BlockPos pos, BlockState state, ItemStack tool) {
        // Check if chain mode is active
        if (!ChainModeCapability.isChainModeActive(player)) {
            // Chain mode is read from the player attachment here, not from ChainPositionStore's
            // separate map.
            return false;
        }

        // Check sneak requirement
        if (CommonConfig.INSTANCE.requireSneaking.get() && !player.isShiftKeyDown()) {
            return false;
        }

        // Check creative mode
        if (player.isCreative() && !CommonConfig.INSTANCE.enableInCreative.get()) {
            return false;
        }

        // Check blacklist
        if (isBlockBlacklisted(state)) {
            return false;
        }

        // Check whitelist (for path mining specifically)
        if (!isBlockInWhitelist(state)) {
            return false;
        }

        // Check if this block is already being mined by chain
        if (CURRENTLY_MINING.contains(pos)) {
            // Positions in CURRENTLY_MINING are mid-break inside executeSingleBlockMining, and
            // starting a chain from one would re-enter it.
            return false;
        }

        ServerLevel level = player.level();

        // Find all adjacent blocks matching the criteria
        Set<BlockPos> allMatchingBlocks = findAllMatchingBlocks(level, pos, state);

        // Nothing beyond the origin block matched
        if (allMatchingBlocks.isEmpty() || allMatchingBlocks.size() <= 1) {
            return false;
        }

        // Select the farthest block
        BlockPos farthestPos = findFarthestBlock(pos, allMatchingBlocks);
        // findFarthestBlock returns the origin when the chosen Y level holds no other block, and
        // that counts as no target.
        if (farthestPos == null || farthestPos.equals(pos)) {
            return false;
        }

        // Execute single-block mining for the farthest block
        executeSingleBlockMining(player, level, farthestPos, tool, pos);
        // Returns true once a target is chosen, even if the mining step then stops on tool
        // durability, hunger or an air block.
        return true;
    }

    /**
     * Compute path chain mining target position without executing.
     *
     * @param player The server player
     * @param level The server level
     * @param startPos The origin block position
     * @param startState The block state
     * @param tool The tool used
     * @return List containing the farthest block position, the start position if nothing else matched,
     *         or empty if conditions not met
     */
    public static List<BlockPos> computePathMiningPositions(ServerPlayer player, ServerLevel level,
            BlockPos startPos, BlockState startState, ItemStack tool) {
        List<BlockPos> result = new ArrayList<>();

        // These are the same one-block durability and hunger checks that executeSingleBlockMining
        // applies.
        if (!canUseTool(player, tool, 1)) {
            return result;
        }

        if (!hasEnoughHunger(player, 1)) {
            return result;
        }

        Set<BlockPos> allMatchingBlocks = findAllMatchingBlocks(level, startPos, startState);
        // Unlike tryPathChainMine, which returns false here, this returns the origin itself. A
        // result holding only the origin means no path, while an empty result means the checks
        // failed.
        if (allMatchingBlocks.isEmpty() || allMatchingBlocks.size() <= 1) {
            // Only one block or no matches — return just the start
            result.add(startPos);
            return result;
        }

        BlockPos farthestPos = findFarthestBlock(startPos, allMatchingBlocks);
        if (farthestPos != null && !farthestPos.equals(startPos)) {
            result.add(farthestPos);
        }
        return result;
    }

    /**
     * Find all adjacent blocks that match the criteria using BFS.
     */
    private static Set<BlockPos> findAllMatchingBlocks(ServerLevel level, BlockPos start, BlockState targetState) {
        Set<BlockPos> result = new HashSet<>();
        Queue<BlockPos> queue = new LinkedList<>();

        // The limit is only checked between queue polls, so one expansion can overshoot it. With a
        // limit of 10 and 9 found, one position can add up to 6 more (26 with diagonals), giving
        // 15 or 35.
        int maxBlocks = CommonConfig.INSTANCE.maxBlocksInChain.get();

        // Get tags for the starting block
        Set<String> startBlockTags = getBlockTags(targetState);

        queue.add(start);
        result.add(start);

        while (!queue.isEmpty() && result.size() < maxBlocks) {
            BlockPos current = queue.poll();

            for (BlockPos neighbor : getNeighbors(current)) {
                // result doubles as the visited set, and the origin is in it from the start.
                if (result.contains(neighbor)) {
                    continue;
                }

                BlockState neighborState = level.getBlockState(neighbor);

                // Check if blocks are the same OR share a common tag
                boolean matches = isBlockMatching(targetState, neighborState) ||
                                  hasCommonTag(startBlockTags, neighborState);

                // Each added neighbor must itself pass the whitelist and the blacklist.
                if (matches && isBlockInWhitelist(neighborState) && !isBlockBlacklisted(neighborState)) {
                    result.add(neighbor);
                    queue.add(neighbor);
                }
            }
        }

        return result;
    }

    /**
     * Get all configured block tags that the given block state has.
     */
    private static Set<String> getBlockTags(BlockState state) {
        Set<String> tags = new HashSet<>();

        List<? extends String> whitelist = CommonConfig.INSTANCE.pathMiningBlockTags.get();

        for (String entry : whitelist) {
            // Plain block ids are skipped here; they only take part in isBlockInWhitelist.
            if (entry.startsWith("#")) {
                String tagName = entry.substring(1);
                TagKey<Block> tag = TagKey.create(Registries.BLOCK, Identifier.parse(tagName));
                if (state.is(tag)) {
                    tags.add(tagName);
                }
            }
        }

        return tags;
    }

    /**
     * Check if two sets of tags have any common tag.
     */
    private static boolean hasCommonTag(Set<String> tags1, BlockState state2) {
        if (tags1.isEmpty()) {
            return false;
        }

        // The neighbor's tags are recomputed on every call, with one tag lookup per configured "#"
        // entry.
        Set<String> tags2 = getBlockTags(state2);

        for (String tag : tags1) {
            if (tags2.contains(tag)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Find the farthest block from the origin: on the highest other Y level,
     * or on the lowest one if all other levels are below the origin, with maximum XZ offset.
     * If all blocks are on the same Y level, return the farthest on the same Y level.
     */
    private static BlockPos findFarthestBlock(BlockPos origin, Set<BlockPos> blocks) {
        if (blocks.isEmpty()) {
            return null;
        }

        // Distinct Y levels other than the origin's
        int[] uniqueYs = blocks.stream()
                .mapToInt(pos -> pos.getY())
                .distinct()
                .filter(y -> y != origin.getY())
                .toArray();

        // If all blocks are on the same Y level, return the farthest on that level
        if (uniqueYs.length == 0) {
            return findFarthestInSameY(origin, blocks, origin.getY());
        }

        // Example with the origin at Y 64: other levels 63, 65 and 66 give target 66. Levels 60
        // and 62 alone give maxY 62, which is below the origin, so the target is 60. The orElse
        // fallbacks never apply because uniqueYs is non-empty here.
        int maxY = Arrays.stream(uniqueYs).max().orElse(origin.getY());
        int minY = Arrays.stream(uniqueYs).min().orElse(origin.getY());

        // Prefer the highest level; use the lowest only when every level is below the origin
        int targetY = maxY < origin.getY() ? Math.min(minY, origin.getY()) : maxY;

        return findFarthestInSameY(origin, blocks, targetY);
    }

    /**
     * Find the farthest block from origin on the same Y level.
     */
    private static BlockPos findFarthestInSameY(BlockPos origin, Set<BlockPos> blocks, int targetY) {
        Map<Integer, BlockPos> distanceMap = new HashMap<>();

        for (BlockPos pos : blocks) {
            if (pos.getY() != targetY || pos.equals(origin)) {
                continue;
            }

            // Manhattan distance in XZ plane
            int distance = Math.abs(pos.getX() - origin.getX()) + Math.abs(pos.getZ() - origin.getZ());
            // Equal distances overwrite each other, so among ties the last in HashSet iteration
            // order wins. Offsets (3,0) and (0,3) both give 3, and either may be picked.
            distanceMap.put(distance, pos);
        }

        if (distanceMap.isEmpty()) {
            // Returning the origin instead of null means there is no other block on this level;
            // callers test for equality with the origin.
            return origin;
        }

        int maxDistance = distanceMap.keySet().stream()
                .max(Comparator.naturalOrder())
                .orElse(0);

        return distanceMap.get(maxDistance);
    }

    /**
     * Get neighboring positions, respecting diagonal chaining config.
     */
    private static List<BlockPos> getNeighbors(BlockPos pos) {
        // With diagonals on, the 6 face neighbors are followed by the 20 edge and corner ones, 26
        // in total.
        boolean diagonal = CommonConfig.INSTANCE.enableDiagonalChaining.get();
        return getNeighbors(pos, diagonal);
    }

    /**
     * Get neighboring positions, with or without the diagonal ones.
     */
    static List<BlockPos> getNeighbors(BlockPos pos, boolean diagonal) {
        List<BlockPos> neighbors = new ArrayList<>();

        // Always include the 6 face neighbors
        neighbors.add(pos.above());
        neighbors.add(pos.below());
        neighbors.add(pos.north());
        neighbors.add(pos.south());
        neighbors.add(pos.east());
        neighbors.add(pos.west());

        // Optionally include diagonal neighbors (26 total)
        if (diagonal) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) {
                            continue; // Skip self
                        }
                        // An offset whose absolute components sum to 1 is a face neighbor, which
                        // was already added above.
                        if (Math.abs(dx) + Math.abs(dy) + Math.abs(dz) == 1) {
                            continue; // Skip face neighbors (already added)
                        }
                        neighbors.add(pos.offset(dx, dy, dz));
                    }
                }
            }
        }

        return neighbors;
    }

    /**
     * Check if two blocks match based on the matching config.
     */
    private static boolean isBlockMatching(BlockState target, BlockState candidate) {
        // With full matching, any differing property breaks the match, for example two logs of the
        // same kind lying on different axes.
        if (CommonConfig.INSTANCE.matchBlockState.get()) {
            // Full blockstate match
            return target.equals(candidate);
        } else {
            // Only match block type
            return target.getBlock() == candidate.getBlock();
        }
    }

    /**
     * Check if a block is in the path mining whitelist.
     */
    private static boolean isBlockInWhitelist(BlockState state) {
        List<? extends String> whitelist = CommonConfig.INSTANCE.pathMiningBlockTags.get();

        // An empty list also leaves getBlockTags empty, so matching falls back to identical blocks
        // only.
        if (whitelist.isEmpty()) {
            return true; // No whitelist = all blocks allowed
        }

        Block block = state.getBlock();
        Identifier blockId = BuiltInRegistries.BLOCK.getKey(block);

        for (String entry : whitelist) {
            if (entry.startsWith("#")) {
                // Tag entry
                String tagName = entry.substring(1);
                TagKey<Block> tag = TagKey.create(Registries.BLOCK, Identifier.parse(tagName));
                if (state.is(tag)) {
                    return true;
                }
            } else {
                // Block ID entry
                if (blockId.toString().equals(entry)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Check if a block is in the non-chainable (blacklist).
     */
    private static boolean isBlockBlacklisted(BlockState state) {
        List<? extends String> blacklist = CommonConfig.INSTANCE.nonChainableBlocks.get();
        Block block = state.getBlock();
        Identifier blockId = BuiltInRegistries.BLOCK.getKey(block);

        for (String entry : blacklist) {
            // Only exact ids match. A "#" entry never equals a block id, so tags cannot be
            // blacklisted here.
            if (blockId.toString().equals(entry)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Mine the target block with tool damage and hunger consumption.
     */
    private static void executeSingleBlockMining(ServerPlayer player, ServerLevel level, BlockPos targetPos,
                                           ItemStack tool, BlockPos originPos) {
        // Prevent re-entry
        CURRENTLY_MINING.add(targetPos);

        // The finally clause clears the guard on every early return and on exceptions, so a
        // position is never left blocked.
        try {
            // Checked again at execution time, because tool and hunger may have changed since the
            // search.
            if (!canUseTool(player, tool, 1)) {
                return;
            }

            if (!hasEnoughHunger(player, 1)) {
                return;
            }

            BlockState state = level.getBlockState(targetPos);
            // The target may have been broken since the search, and an air block is skipped
            // without cost.
            if (state.isAir()) {
                return;
            }

            // Calculate drop position: teleport to player or place before origin block
            Vec3 dropPos;
            Vec3 motion = null;

            if (CommonConfig.INSTANCE.teleportDropsToPlayer.get()) {
                dropPos = player.position().add(0, 0.5, 0);
            } else {
                Vec3 playerPos = player.position();
                Vec3 originCenter = Vec3.atCenterOf(originPos);

                // Direction from origin towards player
                Vec3 direction = playerPos.subtract(originCenter).normalize();

                // Place drop one block from the origin towards the player
                dropPos = originCenter.add(direction.scale(1.0));

                // Set motion towards player (smaller with distance, max 0.5)
                double distance = playerPos.distanceTo(dropPos);
                // Worked numbers: a drop 4 blocks from the player gets scale 0.3 / 4 = 0.075, and
                // at 1 block or less it gets 0.3. The motion then gets 0.25 added upward.
                double motionScale = Math.min(0.5, 0.3 / Math.max(distance, 1.0));
                motion = direction.scale(motionScale).add(0, 0.25, 0);
            }

            // Tool damage, hunger and the client notice follow only a block that was actually
            // destroyed.
            if (destroyBlock(player, level, targetPos, state, tool, dropPos, motion)) {
                // Damage tool by 1
                if (!player.isCreative() && tool.isDamageableItem()) {
                    tool.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
                }

                // Consume hunger
                if (!player.isCreative()) {
                    // 0.005 is the exhaustion vanilla applies per broken block.
                    player.causeFoodExhaustion(0.005F);
                }

                NetworkHandler.sendToPlayer(new ChainActionPacket("mining", 1), player);
            }
        } finally {
            CURRENTLY_MINING.remove(targetPos);
        }
    }

    /**
     * Destroy a block server-side with drops and experience.
     */
    private static boolean destroyBlock(ServerPlayer player, ServerLevel level, BlockPos pos, BlockState state,
            ItemStack tool, Vec3 dropPos, Vec3 motion) {
        // The player's break event goes first, so a protected or claimed block is kept
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) {
            return false;
        }

        // Get block entity if present
        BlockEntity blockEntity = level.getBlockEntity(pos);
        Block block = state.getBlock();

        // In creative no drops or experience are produced, but the block is still removed.
        if (!player.isCreative()) {
            // Build loot context from the block state and tool
            LootParams.Builder builder = new LootParams.Builder(level)
                    .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                    .withParameter(LootContextParams.TOOL, tool)
                    .withOptionalParameter(LootContextParams.BLOCK_ENTITY, blockEntity);

            // Get drops and spawn them at dropPos
            state.getDrops(builder).forEach(stack -> {
                if (!stack.isEmpty()) {
                    // Spawn drop at dropPos (player position or near origin block)
                    ItemEntity itemEntity = new ItemEntity(level, dropPos.x(), dropPos.y(), dropPos.z(), stack);
                    itemEntity.setDefaultPickUpDelay();

                    // Apply motion if set (for non-teleport mode)
                    if (motion != null) {
                        itemEntity.setDeltaMovement(motion);
                    }

                    level.addFreshEntity(itemEntity);

                    // Apply additional push if teleporting to player
                    if (CommonConfig.INSTANCE.teleportDropsToPlayer.get()) {
                        // In teleport mode the drop sits 0.5 above the player, so the push is 10%
                        // of that offset, (0, -0.05, 0).
                        pushToPlayer(itemEntity, player);
                    }
                }
            });

            // Drop experience if applicable
            if (block instanceof DropExperienceBlock dropExpBlock) {
                // Experience only comes from DropExperienceBlock; other blocks award none through
                // this path.
                int exp = dropExpBlock.getExpDrop(state, level, pos, blockEntity, player, tool);
                if (exp > 0) {
                    ExperienceOrb.award(level, dropPos, exp);
                }
            }
        }

        // Destroy the block (don't drop items, we already did it)
        return level.destroyBlock(pos, false, player);
    }

    /**
     * Add motion to an item entity toward a player (for teleport mode).
     */
    private static void pushToPlayer(ItemEntity itemEntity, ServerPlayer player) {
        Vec3 playerPos = player.position();
        Vec3 entityPos = itemEntity.position();

        double dx = playerPos.x - entityPos.x;
        double dy = playerPos.y - entityPos.y;
        double dz = playerPos.z - entityPos.z;

        itemEntity.push(dx * 0.1, dy * 0.1, dz * 0.1);
    }

    /**
     * Check if tool has enough durability.
     */
    private static boolean canUseTool(ServerPlayer player, ItemStack tool, int durabilityNeeded) {
        if (player.isCreative()) {
            return true;
        }

        // Check if protection is disabled in config
        if (!ServerConfig.INSTANCE.toolProtectionEnabled.get()) {
            return true;
        }

        if (!tool.isDamageableItem()) {
            return true;
        }

        int maxDamage = tool.getMaxDamage();
        int currentDamage = tool.getDamageValue();
        int remaining = maxDamage - currentDamage;

        // Threshold up to 1.0 is a fraction of max durability, above that an absolute amount
        double threshold = ServerConfig.INSTANCE.toolDurabilityThreshold.get();
        // Example: a threshold of 0.1 with max damage 250 reserves 25, and a threshold of 50
        // reserves 50. The tool must keep more than the reserve plus the needed durability, so
        // with reserve 25 and 1 needed, 27 remaining passes and 26 fails.
        int requiredRemaining = (threshold <= 1.0)
                ? (int) (maxDamage * threshold)
                : (int) threshold;

        return remaining > requiredRemaining + durabilityNeeded;
    }

    /**
     * Check if player has enough hunger.
     */
    private static boolean hasEnoughHunger(ServerPlayer player, int blocksToMine) {
        if (player.isCreative()) {
            return true;
        }

        if (!ServerConfig.INSTANCE.hungerProtectionEnabled.get()) {
            return true;
        }

        double threshold = ServerConfig.INSTANCE.hungerThreshold.get();
        // The food level is compared strictly, so a threshold of 6 needs a food level of at least
        // 7.
        return player.getFoodData().getFoodLevel() > threshold;
    }
}
