/*
 * Anvil text input that stands in for a parent screen while it is open: the constructor closes the
 * parent, and closing the input reopens the parent and passes the typed text to it when the parent
 * is Searchable.
 */
package systems.norvora.serverstorage.screens;

import eu.pb4.sgui.api.gui.AnvilInputGui;
import eu.pb4.sgui.api.gui.SimpleGui;

import systems.norvora.serverstorage.blockentities.InventoryInterfaceBlockEntity;
import systems.norvora.serverstorage.lib.Searchable;

public class SearchScreen extends AnvilInputGui {
    private final SimpleGui parentScreen;

    public SearchScreen(SimpleGui parentScreen, String defaultText) {
        super(parentScreen.getPlayer(), parentScreen.getLockPlayerInventory());
        this.parentScreen = parentScreen;
        // The parent is closed here, at construction, not when this screen opens.
        parentScreen.close();
        this.setDefaultInputValue(defaultText);
    }

    @Override
    public void onClose() {
        super.onClose();
        this.parentScreen.open();
        // The parent is open again before doSearch, so the search redraws the screen the player
        // returns to.
        String query = this.getInput();
        if (parentScreen instanceof Searchable searchable) {
            searchable.doSearch(query);
            //Also pass the query to an inventory interface block whose settings screen is open
            if (parentScreen instanceof SettingsScreen settingsScreen && settingsScreen.blockEntity instanceof InventoryInterfaceBlockEntity inventoryInterfaceBlockEntity) {
                inventoryInterfaceBlockEntity.doSearch(query);
            }
        }
    }
}
