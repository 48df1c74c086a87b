/*
 * Shows a storage network's items in pages, backed either by a storage interface block entity or
 * by a wireless terminal stack linked to a radio interface; the block constructor leaves itemStack
 * null and the terminal constructor leaves blockEntity null, and every branch below picks its path
 * by testing blockEntity. open reindexes the network with the current settings, snapshots its
 * filtered map into entries and draws them. Each click that changes items or settings first calls
 * checkDistance, then refreshTerminals so every screen on the network redraws. Sort mode, query,
 * grouping and page live on the block entity or on the terminal stack, so they outlast the screen.
 */
package systems.norvora.serverstorage.screens;

import eu.pb4.sgui.api.ClickType;
import eu.pb4.sgui.api.elements.GuiElementBuilder;
import eu.pb4.sgui.api.elements.GuiElementInterface;
import eu.pb4.sgui.api.gui.SimpleGui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

import systems.norvora.serverstorage.ServerStorage;
import systems.norvora.serverstorage.blockentities.RadioInterfaceBlockEntity;
import systems.norvora.serverstorage.blockentities.StorageInterfaceBlockEntity;
import systems.norvora.serverstorage.items.WirelessTerminalItem;
import systems.norvora.serverstorage.lib.PagedGui;
import systems.norvora.serverstorage.lib.RadioDistance;
import systems.norvora.serverstorage.lib.Searchable;
import systems.norvora.serverstorage.lib.SortMode;
import systems.norvora.serverstorage.lib.StorageNetwork;
import systems.norvora.serverstorage.lib.StorageOperations;
import systems.norvora.serverstorage.lib.Util;
import systems.norvora.serverstorage.lib.WirelessTerminalComponents;

/**
 * Paged view of a storage network, opened from a storage interface block or a wireless terminal.
 * Clicking an entry takes it out; clicking a stack in the player's inventory puts it in.
 */
public class StorageScreen extends PagedGui implements Searchable {
    /**
     * Non-null only on the block path; getNetwork and every setting accessor branch on it.
     */
    @Nullable
    public final StorageInterfaceBlockEntity blockEntity;
    @Nullable
    public final class_1799 itemStack;
    @Nullable
    private final StorageNetwork terminalNetwork;
    @Nullable
    private final RadioInterfaceBlockEntity radioInterfaceBlockEntity;
    /**
     * Built in both constructors; holds the grouping toggle that buildSettings redraws.
     */
    private final SettingsScreen settingsScreen;
    /**
     * Set only when the player opens crafting from here, so checkDistance can close it along with
     * this screen.
     */
    @Nullable
    private CraftingScreen craftingScreen;
    /**
     * Snapshot of the network's filtered map taken in updateDisplay; getPageAmount and getElement
     * index into it, so an element id is a position in the network's sort order.
     */
    private List<Map.Entry<class_1799, Integer>> entries = new ArrayList<>();

    public StorageScreen(class_3222 player, class_2338 pos, @Nullable Runnable onClose) {
        super(player, onClose);
        // The block at pos is read as a storage interface; its drives are reindexed before the
        // saved page is restored.
        this.blockEntity = (StorageInterfaceBlockEntity) player.method_51469().method_8321(pos);
        this.itemStack = null;
        this.terminalNetwork = null;
        this.radioInterfaceBlockEntity = null;
        this.blockEntity.reindexDrives();
        this.page = blockEntity.page;
        this.setTitle(class_2561.method_43471("block.serverstorage.storage"));
        this.settingsScreen = new SettingsScreen(this);
        buildSettings();
    }

