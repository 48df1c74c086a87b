/*
 * Runs each feature end to end through a test server and a test player, acting as a player would:
 * placing blocks, using them with or without sneaking, clicking slots in the open screens and
 * ticking the server. Most tests start from bay(), which puts an iron drive into a drive container
 * at the origin, so the storage or interface blocks placed next to it reach a network with room
 * for 4096 items. The private helpers at the end read back what a screen shows, what the player
 * carries and the last chat message, and the assertions compare those strings and counts.
 */
package systems.norvora.serverstorage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.pb4.polymer.core.api.item.PolymerItemGroupUtils;
import eu.pb4.polymer.resourcepack.api.PolymerResourcePackUtils;
import eu.pb4.sgui.api.ClickType;
import eu.pb4.sgui.api.elements.GuiElementInterface;
import eu.pb4.sgui.api.gui.AnvilInputGui;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.minecraft.class_1263;
import net.minecraft.class_1269;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

import systems.norvora.serverstorage.blockentities.InventoryInterfaceBlockEntity;
import systems.norvora.serverstorage.blockentities.RadioInterfaceBlockEntity;
import systems.norvora.serverstorage.blockentities.StorageInterfaceBlockEntity;
import systems.norvora.serverstorage.blocks.ConnectedBlock;
import systems.norvora.serverstorage.blocks.StorageInterfaceBlock;
import systems.norvora.serverstorage.lib.ConnectionType;
import systems.norvora.serverstorage.lib.Session;
import systems.norvora.serverstorage.lib.SortMode;
import systems.norvora.serverstorage.lib.WirelessTerminalComponents;

/** One test for each job the mod offers, started where a player or server owner starts it. */
class JobsTest {
    private static final class_1792 LOG = class_1802.field_8583;
    private static final class_1792 STICK = class_1802.field_8600;
    private static final class_1792 PLANKS = class_1802.field_8118;
    /**
     * The refusal a switched-off block sends; it is compared with the player's last message.
     */
    private static final String OFF = "This block is switched off on this server";
    private final TestServer t = new TestServer();

    @Test
    void loadingRegistersBlocksItemsRulesComponentsAndAssets() {
        for (String id : List.of("storage", "drive_container", "bus_connector", "inventory_interface", "radio_interface")) {
            // Each block's registry entry must be the very block its item places.
            assertSame(class_7923.field_41175.method_63535(ServerStorage.id(id)), ((class_1747) TestServer.item("serverstorage:" + id)).method_7711(), id);
        }
        for (String id : List.of("storage", "drive_container", "inventory_interface", "radio_interface")) {
            // Block entity types exist for four of the blocks; the bus connector is not among
            // them.
            assertNotNull(class_7923.field_41181.method_63535(ServerStorage.id(id)), id);
        }
        List<String> items = new ArrayList<>(List.of("wireless_terminal", "creative_drive", "ender_antenna"));
        ServerStorage.moduleList.forEach(module -> items.add("module_" + module));
        ServerStorage.materialList.forEach(material -> items.add("material_" + material));
        for (String tier : List.of("iron", "golden", "diamond", "netherite")) {
            items.addAll(List.of(tier + "_head", tier + "_platter", tier + "_drive", tier + "_antenna"));
        }
        items.forEach(id -> assertNotNull(TestServer.item("serverstorage:" + id), id));
        List<String> rulesOn = new ArrayList<>();
        // Visits every registered game rule and keeps only this mod's boolean rules that are
        // currently on, in visit order, which the expected list follows.
        class_1928.method_20744(new class_1928.class_4311() {
            @Override
            public <T extends class_1928.class_4315<T>> void method_20762(class_1928.class_4313<T> key, class_1928.class_4314<T> type) {
                if (key.method_20771().startsWith("serverstorage_") && t.server.method_3767().method_20746(key) instanceof class_1928.class_4310 rule && rule.method_20753()) {
                    rulesOn.add(key.method_20771());
                }
            }
        });
        assertEquals(List.of("serverstorage_crafting_module", "serverstorage_terminal_module", "serverstorage_interface_module"), rulesOn);
        for (String id : List.of("itemstack_map", "drive_uuid", "session_key", "sessions", "selected_position", "sort_mode", "group_similar", "query_string", "page")) {
            // The component types are looked up by their bare ids.
            assertNotNull(class_7923.field_49658.method_63535(class_2960.method_60654(id)), id);
        }
        assertTrue(PolymerResourcePackUtils.MOD_ASSETS.contains("serverstorage"));
        assertTrue(PolymerResourcePackUtils.required);
    }

