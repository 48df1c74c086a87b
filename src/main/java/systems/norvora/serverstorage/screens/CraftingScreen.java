/*
 * Lists the recipes that can be made from the player's inventory together with the storage
 * network, as a paged, searchable and sortable screen opened from a storage screen. updateDisplay
 * merges both item sources into one map, has Util pick the craftable recipes, and rebuilds
 * recipesList, which getPageAmount and getElement read. Clicking a recipe calls craftOne or
 * craftAll. Ingredients are chosen per ingredient through findIngredients, findMatchingStack and
 * isFree, then removed by removeItems. The result goes to the player's inventory or the network,
 * and putBack returns the ingredients when it does not fit. Search text and sort mode are stored
 * on the block entity, or on storageScreen.itemStack when there is none.
 */
package systems.norvora.serverstorage.screens;

import eu.pb4.sgui.api.elements.GuiElementBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1856;
import net.minecraft.class_2561;
import net.minecraft.class_3955;
import net.minecraft.class_8786;

import systems.norvora.serverstorage.blockentities.StorageInterfaceBlockEntity;
import systems.norvora.serverstorage.lib.CraftingEntry;
import systems.norvora.serverstorage.lib.PagedGui;
import systems.norvora.serverstorage.lib.Searchable;
import systems.norvora.serverstorage.lib.SortMode;
import systems.norvora.serverstorage.lib.StorageOperations;
import systems.norvora.serverstorage.lib.Util;
import systems.norvora.serverstorage.lib.WirelessTerminalComponents;

public class CraftingScreen extends PagedGui implements Searchable {
    // Player-head textures of the search and sort buttons, shared with the storage screen.
    static final String SEARCH_TEXTURE = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmM4ZWExZjUxZjI1M2ZmNTE0MmNhMTFhZTQ1MTkzYTRhZDhjM2FiNWU5YzZlZWM4YmE3YTRmY2I3YmFjNDAifX19";
    static final String ALPHABETICAL_TEXTURE = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNGU0MTc0ODEyMTYyNmYyMmFlMTZhNGM2NjRjNzMwMWE5ZjhlYTU5MWJmNGQyOTg4ODk1NzY4MmE5ZmRhZiJ9fX0=";
    static final String NUMERICAL_TEXTURE = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvY2E1MTZmYmFlMTYwNThmMjUxYWVmOWE2OGQzMDc4NTQ5ZjQ4ZjZkNWI2ODNmMTljZjVhMTc0NTIxN2Q3MmNjIn19fQ==";
    /**
     * Screen this one was opened from; it supplies the player, the network and the distance check,
     * and is reopened when this one closes.
     */
    private final StorageScreen storageScreen;
    /**
     * Recipes found by the last updateDisplay, before the search query and sort mode are applied.
     */
    private ArrayList<CraftingEntry> craftingEntries;
    /**
     * Taken from storageScreen and may be null; every getter and setter below then uses
     * storageScreen.itemStack instead.
     */
    private final StorageInterfaceBlockEntity blockEntity;
    /**
     * Elements for all pages, rebuilt on each updateDisplay and indexed by getElement.
     */
    private ArrayList<DisplayElement> recipesList;
    public String searchQuery;
    public boolean sortAlphabetically = false;

    public CraftingScreen(StorageScreen storageScreen) {
        super(storageScreen.getPlayer(), null);
        this.storageScreen = storageScreen;
        this.blockEntity = storageScreen.blockEntity;
        this.setTitle(class_2561.method_43471("container.crafting"));
        // Runs here so recipesList is set before getPageAmount reads its size.
        updateDisplay();
    }

    /**
     * With no block entity the whole network is reindexed, otherwise only the block's own drives.
     */
    public void reindexDrives() {
        if (blockEntity == null) storageScreen.getNetwork().reindexNetwork();
        else blockEntity.reindexDrives();
    }