    public StorageScreen(class_3222 player, class_1799 terminalStack, StorageNetwork network, RadioInterfaceBlockEntity radioInterfaceBlockEntity) {
        // No close callback is passed on the terminal path.
        super(player, null);
        this.blockEntity = null;
        this.itemStack = terminalStack;
        this.terminalNetwork = network;
        this.radioInterfaceBlockEntity = radioInterfaceBlockEntity;
        // The terminal's saved page, 0 when the stack has none yet.
        this.page = terminalStack.method_58695(WirelessTerminalComponents.PAGE, 0);
        this.setTitle(class_2561.method_43471("item.serverstorage.wireless_terminal"));
        this.settingsScreen = new SettingsScreen(this);
        buildSettings();
    }

    public StorageNetwork getNetwork() {
        return blockEntity != null ? blockEntity.network : terminalNetwork;
    }

    /**
     * True while the player may use this screen. Otherwise closes it (and any screen opened from
     * it) and tells the player why.
     */
    public boolean checkDistance() {
        // Stays null while every check passes; any failing check fills it with the text shown to
        // the player.
        class_2561 message = null;
        if (blockEntity != null) {
            // Vanilla container reach: 8 blocks, in the same world, while the block is still there.
            if (blockEntity.method_10997() != player.method_51469()
                    || blockEntity.method_10997().method_8321(blockEntity.method_11016()) != blockEntity
                    || player.method_24515().method_10262(blockEntity.method_11016()) > 64) {
                // The message names the block's position.
                message = class_2561.method_43469("gui.serverstorage.storage_out_of_range", blockEntity.method_11016().method_23854());
            }
        } else {
            // The same rules as WirelessTerminalItem.openTerminal: the radio must still stand, and
            // the player must be within its range.
            RadioDistance distance = WirelessTerminalItem.getDistance(player, radioInterfaceBlockEntity);
            // World ids turned into strings so they can fill the message arguments.
            String terminalWorldName = distance.terminalWorld().method_27983().method_29177().toString();
            String playerWorldName = distance.playerWorld().method_27983().method_29177().toString();
            int range = radioInterfaceBlockEntity.antennaRange;
            // Fails when the block entity now at the linked position in the terminal's world is
            // not this radio, as after it was broken or replaced.
            if (WirelessTerminalItem.getRadioInterface(distance.pos(), distance.terminalWorld()) != radioInterfaceBlockEntity) {
                message = class_2561.method_43469("gui.serverstorage.radio_not_found", distance.pos().method_23854(),
                        terminalWorldName, player.method_24515().method_23854(), playerWorldName);
            } else if (range >= 0 && (range == 0 || distance.actualDistance() > distance.finalDistance())) {
                message = class_2561.method_43469("gui.serverstorage.radio_out_of_range", distance.pos().method_23854(),
                        terminalWorldName, distance.playerPos().method_23854(), playerWorldName,
                        distance.actualDistance(), distance.finalDistance());
            }
        }
        // All checks passed, so nothing is closed.
        if (message == null) return true;
        // A screen opened from here reopens this one when it closes, so it is closed first.
        for (SimpleGui screen : new SimpleGui[]{craftingScreen, settingsScreen, this}) {
            // The open check skips a crafting screen never opened and screens already closed.
            if (screen != null && screen.isOpen()) screen.close();
        }
        // Sent with the overlay flag, so the reason shows above the hotbar instead of in chat.
        player.method_7353(message, true);
        return false;
    }

    /**
     * Reindexes the network with this screen's settings and redraws every screen on it.
     */
    public void refreshTerminals() {
        // On the block path the block entity does the reindex and redraw; on the terminal path
        // this screen pushes its settings to the network, redraws the network's displays and then
        // itself.
        if (blockEntity != null) {
            blockEntity.refreshTerminals();
        } else {
            reindex();
            terminalNetwork.updateDisplays();
            updateDisplay();
        }
    }

    private void reindex() {
        // A block screen reindexes through its block entity, which holds the settings itself.
        if (blockEntity != null) {
            blockEntity.reindexDrives();
        } else {
            // The crafting screen writes the query and sort mode onto the terminal, so they are
            // read back every time.
            terminalNetwork.sortMode = getSortMode();
            terminalNetwork.searchString = getQueryString();
            terminalNetwork.groupSimilar = isGroupSimilar();
            terminalNetwork.reindexNetwork();
        }
    }