    @Test
    void placedBlocksFaceThePlacerAndReadTheirNeighbours() {
        // The storage block is placed with east given, yet FACING reads a different direction,
        // because the block turns to face the placer.
        class_2338 storage = t.place("serverstorage:storage", 0, 0, 0, class_2350.field_11034);
        // Flag 3 updates neighbours and clients, so the storage block re-reads its sides.
        t.world().method_8652(new class_2338(0, 0, -1), class_2246.field_10034.method_9564(), 3);
        class_2338 bus = t.place("serverstorage:bus_connector", 1, 0, 0);
        class_2680 state = t.world().method_8320(storage);
        assertEquals(class_2350.field_11039, state.method_11654(StorageInterfaceBlock.FACING));
        // North holds the chest, east the bus connector, and south nothing.
        assertEquals(List.of(ConnectionType.INVENTORY, ConnectionType.BUS, ConnectionType.NONE),
                List.of(state.method_11654(ConnectedBlock.NORTH), state.method_11654(ConnectedBlock.EAST), state.method_11654(ConnectedBlock.SOUTH)));
        assertEquals(ConnectionType.BUS, t.world().method_8320(bus).method_11654(ConnectedBlock.WEST));
        // Removing the bus resets the storage block's east side to NONE.
        t.world().method_8652(bus, class_2246.field_10124.method_9564(), 3);
        assertEquals(ConnectionType.NONE, t.world().method_8320(storage).method_11654(ConnectedBlock.EAST));
    }

    @Test
    void driveContainerTakesDrivesOnlyAndDropsThemWhenBroken() {
        class_2338 pos = t.place("serverstorage:drive_container", 0, 0, 0);
        class_1792 drive = t.hold("serverstorage:iron_drive", 1).method_7909();
        t.player.method_31548().method_5447(1, new class_1799(STICK, 5));
        // A plain use opens the bay and reports success.
        assertEquals(class_1269.field_5812, t.use(pos, false));
        class_1703 bay = t.player.field_7512;
        // In this screen the bay's 9 slots come first and the 27 main inventory slots next, so 36
        // and 37 are hotbar slots 0 and 1: the drive moves in, the sticks do not.
        bay.method_7593(36, 0, class_1713.field_7794, t.player);
        bay.method_7593(37, 0, class_1713.field_7794, t.player);
        assertEquals(List.of(drive, class_1802.field_8162), List.of(bay.method_7611(0).method_7677().method_7909(), bay.method_7611(1).method_7677().method_7909()));
        assertEquals(5, t.player.method_31548().method_5438(1).method_7947());
        t.world().method_8652(pos, class_2246.field_10124.method_9564(), 3);
        // Only the drive drops, since nothing else was in the bay.
        assertEquals(List.of(drive), t.world().droppedItems.stream().map(class_1799::method_7909).toList());
        // The open bay closes on the next tick, as the block is gone.
        t.tick(1);
        assertNull(t.player.field_7512);
    }

