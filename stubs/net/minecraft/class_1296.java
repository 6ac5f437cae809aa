// Stand-in for Minecraft's PassiveEntity (class_1296): a plain in-memory version for this mod's code.
package net.minecraft;

public abstract class class_1296 extends class_1308 {
    // Tracked data, id 16.
    private static final class_2940<Boolean> CHILD = class_2945.register(class_1296.class, class_2943.BOOLEAN);

    /** Negative while a baby (counts up to 0 = grown), positive while waiting to breed again. */
    private int breedingAge;

    protected class_1296(class_1299<? extends class_1296> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected void initDataTracker(class_2945 tracker) {
        super.initDataTracker(tracker);
        tracker.startTracking(CHILD, false);
    }

    /** createChild: the baby of this entity and {@code mate}, or null. */
    public abstract class_1296 method_5613(class_3218 world, class_1296 mate);

    public int getBreedingAge() {
        return breedingAge;
    }

    /** setBreedingAge */
    public void method_5614(int age) {
        this.breedingAge = age;
        dataTracker.set(CHILD, age < 0);
    }

    @Override
    public boolean method_6109() {
        return dataTracker.get(CHILD);
    }

    @Override
    public void method_6007() {
        super.method_6007();
        if (method_5805()) {
            if (breedingAge < 0) method_5614(breedingAge + 1);
            else if (breedingAge > 0) method_5614(breedingAge - 1);
        }
    }

    @Override
    public float getScale() {
        return method_6109() ? super.getScale() * 0.5f : super.getScale();
    }

    /**
     * Only "Age" is written here; Minecraft's PassiveEntity also saves "ForcedAge".
     */
    @Override
    protected void method_5652(class_11372 view) {
        super.method_5652(view);
        view.method_71465("Age", getBreedingAge());
    }

    @Override
    protected void method_5749(class_11368 view) {
        super.method_5749(view);
        method_5614(view.method_71424("Age", 0));
    }
}
