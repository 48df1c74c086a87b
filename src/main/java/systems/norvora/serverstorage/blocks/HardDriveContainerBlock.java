/*
 * A directional storage block: ConnectedBlock tracks its six connections, FACING picks which of
 * six pre-requested rotated models clients see, and each block carries a
 * HardDriveContainerBlockEntity. register creates the block, hooks onUse into the global block-use
 * event, resets the sides, then registers the block-entity type bound to the block. On use, onUse
 * attaches a StorageNetwork to the block entity on first open and opens the entity's screen.
 */
package systems.norvora.serverstorage.blocks;

import eu.pb4.polymer.blocks.api.PolymerTexturedBlock;
import eu.pb4.polymer.core.api.block.PolymerBlockUtils;

import java.util.HashMap;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_1264;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2318;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

import systems.norvora.serverstorage.ServerStorage;
import systems.norvora.serverstorage.blockentities.HardDriveContainerBlockEntity;
import systems.norvora.serverstorage.lib.SortMode;
import systems.norvora.serverstorage.lib.StorageNetwork;

import xyz.nucleoid.packettweaker.PacketContext;

public class HardDriveContainerBlock extends ConnectedBlock
    implements PolymerTexturedBlock, class_2343 {
  final class_2960 identifier;
  public static final class_2754<class_2350> FACING = class_2318.field_10927;
  private final HashMap<class_2350, class_2680> rotations;

  public HardDriveContainerBlock(class_4970.class_2251 settings, class_2960 identifier) {
    super(settings, class_2246.field_10179);
    this.identifier = identifier;

    // Default FACING is the direction paired with NORTH; register's later setDefaultState call
    // sets the sides to NONE and keeps this FACING.
    this.method_9590(this.field_10647.method_11664().method_11657(FACING, class_2350.field_11043));
    this.rotations = generateRotations(identifier);
  }

  @Nullable @Override
  public class_2680 method_9605(class_1750 ctx) {
    // Only FACING is set, from the context's direction passed through method_10153; the inherited
    // placement hook fills the sides.
    return this.method_9564().method_11657(FACING, ctx.method_7715().method_10153());
  }

  @Override
  protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    // super adds the six sides, so states hold both them and FACING.
    super.method_9515(builder);
    builder.method_11667(FACING);
  }

  public class_2680 getPolymerBlockState(class_2680 state, PacketContext context) {
    class_2350 direction = state.method_11654(FACING);
    // Never null: generateRotations stores a state for every direction.
    return this.rotations.get(direction);
  }

  public static void register() {
    class_2960 modId = ServerStorage.id("drive_container");
    ServerStorage.HARD_DRIVE_CONTAINER_BLOCK =
        class_2378.method_10230(
            class_7923.field_41175,
            modId,
            new HardDriveContainerBlock(
                class_4970.class_2251.method_9630(class_2246.field_10446)
                    .method_63500(class_5321.method_29179(class_7924.field_41254, modId)),
                modId));
    // The callback fires for every block use in every world, which is why onUse checks the block
    // type itself; each register call adds it again.
    UseBlockCallback.EVENT.register(HardDriveContainerBlock::onUse);
    ServerStorage.HARD_DRIVE_CONTAINER_BLOCK.setDefaultState();
    // Built after the block field is assigned, since the type builder takes that instance as its
    // valid block.
    ServerStorage.HARD_DRIVE_CONTAINER_BLOCK_ENTITY =
        class_2378.method_10230(
            class_7923.field_41181,
            modId,
            FabricBlockEntityTypeBuilder.create(
                    HardDriveContainerBlockEntity::new, ServerStorage.HARD_DRIVE_CONTAINER_BLOCK)
                .build());
    PolymerBlockUtils.registerBlockEntity(ServerStorage.HARD_DRIVE_CONTAINER_BLOCK_ENTITY);
  }

  private static class_1269 onUse(
      class_1657 player, class_1937 world, class_1268 hand, class_3965 hitResult) {
    class_2338 pos = hitResult.method_17777();
    class_2680 state = world.method_8320(pos);
    class_2248 block = state.method_26204();
    if (block instanceof HardDriveContainerBlock) {
      // In the client world, or when method_7325 is true, nothing opens, but the drive block still
      // returns the same result as a successful open.
      if (!world.field_9236 && !player.method_7325()) {
        // When method_5715 is true the result matches the one for non-drive blocks.
        if (player.method_5715()) {
          return class_1269.field_5811;
        }
        if (world.method_8321(pos) instanceof HardDriveContainerBlockEntity driveContainerBlockEntity) {
          // Created on first open with the default sort, an empty search and no grouping, then kept on the block entity
          // for later opens.
          if (driveContainerBlockEntity.network == null) {
            driveContainerBlockEntity.network = new StorageNetwork(world, pos, SortMode.NUMERICALLY_REVERSE, "", false);
          }
          // The block entity itself is passed as the screen factory; if the entity is missing or
          // of another type, nothing opens but the result is unchanged.
          player.method_17355(driveContainerBlockEntity);
        }
      }
      return class_1269.field_5812;
    }
    return class_1269.field_5811;
  }

  @Nullable @Override
  public class_2586 method_10123(class_2338 pos, class_2680 state) {
    return new HardDriveContainerBlockEntity(pos, state);
  }

  @Override
  protected void method_66388(
      class_2680 state, class_3218 world, class_2338 pos, boolean moved) {
    class_1264.method_66221(state, world, pos);
    super.method_66388(state, world, pos, moved);
  }
}
