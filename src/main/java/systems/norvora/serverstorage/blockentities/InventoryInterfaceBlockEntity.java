/*
 * Moves items between a storage network and the inventory block beside this block in its chosen
 * direction. Every 160 ticks, tick checks that the neighbour holds an inventory and that this
 * block's connection property for that side is INVENTORY. It then refreshes the network with
 * reindexDrives and either pushes the network's filtered stacks into the neighbour (isOutput) or
 * pulls the neighbour's stacks that match query into the network. processIncoming offers the same
 * push for one given stack. Both paths are skipped while the interface game rule is false, and the
 * mode, filter, direction and tick counter are saved with the block.
 */
package systems.norvora.serverstorage.blockentities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2754;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

import systems.norvora.serverstorage.ServerStorage;
import systems.norvora.serverstorage.blocks.ConnectedBlock;
import systems.norvora.serverstorage.lib.ConnectionType;
import systems.norvora.serverstorage.lib.SortMode;
import systems.norvora.serverstorage.lib.StorageNetwork;
import systems.norvora.serverstorage.lib.StorageOperations;
import systems.norvora.serverstorage.screens.SettingsScreen;

public class InventoryInterfaceBlockEntity extends class_2586 {

	/**
	 * Created on the first reindexDrives call and kept after that. It is not saved, so after a
	 * load it stays null until reindexDrives runs again.
	 */
	public StorageNetwork network;

	public final ArrayList<SettingsScreen> openSettingsScreens = new ArrayList<>();

	/**
	 * When true, network items are pushed into the neighbour; when false, the neighbour's items
	 * are pulled into the network. processIncoming only acts in output mode.
	 */
	public boolean isOutput = false;

	/**
	 * Filter text used both for the network view and for choosing which neighbour items are
	 * pulled.
	 */
	public String query = "";

	/**
	 * Cycles from 0 to 159, one step per tick; a transfer is attempted only on 0. Because the
	 * counter is saved, its phase survives a reload.
	 */
	public int tickCounter = 0;

	/**
	 * Side the neighbour inventory is on; it defaults to field_11043 and is changed with
	 * nextDirection.
	 */
	public class_2350 direction = class_2350.field_11043;

	public InventoryInterfaceBlockEntity(class_2338 pos, class_2680 state) {
		super(ServerStorage.INVENTORY_INTERFACE_BLOCK_ENTITY, pos, state);
	}

	/**
	 * The first call builds the network with query already passed in, so no separate reindex is
	 * needed; later calls copy the current query in before reindexing. Sort mode and grouping are
	 * fixed here as NUMERICALLY_REVERSE and false.
	 */
	public void reindexDrives() {
		if (network != null) {
			network.searchString = query;
			network.reindexNetwork();
		} else {
			network = new StorageNetwork(field_11863, field_11867, SortMode.NUMERICALLY_REVERSE, query, false);
		}
	}

	public void updateDisplays() {
		for (SettingsScreen settingsScreen : this.openSettingsScreens) {
			settingsScreen.updateDisplay();
		}
	}

	/**
	 * Steps through the six directions by numeric id, wrapping so that id 5 goes back to 0.
	 */
	public void nextDirection() {
		int newId = (this.direction.method_10146() + 1) % 6;
		this.direction = class_2350.method_10143(newId);
	}

	// Save/load details

	@Override
	public void method_11007(class_2487 nbt, class_7225.class_7874 wrapperLookup) {
		// These keys must match the ones read in method_11014.
		nbt.method_10556("isOutput", isOutput);
		nbt.method_10569("direction", direction.method_10146());
		nbt.method_10569("tickCounter", tickCounter);
		nbt.method_10582("query", query);
		super.method_11007(nbt, wrapperLookup);
	}

	@Override
	public void method_11014(class_2487 nbt, class_7225.class_7874 wrapperLookup) {
		super.method_11014(nbt, wrapperLookup);

		// Each value falls back to the field's initial default when its key is missing, so partial
		// data loads as a fresh block.
		isOutput = nbt.method_68566("isOutput", false);
		direction = class_2350.method_10143(nbt.method_68083("direction", class_2350.field_11043.method_10146()));
		tickCounter = nbt.method_68083("tickCounter", 0);
		query = nbt.method_68564("query", "");
	}

	// Actual functionality

	private static int processIncomingInternal(class_1799 stack, int count, InventoryInterfaceBlockEntity blockEntity, class_1263 targetedBlockEntityInventory) {
		// Caps the transfer at what the target can take, removes that amount from the network at
		// once, then inserts it chunk by chunk; whatever a chunk cannot place goes back to the
		// network. Returns how much of count was not moved. Example: count 100, maxFit 70 and max
		// stack 64 give chunks of 64 and 6; if only 4 of the 6 fit, 2 are put back and the result
		// is 100 - (70 - 2) = 32.
		int maxFit = StorageOperations.howMuchFits(stack, targetedBlockEntityInventory);
		int finalCount = Math.min(count, maxFit);
		class_1799 insertedStack = stack.method_7972();
		insertedStack.method_7939(finalCount);
		// Removal comes before insertion, so the items are out of the network while the chunks are
		// tried; the refund below is the only step that returns unplaced items.
		blockEntity.network.removeItemStack(insertedStack);
		blockEntity.network.updateDisplays();

		// Insert in chunks of at most one max stack size each
		int remainingToInsert = finalCount;
		for (int i = 0; i < Math.ceilDivExact(finalCount, stack.method_7914()); i++) {
			class_1799 cappedStack = insertedStack.method_7972();
			cappedStack.method_7939(Math.min(insertedStack.method_7914(), remainingToInsert));
			class_1799 remaining = StorageOperations.insertStackIntoInventory(targetedBlockEntityInventory, cappedStack.method_7972());
			if (!remaining.method_7960()) {
				// The part of this chunk that went in is no longer pending; the rest goes back.
				remainingToInsert -= cappedStack.method_7947() - remaining.method_7947();
				class_1799 reverseStack = stack.method_7972();
				reverseStack.method_7939(remainingToInsert);
				blockEntity.network.putItemStackRemainder(reverseStack);
				break;
			} else {
				remainingToInsert -= cappedStack.method_7947();
			}
		}

		return count - (finalCount - remainingToInsert);
	}