    @Override
    public void updateDisplay() {
        // Copied into a list so elements can be fetched by index while paging.
        entries = new ArrayList<>(getNetwork().filteredItemStackMap.entrySet());
        super.updateDisplay();
        // The crafting button in slot 46 appears only while the ServerStorage_Crafting_Enable game
        // rule is on.
        if (player.method_51469().method_64395().method_8355(ServerStorage.ServerStorage_Crafting_Enable)) {
            setDisplay(46, DisplayElement.of(new GuiElementBuilder(class_1802.field_8465)
                    .setName(class_2561.method_43471("container.crafting").method_27692(class_124.field_1068))
                    .hideDefaultTooltip()
                    .setCallback((index, clickType, actionType) -> {
                        playClickSound(this.player);
                        // Crafting opens only while the player is still in range, and the new
                        // screen is remembered so checkDistance can close it.
                        if (checkDistance()) {
                            craftingScreen = new CraftingScreen(this);
                            craftingScreen.open();
                        }
                    })));
        }
        // Slot 52 holds the button that opens the settings screen.
        setDisplay(52, settingsScreen.getItem());
        // Saved on every redraw, so page changes persist even before the screen closes.
        savePage();
    }

    /**
     * The settings screen holds one toggle: whether entries of one item with different
     * components are grouped.
     */
    private void buildSettings() {
        // Cleared first so the toggle is replaced, not added a second time, each time the label
        // changes.
        settingsScreen.clearSettings();
        settingsScreen.addSetting(DisplayElement.of(new GuiElementBuilder(class_1802.field_8106)
                .setName(class_2561.method_43471(isGroupSimilar() ? "gui.serverstorage.group_similar" : "gui.serverstorage.dont_group_similar").method_27692(class_124.field_1068))
                .hideDefaultTooltip()
                .setCallback((index, clickType, actionType) -> {
                    playClickSound(this.player);
                    if (checkDistance()) {
                        // Toggles the stored setting, reindexes with it, then rebuilds the button
                        // so its name shows the new state.
                        setGroupSimilar(!isGroupSimilar());
                        refreshTerminals();
                        buildSettings();
                    }
                })));
        settingsScreen.updateDisplay();
    }

    @Override
    protected int getPageAmount() {
        // Rounds up so a partial last page counts: PAGE_SIZE + 1 entries give 2 pages, and no
        // entries give 0.
        return Math.ceilDivExact(entries.size(), PAGE_SIZE);
    }

    @Override
    protected DisplayElement getElement(int id) {
        // Ids past the end of the list, as on a partly filled last page, draw as empty slots.
        if (id < 0 || id >= entries.size()) return DisplayElement.empty();
        class_1799 stack = entries.get(id).getKey();
        int count = entries.get(id).getValue();
        // The icon's count is capped at the stack size; the lore shows the real count.
        class_1799 icon = stack.method_7972();
        // E.g. 300 stored with a max stack of 64 shows 64; a count of 0 would still show 1 so the
        // icon is not empty.
        icon.method_7939(Math.max(1, Math.min(count, icon.method_7914())));
        icon = Util.addCountToLore(count, icon, "Stored: ");
        // The callback captures the stack and count as drawn, so a click acts on what the player
        // saw.
        return DisplayElement.of(new GuiElementBuilder(icon)
                .setCallback((index, clickType, actionType) -> takeItem(stack, count, clickType)));
    }

