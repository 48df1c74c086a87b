/*
 * Tests the wireless terminal against radio interfaces. They cover linking by sneak-use, the reach
 * check when the terminal is used from another world, open screens closing when the player leaves
 * reach or the radio disappears, and how a second player's toggle changes sessions. Each test
 * drives a TestServer by placing blocks, holding and using items, clicking screen slots, and
 * reading the last message sent to the player. The messages are compared as exact strings or
 * prefixes, so any change in wording must be matched here.
 */
package systems.norvora.serverstorage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.pb4.sgui.api.ClickType;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

import systems.norvora.serverstorage.blockentities.RadioInterfaceBlockEntity;
import systems.norvora.serverstorage.lib.Session;
import systems.norvora.serverstorage.lib.SessionStorageClass;
import systems.norvora.serverstorage.lib.WirelessTerminalComponents;
import systems.norvora.serverstorage.screens.StorageScreen;

/** The wireless terminal's reach, the answers of its screen, and sessions toggled on a radio. */
class TerminalRulesTest {
    private final TestServer t = new TestServer();

    /** A radio at x 0 0 in the player's world, linked to a new terminal in hand by sneak-use. */
    private RadioInterfaceBlockEntity linkedRadio(int x) {
        // The radio is placed in whatever world the player is in when this helper runs.
        class_2338 pos = t.place("serverstorage:radio_interface", x, 0, 0);
        t.hold("serverstorage:wireless_terminal", 1);
        t.use(pos, true);
        return t.blockEntity(pos);
    }

    private String last() {
        return t.player.messages.getLast().getString();
    }

    private static List<SessionStorageClass> links(class_1799 terminal) {
        // A terminal without the SESSIONS component counts as having no links.
        return terminal.method_58695(WirelessTerminalComponents.SESSIONS, List.of());
    }

    @Test
    void reachFromAnotherWorldIsFortyPercentOfTheRangeFlooredAtOne() {
        // The radio goes into the world that later messages call minecraft:the_nether.
        t.player.method_51468(t.server.method_3847(class_1937.field_25180));
        RadioInterfaceBlockEntity radio = linkedRadio(10);
        class_1799 terminal = t.player.method_6047();
        t.player.method_51468(t.server.method_30002());
        // x 80 in the overworld is x 10 in the nether: at the radio, but it has no antenna
        t.player.method_5814(80, 0, 0);
        t.useItem(false);
        // Distance 0 still fails, because the range with no antenna is 0.
        assertTrue(last().startsWith("Out of range of the radio at 10, 0, 0 in minecraft:the_nether: at 10, 0, 0 in minecraft:overworld you are 0 blocks away"), last());
        // from another world 40% of 2 is 0, floored at 1
        radio.antennaRange = 2;
        // 88 / 8 = 11, so the player is 1 block from the radio and within the floored range of 1.
        t.player.method_5814(88, 0, 0);
        t.useItem(false);
        assertEquals("Connected to the radio at 10, 0, 0 in minecraft:the_nether from 11, 0, 0 in minecraft:overworld (1 of 1 blocks)", last());
        assertInstanceOf(StorageScreen.class, t.gui());
        t.gui().close();
        // 96 / 8 = 12, 2 blocks away, so no screen opens.
        t.player.method_5814(96, 0, 0);
        t.useItem(false);
        assertTrue(last().endsWith("you are 2 blocks away, the range is 1"), last());
        assertNull(t.gui());
        // out of range keeps the link; unauthorised drops it
        assertEquals(1, links(terminal).size());
        // Emptying the radio's sessions unauthorises the link, and the next use removes it even in
        // range.
        radio.sessions.clear();
        t.player.method_5814(88, 0, 0);
        t.useItem(false);
        assertEquals(List.of(), links(terminal));
    }

    @Test
    void openScreensCloseOnceThePlayerIsOutOfReachOrTheRadioIsGone() {
        t.use(t.place("serverstorage:storage", 0, 0, 0), false);
        t.player.method_5814(9, 0, 0);
        // Clicking any slot rechecks reach, so moving away alone is not enough to close the
        // screen.
        t.click(51, ClickType.MOUSE_LEFT);
        assertNull(t.gui());
        assertEquals("Too far from the storage interface at 0, 0, 0", last());
        t.player.method_5814(0, 0, 0);
        linkedRadio(3).antennaRange = 150;
        t.useItem(false);
        // 200 blocks from the radio at 3, beyond its range of 150.
        t.player.method_5814(200, 0, 0);
        t.click(51, ClickType.MOUSE_LEFT);
        assertNull(t.gui());
        assertTrue(last().startsWith("Out of range of the radio at 3, 0, 0"), last());
        t.player.method_5814(0, 0, 0);
        t.useItem(false);
        // Replaces the radio's block, so the next click finds no radio interface there.
        t.world().method_8652(new class_2338(3, 0, 0), class_2246.field_10124.method_9564(), 3);
        t.click(51, ClickType.MOUSE_LEFT);
        assertNull(t.gui());
        assertEquals("No radio interface at 3, 0, 0 in minecraft:overworld (you are at 0, 0, 0 in minecraft:overworld)", last());
    }

    @Test
    void secondPlayersToggleAddsAndRemovesOnlyTheirSessionButDropsEveryLinkThere() {
        RadioInterfaceBlockEntity radio = linkedRadio(0);
        class_1799 terminal = t.player.method_6047();
        UUID key = terminal.method_58694(WirelessTerminalComponents.SESSION_KEY);
        UUID steve = t.player.method_5667();
        class_3222 alex = t.server.join("Alex");
        // Switching t.player makes the helpers hold and use items as the second player.
        t.player = alex;
        t.hold(terminal);
        // The same terminal and session key, so the radio adds a session for the second player
        // next to the first.
        t.use(radio.method_11016(), true);
        assertEquals(List.of(new Session(key, steve), new Session(key, alex.method_5667())), radio.sessions);
        assertEquals(List.of(steve, alex.method_5667()), links(terminal).stream().map(SessionStorageClass::getPlayerUUID).toList());
        // A second toggle removes only the second player's session, but clears every link on the
        // terminal, including the first player's.
        t.use(radio.method_11016(), true);
        assertEquals(List.of(new Session(key, steve)), radio.sessions);
        assertEquals(List.of(), links(terminal));
    }
}
