/*
 * Tests how block entities and the wireless terminal restore their state. Reading an empty
 * compound resets fields to defaults, each sort mode survives a write and read through its stored
 * id, and a radio's range is taken from its antenna slot rather than from the saved value.
 * Malformed session entries are dropped when read. Block entities are read with method_58690 and
 * written with method_38244, both given the server's registry lookup, and each test changes the
 * fields first so that any reset shows.
 */
package systems.norvora.serverstorage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_7225;

import org.junit.jupiter.api.Test;

import systems.norvora.serverstorage.blockentities.InventoryInterfaceBlockEntity;
import systems.norvora.serverstorage.blockentities.RadioInterfaceBlockEntity;
import systems.norvora.serverstorage.blockentities.StorageInterfaceBlockEntity;
import systems.norvora.serverstorage.lib.Session;
import systems.norvora.serverstorage.lib.SessionStorageClass;
import systems.norvora.serverstorage.lib.SortMode;
import systems.norvora.serverstorage.lib.WirelessTerminalComponents;

/** What reading NBT (and the terminal's components) does with missing, unknown or garbled values. */
class PersistenceRulesTest {
    private final TestServer t = new TestServer();
    /**
     * One registry lookup from the server, passed to every read and write below.
     */
    private final class_7225.class_7874 lookup = t.server.method_30611();

    @Test
    void missingKeysFallBackToDefaults() {
        StorageInterfaceBlockEntity storage = t.blockEntity(t.place("serverstorage:storage", 0, 0, 0));
        storage.page = 3;
        storage.sortMode = SortMode.ALPHABETICALLY;
        storage.searchString = "oak";
        storage.groupSimilar = true;
        // Reading must overwrite each field; keeping the values set above would fail the next
        // assertion.
        storage.method_58690(new class_2487(), lookup);
        assertEquals(List.of(0, SortMode.NUMERICALLY_REVERSE, "", false), List.of(storage.page, storage.sortMode, storage.searchString, storage.groupSimilar));
        InventoryInterfaceBlockEntity face = t.blockEntity(t.place("serverstorage:inventory_interface", 1, 0, 0));
        face.isOutput = true;
        face.direction = class_2350.field_11034;
        face.tickCounter = 5;
        face.query = "oak";
        face.method_58690(new class_2487(), lookup);
        assertEquals(List.of(false, class_2350.field_11043, 0, ""), List.of(face.isOutput, face.direction, face.tickCounter, face.query));
        RadioInterfaceBlockEntity radio = t.blockEntity(t.place("serverstorage:radio_interface", 2, 0, 0));
        radio.antennaRange = 150;
        radio.sessions.add(new Session(UUID.randomUUID(), UUID.randomUUID()));
        // With an empty antenna slot the range reads as 0, and the session list is emptied rather
        // than merged.
        radio.method_58690(new class_2487(), lookup);
        assertEquals(0, radio.antennaRange);
        assertEquals(List.of(), radio.sessions);
    }

    @Test
    void everySortModeReadsBackByItsIdAndAnUnknownIdFallsBack() {
        StorageInterfaceBlockEntity storage = t.blockEntity(t.place("serverstorage:storage", 0, 0, 0));
        for (SortMode mode : SortMode.values()) {
            storage.sortMode = mode;
            class_2487 nbt = storage.method_38244(lookup);
            // Cleared before reading, so assertSame can only pass if the mode came back from the
            // NBT.
            storage.sortMode = null;
            storage.method_58690(nbt, lookup);
            assertSame(mode, storage.sortMode);
        }
        class_2487 nbt = new class_2487();
        // An int this key does not map to any mode, so reading falls back to NUMERICALLY_REVERSE.
        nbt.method_10569("sortAlphabetically", 7);
        storage.method_58690(nbt, lookup);
        assertSame(SortMode.NUMERICALLY_REVERSE, storage.sortMode);
    }

    @Test
    void antennaInTheSlotOverridesTheSavedRangeAndGarbledSessionsAreSkipped() {
        class_2338 pos = t.place("serverstorage:radio_interface", 0, 0, 0);
        RadioInterfaceBlockEntity radio = t.blockEntity(pos);
        radio.inventory.set(0, new class_1799(TestServer.item("serverstorage:diamond_antenna")));
        Session kept = new Session(UUID.randomUUID(), UUID.randomUUID());
        radio.sessions.add(kept);
        class_2487 nbt = radio.method_38244(lookup);
        // The saved range is overwritten to show that it is ignored: the 1350 checked below comes
        // from the antenna in slot 0.
        nbt.method_10569("AntennaRange", 5);
        class_2487 garbled = new class_2487();
        // This session key cannot be parsed as a UUID.
        garbled.method_10582("sessionKey", "not a uuid");
        garbled.method_10582("playerUUID", UUID.randomUUID().toString());
        class_2487 noPlayer = new class_2487();
        noPlayer.method_10582("sessionKey", UUID.randomUUID().toString());
        class_2499 sessions = nbt.method_68569("Sessions");
        // The three added entries are an unparseable key, a missing player and a list instead of a
        // compound; all three are skipped.
        sessions.addAll(List.of(garbled, noPlayer, new class_2499()));
        // A new block entity, so nothing can carry over from the fields of `radio`.
        RadioInterfaceBlockEntity fresh = new RadioInterfaceBlockEntity(pos, t.world().method_8320(pos));
        fresh.method_58690(nbt, lookup);
        assertEquals(1350, fresh.antennaRange);
        assertEquals(List.of(kept), fresh.sessions);
    }

    @Test
    void terminalKeepsItsLinksAndViewSettingsThroughItsComponents() {
        class_2338 pos = t.place("serverstorage:radio_interface", 4, 5, 6);
        class_1799 terminal = t.hold("serverstorage:wireless_terminal", 1);
        t.use(pos, true);
        terminal.method_57379(WirelessTerminalComponents.SORT_MODE, SortMode.ALPHABETICALLY);
        // An encode and decode cycle; the session key, sort mode and links must all survive it.
        class_1799 read = class_1799.field_24671.decode(class_1799.field_24671.encode(terminal));
        assertEquals(terminal.method_58694(WirelessTerminalComponents.SESSION_KEY), read.method_58694(WirelessTerminalComponents.SESSION_KEY));
        assertSame(SortMode.ALPHABETICALLY, read.method_58694(WirelessTerminalComponents.SORT_MODE));
        SessionStorageClass link = read.method_58695(WirelessTerminalComponents.SESSIONS, List.<SessionStorageClass>of()).getFirst();
        // The link records the linking player, the radio's world and the radio's position.
        assertEquals(List.of(t.player.method_5667(), t.world(), pos), List.of(link.getPlayerUUID(), link.getWorld(t.server), link.getTerminalPos()));
    }
}
