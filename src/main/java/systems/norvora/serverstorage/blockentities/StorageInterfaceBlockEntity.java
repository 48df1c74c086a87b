/*
 * Holds the view settings of a storage interface (sort mode, search text, grouping and page) and a
 * storage network built from them. reindexDrives pushes the current settings into the network, or
 * creates the network on first use, and updateDisplays refreshes every open storage and crafting
 * screen. Only the settings are saved; the network is rebuilt after a load.
 */
package systems.norvora.serverstorage.blockentities;

import java.util.ArrayList;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

import systems.norvora.serverstorage.ServerStorage;
import systems.norvora.serverstorage.lib.SortMode;
import systems.norvora.serverstorage.lib.StorageNetwork;
import systems.norvora.serverstorage.screens.CraftingScreen;
import systems.norvora.serverstorage.screens.StorageScreen;

public class StorageInterfaceBlockEntity extends class_2586 {

	public SortMode sortMode = SortMode.NUMERICALLY_REVERSE;

	public String searchString = "";

	public Boolean groupSimilar = false;

	public int page = 0;

	public StorageNetwork network;

	public final ArrayList<StorageScreen> openStorageScreens = new ArrayList<>();
	public final ArrayList<CraftingScreen> openCraftingScreens = new ArrayList<>();

	public StorageInterfaceBlockEntity(class_2338 pos, class_2680 state) {
		super(ServerStorage.STORAGE_INTERFACE_BLOCK_ENTITY, pos, state);
	}

	/**
	 * Settings changed on this entity reach the network only through this call; the first call
	 * passes them to the constructor instead.
	 */
	public void reindexDrives() {
		if (network != null) {
			network.searchString = searchString;
			network.sortMode = sortMode;
			network.groupSimilar = groupSimilar;
			network.reindexNetwork();
		} else {
			network = new StorageNetwork(field_11863, field_11867, sortMode, searchString, groupSimilar);
		}
	}

	/**
	 * Reindexes before asking the network to update, so displays do not show the old index; this
	 * also makes sure network is non-null before it is used.
	 */
	public void refreshTerminals() {
		reindexDrives();
		network.updateDisplays();
	}

	public void updateDisplays() {
		for (StorageScreen storageScreen : this.openStorageScreens) {
			storageScreen.updateDisplay();
		}
		for (CraftingScreen craftingScreen : this.openCraftingScreens) {
			craftingScreen.updateDisplay();
		}
	}

	// Save/load details

	@Override
	public void method_11007(class_2487 nbt, class_7225.class_7874 wrapperLookup) {
		nbt.method_10569("page", page);
		// The sort mode is stored as its id under the key sortAlphabetically. Loading reads the
		// same key, so the two must change together.
		nbt.method_10569("sortAlphabetically", sortMode.getId());
		nbt.method_10582("searchString", searchString);
		nbt.method_10556("groupSimilar", groupSimilar);
		super.method_11007(nbt, wrapperLookup);
	}

	@Override
	public void method_11014(class_2487 nbt, class_7225.class_7874 wrapperLookup) {
		super.method_11014(nbt, wrapperLookup);

		page = nbt.method_68083("page", 0);
		// A missing key falls back to the id of NUMERICALLY_REVERSE, which matches the field's
		// default.
		sortMode = SortMode.fromId(nbt.method_68083("sortAlphabetically", SortMode.NUMERICALLY_REVERSE.getId()));
		searchString = nbt.method_68564("searchString", "");
		groupSimilar = nbt.method_68566("groupSimilar", false);
	}
}
