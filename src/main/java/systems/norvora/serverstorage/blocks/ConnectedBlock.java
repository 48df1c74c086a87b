/*
 * Records, in six block-state properties, what lies on each side of the block: another
 * ConnectedBlock, a block entity implementing class_1263, or nothing. The placement and
 * neighbour-update hooks both call updateBlockState, which recomputes all six sides from the world
 * through updateState and writes them back. Static helpers turn a direction into its property or
 * its model rotations, and generateRotations uses them to request one rotated Polymer model per
 * direction.
 */
package systems.norvora.serverstorage.blocks;

import eu.pb4.polymer.blocks.api.BlockModelType;
import eu.pb4.polymer.blocks.api.PolymerBlockModel;
import eu.pb4.polymer.blocks.api.PolymerBlockResourceUtils;
import eu.pb4.polymer.core.api.block.SimplePolymerBlock;

import java.util.HashMap;

import net.minecraft.class_1263;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_9904;

import systems.norvora.serverstorage.lib.ConnectionType;

public class ConnectedBlock extends SimplePolymerBlock {

  // Property for each side of the block
  public static final class_2754<ConnectionType> NORTH =
      class_2754.method_11850("north", ConnectionType.class);
  public static final class_2754<ConnectionType> SOUTH =
      class_2754.method_11850("south", ConnectionType.class);
  public static final class_2754<ConnectionType> WEST =
      class_2754.method_11850("west", ConnectionType.class);
  public static final class_2754<ConnectionType> EAST =
      class_2754.method_11850("east", ConnectionType.class);
  public static final class_2754<ConnectionType> UP =
      class_2754.method_11850("up", ConnectionType.class);
  public static final class_2754<ConnectionType> DOWN =
      class_2754.method_11850("down", ConnectionType.class);

  /**
   * Yaw by direction: NORTH 0, EAST 90, SOUTH 180, WEST 270; UP and DOWN get 0 and are turned by
   * the X rotation instead.
   */
  public static int getRotationFromDirection(class_2350 direction) {
    if (direction == class_2350.field_11034) {
      return 90;
    } else if (direction == class_2350.field_11035) {
      return 180;
    } else if (direction == class_2350.field_11039) {
      return 270;
    } else {
      return 0;
    }
  }

  /**
   * Pitch by direction: UP 270, DOWN 90, horizontal 0, so DOWN is requested as x 90, y 0 and EAST
   * as x 0, y 90.
   */
  public static int getXRotationFromDirection(class_2350 direction) {
    if (direction == class_2350.field_11036) {
      return 270;
    } else if (direction == class_2350.field_11033) {
      return 90;
    } else {
      return 0;
    }
  }

  /**
   * Requests six Polymer full-block states from one model path that differ only in rotation, so
   * the returned map has a key for every direction.
   */
  public static HashMap<class_2350, class_2680> generateRotations(class_2960 identifier) {
    class_2960 modelIdentifier = identifier.method_45136("block/" + identifier.method_12832());
    HashMap<class_2350, class_2680> rotations = new HashMap<class_2350, class_2680>();
    for (class_2350 direction : class_2350.values()) {
      var state =
          PolymerBlockResourceUtils.requestBlock(
              BlockModelType.FULL_BLOCK,
              PolymerBlockModel.of(
                  modelIdentifier, getXRotationFromDirection(direction), getRotationFromDirection(direction)));
      rotations.put(direction, state);
    }
    return rotations;
  }

  /**
   * Sets all six sides of the default state to NONE, keeping its other properties. Placement and
   * neighbour updates replace them afterwards.
   */
  public void setDefaultState() {
    this.method_9590(
        this.method_9564()
            .method_11657(NORTH, ConnectionType.NONE)
            .method_11657(SOUTH, ConnectionType.NONE)
            .method_11657(WEST, ConnectionType.NONE)
            .method_11657(EAST, ConnectionType.NONE)
            .method_11657(UP, ConnectionType.NONE)
            .method_11657(DOWN, ConnectionType.NONE));
  }

  public ConnectedBlock(class_4970.class_2251 settings, class_2248 polymerBlock) {
    super(settings, polymerBlock);
  }

  /**
   * After the superclass step, the placed block reads its neighbours so its sides match the world
   * at once.
   */
  @Override
  public void method_9567(
      class_1937 world,
      class_2338 pos,
      class_2680 state,
      class_1309 placer,
      class_1799 itemStack) {
    super.method_9567(world, pos, state, placer, itemStack);
    updateBlockState(world, pos, state);
  }

  /**
   * Subclasses that add properties must call this too, or setDefaultState and updateState would
   * throw on a missing side property.
   */
  @Override
  protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    builder.method_11667(NORTH, SOUTH, WEST, EAST, UP, DOWN);
  }

  public void updateBlockState(class_1937 world, class_2338 pos, class_2680 state) {
    // Writes with flag 2; the passed state only supplies the non-side properties, since all six
    // sides are recomputed from the world.
    world.method_8652(pos, updateState(state, world, pos), 2);
  }

  /**
   * Any neighbour change recomputes every side, not just the one facing the changed block, before
   * the superclass runs.
   */
  @Override
  public void method_9612(
      class_2680 state,
      class_1937 world,
      class_2338 pos,
      class_2248 sourceBlock,
      class_9904 wireOrientation,
      boolean notify) {
    updateBlockState(world, pos, state);
    super.method_9612(state, world, pos, sourceBlock, wireOrientation, notify);
  }

  private class_2680 updateState(class_2680 state, class_1937 world, class_2338 pos) {
    for (class_2350 direction : class_2350.values()) {
      class_2338 neighborPos = pos.method_10093(direction);
      class_2680 neighborState = world.method_8320(neighborPos);
      // A neighbour that is a ConnectedBlock and also has an inventory counts as BUS.
      boolean isConnectedToBus = neighborState.method_26204() instanceof ConnectedBlock;
      class_2586 blockEntity = world.method_8321(neighborPos);
      boolean isConnectedToInventory = blockEntity instanceof class_1263;
      ConnectionType connectionType = ConnectionType.NONE;
      if (isConnectedToBus) {
        connectionType = ConnectionType.BUS;
      } else if (isConnectedToInventory) {
        connectionType = ConnectionType.INVENTORY;
      }
      // Each pass rewrites every side, so a removed neighbour reverts to NONE; a connector to the
      // east and an inventory below give EAST=BUS, DOWN=INVENTORY and NONE for the rest.
      state = state.method_11657(getPropertyForDirection(direction), connectionType);
    }
    return state;
  }

  public static class_2754<ConnectionType> getPropertyForDirection(class_2350 direction) {
    return switch (direction) {
      case field_11043 -> NORTH;
      case field_11035 -> SOUTH;
      case field_11034 -> EAST;
      case field_11039 -> WEST;
      case field_11036 -> UP;
      case field_11033 -> DOWN;
    };
  }
}
