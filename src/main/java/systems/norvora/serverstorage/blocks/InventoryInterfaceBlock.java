/*
 * Registers the block and its block entity type, sends clients one fixed textured full-block state
 * whatever the server state, and ticks the block entity. Using the block opens a settings screen
 * that reads and writes the block entity's direction, isOutput flag and query in place. Each
 * change marks the block entity dirty so it is saved, then redraws the screen. register must run
 * before any code reads ServerStorage.INVENTORY_INTERFACE_BLOCK or
 * INVENTORY_INTERFACE_BLOCK_ENTITY.
 */
package systems.norvora.serverstorage.blocks;

import eu.pb4.polymer.blocks.api.BlockModelType;
import eu.pb4.polymer.blocks.api.PolymerBlockModel;
import eu.pb4.polymer.blocks.api.PolymerBlockResourceUtils;
import eu.pb4.polymer.blocks.api.PolymerTexturedBlock;
import eu.pb4.polymer.core.api.block.PolymerBlockUtils;
import eu.pb4.sgui.api.elements.GuiElementBuilder;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_5558;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

import systems.norvora.serverstorage.ServerStorage;
import systems.norvora.serverstorage.blockentities.InventoryInterfaceBlockEntity;
import systems.norvora.serverstorage.screens.SearchScreen;
import systems.norvora.serverstorage.screens.SettingsScreen;

import xyz.nucleoid.packettweaker.PacketContext;

/**
 * Moves items between its storage network and the inventory on one of its sides. The side, the
 * direction of transfer and the filter live in the block entity, so every state shows clients the
 * same single model.
 */
public class InventoryInterfaceBlock extends ConnectedBlock implements PolymerTexturedBlock, class_2343 {
    final class_2960 identifier;
    /**
     * Requested once in the constructor and returned for every state, so clients never see the
     * block's own properties.
     */
    private final class_2680 polymerBlockState;

    public InventoryInterfaceBlock(class_4970.class_2251 settings, class_2960 identifier) {
        super(settings, class_2246.field_10179);
        this.identifier = identifier;
        // The model lives in the identifier's namespace under a "block/" prefix, so an identifier
        // with path "inventory_interface" points to "block/inventory_interface".
        this.polymerBlockState = PolymerBlockResourceUtils.requestBlock(
                BlockModelType.FULL_BLOCK,
                PolymerBlockModel.of(identifier.method_45136("block/" + identifier.method_12832())));
    }

    @Override
    public class_2680 getPolymerBlockState(class_2680 state, PacketContext packetContext) {
        return this.polymerBlockState;
    }

    public static void register() {
        class_2960 modId = ServerStorage.id(ServerStorage.INVENTORY_INTERFACE_BLOCK_MODEL_ID);

        // The settings copy field_10446's settings and carry a registry key built from modId,
        // which must equal the id the block is registered under.
        ServerStorage.INVENTORY_INTERFACE_BLOCK = class_2378.method_10230(
                class_7923.field_41175,
                modId,
                new InventoryInterfaceBlock(
                        class_4970.class_2251.method_9630(class_2246.field_10446).method_63500(
                                class_5321.method_29179(class_7924.field_41254, modId)
                        ),
                        modId
                )
        );
        // The callback is global and is added on each call to register, so register should run
        // only once.
        UseBlockCallback.EVENT.register(InventoryInterfaceBlock::onUse);
        ServerStorage.INVENTORY_INTERFACE_BLOCK.setDefaultState();
        // Needs the block instance, so it is registered after the block.
        ServerStorage.INVENTORY_INTERFACE_BLOCK_ENTITY = class_2378.method_10230(class_7923.field_41181, modId, FabricBlockEntityTypeBuilder.create(InventoryInterfaceBlockEntity::new, ServerStorage.INVENTORY_INTERFACE_BLOCK).build());
        // Marks the block entity type as server-side for Polymer, as for the other blocks.
        PolymerBlockUtils.registerBlockEntity(ServerStorage.INVENTORY_INTERFACE_BLOCK_ENTITY);
    }

