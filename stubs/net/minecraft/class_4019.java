// Stand-in for Minecraft's FoxEntity (class_4019): a plain in-memory version for this mod's code.
package net.minecraft;

/**
 * A fox whose pose and mood are bits of one tracked byte and whose variant is a tracked int.
 * Unlike the game's fox, this stub tracks no trusted players.
 */
public class class_4019 extends class_1296 {
    // Tracked data, ids 17-18: the variant (TYPE) and the fox's state flags.
    public static final class_2940<Integer> field_17949 = class_2945.register(class_4019.class, class_2943.field_13327);
    private static final class_2940<Byte> FOX_FLAGS = class_2945.register(class_4019.class, class_2943.BYTE);
    private static final int SITTING = 1;
    private static final int CROUCHING = 4;
    private static final int CHASING = 16;
    private static final int SLEEPING = 32;
    private static final int AGGRESSIVE = 128;

    public class_4019(class_1299<? extends class_4019> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected void initDataTracker(class_2945 tracker) {
        super.initDataTracker(tracker);
        tracker.startTracking(field_17949, class_4039.field_17996.method_18317());
        tracker.startTracking(FOX_FLAGS, (byte) 0);
    }

    /** createFoxAttributes */
    public static class_5132.class_5133 method_26885() {
        return class_1308.createMobAttributes()
                .method_26868(class_5134.field_23719, 0.3)
                .method_26868(class_5134.field_23716, 10.0)
                .method_26868(class_5134.field_23717, 32.0)
                .method_26868(class_5134.field_23721, 2.0);
    }

    @Override
    protected void method_5959() {
        // Only these five goals run here. The game's fox registers many more, including mating,
        // pouncing, eating berries and sleeping.
        field_6201.method_6277(1, new class_1374(this, 2.2));
        field_6201.method_6277(4, new class_1338<>(this, class_1657.class, 16.0f, 1.6, 1.4,
                e -> !e.method_5715()));
        field_6201.method_6277(4, new class_1338<>(this, class_1493.class, 8.0f, 1.6, 1.4));
        field_6201.method_6277(9, new class_1359(this, 0.4f));
        field_6201.method_6277(10, new class_1366(this, 1.2, true));
    }

    // ── variant ──

    /** getVariant */
    public class_4039 method_47845() {
        return class_4039.byId(dataTracker.get(field_17949));
    }

    /** setVariant */
    public void method_47844(class_4039 variant) {
        dataTracker.set(field_17949, variant.method_18317());
    }

    // ── state flags ──

    private boolean getFoxFlag(int mask) {
        return (dataTracker.get(FOX_FLAGS) & mask) != 0;
    }

    private void setFoxFlag(int mask, boolean value) {
        byte b = dataTracker.get(FOX_FLAGS);
        dataTracker.set(FOX_FLAGS, (byte) (value ? b | mask : b & ~mask));
    }

    /** isSitting */
    public boolean method_18272() {
        return getFoxFlag(SITTING);
    }

    /** setSitting */
    public void method_18294(boolean sitting) {
        setFoxFlag(SITTING, sitting);
    }

    /** isChasing: leaping at prey */
    public boolean method_18274() {
        return getFoxFlag(CHASING);
    }

    /** setChasing */
    public void method_18296(boolean chasing) {
        setFoxFlag(CHASING, chasing);
    }

    public boolean isInSneakingPose() {
        return getFoxFlag(CROUCHING);
    }

    /** setCrouching */
    public void method_18297(boolean crouching) {
        setFoxFlag(CROUCHING, crouching);
    }

    /** isAggressive */
    public boolean method_18282() {
        return getFoxFlag(AGGRESSIVE);
    }

    /** setAggressive */
    public void method_18301(boolean aggressive) {
        setFoxFlag(AGGRESSIVE, aggressive);
    }

    @Override
    public boolean method_6113() {
        return getFoxFlag(SLEEPING);
    }

    @Override
    public void setSleeping(boolean sleeping) {
        setFoxFlag(SLEEPING, sleeping);
    }

    @Override
    public void method_6007() {
        // a sleeping fox does not walk
        if (method_6113()) {
            field_6250 = 0;
            field_6212 = 0;
            method_5942().method_6340();
        }
        super.method_6007();
    }

    // ── breeding ──

    /** createChild, as a fox */
    public class_4019 method_18260(class_3218 world, class_1296 mate) {
        class_4019 child = class_1299.field_17943.method_5883(world, class_3730.field_16471);
        if (child != null) {
            class_4039 variant = method_47845();
            if (mate instanceof class_4019 other && field_5974.method_43056()) variant = other.method_47845();
            child.method_47844(variant);
            child.method_5614(-24000);
        }
        return child;
    }

    @Override
    public class_1296 method_5613(class_3218 world, class_1296 mate) {
        return method_18260(world, mate);
    }

    // ── saving ──

    @Override
    protected void method_5652(class_11372 view) {
        // Only the type and three flags are saved here. The game's fox also writes its trusted
        // players under "Trusted".
        super.method_5652(view);
        view.method_71469("Type", method_47845().getName());
        view.method_71472("Sleeping", method_6113());
        view.method_71472("Sitting", method_18272());
        view.method_71472("Crouching", isInSneakingPose());
    }

    @Override
    protected void method_5749(class_11368 view) {
        super.method_5749(view);
        method_47844(class_4039.byName(view.method_71428("Type", class_4039.field_17996.getName())));
        setSleeping(view.method_71433("Sleeping", false));
        method_18294(view.method_71433("Sitting", false));
        method_18297(view.method_71433("Crouching", false));
    }

    public static enum class_4039 /* Type */ {
        field_17996(0, "red"),
        field_17997(1, "snow");

        private final int id;
        private final String name;

        class_4039(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /** getId */
        public int method_18317() {
            return id;
        }

        public String getName() {
            return name;
        }

        public static class_4039 byId(int id) {
            for (class_4039 t : values()) if (t.id == id) return t;
            return field_17996;
        }

        public static class_4039 byName(String name) {
            for (class_4039 t : values()) if (t.name.equals(name)) return t;
            return field_17996;
        }
    }
}