    /**
     * Takes at most one full stack (a right click takes one item) into the player's inventory.
     */
    private void takeItem(class_1799 stack, int count, ClickType clickType) {
        playClickSound(this.player);
        if (!checkDistance()) return;
        class_1661 inventory = player.method_31548();
        // Left click asks for min(count, max stack), e.g. 10 of 10 stored or 64 of 300; right
        // click asks for 1.
        class_1799 wanted = stack.method_7972();
        wanted.method_7939(Math.min(count, clickType.isRight ? 1 : stack.method_7914()));
        // Only what the inventory takes is removed from the network.
        class_1799 inserted = wanted.method_7972();
        // insertStack shrinks inserted by what fit, so the difference below is what the inventory
        // now holds; e.g. 64 wanted with room for 40 leaves 24, giving insertedCount 40.
        inventory.method_7394(inserted);
        int insertedCount = wanted.method_7947() - inserted.method_7947();
        if (insertedCount > 0) {
            wanted.method_7939(insertedCount);
            // removeItemStack returns what the network could not supply.
            class_1799 notTaken = getNetwork().removeItemStack(wanted);
            // Should the network have held fewer than shown, the surplus leaves the inventory again.
            if (!notTaken.method_7960()) StorageOperations.removeFromInventory(inventory, stack, notTaken.method_7947());
        }
        // Redraws every screen on the network, since the stored counts changed.
        refreshTerminals();
    }

    /**
     * Clicks past the chest part land on the player's inventory: the clicked stack goes into the
     * network and its slot keeps what did not fit.
     */
    @Override
    public boolean onClick(int index, ClickType type, class_1713 action, @Nullable GuiElementInterface element) {
        // Clicks inside the chest part go to the paged screen's own handling.
        if (index < this.getSize()) return super.onClick(index, type, action, element);
        int offset = index - this.getSize();
        // Offsets past the 36 player inventory slots are ignored.
        if (offset >= 36) return true;
        // The screen shows the three main rows first and the hotbar last, while the inventory
        // numbers the hotbar 0 to 8; e.g. offset 0 maps to slot 9 and offset 27 to slot 0.
        int slot = offset < 27 ? 9 + offset : offset - 27;
        class_1661 inventory = player.method_31548();
        class_1799 stack = inventory.method_5438(slot);
        // The terminal in use stays in the inventory.
        if (stack.method_7960() || (itemStack != null && WirelessTerminalItem.stackMatches(stack, itemStack))) return true;
        playClickSound(this.player);
        if (!checkDistance()) return true;
        // Returns the count the network could not take; e.g. 64 offered with room for 50 leaves
        // 14, which stays in the slot.
        int left = getNetwork().putItemStackRemainder(stack.method_7972());
        class_1799 rest = stack.method_7972();
        rest.method_7939(left);
        // An empty stack replaces the slot's contents when everything went in.
        inventory.method_5447(slot, left > 0 ? rest : class_1799.field_8037);
        refreshTerminals();
        return true;
    }

    @Override
    protected DisplayElement sorting() {
        // Read once when the button is built; the click advances from this mode to the next
        // ordinal, and the last wraps to the first.
        SortMode sortMode = getSortMode();
        return DisplayElement.of(new GuiElementBuilder(class_1802.field_8575)
                .setName(sortMode.getSortingText())
                .hideDefaultTooltip().noDefaults()
                .setSkullOwner(sortMode == SortMode.ALPHABETICALLY ? CraftingScreen.ALPHABETICAL_TEXTURE : CraftingScreen.NUMERICAL_TEXTURE)
                .setCallback((index, clickType, actionType) -> {
                    playClickSound(this.player);
                    if (checkDistance()) {
                        SortMode[] modes = SortMode.values();
                        setSortMode(modes[(sortMode.ordinal() + 1) % modes.length]);
                        refreshTerminals();
                    }
                }));
    }

