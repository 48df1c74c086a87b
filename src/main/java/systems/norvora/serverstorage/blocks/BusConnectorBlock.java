/*
 * Defines a full-cube connector block that inherits ConnectedBlock's six-sided neighbour tracking
 * but shows clients one fixed textured model. register builds the single instance under the
 * bus_connector id, stores it in ServerStorage, then resets its six side properties to NONE.
 */
package systems.norvora.serverstorage.blocks;

import eu.pb4.polymer.blocks.api.BlockModelType;
import eu.pb4.polymer.blocks.api.PolymerBlockModel;
import eu.pb4.polymer.blocks.api.PolymerBlockResourceUtils;
import eu.pb4.polymer.blocks.api.PolymerTexturedBlock;

import net.minecraft.class_2246;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import systems.norvora.serverstorage.ServerStorage;

import xyz.nucleoid.packettweaker.PacketContext;

public class BusConnectorBlock extends ConnectedBlock implements PolymerTexturedBlock {
  final class_2960 identifier;
  private final class_2680 polymerBlockState;

  public BusConnectorBlock(class_4970.class_2251 settings, class_2960 identifier) {
    super(settings, class_2246.field_10179);
    this.identifier = identifier;
    // Requested once per instance: the model keeps the id's namespace and puts block/ before its
    // path, so bus_connector maps to block/bus_connector.
    this.polymerBlockState =
        PolymerBlockResourceUtils.requestBlock(
            BlockModelType.FULL_BLOCK,
            PolymerBlockModel.of(identifier.method_45136("block/" + identifier.method_12832())));
  }

  /**
   * Ignores both arguments, so connection values never change what clients see.
   */
  public class_2680 getPolymerBlockState(class_2680 state, PacketContext packetContext) {
    return this.polymerBlockState;
  }

  public static void register() {
    class_2960 modId = ServerStorage.id("bus_connector");
    ServerStorage.BUS_CONNECTOR_BLOCK =
        class_2378.method_10230(
            class_7923.field_41175,
            modId,
            new BusConnectorBlock(
                class_4970.class_2251.method_9630(class_2246.field_10446)
                    .method_63500(class_5321.method_29179(class_7924.field_41254, modId)),
                modId));
    ServerStorage.BUS_CONNECTOR_BLOCK.setDefaultState();
  }
}
