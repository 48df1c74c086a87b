/*
 * Collects setting elements for a block entity and shows them in a paged screen, with getItem
 * giving a button that opens it. Callers fill the list through addSetting after construction, and
 * clearSettings swaps in an empty list. Closing reopens the parent screen when one was given.
 */
package systems.norvora.serverstorage.screens;

import eu.pb4.sgui.api.elements.GuiElementBuilder;
import eu.pb4.sgui.api.gui.SimpleGui;

import java.util.ArrayList;

import net.minecraft.class_124;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

import systems.norvora.serverstorage.blockentities.InventoryInterfaceBlockEntity;
import systems.norvora.serverstorage.lib.PagedGui;
import systems.norvora.serverstorage.lib.Searchable;

/**
 * Paged list of setting elements that callers add with addSetting. It registers with an inventory
 * interface block each time it opens, until it closes.
 */
public class SettingsScreen extends PagedGui implements Searchable {
    private final SimpleGui parentScreen;
    private ArrayList<DisplayElement> settingsList;
    public final class_2586 blockEntity;

    public SettingsScreen(@Nullable SimpleGui parentScreen, class_3222 player, class_2586 blockEntity) {
        super(player, null);
        this.parentScreen = parentScreen;
        this.blockEntity = blockEntity;
        // Must run before updateDisplay, which reads settingsList through getPageAmount.
        this.clearSettings();
        this.setTitle(class_2561.method_43471("mco.configure.world.buttons.settings"));
        updateDisplay();
    }

    @Override
    public boolean open() {
        if (blockEntity instanceof InventoryInterfaceBlockEntity inventoryInterfaceBlockEntity) {
            inventoryInterfaceBlockEntity.openSettingsScreens.add(this);
        }
        return super.open();
    }

    /**
     * Does nothing here; SearchScreen passes the query to an inventory interface block itself.
     */
    @Override
    public void doSearch(String query) {

    }

    public SettingsScreen(StorageScreen parentScreen){
        // The storage screen becomes the parent, so closing returns to it.
        this(parentScreen, parentScreen.getPlayer(), parentScreen.blockEntity);
    }

    public SettingsScreen(class_3222 player, class_2586 blockEntity) {
        // With no parent, closing opens no other screen.
        this(null, player, blockEntity);
    }

    public void addSetting(DisplayElement setting) {
        settingsList.add(setting);
    }

    @Override
    public void onClose() {
        super.onClose();
        if (parentScreen != null) parentScreen.open();
        if (blockEntity instanceof InventoryInterfaceBlockEntity inventoryInterfaceBlockEntity) {
            inventoryInterfaceBlockEntity.openSettingsScreens.remove(this);
        }
    }

    @Override
    protected int getPageAmount() {
        // Rounds up; an empty list gives 0 pages.
        return Math.ceilDivExact(settingsList.size(), PAGE_SIZE);
    }

    @Override
    protected DisplayElement getElement(int id) {
        if (id >= 0 && id < settingsList.size()) return settingsList.get(id);
        return DisplayElement.empty();
    }

    public DisplayElement getItem() {
        // With no settings, a filler element is returned instead of the button.
        if (settingsList.isEmpty()) {
            return DisplayElement.filler();
        }
        return DisplayElement.of(new GuiElementBuilder(class_1802.field_8575)
                .setName(class_2561.method_43471("mco.configure.world.settings.title").method_27692(class_124.field_1068))
                .hideDefaultTooltip().noDefaults()
                .setSkullOwner("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTRkNDliYWU5NWM3OTBjM2IxZmY1YjJmMDEwNTJhNzE0ZDYxODU0ODFkNWIxYzg1OTMwYjNmOTlkMjMyMTY3NCJ9fX0=")
                .setCallback((slotIndex, clickType, actionType) -> {
                    this.playClickSound(this.getPlayer());
                    // Opening goes through open, so the screen is added to the block's
                    // openSettingsScreens again.
                    this.open();
                })
        );
    }

    public void clearSettings() {
        settingsList = new ArrayList<>();
    }
}