	/**
	 * Returns the part of count this interface did not take. Every early exit returns count
	 * unchanged, meaning nothing was moved.
	 */
	public int processIncoming(class_1799 stack, int count) {
		if (field_11863 == null) return count;
		if (!((class_3218) field_11863).method_64395().method_8355(ServerStorage.ServerStorage_Interface_Enable)) return count;
		if (!isOutput) return count;
		if (!StorageOperations.filterItem(stack.method_7909(), this.query)) return count;

		class_2338 targetedPos = this.field_11867.method_10093(direction);
		class_2586 targetedBlockEntity = field_11863.method_8321(targetedPos);

		class_2754<ConnectionType> connectionType = ConnectedBlock.getPropertyForDirection(direction);
		class_2680 thisState = field_11863.method_8320(this.field_11867);

		// The side must both have a block entity with an inventory and be marked INVENTORY in this
		// block's state; a state without the property counts as not connected.
		if (!(targetedBlockEntity instanceof class_1263 targetedBlockEntityInventory)
				|| !thisState.method_28498(connectionType)
				|| !thisState.method_11654(connectionType).equals(ConnectionType.INVENTORY)) {
			return count;
		}

		// Reindexing first brings the network's contents up to date before items are removed from
		// it.
		reindexDrives();

		return processIncomingInternal(stack, count, this, targetedBlockEntityInventory);
	}

	/**
	 * The block entity is looked up again by position instead of using the one passed in. A null
	 * result ends the tick without advancing the counter.
	 */
	public static <T extends class_2586> void tick(class_1937 world, class_2338 blockPos, class_2680 ignoredState, T ignoredBlockEntity) {
		if (!((class_3218) world).method_64395().method_8355(ServerStorage.ServerStorage_Interface_Enable)) return;

		InventoryInterfaceBlockEntity blockEntity = (InventoryInterfaceBlockEntity) world.method_8321(blockPos);

		if (blockEntity == null) return;

		// Check every 8 seconds if enabled
		if (blockEntity.tickCounter == 0) {
			class_2338 targetedPos = blockPos.method_10093(blockEntity.direction);
			class_2586 targetedBlockEntity = world.method_8321(targetedPos);

			class_2680 thisState = world.method_8320(blockPos);
			class_2754<ConnectionType> connectionType = ConnectedBlock.getPropertyForDirection(blockEntity.direction);

			if (!(targetedBlockEntity instanceof class_1263 targetedBlockEntityInventory)
					|| !thisState.method_28498(connectionType)
					|| !thisState.method_11654(connectionType).equals(ConnectionType.INVENTORY)) {
				// A failed check on the active tick still advances the counter, so the next
				// attempt comes a full 160 ticks later.
				blockEntity.tickCounter = ((blockEntity.tickCounter + 1) % 160);
				return;
			}

			blockEntity.reindexDrives();

			if (blockEntity.isOutput) {
				// Send to inventory:
				for (Map.Entry<class_1799, Integer> entry : blockEntity.network.filteredItemStackMap.entrySet()) {
					int leftOver = processIncomingInternal(entry.getKey(), entry.getValue(), blockEntity, targetedBlockEntityInventory);
					// A positive leftover means the target took less than all of this stack, so
					// the push stops for this cycle instead of trying the remaining entries.
					if (leftOver > 0) {
						break;
					}
				}
			} else {
				// Receive from inventory:
				Map<class_1799, Integer> targetedBlockInventoryMap = new HashMap<>();
				StorageOperations.addInventoryToMap(targetedBlockEntityInventory, targetedBlockInventoryMap);
				// Only the neighbour's stacks that pass the query filter are kept for pulling.
				targetedBlockInventoryMap = StorageOperations.sortAndFilterMap(targetedBlockInventoryMap, SortMode.NUMERICALLY_REVERSE, blockEntity.query, false);

				for (Map.Entry<class_1799, Integer> entry : targetedBlockInventoryMap.entrySet()) {
					class_1799 stack = entry.getKey();
					int count = entry.getValue();

					class_1799 insertingStack = stack.method_7972();
					insertingStack.method_7939(count);

					if (count <= 0) {
						continue;
					}

					// putItemStackRemainder returns what the network could not accept, so the
					// difference is what gets taken out of the neighbour. For example, offering 40
					// with 10 returned removes 30.
					int canPutInside = count - blockEntity.network.putItemStackRemainder(insertingStack.method_7972());
					if (canPutInside > 0) {
						StorageOperations.removeFromInventory(targetedBlockEntityInventory, insertingStack.method_7972(), canPutInside);
					}
				}

				// The output path refreshes displays inside processIncomingInternal for each
				// stack; this path does it once, after all pulls.
				blockEntity.network.updateDisplays();
			}
		}

		blockEntity.tickCounter = ((blockEntity.tickCounter + 1) % 160);
	}

	/**
	 * Stores the new filter, rebuilds the network view with it, then refreshes every open settings
	 * screen.
	 */
	public void doSearch(String query) {
		this.query = query;
		reindexDrives();
		updateDisplays();
	}
}
