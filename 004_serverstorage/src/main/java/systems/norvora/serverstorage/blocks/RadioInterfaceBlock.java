package systems.norvora.serverstorage.blocks;

import eu.pb4.polymer.blocks.api.PolymerTexturedBlock;
import eu.pb4.polymer.core.api.block.PolymerBlockUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_1264;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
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
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

import systems.norvora.serverstorage.ServerStorage;
import systems.norvora.serverstorage.blockentities.RadioInterfaceBlockEntity;
import systems.norvora.serverstorage.items.WirelessTerminalItem;
import systems.norvora.serverstorage.lib.SessionStorageClass;
import systems.norvora.serverstorage.lib.Util;
import systems.norvora.serverstorage.lib.WirelessTerminalComponents;
import systems.norvora.serverstorage.screens.RadioBlockPlayerMangementScreen;

import xyz.nucleoid.packettweaker.PacketContext;

/**
 * Same orientation and block entity setup as HardDriveContainerBlock, plus wireless terminal
 * session authorisation on sneak-use.
 */
public class RadioInterfaceBlock extends ConnectedBlock
    implements PolymerTexturedBlock, class_2343 {
  final class_2960 identifier;
  public static final class_2754<class_2350> FACING = class_2318.field_10927;
  private final HashMap<class_2350, class_2680> rotations;

  public RadioInterfaceBlock(class_4970.class_2251 settings, class_2960 identifier) {
    super(settings, class_2246.field_10179);
    this.identifier = identifier;

    this.method_9590(this.field_10647.method_11664().method_11657(FACING, class_2350.field_11043));
    this.rotations = generateRotations(identifier);
  }

  @Nullable @Override
  public class_2680 method_9605(class_1750 ctx) {
    return (class_2680)
        this.method_9564().method_11657(FACING, ctx.method_7715().method_10153());
  }

  @Override
  protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    super.method_9515(builder);
    builder.method_11667(FACING);
  }

  public class_2680 getPolymerBlockState(class_2680 state, PacketContext packetContext) {
    class_2350 direction = state.method_11654(FACING);
    return this.rotations.get(direction);
  }

  public static void register() {
    class_2960 modId = ServerStorage.id("radio_interface");
    ServerStorage.RADIO_INTERFACE_BLOCK =
        (RadioInterfaceBlock)
            class_2378.method_10230(
                class_7923.field_41175,
                modId,
                new RadioInterfaceBlock(
                    class_4970.class_2251.method_9630(class_2246.field_10446)
                        .method_63500(class_5321.method_29179(class_7924.field_41254, modId)),
                    modId)
            );
    UseBlockCallback.EVENT.register(RadioInterfaceBlock::onUse);
    ServerStorage.RADIO_INTERFACE_BLOCK.setDefaultState();
    ServerStorage.RADIO_INTERFACE_BLOCK_ENTITY =
        class_2378.method_10230(
            class_7923.field_41181,
            modId,
            FabricBlockEntityTypeBuilder.create(
                    RadioInterfaceBlockEntity::new, ServerStorage.RADIO_INTERFACE_BLOCK)
                .build());
    ServerStorage.RADIO_INTERFACE_BLOCK_ENTITY.addSupportedBlock(ServerStorage.RADIO_INTERFACE_BLOCK);
    PolymerBlockUtils.registerBlockEntity(ServerStorage.RADIO_INTERFACE_BLOCK_ENTITY);
  }

  /**
   * Main hand only. Without sneaking it opens the player management screen. Sneaking with a
   * wireless terminal toggles authorisation of that terminal's session for this position. Sneaking
   * with anything else opens the block entity's own screen.
   */
  private static class_1269 onUse(
      class_1657 plr, class_1937 world, class_1268 hand, class_3965 hitResult) {
    class_2338 pos = hitResult.method_17777();
    class_2680 state = world.method_8320(pos);
    class_2248 block = state.method_26204();
    if (block instanceof RadioInterfaceBlock) {
      if (!world.field_9236 && !plr.method_7325()) {
        // The screen and server lookups need class_3222. Any other player is consumed with nothing
        // done.
        if (!(plr instanceof class_3222 player)) return class_1269.field_5812;
        // A use from the other hand still returns field_5812 but changes nothing, so one click
        // never toggles twice.
        if (hand == class_1268.field_5808) {
          var storageBlockEntity = world.method_8321(pos);
          if (storageBlockEntity
              instanceof RadioInterfaceBlockEntity radioInterfaceBlockEntity) {
            if (!player.method_5715()) {
              var radioBlockPlayerMangementScreen =
                  new RadioBlockPlayerMangementScreen(player, radioInterfaceBlockEntity);
              // Filled before opening, so the screen shows current data when it appears.
              radioBlockPlayerMangementScreen.updateDisplay();
              radioBlockPlayerMangementScreen.open();
            } else {
              class_1799 stack = player.method_5998(hand);
              class_1792 item = stack.method_7909();

              if (item == ServerStorage.WIRELESS_TERMINAL) {
                // If SESSION_KEY is still null afterwards, authorisation is left as is, but the
                // lore is still refreshed and the stack written back.
                WirelessTerminalItem.ensureUUID(stack, player.method_5682());
                UUID wirelessTerminalSession =
                    stack.method_57825(WirelessTerminalComponents.SESSION_KEY, null);
                // Copied so the component's list is never changed in place; the edited copy is
                // stored back below.
                List<SessionStorageClass> wirelessTerminalSessions =
                    new ArrayList<>(
                        stack.method_57825(WirelessTerminalComponents.SESSIONS, new ArrayList<>()));
                if (wirelessTerminalSession != null) {
                  // Toggle: an unauthorised session is authorised and recorded for this position;
                  // an authorised one is deauthorised and its position removed.
                  if (!radioInterfaceBlockEntity.isSessionAuthorized(
                      wirelessTerminalSession, player.method_5667())) {
                    radioInterfaceBlockEntity.authorizeSession(wirelessTerminalSession, player);

                    SessionStorageClass sessionStorageClass = null;
                    // The first entry for this position wins. If it belongs to another player, a
                    // new entry is appended, so one position can hold several entries.
                    for (var sessionStorageClassLoop : wirelessTerminalSessions) {
                      if (sessionStorageClassLoop.getTerminalPos().equals(pos)) {
                        sessionStorageClass = sessionStorageClassLoop;
                        break;
                      }
                    }
                    if (sessionStorageClass == null || !sessionStorageClass.getPlayerUUID().equals(player.method_5667())) {
                      sessionStorageClass =
                          new SessionStorageClass(player.method_5667(), player.method_51469(), pos);
                      wirelessTerminalSessions.add(sessionStorageClass);
                    }
                    // Written back even when an existing entry was reused and the list is
                    // unchanged.
                    stack.method_57379(WirelessTerminalComponents.SESSIONS, wirelessTerminalSessions);
                  } else {
                    radioInterfaceBlockEntity.deAuthorizeSession(
                        wirelessTerminalSession, player.method_5667());
                    Util.removePosition(pos, stack);
                  }
                }
                // Runs on every terminal sneak-use, so the lore and the held stack always reflect
                // the latest components.
                WirelessTerminalItem.updateLore(stack, player.method_5682());
                player.method_6122(hand, stack);
              } else {
                player.method_17355(radioInterfaceBlockEntity);
              }
            }
          }
        }
      }
      return class_1269.field_5812;
    }
    return class_1269.field_5811;
  }

  @Nullable @Override
  public class_2586 method_10123(class_2338 pos, class_2680 state) {
    return new RadioInterfaceBlockEntity(pos, state);
  }

  @Override
  protected void method_9536(
      class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
    // Runs before super so the block entity is still present when its contents are handled.
    class_1264.method_54291(state, newState, world, pos);
    super.method_9536(state, world, pos, newState, moved);
  }
}