    @Override
    protected DisplayElement search() {
        String query = getQueryString();
        // null, "" and "*" all mean that no filter is set, as in the crafting screen.
        if (query == null || query.isEmpty() || query.equals("*")) query = "Filter not set";
        return DisplayElement.of(new GuiElementBuilder(class_1802.field_8575)
                .setName(class_2561.method_43470(query).method_27692(class_124.field_1068))
                .hideDefaultTooltip().noDefaults()
                .setSkullOwner(CraftingScreen.SEARCH_TEXTURE)
                .setCallback((index, clickType, actionType) -> {
                    playClickSound(this.player);
                    if (checkDistance()) {
                        // Right click clears the filter at once, left click opens the search
                        // screen with empty text, and other click types do nothing.
                        if (clickType.isRight) {
                            doSearch("");
                        } else if (clickType.isLeft) {
                            new SearchScreen(this, "").open();
                        }
                    }
                }));
    }

    @Override
    public void doSearch(String query) {
        setQueryString(query);
        // Back to the first page, since the filtered list may now be shorter than the old page.
        this.page = 0;
        refreshTerminals();
    }

    @Override
    public boolean open() {
        // Registering lets the block redraw this screen whenever its network changes.
        if (blockEntity != null && !blockEntity.openStorageScreens.contains(this)) {
            blockEntity.openStorageScreens.add(this);
        }
        // Reindexed before drawing so entries reflect the current sort, query and grouping.
        reindex();
        updateDisplay();
        return super.open();
    }

    @Override
    public void onClose() {
        // Unregistered so the block no longer redraws a closed screen.
        if (blockEntity != null) blockEntity.openStorageScreens.remove(this);
        // Keeps the page the player was on for the next time the screen opens.
        savePage();
        super.onClose();
    }

    // Settings live on the block entity or on the terminal stack, so they outlast the screen.

    private void savePage() {
        if (blockEntity != null) {
            // Only written when changed, since updateDisplay calls this on every redraw and would
            // otherwise mark the block dirty each time.
            if (blockEntity.page != page) {
                blockEntity.page = page;
                blockEntity.method_5431();
            }
        } else if (itemStack.method_58695(WirelessTerminalComponents.PAGE, 0) != page) {
            itemStack.method_57379(WirelessTerminalComponents.PAGE, page);
            saveTerminal();
        }
    }

    private void saveTerminal() {
        // Refreshes the terminal's lore, then saves the changed stack back for the player.
        WirelessTerminalItem.updateLore(itemStack, player.method_5682());
        WirelessTerminalItem.saveStack(itemStack, itemStack, player);
    }

    private SortMode getSortMode() {
        if (blockEntity != null) return blockEntity.sortMode;
        // A terminal that never had a sort mode set sorts by count, largest first.
        return itemStack.method_58695(WirelessTerminalComponents.SORT_MODE, SortMode.NUMERICALLY_REVERSE);
    }

    private void setSortMode(SortMode sortMode) {
        if (blockEntity != null) {
            blockEntity.sortMode = sortMode;
            blockEntity.method_5431();
        } else {
            itemStack.method_57379(WirelessTerminalComponents.SORT_MODE, sortMode);
            saveTerminal();
        }
    }

    private String getQueryString() {
        if (blockEntity != null) return blockEntity.searchString;
        // An unset query reads as the empty string, which search shows as no filter.
        return itemStack.method_58695(WirelessTerminalComponents.QUERY_STRING, "");
    }

    private void setQueryString(String query) {
        if (blockEntity != null) {
            blockEntity.searchString = query;
            blockEntity.method_5431();
        } else {
            itemStack.method_57379(WirelessTerminalComponents.QUERY_STRING, query);
            saveTerminal();
        }
    }

    private boolean isGroupSimilar() {
        if (blockEntity != null) return blockEntity.groupSimilar;
        return itemStack.method_58695(WirelessTerminalComponents.GROUP_SIMILAR, false);
    }

    private void setGroupSimilar(boolean groupSimilar) {
        if (blockEntity != null) {
            blockEntity.groupSimilar = groupSimilar;
            blockEntity.method_5431();
        } else {
            itemStack.method_57379(WirelessTerminalComponents.GROUP_SIMILAR, groupSimilar);
            saveTerminal();
        }
    }
}
