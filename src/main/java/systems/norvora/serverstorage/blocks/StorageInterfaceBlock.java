/*
 * Defines a directional storage terminal block backed by a StorageInterfaceBlockEntity. register()
 * must run once before use: it registers the block, its entity type and a global use callback.
 * Clients see a substitute state picked per facing from a map built in the constructor. On the
 * server, using the block opens a StorageScreen for that position, unless the terminal game rule
 * is off, in which case the player gets an action-bar message. Sneaking with a writable book
 * reindexes the entity's drives and writes a listing of the network's items into the book.
 */
package systems.norvora.serverstorage.blocks;

import eu.pb4.polymer.blocks.api.PolymerTexturedBlock;
import eu.pb4.polymer.core.api.block.PolymerBlockUtils;

import java.util.HashMap;
import java.util.List;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2318;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9262;
import net.minecraft.class_9302;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

import systems.norvora.serverstorage.ServerStorage;
import systems.norvora.serverstorage.blockentities.StorageInterfaceBlockEntity;
import systems.norvora.serverstorage.lib.Util;
import systems.norvora.serverstorage.screens.StorageScreen;

import xyz.nucleoid.packettweaker.PacketContext;

public class StorageInterfaceBlock extends ConnectedBlock implements PolymerTexturedBlock, class_2343 {
    final class_2960 identifier;
    public static final class_2754<class_2350> FACING = class_2318.field_10927;
    /**
     * Holds the client state for each facing, precomputed once so that getPolymerBlockState is
     * only a map read.
     */
    private final HashMap<class_2350, class_2680> rotations;

    public StorageInterfaceBlock(class_4970.class_2251 settings, class_2960 identifier){
        super(settings, class_2246.field_10179);
        this.identifier = identifier;
        this.method_9590(this.field_10647.method_11664().method_11657(FACING, class_2350.field_11043));
        this.rotations = generateRotations(identifier);

    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // The front faces the placer, opposite their look direction; looking east gives FACING
        // west.
        return this.method_9564().method_11657(FACING, ctx.method_7715().method_10153());
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        super.method_9515(builder);
        // FACING has to be registered here so the default and placement states can carry it.
        builder.method_11667(FACING);
    }


    @Override
    public class_2680 getPolymerBlockState(class_2680 state, PacketContext packetContext) {
        class_2350 direction = state.method_11654(FACING);

        return rotations.get(direction);
    }

    public static void register(){
        class_2960 modId = ServerStorage.id("storage");

        ServerStorage.STORAGE_INTERFACE_BLOCK = class_2378.method_10230(
                class_7923.field_41175,
                modId,
                new StorageInterfaceBlock(
                        class_4970.class_2251.method_9630(class_2246.field_10446).method_63500(
                                class_5321.method_29179(class_7924.field_41254, modId)
                        ),
                        modId
                )
        );
        // The callback is global, hence the block-type check at the start of onUse.
        UseBlockCallback.EVENT.register(StorageInterfaceBlock::onUse);
        ServerStorage.STORAGE_INTERFACE_BLOCK.setDefaultState();
        // Built after the block is registered because the builder takes that block as the entity's
        // valid block.
        ServerStorage.STORAGE_INTERFACE_BLOCK_ENTITY = class_2378.method_10230(class_7923.field_41181, modId, FabricBlockEntityTypeBuilder.create(StorageInterfaceBlockEntity::new, ServerStorage.STORAGE_INTERFACE_BLOCK).build(null));
        ServerStorage.STORAGE_INTERFACE_BLOCK_ENTITY.addSupportedBlock(ServerStorage.STORAGE_INTERFACE_BLOCK);
        PolymerBlockUtils.registerBlockEntity(ServerStorage.STORAGE_INTERFACE_BLOCK_ENTITY);
    }

    private static class_1269 onUse(class_1657 player, class_1937 world, class_1268 hand, class_3965 hitResult) {
        class_2338 pos = hitResult.method_17777();

        class_2680 state = world.method_8320(pos);
        class_2248 block = state.method_26204();
        if(block instanceof StorageInterfaceBlock) {
            // The game rule is read only on the server. When it is false, the use passes on with
            // an action-bar message and opens nothing.
            if(world instanceof class_3218 serverWorld && !serverWorld.method_64395().method_8355(ServerStorage.ServerStorage_Terminal_Enable)){
                player.method_7353(class_2561.method_43471("message.serverstorage.block_disabled"), true);
                return class_1269.field_5811;
            }
                // Spectators and the client get no screen, but they still reach the SUCCESS return
                // below.
                if (!world.field_9236 && !player.method_7325()) {
                    if (!player.method_5715()) {
                        // The screen is bound to the block position, not to the entity, and the
                        // third argument is passed as null.
                        StorageScreen storageScreen = new StorageScreen((class_3222) player, pos, null);
                        storageScreen.updateDisplay();
                        storageScreen.open();
                    } else{
                        // Sneak-using with a writable book fills it with a listing of the network's items
                        if(player.method_5998(hand).method_7909() != class_1802.field_8360){
                            // Any held item other than a writable book returns PASS, so normal
                            // item use can proceed.
                            return class_1269.field_5811;
                        }
                        class_1799 book = player.method_5998(hand);
                        StorageInterfaceBlockEntity storageInterfaceBlockEntity = (StorageInterfaceBlockEntity) world.method_8321(pos);
                        assert storageInterfaceBlockEntity != null;
                        // Drives are reindexed before network.itemStackMap is read, so the listing
                        // is built from the refreshed map.
                        storageInterfaceBlockEntity.reindexDrives();
                        List<class_9262<class_2561>> generatedContent = Util.generateBookContent(storageInterfaceBlockEntity.network.itemStackMap);
                        // Stores written book content titled Item Listing, authored by the
                        // player's profile name, with generation 0, the generated pages, and
                        // resolved set to false.
                        book.method_57379(class_9334.field_49606, new class_9302(
                                class_9262.method_57137("Item Listing"),
                                player.method_7334().getName(),
                                0,
                                generatedContent,
                                false));
                    }
                }
                // Any use of this block that passes the rule check returns SUCCESS; other blocks
                // get PASS.
                return class_1269.field_5812;
        } else {
                return class_1269.field_5811;
            }
    }


    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Each placed block gets its own entity instance, and onUse reads the network it holds for
        // the book listing.
        return new StorageInterfaceBlockEntity(pos, state);
    }
}
