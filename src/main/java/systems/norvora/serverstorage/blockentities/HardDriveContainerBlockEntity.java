package systems.norvora.serverstorage.blockentities;

import net.minecraft.class_1262;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2621;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

import systems.norvora.serverstorage.ServerStorage;
import systems.norvora.serverstorage.lib.StorageNetwork;
import systems.norvora.serverstorage.screenhandlers.HardDriveContainerScreenHandler;

/**
 * The drive bay: one slot per drive. HardDrive reads and writes its drive in inventory by index and
 * calls markDirty on every change, so markDirty must not reindex; the bay's slots refresh the
 * network instead.
 */
public class HardDriveContainerBlockEntity extends class_2621 {

	public class_2371<class_1799> inventory;

	/**
	 * Created by HardDriveContainerBlock.onUse before the bay first opens.
	 */
	public StorageNetwork network;

	public static final int INVENTORY_SIZE = 9;

	public HardDriveContainerBlockEntity(class_2338 pos, class_2680 state) {
		super(ServerStorage.HARD_DRIVE_CONTAINER_BLOCK_ENTITY, pos, state);
		inventory = class_2371.method_10213(INVENTORY_SIZE, class_1799.field_8037);
	}

	@Override
	protected class_2561 method_17823() {
		return class_2561.method_43471("block.serverstorage.drive_container");
	}

	@Override
	protected class_2371<class_1799> method_11282() {
		return this.inventory;
	}

	@Override
	protected void method_11281(class_2371<class_1799> inventory) {
		this.inventory = inventory;
	}

	@Override
	protected class_1703 method_5465(int syncId, class_1661 playerInventory) {
		return new HardDriveContainerScreenHandler(syncId, playerInventory, this);
	}

	@Override
	public int method_5439() {
		return INVENTORY_SIZE;
	}

	@Override
	protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
		super.method_11014(nbt, registryLookup);
		// Slots absent from the NBT load as empty.
		this.inventory = class_2371.method_10213(this.method_5439(), class_1799.field_8037);
		if (!this.method_54871(nbt)) {
			class_1262.method_5429(nbt, this.inventory, registryLookup);
		}
	}

	@Override
	protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
		super.method_11007(nbt, registryLookup);
		if (!this.method_54872(nbt)) {
			class_1262.method_5426(nbt, this.inventory, registryLookup);
		}
	}
}