    @Override
    public void updateDisplay() {
        // Player inventory is counted first; putAll then replaces, rather than adds to, the count
        // of any key the map already holds.
        Map<class_1799, Integer> itemStackMap = new HashMap<>();
        StorageOperations.addInventoryToMap(storageScreen.getPlayer().method_31548(), itemStackMap);
        itemStackMap.putAll(storageScreen.getNetwork().itemStackMap);
        // Sorted numerically in reverse with a null query, so Util is given every item rather than
        // a filtered set.
        Map<class_1799, Integer> items = StorageOperations.sortAndFilterMap(itemStackMap, SortMode.NUMERICALLY_REVERSE, null, false);
        // requireNonNull throws when this.player.method_5682() returns null, so a screen without
        // one cannot list recipes.
        craftingEntries = Util.getCraftableRecipes(items, Objects.requireNonNull(this.player.method_5682()));
        recipesList = getAvailableRecipes();
        // Called last so the pages are drawn from the new recipesList.
        super.updateDisplay();
    }

    private ArrayList<DisplayElement> getAvailableRecipes() {
        ArrayList<DisplayElement> recipes = new ArrayList<>();
        // The stored query and sort mode are applied here; the returned TreeSet sets the order of
        // the elements.
        TreeSet<CraftingEntry> filteredCraftingEntries = StorageOperations.sortAndFilterEntries(this.craftingEntries, this.getAlphabeticalSorting(), this.getQueryString());
        for (CraftingEntry craftingEntry : filteredCraftingEntries) {
            // Only the first output stack is shown; if its count is above method_7914, e.g. 80
            // against 64, it is lowered to 64.
            class_1799 stackWithCount = craftingEntry.outputStacks.getFirst().method_7972();
            if (stackWithCount.method_7947() > stackWithCount.method_7914()) {
                stackWithCount.method_7939(stackWithCount.method_7914());
            }
            if (stackWithCount.method_7909() == null) continue;
            // The same query is checked once more against the output item itself.
            if (StorageOperations.filterItem(stackWithCount.method_7909(), this.getQueryString())) {
                recipes.add(DisplayElement.of(
                        new GuiElementBuilder(stackWithCount)
                                .setCallback((index, clickType, slotActionType) -> {
                                    // Clicks do nothing unless checkDistance passes. Left sends
                                    // the result to the player's inventory and right sends it to
                                    // the network; shift repeats the craft through craftAll.
                                    if (storageScreen.checkDistance()){
                                        playClickSound(this.player);
                                        class_8786<class_3955> recipeEntry = craftingEntry.recipeEntry;
                                        if (clickType.isLeft) {
                                            if (clickType.shift) {
                                                craftAll(this.player, recipeEntry, true);
                                            } else {
                                                craftOne(this.player, recipeEntry, true);
                                            }
                                        } else if (clickType.isRight) {
                                            if (clickType.shift) {
                                                craftAll(this.player, recipeEntry, false);
                                            } else {
                                                craftOne(this.player, recipeEntry, false);
                                            }
                                        }
                                        // Redraws so the list and counts reflect what the craft
                                        // used up.
                                        updateDisplay();
                                    }
                                })
                ));
            }
        }

        return recipes;
    }

    /**
     * Repeats while canCraft, which reindexes drives each time, finds every ingredient; it returns
     * as soon as craftOne reports that the result had no room.
     */
    private void craftAll(class_1657 player, class_8786<class_3955> recipeEntry, boolean toPlayerInventory) {
        while (canCraft(recipeEntry)) {
            if (craftOne(player, recipeEntry, toPlayerInventory)) {
                //if crafting failed... stop
                return;
            }
        }
    }

    /**
     * Reindexes first so the lookup below sees current drive contents, then matches the
     * ingredients as craftOne does.
     */
    private boolean canCraft(class_8786<class_3955> recipeEntry) {
        reindexDrives();
        return findIngredients(recipeEntry) != null;
    }