    @Test
    void drivesHoldItemsUpToTheirCapacityWithLore() {
        class_2338 bay = bay();
        t.use(t.place("serverstorage:storage", 1, 0, 0), false);
        for (int i = 0; i < 65; i++) {
            // 64 stacks of 64 fill the 4096 of the drive exactly.
            store(new class_1799(LOG, 64));
        }
        // The 65th stack finds no room in the iron drive (4096 items) and stays in the inventory.
        assertEquals(64, t.player.method_31548().method_5438(9).method_7947());
        t.gui().close();
        // Reopening the bay shows the drive's lore as written on its stack.
        t.use(bay, false);
        assertEquals("Available slots: 0 | Used slots: 4096 | Total slots: 4096", lore(t.player.field_7512.method_7611(0).method_7677()));
    }

    @Test
    void storageScreenPagesSortsGroupsSearchesTakesAndPuts() {
        bay();
        t.place("serverstorage:bus_connector", 1, 0, 0);
        t.use(t.place("serverstorage:storage", 2, 0, 0), false);
        // Each stick gets its own name, so they make 46 entries, and with the logs 47, more than
        // one page holds.
        for (int i = 0; i < 46; i++) {
            class_1799 stick = new class_1799(STICK);
            stick.method_57379(class_9334.field_49631, class_2561.method_43470("s" + i));
            store(stick);
        }
        store(new class_1799(LOG, 64));
        // With 45 entries to a page, 47 entries need two pages; the default order puts the 64 logs
        // first.
        assertEquals("Page 1 of 2", name(49));
        assertEquals(LOG, shown(0).method_7909());
        assertEquals("Stored: 64", lore(shown(0)));
        // Slot 46 shows the crafting button while crafting is allowed.
        assertEquals(class_1802.field_8465, shown(46).method_7909());
        // Slot 51 switches the sort order and slot 53 turns the page; sorted fewest first, page 2
        // holds the last stick and then the logs.
        t.click(51, ClickType.MOUSE_LEFT);
        assertEquals("Sort: fewest first", name(51));
        assertEquals(STICK, shown(0).method_7909());
        t.click(53, ClickType.MOUSE_LEFT);
        assertEquals("Page 2 of 2", name(49));
        assertEquals(List.of(STICK, LOG), shownItems());
        // Clicking 52 and then 0 turns grouping on, as the reload test reads groupSimilar true
        // after the same clicks; closing returns to the storage screen, where the 46 named sticks
        // now form one entry.
        t.click(52, ClickType.MOUSE_LEFT);
        t.click(0, ClickType.MOUSE_LEFT);
        t.gui().close();
        assertEquals("Page 1 of 1", name(49));
        assertEquals("Stored: 46", lore(shown(0)));
        // Slot 47 opens an anvil to type the search, and the text then shows as the slot's name.
        t.click(47, ClickType.MOUSE_LEFT);
        ((AnvilInputGui) t.gui()).onInput("log");
        t.gui().close();
        assertEquals("log", name(47));
        assertEquals(List.of(LOG), shownItems());
        // A right click takes one log and a left click takes the rest, so all 64 come back into
        // the inventory.
        t.click(0, ClickType.MOUSE_RIGHT);
        assertEquals("Stored: 63", lore(shown(0)));
        t.click(0, ClickType.MOUSE_LEFT);
        assertEquals(List.of(), shownItems());
        assertEquals(64, count(LOG));
    }

