/*
 * Keeps a static index from owner UUID to the positions of that owner's cemetery blocks, and
 * defines the block that feeds it. The block makes one PetCemeteryBlockEntity per position, and
 * when a class_3222 places it in a class_3218 world it claims that entity for the placer, which
 * registers the position. The entity's load adds entries and its method_66473 removes them, while
 * findCemetery reads them. Using the block sends a chat line that depends on who owns it. Breaking
 * it drops PET_CEMETERY_ITEM unless method_68878 is true, and Polymer shows clients the default
 * state of class_2246.field_10219.
 */
package com.obtevan.block;

import eu.pb4.polymer.core.api.block.PolymerBlock;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

import xyz.nucleoid.packettweaker.PacketContext;

public class PetCemeteryBlock extends class_2248 implements PolymerBlock, class_2343 {
    // Owner UUID -> positions of that owner's cemeteries
    static final ConcurrentHashMap<UUID, CopyOnWriteArrayList<class_2338>> CEMETERY_INDEX = new ConcurrentHashMap<>();

    /**
     * Called from the block entity on claim and on load, so the same position can come more than
     * once for one owner; it is kept only once.
     */
    public static void registerCemetery(UUID ownerUuid, class_2338 pos) {
        // Stores pos.method_10062() rather than pos, and addIfAbsent compares with equals, so a
        // claim followed by a load of the same entity still leaves one entry.
        CEMETERY_INDEX.computeIfAbsent(ownerUuid, k -> new CopyOnWriteArrayList<>()).addIfAbsent(pos.method_10062());
    }

    /**
     * Removes the matching position and drops the owner's entry once the list is empty, so lookups
     * see null rather than an empty list.
     */
    public static void unregisterCemetery(UUID ownerUuid, class_2338 pos) {
        // An unknown owner is ignored, and remove matches by equals, so a position that is not in
        // the list changes nothing.
        CopyOnWriteArrayList<class_2338> list = CEMETERY_INDEX.get(ownerUuid);
        if (list != null) {
            list.remove(pos);
            if (list.isEmpty()) {
                CEMETERY_INDEX.remove(ownerUuid);
            }
        }
    }

    /**
     * With several cemeteries, this returns whichever remaining position was added first, since
     * the lists keep insertion order. It returns null when the owner has none.
     */
    @Nullable
    public static class_2338 findCemetery(UUID ownerUuid) {
        CopyOnWriteArrayList<class_2338> list = CEMETERY_INDEX.get(ownerUuid);
        // The isEmpty check covers a list that has just been emptied but not yet removed from the
        // map.
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    public PetCemeteryBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * The state sent to clients is always the default state of class_2246.field_10219, whatever
     * the server state is.
     */
    public class_2680 getPolymerBlockState(class_2680 state, PacketContext context) {
        return class_2246.field_10219.method_9564();
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new PetCemeteryBlockEntity(ModBlocks.PET_CEMETERY_ENTITY, pos, state);
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 stack) {
        super.method_9567(world, pos, state, placer, stack);

        // Ownership is set only on the class_3218 path with a class_3222 placer. Any other placer,
        // or a null one, leaves the entity unclaimed, so using it reports it as unclaimed.
        if (!(world instanceof class_3218)) return;
        if (!(placer instanceof class_3222 player)) return;

        if (world.method_8321(pos) instanceof PetCemeteryBlockEntity be) {
            be.setOwner(player.method_5667(), player.method_5477().getString());
        }
    }

    @Override
    public class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // Every branch returns field_52422, whether or not a message was sent.
        if (world.method_8608()) return class_1269.field_52422;

        if (!(player instanceof class_3222 sp)) return class_1269.field_52422;

        if (!(world.method_8321(pos) instanceof PetCemeteryBlockEntity be)) return class_1269.field_52422;

        UUID ownerUuid = be.getOwnerUuid();
        String ownerName = be.getOwnerName();

        // Has three cases: no owner; the owner UUID equals the user's UUID; or another owner,
        // shown by stored name, which is "" if the name was never saved.
        if (ownerUuid == null) {
            sp.method_64398(class_2561.method_43470("⚰ This cemetery is unclaimed.")
                    .method_27692(class_124.field_1080));
        } else if (ownerUuid.equals(player.method_5667())) {
            sp.method_64398(class_2561.method_43470("⚰ Your Pet Cemetery. Named bonded foxes will rest here.")
                    .method_27692(class_124.field_1060));
        } else {
            sp.method_64398(class_2561.method_43470("⚰ " + ownerName + "'s Pet Cemetery.")
                    .method_27692(class_124.field_1065));
        }

        return class_1269.field_52422;
    }

    @Override
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        // Runs only when method_8608 is false and method_68878 is false, and the item is dropped
        // before super runs. The index entry is removed by the block entity's method_66473, not
        // here.
        if (!world.method_8608() && !player.method_68878()) {
            class_2248.method_9577(world, pos, new class_1799(ModBlocks.PET_CEMETERY_ITEM));
        }
        return super.method_9576(world, pos, state, player);
    }
}
