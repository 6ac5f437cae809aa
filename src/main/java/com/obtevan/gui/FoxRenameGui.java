package com.obtevan.gui;

import com.obtevan.ObteVanMod;
import com.obtevan.entity.ObteVan;
import com.obtevan.item.FoxGuideBookItem;

import eu.pb4.sgui.api.elements.GuiElementBuilder;
import eu.pb4.sgui.api.gui.AnvilInputGui;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

/**
 * FoxRenameGui
 * ─────────────
 * Anvil-style rename GUI. Works for BOTH a fox currently in the world AND
 * a fox stored in the Guide Book.
 *
 *   onInput(text)
 *       Called on every keystroke. Updates the confirm button.
 *   Confirm button (slot 2)
 *       Applies the name (empty string = clear custom name).
 *       Returns to FoxRosterGui.
 *
 * For live foxes the name is applied to the Entity directly.
 * For stored foxes the guide book NBT compound is patched and written back
 * to the held book item stack.
 */
public class FoxRenameGui extends AnvilInputGui {

    private final class_3222 viewer;
    private final class_1268 bookHand;

    // fox is null for stored-book renames, which use storedIndex instead
    @Nullable private final ObteVan fox;        // live world fox
    private final int         storedIndex;        // index in the guide book StoredFoxes list

    // ── Constructors ────────────────────────────────────────────────────────

    private FoxRenameGui(class_3222 player, class_1268 bookHand, ObteVan fox) {
        super(player, false);
        this.viewer    = player;
        this.bookHand  = bookHand;
        this.fox       = fox;
        this.storedIndex = -1;
        // A live fox without a custom name starts with empty input, which shows the "Clear Name"
        // button.
        init(fox.method_16914() ? fox.method_5797().getString() : "");
    }

    private FoxRenameGui(class_3222 player,
                         class_1268 bookHand,
                         int storedIndex,
                         String currentName) {
        super(player, false);
        this.viewer      = player;
        this.bookHand    = bookHand;
        this.fox         = null;
        this.storedIndex = storedIndex;
        init(currentName);
    }

    // ── Shared initialisation ────────────────────────────────────────────────

    private void init(String currentName) {
        setTitle(class_2561.method_43470("✏ Rename Fox").method_27692(class_124.field_1065));

        // Pre-fill the anvil input with the current name
        setDefaultInputValue(currentName);

        // Info item in slot 0 — shows the current name as an item name
        setSlot(0, new GuiElementBuilder(class_1802.field_8448)
                .setName(currentName.isEmpty()
                        ? class_2561.method_43470("Type a name...").method_27692(class_124.field_1080)
                        : class_2561.method_43470(currentName).method_27692(class_124.field_1068))
                .hideDefaultTooltip());

        // Confirm button in slot 2 (result slot in anvil layout)
        updateConfirmButton(currentName);
    }

    // ── Public factories ─────────────────────────────────────────────────────

    /**
     * Opens the rename GUI for a live fox.
     */
    public static void open(class_3222 player, class_1268 bookHand, ObteVan fox) {
        new FoxRenameGui(player, bookHand, fox).open();
    }

    /**
     * Opens the rename GUI for a fox stored in the book.
     */
    public static void open(class_3222 player,
                            class_1268 bookHand,
                            int storedIndex,
                            String currentName) {
        new FoxRenameGui(player, bookHand, storedIndex, currentName).open();
    }

    // ── Input callback — live preview ────────────────────────────────────────

    @Override
    public void onInput(String input) {
        updateConfirmButton(input);
    }

    private void updateConfirmButton(String name) {
        // A null input counts as neither a name nor a clear, but the else branch still renders it
        // as "Clear Name", which is also what applyName does with null.
        boolean hasName = name != null && !name.isBlank();

        GuiElementBuilder confirm = new GuiElementBuilder(
                hasName ? class_1802.field_8131 : class_1802.field_8298)
                .hideDefaultTooltip();

        if (hasName) {
            confirm.setName(class_2561.method_43470("✔ Rename to: ")
                            .method_27692(class_124.field_1060)
                            .method_10852(class_2561.method_43470(name.trim())
                                            .method_27695(class_124.field_1068,
                                                               class_124.field_1067)))
                   .addLoreLine(class_2561.method_43470("Click to confirm")
                            .method_27692(class_124.field_1080));
        } else {
            confirm.setName(class_2561.method_43470("✖ Clear Name")
                            .method_27692(class_124.field_1061))
                   .addLoreLine(class_2561.method_43470("Click to remove custom name")
                            .method_27692(class_124.field_1080));
        }

        confirm.addLoreLine(class_2561.method_43473())
               .addLoreLine(class_2561.method_43470("← Close to go back without saving")
                            .method_27692(class_124.field_1063));

        // The callback reads getInput() at click time rather than the name it was built with, so
        // it always applies the latest text.
        confirm.setCallback((slotIndex, clickType, action, gui) -> {
            applyName(getInput());
        });

        setSlot(2, confirm);   // slot 2 = result slot in anvil GUI
    }