    /**
     * One stack for each ingredient, each matched beside the ones before it, or null when one is
     * missing.
     */
    private List<class_1799> findIngredients(class_8786<class_3955> recipeEntry) {
        ArrayList<class_1799> stacksToRemove = new ArrayList<>();
        for (class_1856 ingredient : recipeEntry.comp_1933().method_8117()) {
            // Each match is checked against the stacks already chosen. For example, if a recipe
            // needs one item twice and only 1 is held, the first ingredient finds it, the second
            // fails isFree (2 needed, 1 held), and null is returned.
            class_1799 stackToRemove = this.findMatchingStack(ingredient, stacksToRemove);
            if (stackToRemove == null) {
                return null;
            }
            stacksToRemove.add(stackToRemove);
        }
        return stacksToRemove;
    }

    /**
     * Returns true only when the result could not be placed; the ingredients are then put back.
     * It returns false both after a successful craft and when an ingredient is missing.
     */
    private boolean craftOne(class_1657 player, class_8786<class_3955> recipeEntry, boolean toPlayerInventory) {
        // Runs before every attempt, including each pass of craftAll.
        storageScreen.refreshTerminals();
        List<class_1799> stacksToRemove = findIngredients(recipeEntry);
        if (stacksToRemove == null) {
            return false;
        }

        // Holds, per ingredient and in the same order as stacksToRemove, what a player slot gave;
        // putBack pairs the two lists by index.
        ArrayList<class_1799> takenFromPlayer = new ArrayList<>();
        for (class_1799 stack : stacksToRemove) {
            takenFromPlayer.add(this.removeItems(stack));
        }


        //Give player the crafting result

        class_1799 outputStack = recipeEntry.comp_1933().method_8110(storageScreen.getPlayer().method_56673()).method_7972();
        if (toPlayerInventory) {
            //Insert into player inventory
            class_1661 playerInventory = player.method_31548();
            class_1799 insertStack = outputStack.method_7972();
            // The result counts as placed only when the whole count fits; a partial fit takes the
            // no-room path, so nothing is split.
            if (StorageOperations.canInsertItemIntoInventory(playerInventory, insertStack) != insertStack.method_7947()) {
                this.putBack(stacksToRemove, takenFromPlayer);
                return true;
            }
            playerInventory.method_7394(insertStack);
        } else {
            //Insert into storage network
            class_1799 insertStack = outputStack.method_7972();
            // The network must accept the whole stack too, or the ingredients are put back.
            if (!storageScreen.getNetwork().canAddItemStack(insertStack)) {
                this.putBack(stacksToRemove, takenFromPlayer);
                return true;
            }
            storageScreen.getNetwork().putItemStackRemainder(insertStack);
        }
        return false;
    }

    /**
     * Looks in the player's inventory first, then in the network. Returns a copy sized to what the
     * ingredient asks for, or null when nothing matches that the claimed stacks leave free.
     */
    private class_1799 findMatchingStack(class_1856 ingredient, List<class_1799> claimed) {
        //Search Players inventory
        class_1661 playerInventory = storageScreen.getPlayer().method_31548();
        // Player slots are checked in index order, and the first slot that matches and passes
        // isFree is used.
        for (int i = 0; i < playerInventory.method_5439(); i++) {
            class_1799 playerStack = playerInventory.method_5438(i);
            if (ingredient.method_8093(playerStack)) {
                class_1799 stackToRemove = playerStack.method_7972();
                // The count comes from the first listed stack with the same item, so the recipe's
                // amount is asked for rather than the whole slot; if none has that item, the
                // slot's own count stays.
                for (class_1799 matchingStack : ingredient.method_8105()) {
                    if (matchingStack.method_7909() == stackToRemove.method_7909()) {
                        stackToRemove.method_7939(matchingStack.method_7947());
                        break;
                    }
                }
                if (isFree(stackToRemove, claimed)) {
                    return stackToRemove;
                }
            }
        }
        //Search Storage network
        for (class_1799 stack : ingredient.method_8105()) {
            if (storageScreen.getNetwork().canRemove(stack)) {
                class_1799 stackToRemove = stack.method_7972();
                // The count always comes from the first listed stack, whichever listed stack
                // matched.
                stackToRemove.method_7939(ingredient.method_8105()[0].method_7947());
                if (isFree(stackToRemove, claimed)) {
                    return stackToRemove;
                }
            }
        }
        return null;
    }