    @Test
    void craftingScreenCraftsIntoTheInventoryOrTheNetwork() {
        bay();
        t.use(t.place("serverstorage:storage", 1, 0, 0), false);
        store(new class_1799(LOG, 4));
        // Slot 46 opens the crafting screen; with only logs stored, planks are the one recipe, and
        // 4 logs make 16 planks at 4 a craft.
        t.click(46, ClickType.MOUSE_LEFT);
        assertEquals(List.of(PLANKS), shownItems());
        assertEquals("Total max: 16 | Each craft: 4 | Max crafts: 4", lore(shown(0)));
        // A left click crafts once into the inventory.
        t.click(0, ClickType.MOUSE_LEFT);
        assertEquals(4, count(PLANKS));
        // Sticks and a crafting table now come from the planks in the inventory.
        assertEquals(List.of(PLANKS, STICK, class_1802.field_8465), shownItems());
        // A right click crafts into the network, so the inventory still holds 4.
        t.click(shownItems().indexOf(PLANKS), ClickType.MOUSE_RIGHT);
        assertEquals(4, count(PLANKS));
        // A chest takes 8 planks: 4 in the inventory and 4 in the network.
        assertTrue(shownItems().contains(class_1802.field_8106));
        // Shift with left crafts all it can into the inventory: the 2 logs left make 8 planks, 12
        // in all, and with no logs left planks drop out of the list.
        t.click(shownItems().indexOf(PLANKS), ClickType.MOUSE_LEFT_SHIFT);
        assertEquals(12, count(PLANKS));
        assertTrue(!shownItems().contains(PLANKS));
        // A crafting table takes 4 of the 16 planks; the 12 left make one chest, not two.
        t.click(shownItems().indexOf(class_1802.field_8465), ClickType.MOUSE_LEFT);
        // Right with shift crafts as many chests as the planks allow, into the network.
        t.click(shownItems().indexOf(class_1802.field_8106), ClickType.MOUSE_RIGHT_SHIFT);
        assertEquals(4, count(PLANKS));
        // With no room for the sticks, the planks stay.
        for (int i = 0; i < 36; i++) {
            if (t.player.method_31548().method_5438(i).method_7960()) {
                t.player.method_31548().method_5447(i, new class_1799(STICK, 64));
            }
        }
        t.click(shownItems().indexOf(STICK), ClickType.MOUSE_LEFT);
        assertEquals(4, count(PLANKS));
    }

    @Test
    void sneakUsingTheStorageInterfaceWithABookWritesTheListing() {
        bay();
        class_2338 storage = t.place("serverstorage:storage", 1, 0, 0);
        t.use(storage, false);
        store(new class_1799(STICK, 10));
        store(new class_1799(LOG, 5));
        t.gui().close();
        // The held book receives the listing, and its pages component is read afterwards.
        class_1799 book = t.hold(new class_1799(class_1802.field_8360));
        t.use(storage, true);
        // The page lists each stored item with its count, one per line.
        String listing = new class_1799(LOG).method_7964().getString() + ": 5\n" + new class_1799(STICK).method_7964().getString() + ": 10";
        assertEquals(List.of(listing), book.method_58694(class_9334.field_49606).comp_2422().stream().map(page -> page.comp_2369().getString()).toList());
        // Removing the bay leaves the storage block with no drive, so the next listing has no
        // pages.
        t.world().method_8652(new class_2338(0, 0, 0), class_2246.field_10124.method_9564(), 3);
        book = t.hold(new class_1799(class_1802.field_8360));
        t.use(storage, true);
        assertEquals(List.of(), book.method_58694(class_9334.field_49606).comp_2422());
    }

    @Test
    void inventoryInterfacePullsAndPushesThroughItsSettingsEvery160Ticks() {
        bay();
        class_2338 pos = t.place("serverstorage:inventory_interface", 1, 0, 0);
        class_1263 chest = chest(2, 0, 0);
        chest.method_5447(0, new class_1799(LOG, 10));
        chest.method_5447(1, new class_1799(STICK, 5));
        t.use(pos, false);
        // Three clicks on slot 0 turn the side to east, where the chest stands.
        for (int i = 0; i < 3; i++) {
            t.click(0, ClickType.MOUSE_LEFT);
        }
        t.click(2, ClickType.MOUSE_LEFT);
        ((AnvilInputGui) t.gui()).onInput("stick");
        t.gui().close();
        // The screen reopened after the search still shows the block's own changes.
        t.<InventoryInterfaceBlockEntity>blockEntity(pos).doSearch("log");
        assertEquals(List.of("Side: east", "Mode: input (inventory to network)", "Filter: log"), List.of(name(0), name(1), name(2)));
        // The first tick runs an input pass: only the 10 logs match the filter and leave, while
        // the 5 sticks stay.
        t.tick(1);
        assertEquals(List.of(0, 5), List.of(chest.method_5438(0).method_7947(), chest.method_5438(1).method_7947()));
        t.click(1, ClickType.MOUSE_LEFT);
        assertEquals("Mode: output (network to inventory)", name(1));
        // Now in output mode, 159 ticks bring no pass, and the 160th pushes the 10 logs back.
        t.tick(159);
        assertTrue(chest.method_5438(0).method_7960());
        t.tick(1);
        assertEquals(10, chest.method_5438(0).method_7947());
    }