    // ── Confirm logic ────────────────────────────────────────────────────────

    private void applyName(String raw) {
        // Trimming comes before the length cap, so a name padded with spaces is not cut short. A
        // 40-character name keeps its first 32 characters.
        String name = raw == null ? "" : raw.trim();
        // Cap the name at 32 characters
        if (name.length() > 32) name = name.substring(0, 32);

        if (fox != null) {
            // ── Live fox rename ──────────────────────────────────────────────
            if (name.isEmpty()) {
                // A name made only of spaces trims to empty and clears the name, matching the
                // "Clear Name" button shown for blank input.
                fox.method_5665(null);
                fox.method_5880(false);
                viewer.method_7353(
                        class_2561.method_43470("✔ Name cleared!").method_27692(class_124.field_1054), true);
            } else {
                fox.method_5665(class_2561.method_43470(name));
                fox.method_5880(true);   // always show the name tag
                viewer.method_7353(
                        class_2561.method_43470("✔ Renamed to: " + name)
                                .method_27692(class_124.field_1060), true);
            }
        } else {
            // ── Stored fox rename (patch guide book NBT) ─────────────────────
            applyStoredName(name);
        }

        ObteVanMod.LOGGER.info("[ObteVan] Player {} renamed a fox to '{}'",
                viewer.method_5477().getString(), name.isEmpty() ? "(cleared)" : name);

        // Runs for both live and stored foxes, even when the book was not found, so the player
        // always lands back on the roster.
        close();
        FoxRosterGui.open(viewer, bookHand);
    }

    private void applyStoredName(String name) {
        class_1799 bookStack = resolveBookStack();
        if (bookStack == null) {
            viewer.method_64398(
                    class_2561.method_43470("Book not found in hand!").method_27692(class_124.field_1061));
            return;
        }

        class_9279 data = bookStack.method_58695(
                class_9334.field_49628, class_9279.field_49302);
        class_2487 bookTag = data.method_57461();
        class_2499 foxList = bookTag.method_68569("StoredFoxes");

        // An index that fell outside the list after the book changed while the screen was open is
        // dropped silently; nothing is written back and the player has already left the rename
        // screen.
        if (storedIndex < 0 || storedIndex >= foxList.size()) return;

        // Works on a copy of the entry, so the book only changes once the rebuilt list and
        // component are written back below.
        class_2487 foxTag = foxList.method_68582(storedIndex).method_10553();
        // An empty compound means the entry at this index was not a compound; it is left untouched
        // rather than replaced with a lone name.
        if (foxTag.method_33133()) return;

        // Patch or strip CustomName in the fox's NBT
        if (name.isEmpty()) {
            foxTag.method_10551("CustomName");
            viewer.method_7353(
                    class_2561.method_43470("✔ Name cleared!").method_27692(class_124.field_1054), true);
        } else {
            // Store as a JSON component string
            foxTag.method_10582("CustomName",
                    "{\"text\":\"" + name.replace("\\","\\\\").replace("\"","\\\"") + "\"}");
            viewer.method_7353(
                    class_2561.method_43470("✔ Renamed to: " + name)
                            .method_27692(class_124.field_1060), true);
        }

        // Rebuild the list with the updated tag
        class_2499 newList = new class_2499();
        for (int i = 0; i < foxList.size(); i++) {
            if (i == storedIndex) newList.method_68586(newList.size(), foxTag);
            else foxList.method_10602(i).ifPresent(c -> newList.method_68586(newList.size(), c));
        }
        // The component is set again because the compound taken from it is not assumed to write
        // through to the stack.
        bookTag.method_10566("StoredFoxes", newList);
        bookStack.method_57379(class_9334.field_49628,
                class_9279.method_57456(bookTag));
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    @Nullable
    private class_1799 resolveBookStack() {
        class_1799 held = viewer.method_5998(bookHand);
        // The hand is checked again at confirm time, since the player may have swapped hands while
        // typing; the other hand is the fallback.
        if (held.method_7909() instanceof FoxGuideBookItem) return held;
        var otherHand = (bookHand == class_1268.field_5808)
                ? class_1268.field_5810 : class_1268.field_5808;
        class_1799 other = viewer.method_5998(otherHand);
        if (other.method_7909() instanceof FoxGuideBookItem) return other;
        return null;
    }
}