    /**
     * Whether the player's inventory and the network together hold the stack on top of the
     * claimed stacks of the same item.
     */
    private boolean isFree(class_1799 stack, List<class_1799> claimed) {
        // Example: 1 wanted, plus one claimed stack of the same item with count 1, gives needed 2;
        // with 1 in the player's inventory, needed drops to 1, and the network must then allow
        // removing 1.
        int needed = stack.method_7947();
        for (class_1799 claimedStack : claimed) {
            // method_7984 decides what counts as the same item, for both the claimed stacks and
            // the inventory slots.
            if (class_1799.method_7984(claimedStack, stack)) {
                needed += claimedStack.method_7947();
            }
        }
        class_1661 playerInventory = storageScreen.getPlayer().method_31548();
        for (int i = 0; i < playerInventory.method_5439(); i++) {
            if (class_1799.method_7984(playerInventory.method_5438(i), stack)) {
                needed -= playerInventory.method_5438(i).method_7947();
            }
        }
        class_1799 fromNetwork = stack.method_7972();
        fromNetwork.method_7939(needed);
        // If the inventory covers everything, needed is zero or below and the network is not
        // asked.
        return needed <= 0 || storageScreen.getNetwork().canRemove(fromNetwork);
    }

    /**
     * Removal goes through the network first. A non-empty returned stack then has its count taken
     * from the first player slot holding the same item, and only that one slot is used. Returns
     * what that slot gave.
     */
    private class_1799 removeItems(class_1799 stack) {
        // If no player slot matches what the network returned, class_1799.field_8037 is returned,
        // and putBack then gives the player nothing for this ingredient.
        class_1799 removedFromStorage = this.storageScreen.getNetwork().removeItemStack(stack);
        if (removedFromStorage.method_7947() > 0) {
            class_1263 playerInventory = player.method_31548();
            for (int i = 0; i < playerInventory.method_5439(); i++) {
                if (class_1799.method_7984(playerInventory.method_5438(i), removedFromStorage)) {
                    return playerInventory.method_5434(i, removedFromStorage.method_7947());
                }
            }
        }
        return class_1799.field_8037;
    }

    /**
     * Gives the ingredients of a craft whose result found no room back: what a player slot gave
     * goes back to the player's inventory, the rest back into the network.
     */
    private void putBack(List<class_1799> stacks, List<class_1799> takenFromPlayer) {
        for (int i = 0; i < stacks.size(); i++) {
            // Example: an ingredient count of 3 with 1 taken from a player slot sends 2 to the
            // network and the 1 back to the player's inventory.
            class_1799 fromNetwork = stacks.get(i).method_7972();
            fromNetwork.method_7934(takenFromPlayer.get(i).method_7947());
            storageScreen.getNetwork().putItemStackRemainder(fromNetwork);
            player.method_31548().method_7394(takenFromPlayer.get(i));
        }
    }


    /**
     * The item-stored query defaults to "" and a null block query becomes "*"; search() shows
     * both, and null, as no filter.
     */
    public String getQueryString() {
        if (blockEntity == null) {
            return storageScreen.itemStack.method_57825(WirelessTerminalComponents.QUERY_STRING, "");
        } else {
            return (blockEntity.searchString == null) ? "*" : blockEntity.searchString;
        }
    }

    public void setQueryString(String queryString) {
        if (blockEntity == null) {
            storageScreen.itemStack.method_57379(WirelessTerminalComponents.QUERY_STRING, queryString);
        } else {
            blockEntity.searchString = queryString;
        }
    }

    /**
     * Only SortMode.ALPHABETICALLY counts as alphabetical; the item-stored mode defaults to
     * NUMERICALLY_REVERSE.
     */
    public boolean getAlphabeticalSorting() {
        if (blockEntity == null) {
            return storageScreen.itemStack.method_57825(WirelessTerminalComponents.SORT_MODE, SortMode.NUMERICALLY_REVERSE) == SortMode.ALPHABETICALLY;
        } else {
            return blockEntity.sortMode == SortMode.ALPHABETICALLY;
        }

    }

