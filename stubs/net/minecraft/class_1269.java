// Stand-in for Minecraft's ActionResult (class_1269): the outcome of using an item, block or entity.
package net.minecraft;

public interface class_1269 {
    class_1269.class_9860 field_5812 = new class_9860("CLIENT");
    class_1269.class_9860 field_52422 = new class_9860("SERVER");
    class_1269.class_9859 field_5811 = new class_9859();
    class_1269.class_9857 field_5814 = new class_9857();
    class_1269.PassToDefaultBlockAction field_52423 = new PassToDefaultBlockAction();

    /** True when the action happened, so the game stops looking for another handler. */
    default boolean isAccepted() {
        return false;
    }

    public static record class_9857() implements class_1269 /* Fail */ {
    }

    public static record class_9859() implements class_1269 /* Pass */ {
    }

    /** Success; {@code swingSource} says which side swings the hand ("CLIENT" or "SERVER"). */
    public static record class_9860(String swingSource) implements class_1269 /* Success */ {
        @Override
        public boolean isAccepted() {
            return true;
        }
    }

    public static record PassToDefaultBlockAction() implements class_1269 /* PassToDefaultBlockAction */ {
    }
}
