/*
 * Shows one button for each link stored on the held wireless terminal, and records the clicked one
 * as the terminal's selected link. Every page build and every click reads the terminal afresh from
 * the hands, so the list follows whatever terminal is held at that moment. A click writes the
 * link's index into the terminal's selection, refreshes its lore, saves the stack and redraws,
 * which moves the green highlight to the new entry.
 */
package systems.norvora.serverstorage.screens;

import com.mojang.authlib.GameProfile;

import eu.pb4.sgui.api.elements.GuiElementBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

import systems.norvora.serverstorage.ServerStorage;
import systems.norvora.serverstorage.items.WirelessTerminalItem;
import systems.norvora.serverstorage.lib.PagedGui;
import systems.norvora.serverstorage.lib.SessionStorageClass;
import systems.norvora.serverstorage.lib.WirelessTerminalComponents;

/**
 * Lists the links of the wireless terminal in the player's hand; clicking one selects it.
 */
public class WirelessTerminalSelectorScreen extends PagedGui {

    public WirelessTerminalSelectorScreen(class_3222 player, @Nullable Runnable onClose) {
        super(player, onClose);
        this.setTitle(class_2561.method_43471("item.serverstorage.wireless_terminal"));
        // The title is set before the first draw, which builds the page through getElement.
        updateDisplay();
    }

    /**
     * The terminal in the main hand, else the one in the off hand; empty when neither holds one.
     */
    private class_1799 getTerminal() {
        if (player.method_6047().method_7909() == ServerStorage.WIRELESS_TERMINAL) return player.method_6047();
        if (player.method_6079().method_7909() == ServerStorage.WIRELESS_TERMINAL) return player.method_6079();
        return class_1799.field_8037;
    }

    /**
     * Returns a mutable copy of the terminal's link list; it is empty when no terminal is held or
     * the terminal has no list.
     */
    private List<SessionStorageClass> getSessions() {
        class_1799 terminal = getTerminal();
        if (terminal.method_7960()) return new ArrayList<>();
        return new ArrayList<>(terminal.method_58695(WirelessTerminalComponents.SESSIONS, new ArrayList<>()));
    }

    @Override
    protected int getPageAmount() {
        // Rounds up, so a partly filled last page still counts; no links give 0 pages.
        return Math.ceilDivExact(getSessions().size(), PAGE_SIZE);
    }

    @Override
    protected DisplayElement getElement(int id) {
        List<SessionStorageClass> sessions = getSessions();
        if (id < 0 || id >= sessions.size()) return DisplayElement.empty();
        SessionStorageClass session = sessions.get(id);
        // An unset selection reads as -1, which matches no index, so then no entry is highlighted.
        boolean selected = getTerminal().method_58695(WirelessTerminalComponents.SELECTED_POSITION, -1) == id;
        GameProfile owner = session.getPlayerProfile(player.method_5682());

        // The name shows the radio's position and world path, in green for the selected link; the
        // owner line falls back to the bracketed UUID when no profile is found.
        GuiElementBuilder builder = new GuiElementBuilder(class_1802.field_23256)
                .setName(class_2561.method_43469("gui.serverstorage.radio_position",
                        session.getTerminalPos().method_23854(), session.getWorldKey().method_29177().method_12832())
                        .method_27692(selected ? class_124.field_1060 : class_124.field_1068))
                .addLoreLine(class_2561.method_43469("gui.serverstorage.player_management_session_owner",
                        owner != null ? owner.getName() : "<" + session.getPlayerUUID() + ">"))
                .setCallback((index, clickType, actionType) -> {
                    playClickSound(this.player);
                    // The terminal is fetched again at click time; if the hands hold none now, the
                    // click only plays its sound.
                    class_1799 terminal = getTerminal();
                    if (terminal.method_7960()) return;
                    // The selection is written before the lore is rebuilt, so the lore names the
                    // new link; the redraw that follows then moves the highlight.
                    terminal.method_57379(WirelessTerminalComponents.SELECTED_POSITION, id);
                    WirelessTerminalItem.updateLore(terminal, player.method_5682());
                    WirelessTerminalItem.saveStack(terminal, terminal, player);
                    updateDisplay();
                });
        if (selected) {
            builder.addLoreLine(class_2561.method_43471("gui.serverstorage.selected_link").method_27692(class_124.field_1060));
        }
        return DisplayElement.of(builder);
    }
}
