/*
 * Holds the owner UUID and display name of one cemetery and keeps the static CEMETERY_INDEX in
 * step with them. setOwner and load both register the position, and method_66473 unregisters it
 * before super runs. The UUID is saved under "OwnerUUID" as a string and the name under
 * "OwnerName". Because the index itself is never saved, loading these entities is how it is
 * rebuilt after a restart.
 */
package com.obtevan.block;

import java.util.UUID;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;

import org.jetbrains.annotations.Nullable;

public class PetCemeteryBlockEntity extends class_2586 {

    @Nullable
    private UUID ownerUuid;
    /**
     * Stays "" until setOwner or a load gives it a value.
     */
    private String ownerName = "";

    public PetCemeteryBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    public void setOwner(UUID uuid, String name) {
        this.ownerUuid = uuid;
        this.ownerName = name;
        PetCemeteryBlock.registerCemetery(uuid, this.method_11016());
        // method_5431 is called after the fields change, so the new owner is written on the next
        // save.
        this.method_5431();
    }

    @Nullable
    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    public String getOwnerName() {
        return ownerName;
    }

    @Override
    public void method_66473(class_2338 pos, class_2680 state) {
        if (ownerUuid != null) {
            PetCemeteryBlock.unregisterCemetery(ownerUuid, this.method_11016());
        }
        super.method_66473(pos, state);
    }

    @Override
    protected void method_11007(class_11372 view) {
        super.method_11007(view);
        // An unclaimed entity writes no OwnerUUID key at all, but OwnerName is always written.
        if (ownerUuid != null) {
            view.method_71469("OwnerUUID", ownerUuid.toString());
        }
        view.method_71469("OwnerName", ownerName);
    }

    @Override
    protected void method_11014(class_11368 view) {
        super.method_11014(view);
        // A missing key reads as "" and leaves ownerUuid unchanged. A string that cannot be
        // parsed, such as "abc", throws IllegalArgumentException and clears the owner, so that
        // position is not registered.
        String uuidStr = view.method_71428("OwnerUUID", "");
        if (!uuidStr.isEmpty()) {
            try {
                ownerUuid = UUID.fromString(uuidStr);
            } catch (IllegalArgumentException e) {
                ownerUuid = null;
            }
        }
        ownerName = view.method_71428("OwnerName", "");
        // Registering here restores the index after a restart. addIfAbsent stops a duplicate entry
        // when setOwner has already added the same position.
        if (ownerUuid != null) {
            PetCemeteryBlock.registerCemetery(ownerUuid, this.method_11016());
        }
    }
}
