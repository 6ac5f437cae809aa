/*
 * Registers the pet cemetery, fox grave and fox den blocks, their block entity types and their
 * items with the game registries, and lets vanilla clients see them through Polymer. All
 * registration runs in the static initializer when the class is first loaded. Each block is
 * registered before the block entity type and item that refer to it. register() then hands both
 * block entity types to Polymer; calling it loads the class if that hasn't happened yet, so the
 * registry entries exist before Polymer receives them.
 */
package com.obtevan.block;

import com.obtevan.ObteVanMod;

import eu.pb4.polymer.core.api.block.PolymerBlockUtils;
import eu.pb4.polymer.core.api.item.PolymerItem;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9334;

import xyz.nucleoid.packettweaker.PacketContext;

public class ModBlocks {

    // ── Pet Cemetery ─────────────────────────────────────────────────
    public static final PetCemeteryBlock PET_CEMETERY;
    public static final class_2591<PetCemeteryBlockEntity> PET_CEMETERY_ENTITY;

    // ── Fox Grave ─────────────────────────────────────────────────────
    public static final FoxGraveBlock FOX_GRAVE;
    public static final class_2591<FoxGraveBlockEntity> FOX_GRAVE_ENTITY;

    // ── Block items ───────────────────────────────────────────────────
    public static final class_1792 PET_CEMETERY_ITEM;
    public static final class_1792 FOX_DEN_ITEM;

    // ── Fox Den ───────────────────────────────────────────────────────
    public static final FoxDenBlock FOX_DEN;
    public static final FoxDenShellBlock FOX_DEN_SHELL;

    static {
        // ── Pet Cemetery block & item ─────────────────────────────────
        var cemId = class_2960.method_60655("obtevan", "pet_cemetery");
        // The block settings are copied from an existing vanilla block and given a registry key
        // built from the same id used to register the block.
        PET_CEMETERY = class_2378.method_10230(class_7923.field_41175,
                cemId,
                new PetCemeteryBlock(class_4970.class_2251.method_9630(class_2246.field_10219)
                        .method_63500(class_5321.method_29179(class_7924.field_41254, cemId))));
        // The factory needs the type before it is registered, so it reads it from this holder.
        final class_2591<?>[] cemEntityHolder = new class_2591<?>[1];
        PET_CEMETERY_ENTITY = class_2378.method_10230(
                class_7923.field_41181,
                cemId,
                FabricBlockEntityTypeBuilder.create(
                        (pos, state) -> new PetCemeteryBlockEntity(cemEntityHolder[0], pos, state),
                        PET_CEMETERY).build());
        // Filled right after registration and before any block entity can be created, so the
        // factory never reads null.
        cemEntityHolder[0] = PET_CEMETERY_ENTITY;

        // The item shares the block's id; CemeteryBlockItem controls how the item is shown to
        // clients.
        PET_CEMETERY_ITEM = class_2378.method_10230(class_7923.field_41178,
                cemId,
                new CemeteryBlockItem(PET_CEMETERY,
                        new class_1792.class_1793().method_63686(class_5321.method_29179(class_7924.field_41197, cemId))));

        // ── Fox Grave block & block entity ──────────────────────────
        var graveId = class_2960.method_60655("obtevan", "fox_grave");
        // Registered before FOX_GRAVE_ENTITY because the entity type builder takes this block as
        // its valid block.
        FOX_GRAVE = class_2378.method_10230(class_7923.field_41175,
                graveId,
                new FoxGraveBlock(class_4970.class_2251.method_9630(class_2246.field_10121)
                        .method_63500(class_5321.method_29179(class_7924.field_41254, graveId))
                        .method_22488()));
        // The factory lambda captures this array rather than FOX_GRAVE_ENTITY, which has no value
        // yet while the builder call is being evaluated.
        final class_2591<?>[] graveEntityHolder = new class_2591<?>[1];
        FOX_GRAVE_ENTITY = class_2378.method_10230(
                class_7923.field_41181,
                graveId,
                FabricBlockEntityTypeBuilder.create(
                        (pos, state) -> new FoxGraveBlockEntity(graveEntityHolder[0], pos, state),
                        FOX_GRAVE).build());
        // Must stay directly after registration, because a grave entity created while the slot is
        // empty would receive a null type.
        graveEntityHolder[0] = FOX_GRAVE_ENTITY;

        // ── Fox Den ─────────────────────────────────────────────────
        var denId      = class_2960.method_60655("obtevan", "fox_den");
        var denShellId = class_2960.method_60655("obtevan", "fox_den_shell");
        // The den and its shell copy different vanilla blocks and set their own strength values,
        // 1.8 and 6.0 for the den versus 2.0 and 6.0 for the shell.
        FOX_DEN = class_2378.method_10230(class_7923.field_41175,
                denId,
                new FoxDenBlock(class_4970.class_2251.method_9630(class_2246.field_10458)
                        .method_63500(class_5321.method_29179(class_7924.field_41254, denId))
                        .method_9629(1.8f, 6.0f)
                        .method_29292()));
        FOX_DEN_SHELL = class_2378.method_10230(class_7923.field_41175,
                denShellId,
                new FoxDenShellBlock(class_4970.class_2251.method_9630(class_2246.field_10445)
                        .method_63500(class_5321.method_29179(class_7924.field_41254, denShellId))
                        .method_9629(2.0f, 6.0f)
                        .method_29292()));
        // Only the den gets an item here, reusing the den's id; the shell is registered as a block
        // alone.
        FOX_DEN_ITEM = class_2378.method_10230(class_7923.field_41178,
                denId,
                new FoxDenBlockItem(FOX_DEN,
                        new class_1792.class_1793().method_63686(
                                class_5321.method_29179(class_7924.field_41197, denId))));
    }

