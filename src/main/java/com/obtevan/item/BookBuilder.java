package com.obtevan.item;

import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

/**
 * Utility for building written-book page components.
 *
 * Provides composable builders for:
 *  - Clickable TOC entries (click navigates to any page within the book)
 *  - Hover tooltips (detail text appears on hover)
 *  - Section headings / backlinks / cross-references
 */
public final class BookBuilder {

    private BookBuilder() {}

    // ── Table of Contents ────────────────────────────────────────────────────

    /**
     * One TOC entry: clickable label that jumps to 1-indexed {@code pageNumber}.
     * If {@code hoverPreview} is non-null it is shown as a tooltip on hover.
     */
    public static class_5250 tocEntry(String label, int pageNumber,
                                      @Nullable String hoverPreview) {
        // A click event that jumps to the 1-indexed page; one style object is shared by the arrow
        // and the label.
        class_2583 link = class_2583.field_24360
                .method_10958(new class_2558.class_10605(pageNumber));
        // With a null preview, no hover event is added at all.
        if (hoverPreview != null) {
            link = link.method_10949(new class_2568.class_10613(
                    class_2561.method_43470(hoverPreview).method_27692(class_124.field_1080)));
        }
        // The arrow and the label get different colours from the same link style, so both parts
        // can be clicked. The label ends with a newline so each entry takes its own line.
        return class_2561.method_43473()
                .method_10852(class_2561.method_43470("▸ ").method_27696(link.method_10977(class_124.field_1065)))
                .method_10852(class_2561.method_43470(label + "\n").method_27696(link.method_10977(class_124.field_1074)));
    }

    /** Convenience overload with no hover preview. */
    public static class_5250 tocEntry(String label, int pageNumber) {
        // Passing null skips the tooltip in the three-argument form.
        return tocEntry(label, pageNumber, null);
    }

    // ── Headings & Navigation ────────────────────────────────────────────────

    /** Styled section heading followed by a blank line. */
    public static class_5250 heading(String title) {
        // The two newlines leave one blank line between the heading and the body text.
        return class_2561.method_43470(title + "\n\n")
                .method_27695(class_124.field_1077, class_124.field_1067);
    }

    /** "← Contents" backlink that jumps to page 1 (TOC). */
    public static class_5250 backLink() {
        // Page 1 is assumed to hold the table of contents; if the book layout moves the TOC, this
        // link target has to move with it.
        return class_2561.method_43470("\n[← Contents]")
                .method_27694(s -> s
                        .method_10977(class_124.field_1063)
                        .method_10978(true)
                        .method_10958(new class_2558.class_10605(1))
                        .method_10949(new class_2568.class_10613(
                                class_2561.method_43470("Back to Table of Contents"))));
    }

    /** Cross-reference link to another page. Clickable + hover hint. */
    public static class_5250 pageLink(String label, int pageNumber) {
        // The tooltip repeats the page number, which the player cannot see otherwise, for example
        // "Go to page 4".
        return class_2561.method_43470(label)
                .method_27694(s -> s
                        .method_10977(class_124.field_1062)
                        .method_10978(true)
                        .method_10958(new class_2558.class_10605(pageNumber))
                        .method_10949(new class_2568.class_10613(
                                class_2561.method_43470("Go to page " + pageNumber))));
    }

    // ── Hover Tooltips ───────────────────────────────────────────────────────

    /**
     * Text that shows a detail panel on hover. Use for expandable list items.
     *
     * Example — mode description that expands on hover:
     * <pre>
     *   hoverDetail("FOLLOW", class_124.field_1068,
     *       class_2561.method_43470("Follows the player at close range."))
     * </pre>
     */
    public static class_5250 hoverDetail(String visibleText,
                                         class_124 baseColor,
                                         class_2561 hoverContent) {
        // Only the colour and the hover event are set here, so the text cannot be clicked.
        return class_2561.method_43470(visibleText)
                .method_27694(s -> s
                        .method_10977(baseColor)
                        .method_10949(new class_2568.class_10613(hoverContent)));
    }

    /** Same as above but with DARK_GRAY visible text. */
    public static class_5250 hoverDetail(String visibleText, class_2561 hoverContent) {
        return hoverDetail(visibleText, class_124.field_1063, hoverContent);
    }

    // ── Item-specific helpers ────────────────────────────────────────────────

    /**
     * Bullet-list line whose text shows a tooltip on hover,
     * e.g. a mode name that reveals the mode's description.
     */
    public static class_5250 bulletHover(String modeName, class_2561 modeDetail) {
        // The newline goes inside the hover span, so each bullet ends its own line.
        return class_2561.method_43473()
                .method_10852(class_2561.method_43470("• ").method_27692(class_124.field_1065))
                .method_10852(hoverDetail(modeName + "\n", class_124.field_1074, modeDetail));
    }

    /**
     * Plain bullet-list line.
     */
    public static class_5250 bullet(String text) {
        return class_2561.method_43473()
                .method_10852(class_2561.method_43470("• ").method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470(text + "\n")
                        .method_27692(class_124.field_1074));
    }
}
