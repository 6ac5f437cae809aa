// Stand-in for Minecraft's AbstractBlock (class_4970): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.Map;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    // onUseWithItem: by default the block does not react to the item and lets onUse run.
    protected class_1269 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_52423;
    }

    // onUse: by default nothing happens.
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    // onStateReplaced: called on the server after the state at pos was replaced by another block.
    protected void method_66388(class_2680 state, class_3218 world, class_2338 pos, boolean moved) {
    }

    public static class class_2251 /* Settings */ {
        float hardness;
        float resistance;
        boolean collidable = true;
        boolean replaceable;
        boolean air;
        boolean opaque = true;
        boolean toolRequired;
        boolean liquid;
        class_5321<class_2248> registryKey;

        public static class_2251 create() {
            return new class_2251();
        }

        // copy: the settings of another block, without its registry key.
        public static class_2251 method_9630(class_4970 block) {
            class_2251 from = block.settings;
            class_2251 s = new class_2251();
            s.hardness = from.hardness;
            s.resistance = from.resistance;
            s.collidable = from.collidable;
            s.replaceable = from.replaceable;
            s.air = from.air;
            s.opaque = from.opaque;
            s.toolRequired = from.toolRequired;
            s.liquid = from.liquid;
            return s;
        }

        // registryKey
        public class_2251 method_63500(class_5321<class_2248> key) {
            this.registryKey = key;
            return this;
        }

        // nonOpaque
        public class_2251 method_22488() {
            this.opaque = false;
            return this;
        }

        // requiresTool
        public class_2251 method_29292() {
            this.toolRequired = true;
            return this;
        }

        // strength
        public class_2251 method_9629(float hardness, float resistance) {
            // A negative resistance is kept as given in this stub; Minecraft raises it to 0.
            this.hardness = hardness;
            this.resistance = resistance;
            return this;
        }

        public class_2251 strength(float both) {
            return method_9629(both, both);
        }

        public class_2251 noCollision() {
            this.collidable = false;
            this.opaque = false;
            return this;
        }

        public class_2251 replaceable() {
            this.replaceable = true;
            return this;
        }

        public class_2251 air() {
            this.air = true;
            this.collidable = false;
            this.replaceable = true;
            this.opaque = false;
            return this;
        }

        public class_2251 liquid() {
            this.liquid = true;
            this.collidable = false;
            this.replaceable = true;
            this.opaque = false;
            return this;
        }

        public class_5321<class_2248> getRegistryKey() { return registryKey; }
    }

    public static abstract class class_4971 extends class_2688<class_2248, class_2680> /* AbstractBlockState */ {
        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
            super(block, values);
        }

        public class_2248 getBlock() { return owner; } // getBlock

        // isOf
        public boolean method_27852(class_2248 block) { return owner == block; }

        // isAir
        public boolean method_26215() { return owner.settings.air; }

        // isReplaceable
        public boolean method_45474() { return owner.settings.replaceable; }

        // blocksMovement: a solid, colliding block (the stand-in treats every colliding block as a full cube)
        public boolean method_51366() { return owner.settings.collidable && !owner.settings.liquid; }

        // isSolid
        public boolean method_51367() { return method_51366(); }

        // getFluidState
        public class_3610 method_26227() {
            return owner.settings.liquid ? new class_3610(owner) : class_3610.EMPTY;
        }

        // Runs the block's onStateReplaced for this state.
        public void onStateReplaced(class_3218 world, class_2338 pos, boolean moved) {
            owner.method_66388((class_2680) this, world, pos, moved);
        }
    }
}
