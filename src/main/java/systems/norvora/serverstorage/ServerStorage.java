/*
 * Registers the mod's content when the mod loader calls onInitialize: five blocks, each followed
 * by its block item, then item families built from the name lists, the wireless terminal, an
 * item-use listener, item groups and the resource-pack assets. The class also holds state that the
 * rest of the mod reads through static fields: the registered blocks, block-entity types and
 * items, three boolean game rules and the antenna range table. The game rules default to true and
 * are registered as soon as the class loads. The id helper puts every identifier under the MOD_ID
 * namespace.
 */
package systems.norvora.serverstorage;

import eu.pb4.polymer.resourcepack.api.PolymerResourcePackUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.minecraft.class_1792;
import net.minecraft.class_1928;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7706;

import systems.norvora.serverstorage.blockentities.HardDriveContainerBlockEntity;
import systems.norvora.serverstorage.blockentities.InventoryInterfaceBlockEntity;
import systems.norvora.serverstorage.blockentities.RadioInterfaceBlockEntity;
import systems.norvora.serverstorage.blockentities.StorageInterfaceBlockEntity;
import systems.norvora.serverstorage.blocks.BusConnectorBlock;
import systems.norvora.serverstorage.blocks.HardDriveContainerBlock;
import systems.norvora.serverstorage.blocks.InventoryInterfaceBlock;
import systems.norvora.serverstorage.blocks.RadioInterfaceBlock;
import systems.norvora.serverstorage.blocks.StorageInterfaceBlock;
import systems.norvora.serverstorage.items.HardDriveItem;
import systems.norvora.serverstorage.items.SimpleBlockItem;
import systems.norvora.serverstorage.items.SimpleItem;
import systems.norvora.serverstorage.items.WirelessTerminalItem;
import systems.norvora.serverstorage.lib.Antenna;
import systems.norvora.serverstorage.lib.EventHandler;
import systems.norvora.serverstorage.lib.ItemGroups;

public class ServerStorage implements ModInitializer {

    /**
     * Suffixes for the module items; onInitialize passes them to SimpleItem.register with the
     * "module" prefix and keeps the returned items in MODULES. Arrays.asList gives a fixed-size
     * list, so entries can be replaced but not added or removed at runtime.
     */
    public static final List<String> moduleList = Arrays.asList(
            "bus",
            "configuration",
            "container",
            "display",
            "drive",
            "filtering",
            "inventory",
            "pagination",
            "pcb",
            "transport",
            "antenna",
            "radio",
            "antenna_connector",
            "modem",
            "netherite_upgrade"
    );

    /**
     * Base tiers, used for heads and platters. The antenna and drive lists below repeat these four
     * and each add one extra tier (ender, creative), so a new base tier has to be added to all
     * three lists.
     */
    public static final List<String> tiers = Arrays.asList(
            "iron",
            "golden",
            "diamond",
            "netherite"
    );

    public static final List<String> tiersAntenna = Arrays.asList(
            "iron",
            "golden",
            "diamond",
            "netherite",
            "ender"
    );

    public static final List<String> tiersDrive = Arrays.asList(
            "iron",
            "golden",
            "diamond",
            "netherite",
            "creative"
    );

    public static final List<String> materialList = Arrays.asList(
            "pcb",
            "pcb_substrate",
            "cpu",
            "cpu_substrate",
            "drive_controller",
            "drive_casing"
    );

    public static final String MOD_ID = "serverstorage";

