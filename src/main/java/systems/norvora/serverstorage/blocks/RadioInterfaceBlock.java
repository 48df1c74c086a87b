/*
 * Defines a directional block tied to a RadioInterfaceBlockEntity, which lets players manage which
 * wireless terminals may use it. register() must run once, before the block is placed or used: it
 * adds the block and its block entity type to the registries, hooks onUse into the global
 * use-block event and makes Polymer sync the entity. Clients receive a substitute state picked
 * from a per-facing map built in the constructor. A plain use opens a player management screen.
 * Sneaking with a wireless terminal toggles that terminal's session on this block and records the
 * position in the stack's data, and sneaking with anything else opens the entity's own handled
 * screen.
 */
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
import net.minecraft.class_3218;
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
import systems.norvora.serverstorage.lib.WirelessTerminalComponents;
import systems.norvora.serverstorage.screens.RadioBlockPlayerMangementScreen;

import xyz.nucleoid.packettweaker.PacketContext;

public class RadioInterfaceBlock extends ConnectedBlock implements PolymerTexturedBlock, class_2343 {
    final class_2960 identifier;
    public static final class_2754<class_2350> FACING = class_2318.field_10927;
    /**
     * Maps each facing to the client-side state sent for it; it is filled once in the constructor,
     * so a sync lookup is only a map read.
     */
    private final HashMap<class_2350, class_2680> rotations;

    public RadioInterfaceBlock(class_4970.class_2251 settings, class_2960 identifier){
        super(settings, class_2246.field_10179);
        this.identifier = identifier;
        // The default state faces north, so a valid state exists before any placement sets FACING.
        this.method_9590(this.field_10647.method_11664().method_11657(FACING, class_2350.field_11043));
        this.rotations = generateRotations(identifier);

    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // The block faces opposite the placer's look direction, so its front points back at them;
        // looking north gives FACING south.
        return this.method_9564().method_11657(FACING, ctx.method_7715().method_10153());
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        super.method_9515(builder);
        // FACING must be added to the builder here, or neither the default state nor the placement
        // state could carry it.
        builder.method_11667(FACING);
    }


    @Override
    public class_2680 getPolymerBlockState(class_2680 state, PacketContext packetContext) {
        class_2350 direction = state.method_11654(FACING);

        // Returns the precomputed client state for this facing, so rotation is shown without
        // building a state on each call.
        return rotations.get(direction);
    }

    public static void register(){
        class_2960 modId = ServerStorage.id("radio_interface");

        ServerStorage.RADIO_INTERFACE_BLOCK = class_2378.method_10230(
                class_7923.field_41175,
                modId,
                new RadioInterfaceBlock(
                        class_4970.class_2251.method_9630(class_2246.field_10446).method_63500(
                                class_5321.method_29179(class_7924.field_41254, modId)
                        ),
                        modId
                )
        );
        // The callback is global and fires for every block use, so onUse filters by block type
        // first.
        UseBlockCallback.EVENT.register(RadioInterfaceBlock::onUse);
        ServerStorage.RADIO_INTERFACE_BLOCK.setDefaultState();
        // The entity type is built after the block is registered because the builder takes that
        // block as the entity's valid block.
        ServerStorage.RADIO_INTERFACE_BLOCK_ENTITY = class_2378.method_10230(class_7923.field_41181, modId, FabricBlockEntityTypeBuilder.create(RadioInterfaceBlockEntity::new, ServerStorage.RADIO_INTERFACE_BLOCK).build(null));
        ServerStorage.RADIO_INTERFACE_BLOCK_ENTITY.addSupportedBlock(ServerStorage.RADIO_INTERFACE_BLOCK);
        PolymerBlockUtils.registerBlockEntity(ServerStorage.RADIO_INTERFACE_BLOCK_ENTITY);
    }

