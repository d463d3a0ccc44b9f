/*
 * Draws outlines on the client around the blocks that a chain action would reach from the block
 * under the crosshair. Once per frame, onRenderLevel reads the targeted block and the main-hand
 * item and checks them with shouldRenderHighlight. It caches the result of
 * UnifiedChainHandler.getChainableBlocks, without the targeted block, in static fields, and
 * recomputes it only when the target or the held item changes. renderCustomHighlights sets up
 * blend and depth state, calls drawSelectionBox for each cached position, and then restores that
 * state. The cache is cleared whenever the crosshair leaves a block or the checks fail.
 */
package org.obdanix.yee.onekeyminer.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Set;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.obdanix.yee.onekeyminer.Onekeyminer;
import org.obdanix.yee.onekeyminer.capability.ChainModeCapability;
import org.obdanix.yee.onekeyminer.chain.ChainHandler;
import org.obdanix.yee.onekeyminer.chain.PlantingHandler;
import org.obdanix.yee.onekeyminer.chain.UnifiedChainHandler;
import org.obdanix.yee.onekeyminer.config.ClientConfig;
import org.obdanix.yee.onekeyminer.config.CommonConfig;

/**
 * 连锁方块高亮渲染器
 * 在准心指向方块且可连锁时高亮显示所有会被连锁的方块
 */
@OnlyIn(Dist.CLIENT)
@EventBusSubscriber(modid = "onekeyminer", value = Dist.CLIENT)
public class ChainHighlightRenderer {
    
    // 当前高亮的方块列表
    private static Set<BlockPos> highlightPositions = null;
    
    // 上次目标方块，用于检测目标变化
    private static BlockPos lastTargetPos = null;

    // 上次手持物品，用于检测物品变化
    private static ItemStack lastHeldItem = ItemStack.EMPTY;
    
    private static boolean FORCE_HIGHLIGHT_ON = true;
    
