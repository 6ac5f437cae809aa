// Stand-in for Minecraft's TameableEntity (class_1321): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.UUID;

/**
 * Stores the tamed and sitting states as bits 4 and 1 of one tracked byte and keeps the owner as a
 * UUID, saved as text under "Owner"; on load, text that parses as a UUID marks the entity tamed
 * again.
 */
public abstract class class_1321 extends class_1296 {
    // Tracked data, id 17: tamed (bit 2) and sitting (bit 0) flags.
    private static final class_2940<Byte> TAMEABLE_FLAGS = class_2945.register(class_1321.class, class_2943.BYTE);

    private UUID ownerUuid;
    private boolean sitting;

    protected class_1321(class_1299<? extends class_1321> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected void initDataTracker(class_2945 tracker) {
        super.initDataTracker(tracker);
        tracker.startTracking(TAMEABLE_FLAGS, (byte) 0);
    }

    /** isTamed */
    public boolean method_6181() {
        return (dataTracker.get(TAMEABLE_FLAGS) & 4) != 0;
    }

    public void setTamed(boolean tamed) {
        byte b = dataTracker.get(TAMEABLE_FLAGS);
        dataTracker.set(TAMEABLE_FLAGS, (byte) (tamed ? b | 4 : b & ~4));
    }

    /** isInSittingPose */
    public boolean method_24345() {
        return (dataTracker.get(TAMEABLE_FLAGS) & 1) != 0;
    }

    public void setInSittingPose(boolean sittingPose) {
        byte b = dataTracker.get(TAMEABLE_FLAGS);
        dataTracker.set(TAMEABLE_FLAGS, (byte) (sittingPose ? b | 1 : b & ~1));
    }

    public void setSitting(boolean sitting) {
        this.sitting = sitting;
        setInSittingPose(sitting);
    }

    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    public void setOwnerUuid(UUID ownerUuid) {
        this.ownerUuid = ownerUuid;
    }

    /** Tames this entity for {@code player}. */
    public void setTamedBy(class_1657 player) {
        setTamed(true);
        setOwnerUuid(player.method_5667());
    }

    /** getOwner: the owner when it is a living entity in this world, else null. */
    public class_1309 method_35057() {
        if (ownerUuid == null || method_73183() == null) return null;
        class_1297 owner = method_73183().getEntityByUuid(ownerUuid);
        return owner instanceof class_1309 living ? living : null;
    }

    @Override
    protected void method_5652(class_11372 view) {
        super.method_5652(view);
        if (ownerUuid != null) view.method_71469("Owner", ownerUuid.toString());
        view.method_71472("Sitting", sitting);
    }

    @Override
    protected void method_5749(class_11368 view) {
        super.method_5749(view);
        String owner = view.method_71428("Owner", "");
        if (!owner.isEmpty()) {
            try {
                setOwnerUuid(UUID.fromString(owner));
                setTamed(true);
            } catch (IllegalArgumentException ignored) {
                // an unreadable owner leaves the entity untamed
            }
        }
        setSitting(view.method_71433("Sitting", false));
    }
}