    private static class_1269 onUse(class_1657 playerEntity, class_1937 world, class_1268 hand, class_3965 hitResult) {
        class_2338 pos = hitResult.method_17777();

        class_2680 state = world.method_8320(pos);
        class_2248 block = state.method_26204();
        if(block instanceof RadioInterfaceBlock) {
                // Only the server acts, and only for a non-spectating server player using the main
                // hand. Every other case still reaches the SUCCESS return below, so the use is
                // consumed without effect.
                if (!world.field_9236 && !playerEntity.method_7325() && playerEntity instanceof class_3222 player && hand == class_1268.field_5808) {
                    if (world.method_8321(pos) instanceof RadioInterfaceBlockEntity radioInterfaceBlockEntity) {
                        if (!player.method_5715()) {
                            RadioBlockPlayerMangementScreen radioBlockPlayerMangementScreen = new RadioBlockPlayerMangementScreen(player, radioInterfaceBlockEntity);
                            radioBlockPlayerMangementScreen.updateDisplay();
                            radioBlockPlayerMangementScreen.open();
                        } else{
                            class_1799 stack = player.method_5998(hand);
                            class_1792 item = stack.method_7909();
                            // Sneak-using with a wireless terminal toggles the terminal's session authorization on this block
                            if(item == ServerStorage.WIRELESS_TERMINAL){
                                // The session key is ensured before it is read on the next line.
                                // If it is still absent, the toggle is skipped, but lore and the
                                // hand stack are still updated.
                                WirelessTerminalItem.ensureUUID(stack, player.method_5682());
                                UUID wirelessTerminalSession = stack.method_58695(WirelessTerminalComponents.SESSION_KEY, null);
                                // Works on a mutable copy of the stored sessions, empty by
                                // default, which is written back with set after any change.
                                List<SessionStorageClass> wirelessTerminalSessions = new ArrayList<>(stack.method_58695(WirelessTerminalComponents.SESSIONS, new ArrayList<>()));
                                if(wirelessTerminalSession != null){
                                    // Toggles the session: an unauthorized one for this player is
                                    // authorized and recorded, and an authorized one is revoked
                                    // and this position is removed from the terminal.
                                    if(!radioInterfaceBlockEntity.isSessionAuthorized(wirelessTerminalSession, player.method_5667())) {
                                        radioInterfaceBlockEntity.authorizeSession(wirelessTerminalSession, player);
                                        SessionStorageClass sessionStorageClass = null;
                                        // Takes the first recorded session whose terminal position
                                        // is this block.
                                        for (SessionStorageClass storedSession : wirelessTerminalSessions) {
                                            if (storedSession.getTerminalPos().equals(pos)) {
                                                sessionStorageClass = storedSession;
                                                break;
                                            }
                                        }
                                        // A new entry is appended when no entry has this position
                                        // or the first match belongs to another player. A match
                                        // for the same player is kept, so authorizing again does
                                        // not duplicate it.
                                        if(sessionStorageClass == null || !sessionStorageClass.getPlayerUUID().equals(player.method_5667())){
                                            sessionStorageClass = new SessionStorageClass(player.method_5667(), player.method_51469(), pos);
                                            wirelessTerminalSessions.add(sessionStorageClass);
                                        }
                                        stack.method_57379(WirelessTerminalComponents.SESSIONS, wirelessTerminalSessions);
                                    } else{
                                        radioInterfaceBlockEntity.deAuthorizeSession(wirelessTerminalSession, player.method_5667());
                                        WirelessTerminalItem.removePosition(pos, stack);
                                    }
                                }
                                WirelessTerminalItem.updateLore(stack, player.method_5682());
                                // Puts the edited stack back in the hand after its lore is
                                // refreshed.
                                player.method_6122(hand, stack);
                            }
                            else{
                                // Sneaking with any other item opens the block entity's own
                                // handled screen.
                                player.method_17355(radioInterfaceBlockEntity);
                            }
                        }
                    }
                }
                // Returns SUCCESS for any use of this block, skipped cases included; the PASS for
                // other blocks lets other handlers and vanilla use run.
                return class_1269.field_5812;
        } else {
            return class_1269.field_5811;
        }
    }


    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new RadioInterfaceBlockEntity(pos, state);
    }

    @Override
    protected void method_66388(class_2680 state, class_3218 world, class_2338 pos, boolean moved) {
        // Scatters the block entity's contents at the position when the block is replaced, and
        // only then runs the parent replacement logic.
        class_1264.method_66221(state, world, pos);
        super.method_66388(state, world, pos, moved);
    }
}