    /**
     * Builds a class_2960 in the MOD_ID namespace; for example, id("drive_container") pairs
     * "serverstorage" with "drive_container".
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    // WIRELESS TERMINAL

    public static final String WIRELESS_TERMINAL_ID = "wireless_terminal";
    public static class_1792 WIRELESS_TERMINAL;

    // BUS CONNECTOR

    public static final String BUS_CONNECTOR_MODEL_ID = "bus_connector";

    public static BusConnectorBlock BUS_CONNECTOR_BLOCK;

    // HARD DRIVE

    public static final String HARD_DRIVE_CONTAINER_BLOCK_MODEL_ID = "drive_container";
    public static class_2591<HardDriveContainerBlockEntity> HARD_DRIVE_CONTAINER_BLOCK_ENTITY;
    public static HardDriveContainerBlock HARD_DRIVE_CONTAINER_BLOCK;


    // RADIO INTERFACE

    public static final String RADIO_INTERFACE_BLOCK_MODEL_ID = "radio_interface";
    public static class_2591<RadioInterfaceBlockEntity> RADIO_INTERFACE_BLOCK_ENTITY;
    public static RadioInterfaceBlock RADIO_INTERFACE_BLOCK;

    // STORAGE INTERFACE

    public static final String STORAGE_MODEL_ID = "storage";
    public static StorageInterfaceBlock STORAGE_INTERFACE_BLOCK;
    public static class_2591<StorageInterfaceBlockEntity> STORAGE_INTERFACE_BLOCK_ENTITY;

    // INVENTORY INTERFACE

    public static final String INVENTORY_INTERFACE_BLOCK_MODEL_ID = "inventory_interface";
    public static InventoryInterfaceBlock INVENTORY_INTERFACE_BLOCK;
    public static class_2591<InventoryInterfaceBlockEntity> INVENTORY_INTERFACE_BLOCK_ENTITY;

    // CONFIG

    public static final class_1928.class_4313<class_1928.class_4310> ServerStorage_Crafting_Enable = GameRuleRegistry.register("serverstorage_crafting_module", class_1928.class_5198.field_24100, GameRuleFactory.createBooleanRule(true));
    /**
     * Like the crafting rule above, each rule is registered with a default of true while this
     * class loads, before onInitialize runs. InventoryInterfaceBlockEntity reads the interface
     * rule on each tick and on each processIncoming call, and does nothing while it is false.
     */
    public static final class_1928.class_4313<class_1928.class_4310> ServerStorage_Terminal_Enable = GameRuleRegistry.register("serverstorage_terminal_module", class_1928.class_5198.field_24100, GameRuleFactory.createBooleanRule(true));
    public static final class_1928.class_4313<class_1928.class_4310> ServerStorage_Interface_Enable = GameRuleRegistry.register("serverstorage_interface_module", class_1928.class_5198.field_24100, GameRuleFactory.createBooleanRule(true));

    // ITEMS

    public static List<class_1792> MATERIALS;
    public static List<class_1792> MODULES;
    public static List<class_1792> PLATTERS;
    public static List<class_1792> DRIVES;
    public static List<class_1792> HEADS;
    /**
     * Starts as an empty list rather than null, so readers see no antennas before onInitialize
     * replaces it with the list from Antenna.register. The other item lists stay null until their
     * register calls.
     */
    public static List<class_1792> ANTENNA_LIST = new ArrayList<>();

    /**
     * Maps an antenna item to its range. RadioInterfaceBlockEntity.updateAntenna looks up its
     * slot's item here and uses 0 for any item that has no entry; nothing in this class fills the
     * map.
     */
    public static final HashMap<class_1792, Integer> ANTENNA_RANGES = new HashMap<>();

    @Override
    public void onInitialize() {

        // BLOCKS AND BLOCK ENTITIES

        StorageInterfaceBlock.register();
        // Each block item is registered right after its block's register call and takes the static
        // block field as argument. None of these fields is assigned in this class, so swapping a
        // pair's order would read the field before the block's own register call has run.
        SimpleBlockItem.register(STORAGE_INTERFACE_BLOCK);

        HardDriveContainerBlock.register();
        SimpleBlockItem.register(HARD_DRIVE_CONTAINER_BLOCK);

        BusConnectorBlock.register();
        SimpleBlockItem.register(BUS_CONNECTOR_BLOCK);

        InventoryInterfaceBlock.register();
        SimpleBlockItem.register(INVENTORY_INTERFACE_BLOCK);

        RadioInterfaceBlock.register();
        SimpleBlockItem.register(RADIO_INTERFACE_BLOCK);

        // ITEMS

        MATERIALS = SimpleItem.register("material", materialList, false, class_7706.field_41062);
        MODULES = SimpleItem.register("module", moduleList, false, class_7706.field_41062);

        HEADS = SimpleItem.register("head", tiers, class_7706.field_41062);
        PLATTERS = SimpleItem.register("platter", tiers, class_7706.field_41062);
        // Drives use their own tier list, which adds creative to the four base tiers, and their
        // own item class instead of SimpleItem.
        DRIVES = HardDriveItem.register(tiersDrive);

        ANTENNA_LIST = Antenna.register(tiersAntenna);

        WIRELESS_TERMINAL = WirelessTerminalItem.register();

        // Fabric's UseItemCallback fires when a player uses an item, and EventHandler.onItemUse
        // receives each of those events.
        UseItemCallback.EVENT.register(EventHandler::onItemUse);

        ItemGroups.register();

        // Polymer adds the mod's assets to the server resource pack, and markAsRequired makes
        // clients need that pack.
        PolymerResourcePackUtils.addModAssets(MOD_ID);
        PolymerResourcePackUtils.markAsRequired();
    }
}
