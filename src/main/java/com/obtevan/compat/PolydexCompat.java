/*
 * Adds Polydex hover text for the PET_CEMETERY and FOX_GRAVE blocks, and init must run for either
 * to appear. Each callback takes the targeted block entity and, only when its type matches, fills
 * INPUT with a title and OUTPUT with a status line. A cemetery reports whether a
 * FoxGraveBlockEntity exists at one neighbouring position. A grave shows either a resurrection
 * countdown or a bone count against the configured requirement.
 */
package com.obtevan.compat;

import com.obtevan.ObteVanConfig;
import com.obtevan.block.FoxGraveBlockEntity;
import com.obtevan.block.ModBlocks;
import com.obtevan.block.PetCemeteryBlockEntity;

import eu.pb4.polydex.api.v1.hover.HoverDisplayBuilder;
import eu.pb4.polydex.api.v1.hover.PolydexTarget;

import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2586;

public final class PolydexCompat {
    private PolydexCompat() {
    }

    public static void init() {
        registerPetCemeteryHover();
        registerFoxGraveHover();
    }

    private static void registerPetCemeteryHover() {
        HoverDisplayBuilder.register(ModBlocks.PET_CEMETERY, builder -> {
            PolydexTarget target = builder.getTarget();
            class_2586 blockEntity = target.blockEntity();

            if (blockEntity instanceof PetCemeteryBlockEntity be) {
                String ownerName = be.getOwnerName();
                // Claimed status comes from the UUID, not the name. A claimed cemetery shows " — "
                // plus the name in field_1080, and an unclaimed one shows " — Unclaimed" in
                // field_1063.
                boolean claimed = be.getOwnerUuid() != null;

                builder.setComponent(HoverDisplayBuilder.INPUT, class_2561.method_43470("Pet Cemetery").method_27692(class_124.field_1064)
                    .method_10852(class_2561.method_43470(claimed ? " — " + ownerName : " — Unclaimed")
                        .method_27692(claimed ? class_124.field_1080 : class_124.field_1063)));

                class_1937 world = be.method_10997();
                boolean hasGrave = false;
                // method_10997 can be null, and then no lookup is done and the status reads
                // "Waiting". Only the single position be.method_11016().method_10084() is checked
                // for a grave.
                if (world != null) {
                    hasGrave = world.method_8321(be.method_11016().method_10084()) instanceof FoxGraveBlockEntity;
                }

                builder.setComponent(HoverDisplayBuilder.OUTPUT, class_2561.method_43470("Status: ").method_27692(class_124.field_1080)
                    .method_10852(hasGrave
                        ? class_2561.method_43470("Grave Active ⚰").method_27692(class_124.field_1065)
                        : class_2561.method_43470("Waiting").method_27692(class_124.field_1063)));
            }
        });
    }

    private static void registerFoxGraveHover() {
        HoverDisplayBuilder.register(ModBlocks.FOX_GRAVE, builder -> {
            PolydexTarget target = builder.getTarget();
            class_2586 blockEntity = target.blockEntity();

            if (blockEntity instanceof FoxGraveBlockEntity be) {
                String foxName = be.getStoredFoxName();
                int level = be.getStoredFoxLevel();
                // An evolved fox gets " ★" after its level and field_1065 instead of field_1080.
                // For example, level 4 evolved reads " — Lv.4 ★".
                boolean evolved = be.getStoredEvolved();

                builder.setComponent(HoverDisplayBuilder.INPUT, class_2561.method_43470("⚰ " + foxName + "'s Grave").method_27692(class_124.field_1064)
                    .method_10852(class_2561.method_43470(" — Lv." + level + (evolved ? " ★" : ""))
                        .method_27692(evolved ? class_124.field_1065 : class_124.field_1080)));

                int bonesNeeded = ObteVanConfig.GRAVE_BONES_REQUIRED;
                int bonesHave = be.getBonesDeposited();
                class_2561 statusLine;
                // While the ritual runs, the remaining ticks are shown and the bone count is
                // hidden. The "(-1m per bone)" text is a fixed hint and plays no part in the
                // countdown.
                if (be.isRespawnRitualActive()) {
                    statusLine = class_2561.method_43470("Resurrecting in ").method_27692(class_124.field_1076)
                        .method_10852(class_2561.method_43470(formatDuration(be.getRemainingRespawnTicks())).method_27692(class_124.field_1065))
                        .method_10852(class_2561.method_43470(" (-1m per bone)").method_27692(class_124.field_1063));
                } else {
                    // Shows deposited bones over the configured total, for example "2/5". A count
                    // of zero is coloured field_1061 and any other count field_1054.
                    statusLine = class_2561.method_43470("Bones: ").method_27692(class_124.field_1080)
                        .method_10852(class_2561.method_43470(bonesHave + "/" + bonesNeeded)
                            .method_27692(bonesHave == 0 ? class_124.field_1061 : class_124.field_1054))
                        .method_10852(class_2561.method_43470(" - Right-click with bone").method_27692(class_124.field_1063));
                }

                builder.setComponent(HoverDisplayBuilder.OUTPUT, statusLine);
            }
        });
    }

    private static String formatDuration(long ticks) {
        // Divides by 20 ticks per second, truncating, and clamps negative counts to zero. For
        // example, 2450 ticks gives 122 s and "2m 2s", and -40 gives "0m 0s".
        long totalSeconds = Math.max(0L, ticks / 20L);
        long minutes = totalSeconds / 60L;
        long seconds = totalSeconds % 60L;
        return minutes + "m " + seconds + "s";
    }
}