    @Test
    void radioInterfaceTakesAnAntennaAndListsSessionsToDeauthorise() {
        class_2338 pos = t.place("serverstorage:radio_interface", 0, 0, 0);
        RadioInterfaceBlockEntity radio = t.blockEntity(pos);
        antenna(pos);
        assertEquals(TestServer.item("serverstorage:iron_antenna"), radio.method_5438(0).method_7909());
        // An iron antenna gives a range of 150.
        assertEquals(150, radio.antennaRange);
        t.use(pos, true);
        // Sneak-using opens the radio's own slots; shift-clicking slot 0 takes the antenna out,
        // and the range drops to 0.
        t.player.field_7512.method_7593(0, 0, class_1713.field_7794, t.player);
        t.player.method_7346();
        assertEquals(0, radio.antennaRange);
        link(pos);
        t.use(pos, false);
        // A plain use lists the sessions; clicking one removes it from the radio and from the
        // list.
        assertEquals("Session 0", name(0));
        assertTrue(lore(shown(0)).startsWith("Owner: Steve"));
        t.click(0, ClickType.MOUSE_LEFT);
        assertEquals(List.of(), radio.sessions);
        assertTrue(shown(0).method_7960());
    }

    @Test
    void sneakUsingARadioWithATerminalLinksAndUnlinksIt() {
        class_2338 pos = t.place("serverstorage:radio_interface", 0, 0, 0);
        RadioInterfaceBlockEntity radio = t.blockEntity(pos);
        class_1799 terminal = link(pos);
        UUID key = terminal.method_58694(WirelessTerminalComponents.SESSION_KEY);
        // Linking stores one session: the terminal's new key paired with the player's UUID.
        assertEquals(List.of(new Session(key, t.player.method_5667())), radio.sessions);
        assertTrue(lore(terminal).contains("Links: 1 | Owner: Steve | Selected link: 0"), lore(terminal));
        assertTrue(lore(terminal).endsWith("Radio at 0, 0, 0 in overworld"), lore(terminal));
        // Sneak-using the same radio again with the linked terminal unlinks it.
        t.use(pos, true);
        assertEquals(List.of(), radio.sessions);
        assertTrue(lore(terminal).contains("Links: 0"), lore(terminal));
        assertTrue(lore(terminal).endsWith("Radio: not linked"), lore(terminal));
        // Unlinking the selected second link moves the selection back onto the first.
        class_2338 other = t.place("serverstorage:radio_interface", 2, 0, 0);
        t.hold(terminal);
        // The terminal links to both radios, the first one again at index 0.
        t.use(pos, true);
        t.use(other, true);
        // Sneak-using the terminal opens its link selector, where slot 1 picks the second link.
        t.useItem(true);
        t.click(1, ClickType.MOUSE_LEFT);
        t.gui().close();
        assertTrue(lore(terminal).contains("Links: 2 | Owner: Steve | Selected link: 1"), lore(terminal));
        t.use(other, true);
        assertTrue(lore(terminal).contains("Links: 1 | Owner: Steve | Selected link: 0"), lore(terminal));
    }