    /**
     * This global callback sees every block use, so it filters to this block first. Sneak-use
     * passes, so blocks can be placed against this one.
     */
    private static class_1269 onUse(class_1657 player, class_1937 world, class_1268 hand, class_3965 hitResult) {
        class_2338 pos = hitResult.method_17777();
        // Returning field_5811 lets other handlers and vanilla use run. This covers other blocks
        // and sneak-use.
        if (!(world.method_8320(pos).method_26204() instanceof InventoryInterfaceBlock) || player.method_5715()) {
            return class_1269.field_5811;
        }
        // The gamerule is read only on a server world. When it is off, the message goes to the
        // action bar and the use passes.
        if (world instanceof class_3218 serverWorld && !serverWorld.method_64395().method_8355(ServerStorage.ServerStorage_Interface_Enable)) {
            player.method_7353(class_2561.method_43471("message.serverstorage.block_disabled"), true);
            return class_1269.field_5811;
        }
        // On the client, for spectators or without the expected block entity, nothing opens, but
        // the use still ends as success.
        if (!world.field_9236 && !player.method_7325() && world.method_8321(pos) instanceof InventoryInterfaceBlockEntity inventoryInterface) {
            // The anonymous screen captures the block entity and edits its fields directly, so
            // nothing needs copying back when the screen closes.
            new SettingsScreen((class_3222) player, inventoryInterface) {
                /**
                 * Rebuilds the settings from the block entity before every redraw, so they always
                 * show its current side, mode and filter.
                 */
                @Override
                public void updateDisplay() {
                    // The settings list is cleared first; otherwise each redraw would append
                    // another copy of the three buttons.
                    clearSettings();
                    addSetting(DisplayElement.of(new GuiElementBuilder(class_1802.field_8537)
                            .setName(class_2561.method_43469("gui.serverstorage.inventory_interface_direction", inventoryInterface.direction.method_10151()).method_27692(class_124.field_1068))
                            .setCallback((index, clickType, actionType) -> {
                                inventoryInterface.nextDirection();
                                changed();
                            })));
                    addSetting(DisplayElement.of(new GuiElementBuilder(inventoryInterface.isOutput ? class_1802.field_8878 : class_1802.field_8239)
                            .setName(class_2561.method_43471(inventoryInterface.isOutput ? "gui.serverstorage.inventory_interface_output" : "gui.serverstorage.inventory_interface_input").method_27692(class_124.field_1068))
                            .setCallback((index, clickType, actionType) -> {
                                inventoryInterface.isOutput = !inventoryInterface.isOutput;
                                changed();
                            })));
                    // An empty query is shown as "*".
                    addSetting(DisplayElement.of(new GuiElementBuilder(class_1802.field_8575)
                            .setName(class_2561.method_43469("gui.serverstorage.inventory_interface_filter", inventoryInterface.query.isEmpty() ? "*" : inventoryInterface.query).method_27692(class_124.field_1068))
                            .hideDefaultTooltip().noDefaults()
                            .setSkullOwner("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmM4ZWExZjUxZjI1M2ZmNTE0MmNhMTFhZTQ1MTkzYTRhZDhjM2FiNWU5YzZlZWM4YmE3YTRmY2I3YmFjNDAifX19")
                            .setCallback((index, clickType, actionType) -> {
                                // The search screen gets this screen as its parent and returns its
                                // result through doSearch.
                                playClickSound(this.player);
                                new SearchScreen(this, inventoryInterface.query).open();
                            })));
                    // The parent draws the settings, so it must run after they are added.
                    super.updateDisplay();
                }

                /**
                 * SearchScreen hands the query here, then to the block entity's doSearch, which
                 * redraws the block's open settings screens. This marks the block changed, so the
                 * query is saved.
                 */
                @Override
                public void doSearch(String query) {
                    inventoryInterface.query = query;
                    inventoryInterface.method_5431();
                    updateDisplay();
                }

                // Shared by the direction and mode buttons: click sound, mark dirty so the change
                // is saved, then redraw with the new values.
                private void changed() {
                    playClickSound(this.player);
                    inventoryInterface.method_5431();
                    updateDisplay();
                }
            }.open();
        }
        // field_5812 stops further handling of this use, even when no screen was opened.
        return class_1269.field_5812;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new InventoryInterfaceBlockEntity(pos, state);
    }

    /**
     * Ticks only this block's own block entity type; the block entity does its work every 160
     * ticks.
     */
    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // Any other block entity type gets null, meaning no ticker.
        return type == ServerStorage.INVENTORY_INTERFACE_BLOCK_ENTITY ? InventoryInterfaceBlockEntity::tick : null;
    }
}