    public static void register() {
        // Only the two block entity types are handed to Polymer, because the den blocks register
        // no block entity here.
        PolymerBlockUtils.registerBlockEntity(PET_CEMETERY_ENTITY);
        PolymerBlockUtils.registerBlockEntity(FOX_GRAVE_ENTITY);
        ObteVanMod.LOGGER.info("Registered Pet Cemetery, Fox Grave, and Fox Den blocks.");
    }

    /**
     * Block item for the Pet Cemetery, sent to clients as a vanilla item
     * with the {@code obtevan:pet_cemetery} model.
     */
    private static final class CemeteryBlockItem extends class_1747 implements PolymerItem {
        CemeteryBlockItem(class_2248 block, class_1792.class_1793 props) { super(block, props); }

        /**
         * Clients receive this vanilla item in place of the mod's item.
         */
        @Override
        public class_1792 getPolymerItem(class_1799 stack, PacketContext context) { return class_1802.field_8270; }

        @Override
        public class_2960 getPolymerItemModel(class_1799 stack, PacketContext context) {
            // Points the client-side item at the mod's own model, which shares the block's id.
            return class_2960.method_60655("obtevan", "pet_cemetery");
        }

        @Override
        public void modifyBasePolymerItemStack(class_1799 out, class_1799 stack, PacketContext context) {
            // Attaches the text "Grave Dirt" as a data component on the stack sent to clients,
            // leaving the server-side stack unchanged.
            out.method_57379(class_9334.field_50239,
                    net.minecraft.class_2561.method_43470("Grave Dirt")
                            .method_27692(net.minecraft.class_124.field_1064));
        }
    }

    /**
     * Uses the same client presentation scheme as CemeteryBlockItem, with a different vanilla
     * item, the fox_den model and the text "Fox Den".
     */
    private static final class FoxDenBlockItem extends class_1747 implements PolymerItem {
        FoxDenBlockItem(class_2248 block, class_1792.class_1793 props) { super(block, props); }

        @Override
        public class_1792 getPolymerItem(class_1799 stack, PacketContext context) { return net.minecraft.class_1802.field_20412; }

        @Override
        public class_2960 getPolymerItemModel(class_1799 stack, PacketContext context) {
            return class_2960.method_60655("obtevan", "fox_den");
        }

        @Override
        public void modifyBasePolymerItemStack(class_1799 out, class_1799 stack, PacketContext context) {
            out.method_57379(class_9334.field_50239,
                    net.minecraft.class_2561.method_43470("Fox Den")
                            .method_27692(net.minecraft.class_124.field_1063));
        }
    }
}