    @Test
    void wirelessTerminalOpensItsNetworkInRangeAndSaysWhyNotOtherwise() {
        bay();
        class_2338 pos = t.place("serverstorage:radio_interface", 1, 0, 0);
        antenna(pos);
        link(pos);
        t.useItem(true);
        // The selector names the one link by its radio's position.
        assertEquals("Radio at 1, 0, 0 in overworld", name(0));
        t.gui().close();
        // A plain use opens the linked network itself, where stored items appear.
        t.useItem(false);
        assertEquals("Wireless Terminal", t.gui().getTitle().getString());
        store(new class_1799(LOG, 10));
        assertEquals(List.of(LOG), shownItems());
        t.gui().close();
        // From x 200 the radio at x 1 is 199 blocks away, beyond the iron antenna's 150.
        t.player.method_5814(200, 0, 0);
        t.useItem(false);
        assertNull(t.gui());
        assertEquals("Out of range of the radio at 1, 0, 0 in minecraft:overworld: at 200, 0, 0 in minecraft:overworld you are 199 blocks away, the range is 150", lastMessage());
        // In the nether x is scaled by 8 and the reach is 40% of the range.
        t.player.method_51468(t.server.method_3847(class_1937.field_25180));
        t.player.method_5814(5, 0, 0);
        // x 5 scales to 40, which is 39 blocks from the radio and within a reach of 60 (40% of
        // 150).
        t.useItem(false);
        assertNotNull(t.gui());
        t.gui().close();
        t.player.method_5814(10, 0, 0);
        // x 10 scales to 80, which is 79 blocks away and beyond 60.
        t.useItem(false);
        assertNull(t.gui());
        assertEquals("Out of range of the radio at 1, 0, 0 in minecraft:overworld: at 80, 0, 0 in minecraft:the_nether you are 79 blocks away, the range is 60", lastMessage());
        t.player.method_51468(t.server.method_30002());
        t.player.method_5814(0, 0, 0);
        t.use(pos, false);
        // Clicking the session in the radio's list deauthorises the terminal, so it no longer
        // opens.
        t.click(0, ClickType.MOUSE_LEFT);
        t.gui().close();
        t.useItem(false);
        assertNull(t.gui());
        assertEquals("This terminal is not authorised at the radio at 1, 0, 0 in minecraft:overworld", lastMessage());
    }

    @Test
    void gameRulesSwitchTheirPartsOff() {
        bay();
        class_2338 storage = t.place("serverstorage:storage", 1, 0, 0);
        class_2338 inventoryInterface = t.place("serverstorage:inventory_interface", 0, 1, 0);
        class_1263 chest = chest(0, 1, -1);
        chest.method_5447(0, new class_1799(LOG, 10));
        class_1928 rules = t.server.method_3767();
        // With crafting off, slot 46 shows an item other than the crafting button.
        rules.method_20746(ServerStorage.ServerStorage_Crafting_Enable).method_20758(false, t.server);
        t.use(storage, false);
        assertEquals(class_1802.field_8871, shown(46).method_7909());
        t.gui().close();
        rules.method_20746(ServerStorage.ServerStorage_Terminal_Enable).method_20758(false, t.server);
        t.use(storage, false);
        assertNull(t.gui());
        assertEquals(OFF, lastMessage());
        // Clearing the messages makes the next check see only the new refusal.
        t.player.messages.clear();
        rules.method_20746(ServerStorage.ServerStorage_Interface_Enable).method_20758(false, t.server);
        t.use(inventoryInterface, false);
        assertNull(t.gui());
        assertEquals(OFF, lastMessage());
        // While the interface rule is off, a tick moves nothing out of the chest.
        t.tick(1);
        assertEquals(10, chest.method_5438(0).method_7947());
        rules.method_20746(ServerStorage.ServerStorage_Interface_Enable).method_20758(true, t.server);
        // Once the rule is back on, the next tick's pass takes the 10 logs into the network.
        t.tick(1);
        assertTrue(chest.method_5438(0).method_7960());
    }