    /**
     * 渲染事件监听器
     */
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires for several stages in each frame, so accepting only one stage draws the
        // outlines once per frame instead of several times.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.level == null) {
            return;
        }

        // 检查客户端配置是否启用高亮
        if (!ClientConfig.INSTANCE.enableHighlight.get()) {
            return;
        }

        // 获取准心指向的方块
        HitResult hitResult = mc.hitResult;
        if (hitResult == null || hitResult.getType() != HitResult.Type.BLOCK) {
            // Clearing both cache fields here forces a fresh computation when the crosshair comes
            // back, even to the same block, because a config or inventory change may have happened
            // in between.
            highlightPositions = null;
            lastTargetPos = null;
            return;
        }

        BlockHitResult blockHit = (BlockHitResult) hitResult;
        BlockPos targetPos = blockHit.getBlockPos();
        BlockState targetState = mc.level.getBlockState(targetPos);
        ItemStack heldItem = player.getMainHandItem();

        // 检查是否应该渲染高亮
        if (!shouldRenderHighlight(player, mc.level, targetPos, targetState, heldItem)) {
            highlightPositions = null;
            lastTargetPos = null;
            return;
        }

        // 只有目标方块或手持物品改变时才重新计算高亮范围
        if (lastTargetPos == null || !lastTargetPos.equals(targetPos) || highlightPositions == null
                || !ItemStack.matches(lastHeldItem, heldItem)) {
            // The set is recomputed when the target moves, when there is no cache, or when
            // ItemStack.matches finds that the item or its data differ. For example, a pickaxe
            // that loses durability no longer matches, so its reach is computed again.
            lastTargetPos = targetPos;
            // A copy is stored because getMainHandItem returns the live inventory stack; comparing
            // the live stack with itself would never detect a change.
            lastHeldItem = heldItem.copy();
            
            // 计算会被连锁的方块
            // 传入客户端的最大连锁数量限制
            int maxBlocks = ChainHandler.calculateMaxBlocks(heldItem);
            
            // The block limit depends on the held item, while the depth limit and diagonal search
            // come from the common config.
            boolean enableDiagonal = CommonConfig.INSTANCE.enableDiagonalChaining.get();
            highlightPositions = UnifiedChainHandler.getChainableBlocks(
                mc.level, targetPos, targetState, heldItem, maxBlocks, CommonConfig.INSTANCE.maxChainDepth.get(), enableDiagonal
            );
            
            // 移除起始方块，因为起始方块有vanilla高亮
            if (highlightPositions != null && !highlightPositions.isEmpty()) {
                Onekeyminer.LOGGER.debug("找到 {} 个可连锁方块 - 手持: {}, 目标: {}", 
                    highlightPositions.size(),
                    heldItem.getItem().getName(heldItem).getString(),
                    targetState.getBlock().getName().getString());
                
                // The targeted block is dropped from the cached set because vanilla already
                // outlines it. This changes the returned set itself, and it happens only when the
                // set is non-empty.
                highlightPositions.remove(targetPos);
            }
        }

        // 渲染自定义高亮效果
        if (highlightPositions != null && !highlightPositions.isEmpty()) {
            // This runs every frame from the cache, even on frames where nothing was recomputed.
            renderCustomHighlights(event.getPoseStack(), mc);
        }
    }

    /**
     * 使用自定义线条渲染高亮效果
     */
    private static void renderCustomHighlights(PoseStack poseStack, Minecraft mc) {
        poseStack.pushPose();
        
        // 设置渲染状态
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // With the depth test off, outlines show through the blocks in front of them. With the
        // depth mask off, the lines don't write depth that would hide later translucent geometry.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.lineWidth(3.0F); // 使用粗线条确保可见
        
        // 为每个连锁方块渲染线框
        for (BlockPos pos : highlightPositions) {
            drawSelectionBox(poseStack, mc, pos);
        }
        
        // 恢复渲染状态
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
        
        poseStack.popPose();
    }
    
    /**
     * 绘制单个方块的线框边界框
     */
    private static void drawSelectionBox(PoseStack poseStack, Minecraft mc, BlockPos pos) {
        // 获取相机位置进行坐标转换
        Camera camera = mc.gameRenderer.getMainCamera();
        Vec3 cameraPos = camera.getPosition();
        
        // Vertices are placed relative to the camera. For example, a block at (10, 64, -5) seen
        // from a camera at (9.5, 65.62, -4.5) gives an offset of (0.5, -1.62, -0.5), and the
        // shape's edges, which run from 0 to 1 inside the block, are added on top of that offset.
        double x = pos.getX() - cameraPos.x();
        double y = pos.getY() - cameraPos.y();
        double z = pos.getZ() - cameraPos.z();
        
        // 获取方块形状以获得精确边界
        Level level = mc.level;
        BlockState state = level.getBlockState(pos);
        // The shape comes from the block's current state, so slabs, stairs and other partial
        // blocks get outlines that fit them. An empty shape draws nothing, but the batch is still
        // ended.
        VoxelShape shape = state.getShape(level, pos);
        
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        
        // Set shader for line rendering
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        
        // Get line buffer
        VertexConsumer buffer = mc.renderBuffers().bufferSource().getBuffer(RenderType.lines());
        
        // 获取配置的高亮颜色
        float r = ClientConfig.INSTANCE.getHighlightRed();
        float g = ClientConfig.INSTANCE.getHighlightGreen();
        float b = ClientConfig.INSTANCE.getHighlightBlue();
        float a = ClientConfig.INSTANCE.getHighlightAlpha();
        
        if (!shape.isEmpty()) {
            // Each edge adds two vertices that form one line segment, and every segment gets the
            // same upward normal.
            shape.forAllEdges((x1, y1, z1, x2, y2, z2) -> {
                buffer.addVertex(poseStack.last().pose(), (float)x1, (float)y1, (float)z1)
                      .setColor(r, g, b, a)
                      .setNormal(0.0f, 1.0f, 0.0f);
                buffer.addVertex(poseStack.last().pose(), (float)x2, (float)y2, (float)z2)
                      .setColor(r, g, b, a)
                      .setNormal(0.0f, 1.0f, 0.0f);
            });
        }
        
        // Render the buffer
        mc.renderBuffers().bufferSource().endBatch(RenderType.lines());
        
        poseStack.popPose();
    }
    
    /**
     * 检查是否应该渲染高亮效果
     */
    private static boolean shouldRenderHighlight(Player player, Level level, BlockPos pos, 
                                               BlockState state, ItemStack item) {
        if (player == null || level == null || pos == null || state == null) {
            return false;
        }
        
        // 检查连锁模式是否激活
        boolean chainModeActive = ChainModeCapability.isChainModeActive(player);
        boolean isHoldMode = ClientConfig.INSTANCE.requireKeyHold.get();
        boolean keyHeld = KeyBindings.isChainKeyDown();
        
        boolean modeActive;
        // In toggle mode the saved chain-mode state decides; in hold mode only the key being
        // pressed right now counts.
        if (!isHoldMode) {
            // 切换模式：只检查切换状态
            modeActive = chainModeActive;
        } else {
            // 长按模式：检查按键是否按住
            modeActive = keyHeld;
        }
        
        // 如果连锁模式未激活，不显示高亮
        if (!modeActive) {
            return false;
        }
        
        // 检查蹲下要求
        if (CommonConfig.INSTANCE.requireSneaking.get()) {
            if (!player.isShiftKeyDown()) {
                return false;
            }
        }
        
        // 检查工具耐久保护
        if (item.isDamageableItem()) {
            // For example, a tool with max damage 250 and damage 249 has 1 use left, so it gets no
            // highlight.
            int remainingDurability = item.getMaxDamage() - item.getDamageValue();
            if (remainingDurability <= 1) {
                return false;
            }
        }
        
        // 检查种子类物品
        if (PlantingHandler.isPlantableItem(item)) {
            // A plantable item needs at least 2 in the stack before it is highlighted.
            if (item.getCount() < 2) {
                return false;
            }
        }
        
        return true;
    }
}
