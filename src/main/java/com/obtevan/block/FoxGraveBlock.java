package com.obtevan.block;

import eu.pb4.polymer.core.api.block.PolymerBlock;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2622;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_8242;

import org.jetbrains.annotations.Nullable;

import xyz.nucleoid.packettweaker.PacketContext;

/**
 * Fox Grave: a grave marker block backed by {@link FoxGraveBlockEntity}.
 *
 * Clients see a standing sign showing the fox's name on the front face.
 *
 * Right-click to read the full grave status in chat.  Right-click with a bone
 * to deposit it toward the resurrection.  Breaking it (outside creative) returns
 * the deposited bones and warns the owner.
 */
public class FoxGraveBlock extends class_2248 implements PolymerBlock, class_2343 {

    public FoxGraveBlock(class_4970.class_2251 props) {
        super(props);
    }

    @Override
    public class_2680 getPolymerBlockState(class_2680 state, PacketContext context) {
        // Standing sign with rotation 0.
        return class_2246.field_10121.method_9564().method_11657(class_2741.field_12532, 0);
    }

    /**
     * Sends the player a sign block entity carrying the fox's name, so the
     * client-side sign shows it.
     */
    @Override
    public void onPolymerBlockSend(class_2680 blockState, class_2338.class_2339 pos,
                                   PacketContext.NotNullWithPlayer context) {
        class_3222 player = context.getPlayer();
        // The grave entity is read from the player's own server world. In any other case no sign
        // is sent.
        if (!(player.method_51469() instanceof class_3218 sl)) return;

        String foxName = "Unknown Fox";
        if (sl.method_8321(pos) instanceof FoxGraveBlockEntity grave) {
            foxName = grave.getStoredFoxName();
        }
        // Names longer than 15 characters are cut to 14 plus an ellipsis, which keeps the line at
        // 15. For example, a 20-character name shows its first 14.
        String displayName = foxName.length() > 15 ? foxName.substring(0, 14) + "…" : foxName;

        // Synthesize a sign block entity at an immutable copy of the position
        // and fill in its text the same way vanilla does server-side.
        class_2338 fixedPos = pos.method_10062();
        class_2625 signBE = new class_2625(fixedPos, class_2246.field_10121.method_9564());
        signBE.method_31662(sl);

        // Only the front face is written.
        class_8242 frontText = new class_8242()
            .method_49857(0, class_2561.method_43470("\u26b1").method_27692(class_124.field_1064))
            .method_49857(1, class_2561.method_43470(displayName).method_27692(class_124.field_1062))
            .method_49857(2, class_2561.method_43470("R.I.P.").method_27692(class_124.field_1080))
            .method_49857(3, class_2561.method_43473());

        // The true flag writes the front face, and the back keeps its default text.
        signBE.method_49840(frontText, true);

        // The update is sent only to this player's connection, not broadcast.
        player.field_13987.method_14364(
            class_2622.method_38585(signBE));
    }

    // -------- BlockEntity wiring --------

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new FoxGraveBlockEntity(ModBlocks.FOX_GRAVE_ENTITY, pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(
            class_1937 level, class_2680 state, class_2591<T> type) {
        // Ticks only on the server and only for this block's entity type, which makes the cast
        // below hold.
        if (level.method_8608() || type != ModBlocks.FOX_GRAVE_ENTITY) return null;
        return (lvl, pos, st, be) -> ((FoxGraveBlockEntity) be).serverTick(lvl, pos, st);
    }

    // -------- Interaction --------

    @Override
    public class_1269 method_55765(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos,
                                              class_1657 player, class_1268 hand, class_3965 hit) {
        if (level.method_8608()) return class_1269.field_5811;
        // Only bones are handled. An empty hand or any other item passes on to method_55766,
        // which shows the grave's status.
        if (!(stack.method_31574(class_1802.field_8606))) return class_1269.field_52423;
        if (!(player instanceof class_3222 sp)) return class_1269.field_5811;
        if (!(level.method_8321(pos) instanceof FoxGraveBlockEntity grave)) return class_1269.field_5811;

        if (grave.acceptBone(sp)) {
            // A bone is consumed only if the grave accepted it, and never from a creative player's
            // stack.
            if (!player.method_68878()) stack.method_7934(1);
            return class_1269.field_52422;
        }
        return class_1269.field_5811;
    }

    @Override
    public class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos,
                                               class_1657 player, class_3965 hit) {
        if (level.method_8608()) return class_1269.field_52422;
        if (!(player instanceof class_3222 sp)) return class_1269.field_52422;
        if (!(level.method_8321(pos) instanceof FoxGraveBlockEntity grave)) return class_1269.field_52422;

        // Each status line is sent as its own chat message.
        for (class_2561 line : grave.getStatusLines()) sp.method_64398(line);
        return class_1269.field_52422;
    }

    @Override
    public class_2680 method_9576(class_1937 level, class_2338 pos, class_2680 state,
                                   class_1657 player) {
        // Outside creative, return the deposited bones and warn the owner.
        if (!level.method_8608() && !player.method_68878()
                && level.method_8321(pos) instanceof FoxGraveBlockEntity grave) {
            // All deposited bones come back as one stack, and zero drops nothing. The owner is
            // warned even when no bones were deposited, while creative breaks skip both the refund
            // and the warning.
            int bones = grave.getBonesDeposited();
            if (bones > 0) class_2248.method_9577(level, pos, new class_1799(class_1802.field_8606, bones));
            grave.warnOwnerOfDesecration(player);
        }
        return super.method_9576(level, pos, state, player);
    }
}