    @Test
    void creativeGroupsListBlocksMaterialsAndDrives() {
        List<String> materials = new ArrayList<>();
        ServerStorage.moduleList.forEach(module -> materials.add("module_" + module));
        ServerStorage.materialList.forEach(material -> materials.add("material_" + material));
        for (String tier : List.of("iron", "golden", "diamond", "netherite")) {
            materials.addAll(List.of(tier + "_platter", tier + "_head"));
        }
        List.of("iron", "golden", "diamond", "netherite", "ender").forEach(tier -> materials.add(tier + "_antenna"));
        materials.add("wireless_terminal");
        // Each group is written as its id, title, icon item and entries, with the mod prefix cut
        // from the entry ids.
        List<String> groups = PolymerItemGroupUtils.GROUPS.entrySet().stream().map(group -> {
            // The entries are built before they are read.
            group.getValue().method_47306(new class_1761.class_8128());
            return group.getKey() + " \"" + group.getValue().method_7737().getString() + "\" " + group.getValue().method_7747().method_7909() + ": "
                    + group.getValue().method_47313().stream().map(stack -> stack.method_7909().toString().replace("serverstorage:", "")).collect(Collectors.joining(" "));
        }).toList();
        assertEquals(List.of(
                "serverstorage:blocks \"Server Storage: Blocks\" serverstorage:storage: storage drive_container bus_connector inventory_interface radio_interface",
                "serverstorage:drives \"Server Storage: Drives\" serverstorage:iron_drive: iron_drive golden_drive diamond_drive netherite_drive creative_drive",
                "serverstorage:materials \"Server Storage: Materials\" serverstorage:module_bus: " + String.join(" ", materials)), groups);
    }

    @Test
    void blockEntitiesAndDrivesSurviveAReloadThroughNbt() {
        bay();
        class_2338 storage = t.place("serverstorage:storage", 1, 0, 0);
        class_2338 inventoryInterface = t.place("serverstorage:inventory_interface", 0, 1, 0);
        class_2338 radio = t.place("serverstorage:radio_interface", -1, 0, 0);
        t.use(storage, false);
        store(new class_1799(LOG, 10));
        // These clicks set the sort to fewest first, switch grouping on and close back; then a
        // search for log is typed.
        t.click(51, ClickType.MOUSE_LEFT);
        t.click(52, ClickType.MOUSE_LEFT);
        t.click(0, ClickType.MOUSE_LEFT);
        t.gui().close();
        t.click(47, ClickType.MOUSE_LEFT);
        ((AnvilInputGui) t.gui()).onInput("log");
        t.gui().close();
        // The second close leaves the storage screen itself.
        t.gui().close();
        t.use(inventoryInterface, false);
        // One click on slot 0 turns the side to south, and slot 1 switches to output.
        t.click(0, ClickType.MOUSE_LEFT);
        t.click(1, ClickType.MOUSE_LEFT);
        t.gui().close();
        antenna(radio);
        UUID key = link(radio).method_58694(WirelessTerminalComponents.SESSION_KEY);
        // As a chunk reload does: each block entity written to NBT and read into a new one.
        for (class_2586 old : t.world().blockEntities()) {
            // A new block entity of the same type at the same position reads the old one's NBT and
            // replaces it in the world.
            class_2586 fresh = old.method_11017().method_11032(old.method_11016(), t.world().method_8320(old.method_11016()));
            fresh.method_58690(old.method_38244(t.server.method_30611()), t.server.method_30611());
            t.world().method_8438(fresh);
        }
        StorageInterfaceBlockEntity storageEntity = t.blockEntity(storage);
        assertEquals(List.of(SortMode.NUMERICALLY, "log", true), List.of(storageEntity.sortMode, storageEntity.searchString, storageEntity.groupSimilar));
        InventoryInterfaceBlockEntity interfaceEntity = t.blockEntity(inventoryInterface);
        assertEquals(List.of(class_2350.field_11035, true), List.of(interfaceEntity.direction, interfaceEntity.isOutput));
        RadioInterfaceBlockEntity radioEntity = t.blockEntity(radio);
        assertEquals(List.of(150, TestServer.item("serverstorage:iron_antenna"), List.of(new Session(key, t.player.method_5667()))),
                List.of(radioEntity.antennaRange, radioEntity.method_5438(0).method_7909(), radioEntity.sessions));
        t.use(storage, false);
        // Reopening shows the stored logs, so the drive contents came through as well.
        assertEquals(List.of(LOG), shownItems());
        assertEquals("Stored: 10", lore(shown(0)));
    }