    /**
     * Only two modes are written, so toggling always flips between A->Z and 9->1.
     */
    public void setAlphabeticalSorting(boolean sorting) {
        if (blockEntity == null) {
            storageScreen.itemStack.method_57379(WirelessTerminalComponents.SORT_MODE, sorting ? SortMode.ALPHABETICALLY : SortMode.NUMERICALLY_REVERSE);
        } else {
            blockEntity.sortMode = sorting ? SortMode.ALPHABETICALLY : SortMode.NUMERICALLY_REVERSE;
        }
    }

    @Override
    protected DisplayElement sorting() {
        // Label and head texture follow the current mode. On click the sound plays before the
        // distance check, and the mode flips only when the check passes.
        return DisplayElement.of(new GuiElementBuilder(class_1802.field_8575)
                .setName(class_2561.method_43471(this.getAlphabeticalSorting() ? "A->Z" : "9->1").method_27692(class_124.field_1068))
                .hideDefaultTooltip().noDefaults()
                .setSkullOwner(this.getAlphabeticalSorting() ? ALPHABETICAL_TEXTURE : NUMERICAL_TEXTURE)
                .setCallback((slotIndex, clickType, actionType) -> {
                    playClickSound(this.getPlayer());
                    if (storageScreen.checkDistance()) {
                        this.setAlphabeticalSorting(!this.getAlphabeticalSorting());
                        this.updateDisplay();
                    }
                }));
    }

    @Override
    public boolean open() {
        // With a block entity the screen registers in openCraftingScreens and calls
        // blockEntity.updateDisplays; without one it redraws itself.
        if (blockEntity != null) {
            blockEntity.openCraftingScreens.add(this);
            blockEntity.updateDisplays();
        } else {
            updateDisplay();
        }
        return super.open();
    }

    @Override
    public void onClose() {
        // Unregisters from the block and refreshes its terminals, then reopens storageScreen and
        // redraws it.
        super.onClose();
        if (blockEntity != null) {
            blockEntity.openCraftingScreens.remove(this);
            blockEntity.refreshTerminals();
        }
        storageScreen.open();
        storageScreen.updateDisplay();
    }

    @Override
    protected int getPageAmount() {
        // Rounds up; with a PAGE_SIZE of 10, for example, 21 recipes give 3 pages and an empty
        // list gives 0.
        return Math.ceilDivExact(recipesList.size(), PAGE_SIZE);
    }

    @Override
    protected DisplayElement getElement(int id) {
        // Ids outside the list give an empty element, filling the rest of the last page.
        if (id >= 0 && id < recipesList.size()) {
            return recipesList.get(id);
        }
        return DisplayElement.empty();
    }

    @Override
    public void doSearch(String query) {
        // The query is stored first because getAvailableRecipes reads it back through
        // getQueryString.
        this.setQueryString(query);
        this.updateDisplay();
    }

    @Override
    protected DisplayElement search() {
        String searchString = this.getQueryString();
        if (searchString == null || searchString.isEmpty() || searchString.equals("*")) {
            searchString = "Filter not set";
        }
        return DisplayElement.of(
                new GuiElementBuilder(class_1802.field_8575)
                        .setName(class_2561.method_43470(searchString).method_27692(class_124.field_1068))
                        .hideDefaultTooltip().noDefaults()
                        .setSkullOwner(SEARCH_TEXTURE)
                        .setCallback((slotIndex, clickType, actionType) -> {
                            playClickSound(this.getPlayer());
                            if (storageScreen.checkDistance()) {
                                // Right-click clears the query. Left-click opens a SearchScreen,
                                // which closes this screen and, on its own close, reopens it and
                                // calls doSearch with the typed text.
                                if (clickType.isRight) {
                                    doSearch("");
                                } else if (clickType.isLeft) {
                                    SearchScreen searchScreen = new SearchScreen(this, "");
                                    searchScreen.open();
                                }
                            }
                        })
        );
    }
}
