/*
 * Holds one item slot for an antenna and a list of authorized sessions for a radio interface
 * block. The range is not set directly: updateAntenna reads it from ServerStorage.ANTENNA_RANGES
 * for the slot's item, on construction and on load. Each session pairs a session key with a player
 * UUID; sessions are added, checked and removed by an exact match on both values, and are saved
 * with the slot and range. Opening the block gives a RadioInterfaceScreenHandler over this entity.
 */
package systems.norvora.serverstorage.blockentities;

import java.util.ArrayList;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1262;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2621;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_7225;

import systems.norvora.serverstorage.ServerStorage;
import systems.norvora.serverstorage.lib.Session;
import systems.norvora.serverstorage.screenhandlers.RadioInterfaceScreenHandler;

public class RadioInterfaceBlockEntity extends class_2621 {

	public class_2371<class_1799> inventory;

	public int antennaRange = 0;

	public final ArrayList<Session> sessions = new ArrayList<>();

	public static final int INVENTORY_SIZE = 1;

	public RadioInterfaceBlockEntity(class_2338 pos, class_2680 state) {
		super(ServerStorage.RADIO_INTERFACE_BLOCK_ENTITY, pos, state);
		inventory = class_2371.method_10213(INVENTORY_SIZE, class_1799.field_8037);
		// The slot is still empty here, so the range starts at 0.
		this.updateAntenna();
	}

	/**
	 * A session counts only when both the key and the player UUID match the same entry; the same
	 * key with a different player is rejected.
	 */
	public boolean isSessionAuthorized(UUID sessionKey, UUID playerUUID) {
		for (Session session : this.sessions) {
			if (session.sessionKey().equals(sessionKey) && session.playerUUID().equals(playerUUID)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Skips the add when the pair already exists, so the list never holds duplicates.
	 */
	public void authorizeSession(UUID sessionKey, class_3222 player) {
		if (!this.isSessionAuthorized(sessionKey, player.method_5667())) {
			this.sessions.add(new Session(sessionKey, player.method_5667()));
			this.method_5431();
		}
	}

	public void deAuthorizeSession(UUID sessionKey, UUID playerUUID) {
		for (Session session : this.sessions) {
			if (session.sessionKey().equals(sessionKey) && session.playerUUID().equals(playerUUID)) {
				// Stopping right after the removal is needed, because continuing the for-each over
				// the changed list would throw ConcurrentModificationException.
				this.sessions.remove(session);
				this.method_5431();
				break;
			}
		}
	}

	/**
	 * An empty slot, like an item missing from ANTENNA_RANGES, sets the range to 0.
	 */
	public void updateAntenna() {
		class_1799 stack = inventory.getFirst();
		class_1792 antennaItem = stack.method_7909();
		antennaRange = ServerStorage.ANTENNA_RANGES.getOrDefault(antennaItem, 0);
	}

	@Override
	protected class_2561 method_17823() {
		return class_2561.method_43471("block.serverstorage.radio_interface");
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
		return new RadioInterfaceScreenHandler(syncId, playerInventory, this);
	}

	@Override
	public int method_5439() {
		return INVENTORY_SIZE;
	}

	@Override
	protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
		super.method_11014(nbt, registryLookup);
		// A fresh empty slot list is made before reading, so a slot missing from the data stays
		// empty instead of keeping an old item.
		this.inventory = class_2371.method_10213(this.method_5439(), class_1799.field_8037);
		// The saved range is read first and is then overridden by updateAntenna from the slot.
		this.antennaRange = nbt.method_68083("AntennaRange", 0);

		if (!this.method_54871(nbt)) {
			class_1262.method_5429(nbt, this.inventory, registryLookup);
		}
		this.updateAntenna();
		// Cleared first so that a reload does not append copies of the saved sessions to those
		// already held.
		this.sessions.clear();
		class_2499 sessionsNbtList = nbt.method_68569("Sessions");
		for (int i = 0; i < sessionsNbtList.size(); i++) {
			Optional<class_2487> sessionNbt = sessionsNbtList.method_10602(i);
			if (sessionNbt.isPresent()) {
				Session session = Session.fromNbt(sessionNbt.get());
				// Entries that Session.fromNbt returns as null are dropped.
				if (session != null) {
					this.sessions.add(session);
				}
			}
		}
	}

	@Override
	protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
		super.method_11007(nbt, registryLookup);
		nbt.method_10569("AntennaRange", this.antennaRange);

		if (!this.method_54872(nbt)) {
			class_1262.method_5426(nbt, this.inventory, registryLookup);
		}
		// The list is rebuilt from sessions on each save, so the saved data mirrors the current
		// list.
		class_2499 sessionsNbtList = new class_2499();
		for (Session session : this.sessions) {
			sessionsNbtList.add(session.toNbt());
		}
		nbt.method_10566("Sessions", sessionsNbtList);
	}
}