    /** A drive container at 0 0 0 with an iron drive shift-clicked into its bay. */
    private class_2338 bay() {
        class_2338 pos = t.place("serverstorage:drive_container", 0, 0, 0);
        t.hold("serverstorage:iron_drive", 1);
        t.use(pos, false);
        // Index 36 is hotbar slot 0, after the bay's 9 slots and the 27 main ones, so the
        // shift-click moves the held drive into the bay.
        t.player.field_7512.method_7593(36, 0, class_1713.field_7794, t.player);
        t.player.method_7346();
        return pos;
    }

    private class_1263 chest(int x, int y, int z) {
        class_2338 pos = new class_2338(x, y, z);
        // Flag 3 notifies neighbours, so adjacent blocks see the chest at once.
        t.world().method_8652(pos, class_2246.field_10034.method_9564(), 3);
        return (class_1263) t.world().method_8321(pos);
    }

    /** Sneak-uses the radio with an iron antenna and shift-clicks the antenna (hotbar slot 0, after the hopper's five slots) into its slot. */
    private void antenna(class_2338 radio) {
        t.hold("serverstorage:iron_antenna", 1);
        t.use(radio, true);
        t.player.field_7512.method_7593(32, 0, class_1713.field_7794, t.player);
        t.player.method_7346();
    }

    /** Sneak-uses the radio with a new wireless terminal in hand. */
    private class_1799 link(class_2338 radio) {
        class_1799 terminal = t.hold("serverstorage:wireless_terminal", 1);
        t.use(radio, true);
        return terminal;
    }

    /** Puts the stack into inventory slot 9 and clicks it in the open storage screen. */
    private void store(class_1799 stack) {
        t.player.method_31548().method_5447(9, stack);
        // getSize() is the first index past the screen's own slots, which lands on inventory slot
        // 9.
        t.click(t.gui().getSize(), ClickType.MOUSE_LEFT);
    }

    private class_1799 shown(int slot) {
        GuiElementInterface element = t.gui().getSlot(slot);
        // Empty slots have no element and read as an empty stack.
        return element == null ? class_1799.field_8037 : element.getItemStack();
    }

    private String name(int slot) {
        return shown(slot).method_7964().getString();
    }

    /** The items of the listed entries (slots 0..44). */
    private List<class_1792> shownItems() {
        return IntStream.range(0, 45).mapToObj(this::shown).filter(stack -> !stack.method_7960()).map(class_1799::method_7909).toList();
    }

    private int count(class_1792 item) {
        // Slots 0 to 35 cover the hotbar and the main inventory.
        return IntStream.range(0, 36).mapToObj(t.player.method_31548()::method_5438).filter(stack -> stack.method_7909() == item).mapToInt(class_1799::method_7947).sum();
    }

    private String lastMessage() {
        // Returns an empty string when no message has arrived.
        return t.player.messages.isEmpty() ? "" : t.player.messages.getLast().getString();
    }

    private static String lore(class_1799 stack) {
        // The lines are joined with " | ", and a stack without lore reads as an empty string.
        return stack.method_58695(class_9334.field_49632, class_9290.field_49340).comp_2400().stream().map(class_2561::getString).collect(Collectors.joining(" | "));
    }
}
