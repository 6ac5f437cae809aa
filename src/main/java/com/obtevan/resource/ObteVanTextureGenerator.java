/*
 * Draws fixed pixel-art textures for items, blocks, fox portraits and stat icons, plus two 256x256
 * GUI backgrounds, and returns each one as PNG bytes from ObteVanTextureUtils.toPng. Most small
 * textures start from ObteVanTextureUtils.create() and are painted one pixel at a time through
 * set. A later write replaces an earlier one at the same spot, so the order of the drawing steps
 * is what shapes each picture. The guide book builds its own 128x128 ARGB image and writes to it
 * with setRGB. The GUI backgrounds mix Graphics2D fills, whose translucent colors blend with what
 * is already there, with direct setRGB helpers that replace pixels outright. The class holds only
 * constants, so each generate call builds its image from scratch and no call depends on another.
 */
package com.obtevan.resource;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Generates pixel-art textures for ObteVan items, blocks and GUI backgrounds.
 */
public final class ObteVanTextureGenerator {

    // Bond Charm palette (golden amulet)
    private static final int CHARM_GOLD      = 0xFFE8B830;
    /**
     * Every int color constant in this class is packed ARGB with an alpha byte of FF, so passing
     * one to set or setRGB paints a fully opaque pixel.
     */
    private static final int CHARM_GOLD_DARK  = 0xFFC09020;
    private static final int CHARM_GOLD_LITE  = 0xFFF8D860;
    private static final int CHARM_AMBER      = 0xFFD07020;
    private static final int CHARM_BROWN     = 0xFF704818;
    private static final int CHARM_WHITE      = 0xFFF0E8D8;

    // Command Whistle palette
    private static final int WHISTLE_BODY    = 0xFF60B8C8;
    private static final int WHISTLE_LIGHT   = 0xFF88D0E0;
    private static final int WHISTLE_DARK    = 0xFF3890A0;
    private static final int WHISTLE_SILVER  = 0xFFA0A8B0;
    private static final int WHISTLE_SILVER_D = 0xFF787880;

    // Guide Book palette
    private static final int BOOK_COVER      = 0xFF2D5F2D;
    private static final int BOOK_COVER_DK   = 0xFF1A3A1A;
    private static final int BOOK_COVER_LT   = 0xFF3A7A3A;
    private static final int BOOK_SPINE      = 0xFF5A3820;
    private static final int BOOK_SPINE_DK   = 0xFF3E2810;
    private static final int BOOK_SPINE_LT   = 0xFF704830;
    private static final int BOOK_PAGES      = 0xFFF0E8D0;
    private static final int BOOK_PAGES_DK   = 0xFFD8D0B8;
    private static final int BOOK_PAGES_LT   = 0xFFFFF8E8;
    /**
     * Same packed value as CHARM_GOLD and SNOW_GOLD_TRIM, so the book trim, the charm body and the
     * arctic portrait trim all share one gold.
     */
    private static final int BOOK_GOLD_TRIM  = 0xFFE8B830;
    private static final int BOOK_GOLD_DK    = 0xFFC09820;
    private static final int BOOK_GOLD_LT    = 0xFFFFD050;
    private static final int BOOK_STITCH     = 0xFF7A5030;

    // Pet Cemetery palette (dirt + stone)
    private static final int DIRT_BASE = 0xFF6B5038;
    private static final int DIRT_DARK = 0xFF4A3828;
    private static final int DIRT_DARKER = 0xFF3A2818;
    private static final int DIRT_LIGHT = 0xFF7C6048;
    private static final int DIRT_HIGHLIGHT = 0xFF8A7058;
    private static final int BONE_WHITE = 0xFFD8D0C0;
    private static final int BONE_SHADOW = 0xFFB0A890;
    private static final int MOSS_GREEN = 0xFF3A5828;
    private static final int MOSS_DARK = 0xFF2A4018;
    private static final int CROSS_GRAY = 0xFF808080;
    private static final int CROSS_DARK = 0xFF606060;

    // Fox Den palette (rocky)
    private static final int DEN_ROCK_DARK = 0xFF4A4A4A;
    private static final int DEN_ROCK_MID = 0xFF707070;
    private static final int DEN_ROCK_LIGHT = 0xFF8A8A8A;
    private static final int DEN_ENTRANCE = 0xFF050505;
    private static final int DEN_GLOW = 0xFF1A1A1A; // very subtle glow inside

    // Shared leather/metal
    private static final int STRAP_BROWN     = 0xFF6B4226;
    private static final int BUCKLE_GOLD     = 0xFFD4A830;
    private static final int BUCKLE_DARK     = 0xFF9A7820;

    /**
     * The constructor is private and every method is static, so the class is used only through its
     * static generate methods and is never instantiated.
     */
    private ObteVanTextureGenerator() {
    }

    // ── Bond Charm ──

    public static byte[] generateBondCharmTexture() {
        // The blank image comes from ObteVanTextureUtils.create(); every coordinate written below
        // lies in 0..15 on both axes.
        BufferedImage img = create();

        // Loop/ring at top
        set(img, 7, 1, CHARM_BROWN); set(img, 8, 1, CHARM_BROWN);
        set(img, 6, 2, CHARM_BROWN); set(img, 9, 2, CHARM_BROWN);
        set(img, 7, 2, 0); set(img, 8, 2, 0); // transparent center of loop

        // Main body — teardrop/charm shape
        for (int y = 3; y <= 12; y++) {
            // Half-width grows by one per row from the top and shrinks toward the bottom, and is
            // then capped at 4. Traced: y=3 gives 1, y=4 gives 2, y=6 gives min(4,7)=4, y=7 gives
            // 5 and is capped to 4, y=10 gives 3, y=12 gives 1. That yields row widths
            // 3,5,7,9,9,9,9,7,5,3.
            int halfW = Math.min(y - 2, 13 - y);
            halfW = Math.min(halfW, 4);
            for (int dx = -halfW; dx <= halfW; dx++) {
                int x = 8 + dx;
                // With halfW at most 4 around x=8, x stays within 4..12, so this guard does not
                // skip anything for these rows.
                if (x < 0 || x > 15) continue;
                int col = dx == -halfW || dx == halfW ? CHARM_GOLD_DARK : CHARM_GOLD;
                if (y == 3 || y == 12) col = CHARM_GOLD_DARK;
                set(img, x, y, col);
            }
        }

        // Small fox emblem in center
        set(img, 6, 5, CHARM_AMBER); set(img, 8, 5, CHARM_AMBER); set(img, 10, 5, CHARM_AMBER);
        set(img, 7, 7, CHARM_AMBER); set(img, 8, 7, CHARM_AMBER); set(img, 9, 7, CHARM_AMBER);
        set(img, 7, 8, CHARM_AMBER); set(img, 8, 8, CHARM_AMBER); set(img, 9, 8, CHARM_AMBER);

        // Shine dot
        set(img, 6, 4, CHARM_GOLD_LITE);
        set(img, 7, 4, CHARM_GOLD_LITE);

        // White gem at bottom
        set(img, 8, 13, CHARM_WHITE);

        return toPng(img);
    }

    // ── Command Whistle ──

    public static byte[] generateCommandWhistleTexture() {
        // Layout: a 10x6 body in columns 3..12, a silver mouthpiece at columns 1..2, and an end
        // chamber at columns 13..14. Later steps paint holes and bands over the body.
        BufferedImage img = create();

        // Main cylinder body (horizontal)
        for (int y = 5; y <= 10; y++) {
            // Every body row uses WHISTLE_BODY except the top row 5, which is lightened, and the
            // bottom row 10, which is darkened. This gives the cylinder its shading.
            for (int x = 3; x <= 12; x++) {
                int col = WHISTLE_BODY;
                if (y == 5) col = WHISTLE_LIGHT;
                if (y == 10) col = WHISTLE_DARK;
                set(img, x, y, col);
            }
        }

        // Mouthpiece (left end)
        for (int y = 6; y <= 9; y++) {
            set(img, 1, y, WHISTLE_SILVER);
            set(img, 2, y, WHISTLE_SILVER);
        }
        set(img, 1, 6, WHISTLE_SILVER_D);
        set(img, 1, 9, WHISTLE_SILVER_D);

        // Ring hole chamber (right end)
        for (int y = 4; y <= 11; y++) {
            set(img, 13, y, WHISTLE_DARK);
            set(img, 14, y, WHISTLE_DARK);
        }
        // The chamber columns are first filled dark over rows 4..11, and then rows 5..10 are
        // repainted with the body color. Because of that order, only rows 4 and 11 stay dark. The
        // next line then turns row 4 light, so only row 11 remains as a dark bottom rim.
        for (int y = 5; y <= 10; y++) {
            set(img, 13, y, WHISTLE_BODY);
            set(img, 14, y, WHISTLE_BODY);
        }
        set(img, 13, 4, WHISTLE_LIGHT); set(img, 14, 4, WHISTLE_LIGHT);

        // Ring hole opening
        set(img, 13, 7, WHISTLE_DARK); set(img, 13, 8, WHISTLE_DARK);

        // Pea chamber holes
        set(img, 6, 7, WHISTLE_DARK); set(img, 8, 7, WHISTLE_DARK); set(img, 10, 7, WHISTLE_DARK);

        // Silver band near mouthpiece
        for (int y = 5; y <= 10; y++) {
            set(img, 4, y, WHISTLE_SILVER);
        }

        // Pea rattle visible dots
        set(img, 7, 11, WHISTLE_SILVER_D);
        set(img, 8, 11, WHISTLE_SILVER_D);
        set(img, 7, 12, WHISTLE_SILVER_D);
        set(img, 8, 12, WHISTLE_SILVER_D);

        return toPng(img);
    }

    // ── Pet Cemetery ──

    public static byte[] generatePetCemeteryTexture() {
        // The cemetery tile fills all 256 pixels with dirt noise first. Pebbles, the cross, bones
        // and moss are then painted over the noise, with no blending.
        BufferedImage img = create();

        // Base: dirt texture (noise pattern)
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                // A fixed hash stands in for random noise, so the tile comes out the same on every
                // call. For x=1, y=0 the hash is 7%11=7, which picks DIRT_LIGHT. For x=0, y=1 it
                // is 13%11=2, which picks DIRT_BASE. The result always lies in 0..10 because x and
                // y are non-negative.
                int hash = (x * 7 + y * 13) % 11;
                int col;
                // Hash values 0..3 (4 of 11) give the base dirt, 4..5 dark, 6..7 light, 8 darker,
                // and 9..10 highlight.
                if (hash < 4) col = DIRT_BASE;
                else if (hash < 6) col = DIRT_DARK;
                else if (hash < 8) col = DIRT_LIGHT;
                else if (hash < 9) col = DIRT_DARKER;
                else col = DIRT_HIGHLIGHT;
                set(img, x, y, col);
            }
        }

        // Scattered pebbles
        set(img, 1, 2, DIRT_DARKER); set(img, 2, 2, DIRT_DARK);
        set(img, 12, 5, DIRT_DARKER); set(img, 13, 5, DIRT_DARKER);
        set(img, 3, 12, DIRT_DARKER); set(img, 4, 13, DIRT_DARK);
        set(img, 10, 11, DIRT_DARKER); set(img, 11, 11, DIRT_DARK);

        // Gray stone cross in center
        // Vertical beam
        set(img, 7, 1, CROSS_GRAY); set(img, 8, 1, CROSS_GRAY);
        set(img, 7, 2, CROSS_GRAY); set(img, 8, 2, CROSS_GRAY);
        set(img, 7, 3, CROSS_GRAY); set(img, 8, 3, CROSS_GRAY);
        set(img, 7, 4, CROSS_GRAY); set(img, 8, 4, CROSS_GRAY);
        set(img, 7, 5, CROSS_DARK); set(img, 8, 5, CROSS_DARK);
        // Horizontal beam
        set(img, 5, 2, CROSS_GRAY); set(img, 6, 2, CROSS_GRAY);
        set(img, 9, 2, CROSS_GRAY); set(img, 10, 2, CROSS_GRAY);
        set(img, 5, 3, CROSS_DARK); set(img, 6, 3, CROSS_DARK);
        set(img, 9, 3, CROSS_DARK); set(img, 10, 3, CROSS_DARK);

        // Small bone fragments
        set(img, 2, 9, BONE_WHITE); set(img, 3, 9, BONE_WHITE); set(img, 4, 10, BONE_SHADOW); set(img, 1, 10, BONE_SHADOW);
        set(img, 12, 13, BONE_WHITE); set(img, 13, 13, BONE_SHADOW); set(img, 11, 14, BONE_SHADOW);

        // Moss corners
        set(img, 0, 14, MOSS_GREEN); set(img, 1, 15, MOSS_GREEN); set(img, 0, 15, MOSS_DARK);
        set(img, 14, 0, MOSS_GREEN); set(img, 15, 0, MOSS_DARK); set(img, 15, 1, MOSS_GREEN);
        set(img, 5, 14, MOSS_GREEN); set(img, 6, 15, MOSS_DARK);

        return toPng(img);
    }

    // ── Fox Den ──

    public static byte[] generateFoxDenTexture() {
        // The fox den tile is built in layers: rocky noise, then a light and dark border ring,
        // then an elliptical black entrance, then a few glow pixels.
        BufferedImage img = create();

        // Base: rocky cave floor
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                // The x*y term breaks up the straight diagonal bands a linear hash would give. The
                // & 7 keeps only the low three bits, so the value is 0..7. For x=1, y=1 the sum is
                // 17, and 17&7=1 picks DEN_ROCK_DARK.
                int hash = (x * 5 + y * 11 + x * y) & 7;
                int col;
                switch (hash) {
                    // Two of the eight hash values give dark rock, three give mid, and the
                    // remaining three (5..7) fall to the default and give light rock.
                    case 0: case 1: col = DEN_ROCK_DARK; break;
                    case 2: case 3: case 4: col = DEN_ROCK_MID; break;
                    default: col = DEN_ROCK_LIGHT; break;
                }
                set(img, x, y, col);
            }
        }

        // Rocky border — make it look like rocks around the edges
        for (int x = 2; x <= 13; x++) {
            set(img, x, 3, DEN_ROCK_LIGHT);
            set(img, x, 12, DEN_ROCK_DARK);
        }
        // The ring has a light top edge (row 3) and left edge (column 2), and a dark bottom edge
        // (row 12) and right edge (column 13), so it reads as lit from the upper left. The
        // vertical edges span rows 4..11 so they meet the horizontal edges without overlap.
        for (int y = 4; y <= 11; y++) {
            set(img, 2, y, DEN_ROCK_LIGHT);
            set(img, 13, y, DEN_ROCK_DARK);
        }

        // Dark entrance hole in center
        for (int y = 5; y <= 10; y++) {
            for (int x = 4; x <= 11; x++) {
                // The point is inside the ellipse centered at (7.5, 7.5) when dx+dy ≤ 1. The
                // semi-axes are √13 ≈ 3.6 across and √6 ≈ 2.45 down.
                double dx = (x - 7.5) * (x - 7.5) / 13.0;
                double dy = (y - 7.5) * (y - 7.5) / 6.0;
                // Rows 5 and 10 alone give dy = 6.25/6 ≈ 1.04, so no pixel on them passes, and the
                // hole covers rows 6..9. Traced: row 6 allows |x−7.5| ≤ 2.85, which is x 5..10.
                // Row 7 allows |x−7.5| ≤ 3.53, which is x 4..11. For example, (4,7) scores
                // 0.942+0.042 = 0.984 and is filled.
                if (dx + dy <= 1.0) {
                    set(img, x, y, DEN_ENTRANCE);
                }
            }
        }

        // Subtle glow highlights at edge of entrance
        set(img, 5, 6, DEN_GLOW);
        set(img, 6, 5, DEN_GLOW);
        set(img, 7, 5, DEN_GLOW);
        set(img, 8, 5, DEN_GLOW);
        set(img, 9, 6, DEN_GLOW);
        set(img, 10, 7, DEN_GLOW);

        return toPng(img);
    }

    // ── Guide Book ──

    public static byte[] generateGuideBookTexture() {
        // The book is a larger 128x128 image built directly, not through create(), and all its
        // pixels are written with setRGB.
        int S = 128;
        BufferedImage img = new BufferedImage(S, S, BufferedImage.TYPE_INT_ARGB);

        // Fill transparent
        for (int y = 0; y < S; y++)
            for (int x = 0; x < S; x++)
                img.setRGB(x, y, 0x00000000);

        // ── Spine (left) — dark leather with bind tape ──
        for (int y = 14; y <= 105; y++)
            for (int x = 20; x <= 35; x++) {
                // The spine has a dark band at x 20..22, a light band at x 33..35, and the base
                // leather between them. Where (x*7+y*3)%17 is 0, the color is blended with the
                // dark leather as sparse grain. For example, (20,27) gives 221 = 13·17 and is
                // blended.
                int col = BOOK_SPINE;
                if (x <= 22) col = BOOK_SPINE_DK;
                if (x >= 33) col = BOOK_SPINE_LT;
                if ((x * 7 + y * 3) % 17 == 0) col = blendColor(col, BOOK_SPINE_DK);
                // setRGB on a TYPE_INT_ARGB image stores the value as is, with no compositing.
                // This is why writing 0 further down leaves fully transparent corner pixels.
                img.setRGB(x, y, col);
            }
        // Bind tape lines on spine
        for (int y = 18; y <= 101; y += 6)
            for (int dy = 0; dy < 3 && y + dy <= 101; dy++)
                { img.setRGB(27, y + dy, BOOK_STITCH); img.setRGB(28, y + dy, BOOK_STITCH); }
        // Clip spine corners
        img.setRGB(20,14, 0); img.setRGB(21,14, 0); img.setRGB(20,105, 0); img.setRGB(21,105, 0);

        // ── Cover (main) ──
        for (int y = 14; y <= 105; y++)
            for (int x = 36; x <= 98; x++) {
                // Conditions are applied in order and each may overwrite the one before. The base
                // green is darkened at the top and bottom rows and at the right edge. A light
                // strip runs near the spine. Then two hash tests blend in dark or light speckles.
                int col = BOOK_COVER;
                // Top/bottom edge darkness
                if (y <= 16 || y >= 103) col = BOOK_COVER_DK;
                // Right edge
                if (x >= 96) col = BOOK_COVER_DK;
                // Lighter edge near spine
                if (y >= 17 && y <= 19 && x <= 42) col = BOOK_COVER_LT;
                // The light vertical strip at x 36..38, rows 17..30, meets the light horizontal
                // strip of rows 17..19, together forming a lit corner by the spine.
                if (x >= 36 && x <= 38 && y >= 17 && y <= 30) col = BOOK_COVER_LT;
                // Pixel noise
                if ((x * 5 + y * 3) % 19 == 0) col = blendColor(col, BOOK_COVER_DK);
                // This test runs after the dark speckle test, so a pixel that passes both is
                // blended with the dark color first and then with the light color.
                if ((x * 11 + y * 7) % 59 == 0) col = blendColor(col, BOOK_COVER_LT);
                img.setRGB(x, y, col);
            }
        // Clip cover corners
        img.setRGB(98,14, 0); img.setRGB(97,14, 0); img.setRGB(98,105, 0); img.setRGB(97,105, 0);

        // ── Front cover border frame — gold lines ──
        for (int x = 36; x <= 98; x++) {
            // Top and bottom border
            for (int t = 0; t < 3; t++) {
                // Each border is three rows thick with a brighter middle row: rows 20..22 at the
                // top and 99..101 at the bottom, across x 36..98.
                int bc = t == 1 ? BOOK_GOLD_LT : BOOK_GOLD_TRIM;
                img.setRGB(x, 20 + t, bc);
                img.setRGB(x, 99 + t, bc);
            }
        }
        // The gold side columns at x 36 and 98 are drawn after the horizontal bars. They overwrite
        // the bar ends, so the frame corners come out dark gold.
        for (int y = 20; y <= 101; y++) {
            img.setRGB(36, y, BOOK_GOLD_DK);
            img.setRGB(98, y, BOOK_GOLD_DK);
        }

        // ── Pages — stacked layers below the cover ──
        for (int layer = 0; layer < 5; layer++) {
            // The five bottom page rows (106..110) alternate light and dark, and each row is one
            // pixel narrower on both sides than the one above. Layer 0 spans x 28..92 and layer 4
            // spans x 32..88.
            int py = 106 + layer;
            int pc = layer % 2 == 0 ? BOOK_PAGES : BOOK_PAGES_DK;
            for (int x = 28 + layer; x <= 92 - layer; x++)
                img.setRGB(x, py, pc);
        }
        // Right side pages
        for (int layer = 0; layer < 4; layer++) {
            // The right-hand page edge uses columns 99..102 and narrows vertically by one per
            // layer: layer 0 covers rows 18..105, layer 3 covers rows 21..102.
            int px = 99 + layer;
            int pc = layer % 2 == 0 ? BOOK_PAGES : BOOK_PAGES_DK;
            for (int y = 18 + layer; y <= 105 - layer; y++)
                img.setRGB(px, y, pc);
        }
        // Page edge shine
        for (int x = 30; x <= 90; x++)
            img.setRGB(x, 106, BOOK_PAGES_LT);

        // ══════════════════════════════════════════
        // FOX FOOTPRINT — main emblem on cover
        // ══════════════════════════════════════════
        int cx = 67, cy = 56;

        // 4 toe pads (rounded dots above center)
        int[][] toes = {{-12, -18}, {-4, -22}, {4, -22}, {12, -18}};
        // The four toe centers work out to (55,38), (63,34), (71,34) and (79,38). Each is drawn as
        // a disc through a 9x11 window.
        for (int[] toe : toes) {
            int tcx = cx + toe[0], tcy = cy + toe[1];
            for (int dy = -5; dy <= 5; dy++)
                for (int dx = -4; dx <= 4; dx++) {
                    // Pixels up to radius 5.6 are drawn, but the dx loop stops at ±4, so the discs
                    // are clipped flat at their left and right sides. For example, dx=2, dy=5
                    // gives √29 ≈ 5.39 and is drawn, while dx=3, dy=5 gives √34 ≈ 5.83 and is
                    // skipped.
                    double d = Math.sqrt(dx * dx + dy * dy);
                    if (d <= 5.6) {
                        int px = tcx + dx, py = tcy + dy;
                        // The test keeps writes inside the 128x128 image and to the right of x=20,
                        // where the spine begins.
                        if (px >= 20 && px < S && py >= 0 && py < S) {
                            int col;
                            // Shading goes from the center out: radius ≤ 2 is light gold, 2..4 is
                            // trim gold, 4..5 is dark gold, and the 5..5.6 rim is dark gold
                            // blended with the dark cover color. For example, dx=0, dy=5 has d =
                            // 5.0 exactly and is dark gold, not rim.
                            if (d > 5.0) col = blendColor(BOOK_GOLD_DK, BOOK_COVER_DK);
                            else if (d >= 4.0) col = BOOK_GOLD_DK;
                            else if (d <= 2.0) col = BOOK_GOLD_LT;
                            else col = BOOK_GOLD_TRIM;
                            img.setRGB(px, py, col);
                        }
                    }
                }
        }

        // Central heel pad (large oval with depth shading)
        for (int dy = -10; dy <= 10; dy++)
            for (int dx = -14; dx <= 14; dx++) {
                // Dividing dx by 14 and dy by 10 turns the oval into a unit circle, so d is the
                // normalized elliptical radius. d = 1 lies on the oval's edge, and up to 1.08 adds
                // a thin outer rim.
                double ex = (double) dx / 14, ey = (double) dy / 10;
                double d = Math.sqrt(ex * ex + ey * ey);
                if (d <= 1.08) {
                    int px = cx + dx, py = cy + dy;
                    if (px >= 20 && px < S && py >= 0 && py < S) {
                        int col;
                        // This uses the same shading bands as the toes, scaled to the oval. For
                        // example, dx=10, dy=8 gives √(0.51+0.64) ≈ 1.07, which lands in the
                        // blended rim. The point dx=14, dy=0 has d = 1.0 exactly and is dark gold.
                        if (d > 1.0) col = blendColor(BOOK_GOLD_DK, BOOK_COVER_DK);
                        else if (d >= 0.85) col = BOOK_GOLD_DK;
                        else if (d <= 0.4) col = BOOK_GOLD_LT;
                        else col = BOOK_GOLD_TRIM;
                        img.setRGB(px, py, col);
                    }
                }
            }
        // Inner highlight on heel pad
        for (int dy = -3; dy <= 3; dy++)
            for (int dx = -5; dx <= 5; dx++) {
                // An inner ellipse with semi-axes 5 and 3 is brightened up to 0.8 of its radius.
                // For example, dx=4, dy=0 gives d = 0.8 and is included, while dx=4, dy=1 gives ≈
                // 0.87 and is not. This pass is written after the heel pad, so it overwrites the
                // pad's center.
                double d = Math.sqrt((double) dx * dx / 25 + (double) dy * dy / 9);
                if (d <= 0.8)
                    img.setRGB(cx + dx, cy + dy, blendColor(BOOK_GOLD_LT, BOOK_GOLD_TRIM));
            }

        // ── Tiny "F" on cover ──
        int tx = 60, ty = 86;
        // One muted gold blended toward the cover color is used for the lettering, so it reads as
        // embossed rather than bright trim.
        int tc = blendColor(BOOK_GOLD_DK, BOOK_COVER_DK);
        // F shape (7 tall, 4 wide)
        for (int dy = 0; dy < 7; dy++) img.setRGB(tx, ty + dy, tc); // stem
        img.setRGB(tx + 1, ty, tc); img.setRGB(tx + 2, ty, tc); img.setRGB(tx + 3, ty, tc); // top bar
        img.setRGB(tx + 1, ty + 3, tc); img.setRGB(tx + 2, ty + 3, tc); // middle bar short
        // "T" shape next to it
        int tx2 = tx + 6;
        // The T starts six columns right of the F (x 66..70 on row 86), and its 7-pixel stem runs
        // down column 68.
        for (int dx = 0; dx < 5; dx++) img.setRGB(tx2 + dx, ty, tc);
        for (int dy = 0; dy < 7; dy++) img.setRGB(tx2 + 2, ty + dy, tc);

        return toPng(img);
    }

    /**
     * Every blend in this class goes through this method to ObteVanTextureUtils.blend, so the way
     * two colors mix is defined only there.
     */
    private static int blendColor(int c1, int c2) {
        return ObteVanTextureUtils.blend(c1, c2);
    }

    // ── Fox Armor Textures ──

    private static void drawArmorBody(BufferedImage img, int baseColor, int darkColor, int lightColor) {
        // Torso body (y=3..12, centered at x=7)
        for (int y = 3; y <= 12; y++) {
            // The torso is the same shape for every armor. Rows 3..5 widen by one per row (halfW
            // 1,2,3), rows 6..10 hold halfW 4, and rows 11..12 narrow to 2 and 1. The min with 5
            // never changes these values, and columns stay within 3..11.
            int halfW = y <= 5 ? y - 2 : y <= 10 ? 4 : 13 - y;
            halfW = Math.min(halfW, 5);
            for (int dx = -halfW; dx <= halfW; dx++) {
                int x = 7 + dx;
                if (x < 0 || x > 15) continue;
                int col = baseColor;
                // The left edge is light only on the upper rows 3..7 and the right edge is always
                // dark. The later row rules override both, so row 3 is light and row 12 is dark
                // across its full width, corners included.
                if (dx == -halfW) col = y <= 7 ? lightColor : baseColor;
                if (dx == halfW) col = darkColor;
                if (y == 3) col = lightColor;
                if (y == 12) col = darkColor;
                set(img, x, y, col);
            }
        }
    }

    /**
     * Leather is built in order: the shared body shape, then per-pixel noise over that shape, then
     * stitches, a paw mark, straps and buckles, and an edge highlight.
     */
    public static byte[] generateFoxLeatherArmorTexture() {
        BufferedImage img = create();
        int main = 0xFFA0622D;    // saddle brown
        int light = 0xFFBF7C3F;   // warm tan
        int dark = 0xFF7A4820;    // shadow
        int stitch = 0xFFD4A86A;  // gold stitch thread
        int stitchDk = 0xFF907040; // darker stitch

        drawArmorBody(img, main, dark, light);

        // Leather texture — subtle noise on body
        for (int y = 3; y <= 12; y++) {
            // The loop repeats drawArmorBody's shape formula so that noise touches only body
            // pixels and leaves the transparent background alone. If the torso formula changes,
            // this copy, and the one in the netherite method, must change with it.
            int halfW = y <= 5 ? y - 2 : y <= 10 ? 4 : 13 - y;
            halfW = Math.min(halfW, 5);
            for (int dx = -halfW; dx <= halfW; dx++) {
                int x = 7 + dx;
                if (x < 0 || x > 15) continue;
                // deterministic noise using position hash
                int existing = img.getRGB(x, y);
                // The offset comes from ObteVanTextureUtils.hashNoise seeded only by x and y, so
                // the texture is the same on every call. The third argument is 8 here and 6 in the
                // netherite armor.
                int noise = ObteVanTextureUtils.hashNoise(x, y, 8);
                set(img, x, y, ObteVanTextureUtils.shiftColor(existing, noise));
            }
        }

        // Gold stitch line down center (zipper/fold)
        for (int y = 5; y <= 10; y++)
            set(img, 7, y, y % 2 == 0 ? stitch : stitchDk);

        // Horizontal stitch lines (pocket details)
        for (int x = 5; x <= 9; x++)
            if (x != 7) set(img, x, 8, x % 2 == 0 ? stitch : stitchDk);

        // Paw prints detail on chest
        int paw = ObteVanTextureUtils.darken(main, 25);
        // Both paw shades come from darkening the base color, so the paw tracks the armor color if
        // main is changed.
        int pawHi = ObteVanTextureUtils.darken(main, 15);
        // Main pad
        set(img, 6, 5, paw); set(img, 7, 5, pawHi); set(img, 8, 5, paw);
        set(img, 6, 6, paw); set(img, 7, 6, paw);
        // Toe pads
        set(img, 6, 7, pawHi); set(img, 7, 7, pawHi);

        // Shoulder straps
        set(img, 4, 2, STRAP_BROWN); set(img, 3, 1, STRAP_BROWN);
        set(img, 10, 2, STRAP_BROWN); set(img, 11, 1, STRAP_BROWN);
        set(img, 4, 3, BUCKLE_GOLD); set(img, 10, 3, BUCKLE_GOLD);

        // Highlight on left edge
        set(img, 3, 6, light); set(img, 3, 7, light); set(img, 3, 8, light);

        return toPng(img);
    }

    /**
     * Iron is built in order: the shared body, then a diagonal shine, then rivets, a plate
     * divider, a chest highlight, an engraved diamond and straps.
     */
    public static byte[] generateFoxIronArmorTexture() {
        BufferedImage img = create();
        int main = 0xFFC0C0C0;    // steel gray
        int light = 0xFFE0E0E0;   // bright shine
        int dark = 0xFF909090;    // polished shadow
        int rivet = 0xFFD8D8D8;   // bright rivet
        int rivetShadow = 0xFF585858;
        int engrave = 0xFF787878; // engraving

        drawArmorBody(img, main, dark, light);

        // Metallic specular shine line (diagonal)
        for (int y = 4; y <= 7; y++) {
            // hx equals y, so the shine runs diagonally through (4,4), (5,5), (6,6) and (7,7). A
            // fainter pixel sits just right of each.
            int hx = 4 + (y - 4);
            // The current pixel is read first so that lerpColor mixes the shine into the color
            // already there, at 0.5 for the line and 0.3 for its right neighbour.
            int existing = img.getRGB(hx, y);
            set(img, hx, y, ObteVanTextureUtils.lerpColor(existing, light, 0.5f));
            if (hx + 1 <= 11) {
                int existingRight = img.getRGB(hx + 1, y);
                set(img, hx + 1, y, ObteVanTextureUtils.lerpColor(existingRight, light, 0.3f));
            }
        }

        // Rivets at 4 corners of visible panels
        ObteVanTextureUtils.drawRivet(img, 3, 5, rivet, rivetShadow);
        ObteVanTextureUtils.drawRivet(img, 9, 5, rivet, rivetShadow);
        ObteVanTextureUtils.drawRivet(img, 3, 9, rivet, rivetShadow);
        ObteVanTextureUtils.drawRivet(img, 9, 9, rivet, rivetShadow);

        // Armor plate dividing line
        for (int x = 4; x <= 10; x++)
            set(img, x, 7, dark);

        // Upper chest plate highlight
        for (int x = 4; x <= 9; x++) {
            set(img, x, 6, ObteVanTextureUtils.lerpColor(main, light, 0.3f));
        }

        // Fox emblem engraving on chest (small diamond)
        set(img, 6, 8, engrave); set(img, 8, 8, engrave);
        set(img, 6, 9, engrave); set(img, 7, 9, engrave); set(img, 8, 9, engrave);
        set(img, 7, 10, engrave);

        // Shoulder straps
        set(img, 4, 2, STRAP_BROWN); set(img, 3, 1, STRAP_BROWN);
        set(img, 10, 2, STRAP_BROWN); set(img, 11, 1, STRAP_BROWN);

        return toPng(img);
    }

    /**
     * Diamond does not use drawArmorBody. It repeats the torso shape itself, so that each row can
     * carry its own gradient color.
     */
    public static byte[] generateFoxDiamondArmorTexture() {
        BufferedImage img = create();
        int main = 0xFF4AC2C8;    // diamond cyan
        int light = 0xFF7AE8F0;   // vivid highlight
        int dark = 0xFF2A8A90;    // deeper shadow
        int sparkle = 0xFFE0FFFF; // bright sparkle
        int sparkleHalf = 0xFFB0E8F0;

        // gemMid is written at (6,7) after the facet color, so the later write wins there.
        int gemCore = 0xFFFFFFFF; // gem core (white)
        int gemMid = 0xFFB0F0FF; // gem middle

        // Body with diamond facet pattern
        for (int y = 3; y <= 12; y++) {
            int halfW = y <= 5 ? y - 2 : y <= 10 ? 4 : 13 - y;
            halfW = Math.min(halfW, 5);
            // yRatio runs from 0 at row 3 to 1 at row 12, so lerpColor moves each row from light
            // toward dark. Row 7, for example, is 4/9 ≈ 0.44 of the way.
            float yRatio = (y - 3) / 9.0f;
            // Gradient: lighter at top, darker at bottom
            int rowBase = ObteVanTextureUtils.lerpColor(light, dark, yRatio);
            for (int dx = -halfW; dx <= halfW; dx++) {
                int x = 7 + dx;
                if (x < 0 || x > 15) continue;
                int col = rowBase;
                // The left edge is lightened and the right edge darkened from the row's own
                // gradient color, which keeps the side shading consistent at every height.
                if (dx == -halfW) col = ObteVanTextureUtils.lighten(rowBase, 15);
                if (dx == halfW) col = ObteVanTextureUtils.darken(rowBase, 15);
                set(img, x, y, col);
            }
        }

        // Diamond gem in center of chest
        int facet = ObteVanTextureUtils.lighten(main, 20);
        set(img, 4, 5, facet); set(img, 5, 6, facet); set(img, 6, 7, facet);
        set(img, 10, 5, facet); set(img, 9, 6, facet);
        set(img, 7, 7, gemCore); set(img, 6, 7, gemMid); set(img, 8, 7, gemMid);
        set(img, 7, 6, gemMid); set(img, 7, 8, gemMid);
        set(img, 6, 6, main); set(img, 8, 6, main);
        set(img, 6, 8, main); set(img, 8, 8, main);

        // Sparkle glow around gem
        ObteVanTextureUtils.drawRadialGlow(img, 7, 7, 3, 0xFF90E8F8);
        set(img, 5, 4, sparkle); set(img, 10, 5, sparkle);
        set(img, 4, 8, sparkleHalf); set(img, 9, 10, sparkle);
        set(img, 6, 11, sparkleHalf); set(img, 11, 4, sparkleHalf);

        // Shoulder crystal prongs
        set(img, 4, 2, dark); set(img, 3, 1, dark);
        set(img, 10, 2, dark); set(img, 11, 1, dark);

        return toPng(img);
    }

    /**
     * Netherite reuses drawArmorBody and the same shape-limited noise pass as leather. It then
     * paints cracks and glow lines pixel by pixel, and layers radial glows over them.
     */
    public static byte[] generateFoxNetheriteArmorTexture() {
        BufferedImage img = create();
        int main = 0xFF3A2A3A;    // dark netherite
        int light = 0xFF5A3A5A;   // lighter tone
        int dark = 0xFF1E121E;    // near black
        int glow = 0xFFD44AFF;    // purple glow within cracks
        int glowDim = 0xFF9030C0; // dimmer glow
        int crack = 0xFF150A15;   // deep cracks
        int soulCyan = 0xFF40E0D0; // soul flecks

        // Base body
        drawArmorBody(img, main, dark, light);

        // Metallic noise texture
        for (int y = 3; y <= 12; y++) {
            int halfW = y <= 5 ? y - 2 : y <= 10 ? 4 : 13 - y;
            halfW = Math.min(halfW, 5);
            for (int dx = -halfW; dx <= halfW; dx++) {
                int x = 7 + dx;
                if (x < 0 || x > 15) continue;
                int existing = img.getRGB(x, y);
                // The noise is seeded only by position, like the leather pass, with 6 as the third
                // argument instead of 8.
                int noise = ObteVanTextureUtils.hashNoise(x, y, 6);
                set(img, x, y, ObteVanTextureUtils.shiftColor(existing, noise));
            }
        }

        // Cracks on chest
        // Left crack
        set(img, 5, 6, crack); set(img, 5, 7, crack);
        // Right crack
        set(img, 9, 8, crack); set(img, 9, 9, crack);
        // Bottom crack
        set(img, 8, 11, crack);
        // Center glow line (vertical)
        set(img, 7, 5, glow); set(img, 7, 6, glow); set(img, 7, 7, glow);
        set(img, 7, 8, glowDim); set(img, 7, 9, glow);
        // Glow splits
        set(img, 6, 6, glowDim); set(img, 5, 5, glow);
        set(img, 8, 6, glowDim); set(img, 9, 5, glow);
        set(img, 6, 9, glowDim); set(img, 8, 9, glowDim);
        set(img, 5, 10, glow);

        // Core glow on chest center
        ObteVanTextureUtils.drawRadialGlow(img, 7, 7, 2, 0xFFB040E0);

        // Additional glow near splits
        ObteVanTextureUtils.drawRadialGlow(img, 5, 5, 2, 0xFFB040E0);
        // Whatever drawRadialGlow writes is placed after the crack and glow pixels and before the
        // soul flecks, spikes and tips, so those later pixels sit on top of it.
        ObteVanTextureUtils.drawRadialGlow(img, 9, 5, 2, 0xFFB040E0);

        // Soul flecks
        set(img, 3, 7, soulCyan); set(img, 11, 8, soulCyan);
        set(img, 4, 11, soulCyan);

        // Shoulder spikes
        set(img, 4, 2, dark); set(img, 3, 1, dark);
        set(img, 10, 2, dark); set(img, 11, 1, dark);

        // Glowing tips on bottom edge
        set(img, 6, 12, glow); set(img, 8, 12, glow);

        return toPng(img);
    }

    // ── Training Treat ──

    public static byte[] generateTrainingTreatTexture() {
        // The treat is a rounded biscuit with a dark outline, and a small star, highlights and
        // crumbs are drawn over it.
        BufferedImage img = create();

        // Treat/biscuit shape
        int main = 0xFFD4A030;
        int light = 0xFFE8C050;
        int dark = 0xFFB07818;
        int crumb = 0xFFC09028;
        int star = 0xFFFFF8A0;

        // Main body — rounded biscuit shape
        for (int y = 3; y <= 12; y++) {
            // Rows 3..7 widen and rows 8..12 narrow, both capped at 5. Traced: y=3 gives 1, y=7
            // gives 5, y=8 gives 5, y=12 gives 1. That gives a 3-11-11-3 profile across columns
            // 2..12.
            int half = y <= 7 ? Math.min(y - 2, 5) : Math.min(13 - y, 5);
            for (int dx = -half; dx <= half; dx++) {
                int x = 7 + dx;
                if (x < 0 || x > 15) continue;
                int col = dx == -half || dx == half ? dark : main;
                if (y == 3 || y == 12) col = dark;
                set(img, x, y, col);
            }
        }

        // Inner highlight
        set(img, 5, 5, light); set(img, 6, 4, light);

        // Star/sparkle on treat
        set(img, 7, 6, star); set(img, 6, 7, star); set(img, 7, 7, star);
        set(img, 8, 7, star); set(img, 7, 8, star);

        // Crumb texture
        set(img, 5, 10, crumb); set(img, 9, 9, crumb);

        // Highlight dots
        set(img, 10, 4, 0xFFFFFF80);
        set(img, 4, 11, 0xFFFFFF80);

        return toPng(img);
    }

    // ── Fox Den Center Piece ──
    public static byte[] generateFoxDenCenterTexture() {
        BufferedImage img = create();

        // Base: dark floor
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++) {
                // Where (x+y) is a multiple of 3, the pixel is darker, which yields diagonal
                // stripes that repeat every three pixels.
                int col = ((x + y) % 3 == 0) ? 0xFF505050 : 0xFF606060;
                set(img, x, y, col);
            }

        // Fox hole: dark opening in center
        for (int y = 6; y <= 13; y++) {
            // The width grows slowly away from row 9.5, and the (int) cast truncates it. Traced:
            // y=6 and y=13 give 4.05, which becomes 4, so x 4..12. Rows 7..12 give 3.15 to 3.75,
            // which becomes 3, so x 5..11.
            int halfW = (int)(3.0 + Math.abs(y - 9.5) * 0.3);
            for (int dx = -halfW; dx <= halfW; dx++) {
                int px = 8 + dx;
                if (px >= 0 && px < 16)
                    set(img, px, y, 0xFF000000);
            }
        }

        // Stone border around hole
        hLine(img, 3, 12, 5, 0xFF808080);   // top
        hLine(img, 3, 12, 14, 0xFF707070);  // bottom
        vLine(img, 3, 5, 14, 0xFF707070);   // left
        vLine(img, 12, 5, 14, 0xFF707070);  // right

        // Corner studs
        set(img, 5, 7, 0xFF404040);
        set(img, 10, 7, 0xFF404040);

        return toPng(img);
    }

    // ── Fox Den Corner Fill ──
    // Dark stone texture with cracks.
    public static byte[] generateFoxDenCornerTexture() {
        BufferedImage img = create();

        // Dark stone / den rock texture
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++) {
                int col;
                // The (x + 3y) % 4 pattern shifts by three columns per row. This breaks the four
                // colors into a diagonal speckle instead of vertical stripes.
                switch ((x + y * 3) % 4) {
                    case 0: col = DEN_ROCK_MID; break;
                    case 1: col = CROSS_DARK; break;
                    case 2: col = 0xFF505050; break;
                    default: col = 0xFF585858; break;
                }
                set(img, x, y, col);
            }

        // Cracks
        hLine(img, 0, 15, 5, 0xFF3A3A3A);
        // Two horizontal and two vertical crack lines at 5 and 10 divide the tile into a 3x3 grid
        // of stones.
        hLine(img, 0, 15, 10, 0xFF3A3A3A);
        vLine(img, 5, 0, 15, 0xFF3A3A3A);
        vLine(img, 10, 0, 15, 0xFF3A3A3A);

        // Light edge in top-left corner
        hLine(img, 0, 3, 0, 0xFF888888);
        // A short light edge runs along the top row and left column from 0 to 3, and marks the
        // tile's top-left corner.
        vLine(img, 0, 0, 3, 0xFF888888);

        // Corner highlight
        set(img, 2, 12, 0xFF556655); set(img, 13, 3, 0xFF556655);

        return toPng(img);
    }

    // ── Fox Den NS Edge ──
    // Stone-brick with horizontal mortar lines.
    public static byte[] generateFoxDenNSEdgeTexture() {
        BufferedImage img = create();

        // Dark stone brick pattern
        for (int y = 0; y < 16; y++) {
            // The rows alternate between two gray shades so that each stone course has fine
            // horizontal banding.
            int base = (y % 2 == 0) ? 0xFF6A6A6A : 0xFF5A5A5A;
            for (int x = 0; x < 16; x++)
                set(img, x, y, base);
        }

        // Horizontal mortar lines (4px apart)
        hLine(img, 0, 15, 3, DEN_ROCK_DARK);
        // Dark mortar on rows 3, 7 and 11 splits the tile into courses. Row 0 then gets a lighter
        // line so the top edge catches light.
        hLine(img, 0, 15, 7, DEN_ROCK_DARK);
        hLine(img, 0, 15, 11, DEN_ROCK_DARK);
        hLine(img, 0, 15, 0, 0xFF7A7A7A);
        // Crack marks
        set(img, 5, 5, 0xFF3A3A3A);
        set(img, 10, 9, 0xFF3A3A3A);

        return toPng(img);
    }

    // ── Fox Den EW Edge ──
    // Stone-brick with vertical mortar lines.
    public static byte[] generateFoxDenEWEdgeTexture() {
        BufferedImage img = create();

        // Dark stone brick pattern
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++) {
                int col;
                // (x*2 + y) % 4 shifts the four shades by one per row and two per column, which
                // gives a slanted grain.
                switch ((x * 2 + y) % 4) {
                    case 0: col = 0xFF686868; break;
                    case 1: col = 0xFF585858; break;
                    case 2: col = 0xFF707070; break;
                    default: col = 0xFF5A5A5A; break;
                }
                set(img, x, y, col);
            }

        // Vertical mortar lines (4px apart)
        vLine(img, 4, 0, 15, 0xFF404040);
        vLine(img, 8, 0, 15, 0xFF404040);
        vLine(img, 12, 0, 15, 0xFF404040);
        // Column 0 gets a light edge and column 15 a darker one. They are drawn after the mortar
        // columns at 4, 8 and 12, so the two outer edges keep their own shade.
        vLine(img, 0, 0, 15, 0xFF787878);
        vLine(img, 15, 0, 15, 0xFF505050);
        // Crack marks
        set(img, 6, 6, 0xFF404040);
        set(img, 10, 10, 0xFF484848);

        return toPng(img);
    }

    // ── Battle Ration Stew ──

    public static byte[] generateBattleRationsTexture() {
        BufferedImage img = create();

        // The stew icon is drawn as a bowl, with a light rim on top, two stew rows inside, garnish
        // dots, and steam and chili pixels above.
        int bowl = 0xFF8B5E3C;
        int bowlDark = 0xFF5A3A20;
        int bowlLight = 0xFFA87848;
        int stew = 0xFFC04020;      // hearty brown-orange stew
        int stewLight = 0xFFE06030;
        int stewDark = 0xFF8A2A10;
        int steam = 0xFFD0D0D0;

        // Bowl shape
        for (int y = 7; y <= 13; y++) {
            // Rows 7..10 are 11 wide (halfW 5). Below that, the bowl narrows by one per row with a
            // floor of 2: y=11 gives 4, y=12 gives 3, y=13 gives 2.
            int halfW = y <= 10 ? 5 : Math.max(5 - (y - 10), 2);
            for (int dx = -halfW; dx <= halfW; dx++) {
                int x = 7 + dx;
                if (x < 0 || x > 15) continue;
                int col = bowl;
                if (dx == -halfW || dx == halfW) col = bowlDark;
                if (y == 13) col = bowlDark;
                set(img, x, y, col);
            }
        }
        // Bowl rim
        for (int x = 2; x <= 12; x++)
            set(img, x, 7, bowlLight);

        // Stew layer
        for (int x = 3; x <= 11; x++) {
            set(img, x, 8, stew);
            set(img, x, 9, stewDark);
        }

        // Stew surface highlight
        set(img, 5, 8, stewLight); set(img, 6, 8, stewLight);
        // Garnish bits
        set(img, 4, 9, 0xFF90C040);
        set(img, 8, 8, 0xFFE0A030);
        set(img, 10, 9, 0xFF90C040);

        // Steam wisps above bowl
        set(img, 5, 5, steam);
        set(img, 7, 4, steam);
        set(img, 9, 5, steam);
        set(img, 6, 3, steam);
        set(img, 8, 3, steam);
        set(img, 6, 1, 0xFFFF4060); // red chili accent
        set(img, 7, 2, 0xFFFF4060);
        set(img, 8, 1, 0xFFFF4060);

        // The rim on row 7 spans exactly x 2..12, the bowl's own width there, so it replaces that
        // row's dark edge pixels.
        return toPng(img);
    }

    // ── GUI Backgrounds ──
    // Forest green theme with amber accents
    private static final Color BG_MAIN        = new Color(0x0D, 0x15, 0x08);  // dark forest green
    /**
     * The Color constants below serve only the Graphics2D backgrounds. Those given a fourth
     * argument are translucent and blend under the default source-over compositing.
     */
    private static final Color BG_INNER       = new Color(0x11, 0x1B, 0x0D);
    private static final Color BG_HEADER      = new Color(0x09, 0x0E, 0x07);
    private static final Color BG_INV         = new Color(0x0A, 0x10, 0x08);  // muted forest
    private static final Color BG_HOTBAR      = new Color(0x08, 0x0C, 0x07);
    private static final Color BG_TEXTURE     = new Color(0x13, 0x1A, 0x10);
    private static final Color BORDER_OUT     = new Color(0x1E, 0x3A, 0x12);  // dark forest border
    private static final Color BORDER_MID     = new Color(0x2A, 0x50, 0x18);
    private static final Color BORDER_IN      = new Color(0x0D, 0x1A, 0x0A);
    private static final Color AMBER          = new Color(0xD4, 0x88, 0x1E);
    /**
     * With alpha 0x20, this color is almost transparent, so a fill with it only tints the pixels
     * beneath.
     */
    private static final Color AMBER_GLOW     = new Color(0xD4, 0x88, 0x1E, 0x20);
    private static final Color ACCENT_LINE    = new Color(0x5A, 0x8A, 0x28);
    private static final Color ROW_SEP        = new Color(0x1E, 0x30, 0x16);
    /**
     * ROW_GLOW has the same RGB as ROW_SEP at alpha 0x30, so the line drawn under a separator
     * shows as a faint echo of it.
     */
    private static final Color ROW_GLOW       = new Color(0x1E, 0x30, 0x16, 0x30);
    private static final Color NAV_SEP        = new Color(0x3A, 0x60, 0x20);
    private static final Color PORT_STRIP     = new Color(0x1A, 0x2A, 0x10);
    private static final Color PORT_BORD      = new Color(0x3A, 0x5A, 0x20);
    /**
     * Amber at alpha 0x50 gives a half-strength divider that blends with whatever row it is drawn
     * over.
     */
    private static final Color DIV_AMBER      = new Color(0xD4, 0x88, 0x1E, 0x50);
    private static final Color SLOT_INT       = new Color(0x08, 0x0F, 0x06);
    private static final Color SLOT_INT_P     = new Color(0x0A, 0x12, 0x08);
    private static final Color SLOT_SH        = new Color(0x06, 0x0A, 0x05);
    private static final Color SLOT_HL        = new Color(0x1A, 0x2A, 0x14);
    private static final Color SLOT_BRD       = new Color(0x1A, 0x2A, 0x14);
    private static final Color SLOT_BRD_P     = new Color(0x3A, 0x5A, 0x20);
    private static final Color INV_INT        = new Color(0x06, 0x0C, 0x05);
    private static final Color INV_BRD        = new Color(0x14, 0x1E, 0x10);
    private static final Color HB_INT         = new Color(0x07, 0x0B, 0x06);
    private static final Color HB_BRD         = new Color(0x18, 0x1E, 0x14);
    private static final Color HB_HL          = new Color(0x2A, 0x3A, 0x20);
    // Section fills — forest green themed
    private static final Color SEC_IDENTITY_FILL  = new Color(0x12, 0x1E, 0x0E);
    private static final Color SEC_IDENTITY_BRD   = new Color(0x2A, 0x50, 0x18);
    private static final Color SEC_COMBAT_FILL    = new Color(0x18, 0x10, 0x0E);  // warm dark
    private static final Color SEC_COMBAT_BRD     = new Color(0x50, 0x28, 0x18);
    private static final Color SEC_EQUIP_FILL     = new Color(0x0E, 0x14, 0x18);  // cool blue
    private static final Color SEC_EQUIP_BRD      = new Color(0x18, 0x38, 0x50);
    private static final Color SEC_BIO_FILL       = new Color(0x10, 0x16, 0x10);  // forest
    private static final Color SEC_BIO_BRD        = new Color(0x28, 0x44, 0x28);
    private static final Color SEC_UPGRADE_FILL   = new Color(0x14, 0x10, 0x18);  // dark purple
    private static final Color SEC_UPGRADE_BRD    = new Color(0x40, 0x28, 0x58);
    // Accents
    private static final Color ACC_GOLD    = new Color(0xD4, 0x88, 0x1E);
    private static final Color ACC_RED     = new Color(0xC0, 0x30, 0x30);
    private static final Color ACC_BLUE    = new Color(0x30, 0x60, 0xC0);
    private static final Color ACC_YELLOW  = new Color(0xC0, 0xB0, 0x20);
    private static final Color ACC_GREEN   = new Color(0x30, 0xA0, 0x40);
    private static final Color ACC_PURPLE  = new Color(0x80, 0x40, 0xC0);
    private static final Color ACC_TEAL    = new Color(0x20, 0x90, 0x90);
    private static final Color ACC_ORANGE  = new Color(0xD0, 0x70, 0x20);
    /**
     * Both label colors are translucent (alpha 0x90), so the text blends into the panel behind it.
     */
    private static final Color LBL_IDENTITY   = new Color(0x5A, 0x8A, 0x28, 0x90);
    private static final Color LBL_EQUIP      = new Color(0x28, 0x6A, 0x8A, 0x90);

    // Fox portrait palette
    private static final int FOX_ORANGE      = 0xFFD07028;
    private static final int FOX_ORANGE_DK   = 0xFFA05018;
    private static final int FOX_ORANGE_LT   = 0xFFE89040;
    private static final int FOX_WHITE       = 0xFFF0E8D8;
    private static final int FOX_WHITE_DK    = 0xFFD0C8B0;
    private static final int FOX_NOSE        = 0xFF282828;
    private static final int FOX_EYE         = 0xFF181818;
    private static final int FOX_EYE_SHINE   = 0xFFFFFFFF;
    private static final int FOX_EAR_INNER   = 0xFFE0B088;
    private static final int SNOW_WHITE      = 0xFFE8E4DC;
    private static final int SNOW_WHITE_DK   = 0xFFC8C0B0;
    private static final int SNOW_WHITE_LT   = 0xFFF4F0E8;
    private static final int SNOW_GOLD_TRIM  = 0xFFE8B830;
    private static final int LEGEND_PURPLE   = 0xFFB060E0;
    private static final int LEGEND_PURPLE_DK = 0xFF8040B0;
    private static final int LEGEND_GLOW     = 0xFFD090FF;
    private static final int EVO_PURPLE      = 0xFF9040C0;
    private static final int EVO_PURPLE_DK   = 0xFF6828A0;
    private static final int EVO_ENERGY      = 0xFFC070F0;
    private static final int EVO_EYE         = 0xFF40F0F0;
    // Stat icon palette
    private static final int STAT_RED        = 0xFFC03030;
    private static final int STAT_RED_LT     = 0xFFE04848;
    private static final int STAT_RED_DK     = 0xFF901818;
    private static final int STAT_TOOTH      = 0xFFF0E8D0;
    private static final int STAT_BLUE       = 0xFF4080D0;
    private static final int STAT_BLUE_LT    = 0xFF60A0E8;
    private static final int STAT_BLUE_DK    = 0xFF2860A0;
    private static final int STAT_METAL      = 0xFFC0C8D0;
    private static final int STAT_YELLOW     = 0xFFE0C020;
    private static final int STAT_YELLOW_LT  = 0xFFF0D848;
    private static final int STAT_YELLOW_DK  = 0xFFB09818;
    private static final int STAT_GREEN      = 0xFF40B040;
    private static final int STAT_GREEN_LT   = 0xFF60D060;
    private static final int STAT_GREEN_DK   = 0xFF208828;
    private static final int STAT_HEAL_GREEN = 0xFF30C030;
    private static final int STAT_HEAL_LT    = 0xFF60E060;

    // ── Roster GUI Background ──

    public static byte[] generateRosterBackground() {
        // The texture is 256x256, but only the top-left 176x222 area is drawn on. Everything
        // outside it stays transparent.
        int W = 256, H = 256;   // texture size
        int GW = 176, GH = 222; // GUI size
        BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        // This single Graphics2D draws every fill in the method and is disposed at the end.
        // Turning antialiasing off keeps rectangle edges on whole pixels.
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

        // Clear, glow and base fill
        g.setColor(new Color(0, 0, 0, 0));
        // A new TYPE_INT_ARGB image starts all zero. Under source-over, a fill with alpha 0 leaves
        // the pixels as they are.
        g.fillRect(0, 0, W, H);
        g.setColor(AMBER_GLOW);
        g.fillRect(0, 0, GW, GH);
        g.setColor(BG_MAIN);
        // Each fill is inset two pixels further than the one before it, so BG_MAIN forms a 2-pixel
        // ring around the BG_INNER body.
        g.fillRect(2, 2, GW - 4, GH - 4);
        g.setColor(BG_INNER);
        g.fillRect(4, 4, GW - 8, GH - 8);

        // Triple border
        g.setColor(BORDER_OUT); drawHollow(g, 0, 0, GW, GH);
        // Three nested 1-pixel outlines at insets 0, 1 and 2 form the frame, drawn over the outer
        // rings of the earlier fills.
        g.setColor(BORDER_MID); drawHollow(g, 1, 1, GW - 2, GH - 2);
        g.setColor(BORDER_IN); drawHollow(g, 2, 2, GW - 4, GH - 4);

        // Header strip
        g.setColor(BG_HEADER); g.fillRect(3, 3, 170, 14);
        // The header strip covers rows 3..16. Its last row is then repainted with the accent line,
        // and row 17 gets the separator color.
        g.setColor(ACCENT_LINE); g.fillRect(3, 16, 170, 1);
        g.setColor(NAV_SEP); g.fillRect(3, 17, 170, 1);
        // These helpers write with setRGB and replace pixels, rather than blending as the
        // Graphics2D fills do.
        drawPawPrint(img, 9, 5);
        drawMoonCrescent(img, 155, 4);

        // Corner dots
        drawCornerDot(g, 1, 1);
        // The 2x2 dots at x 1 and 173 and y 1 and 219 sit on the frame, each reaching into its
        // corner up to GW−1 or GH−1.
        drawCornerDot(g, 173, 1);
        drawCornerDot(g, 1, 219);
        drawCornerDot(g, 173, 219);

        // Identity row
        drawSectionPanel(g, 5, 18, 166, 17, SEC_IDENTITY_FILL, SEC_IDENTITY_BRD);

        // Fox list panel with portrait strip on the left
        g.setColor(SEC_COMBAT_FILL); g.fillRect(6, 36, 164, 70);
        // The fox list panel fills rows 36..105. Its outline is one pixel wider and taller (166x71
        // from x=5) so that it frames the fill.
        g.setColor(SEC_COMBAT_BRD); drawHollow(g, 5, 36, 166, 71);
        g.setColor(PORT_STRIP); g.fillRect(6, 36, 19, 70);
        g.setColor(PORT_BORD);
        g.fillRect(6, 36, 1, 70);
        g.fillRect(24, 36, 1, 70);

        // Navigation row
        drawSectionPanel(g, 5, 108, 166, 17, SEC_EQUIP_FILL, SEC_EQUIP_BRD);
        // The speckle pass runs after the list and navigation panels are filled, so its opaque
        // pixels sit on them. Slots drawn later cover any speckles under them.
        drawForestTexture(img, 25, 36, 147, 70);
        // Bars at y 35 and 107 sit on the top edge of the list panel and the bottom edge of the
        // navigation panel. Each bar also draws over the row above and the row below it.
        drawSectionBar(g, 35, GW);

        // Separators between fox rows
        int[] foxRowSeps = {53, 71, 89};
        // Separators at 53, 71 and 89 fall between the four 18-pixel fox rows that start at 35.
        // The slots drawn later begin on these same rows, so their frames cover the separator
        // wherever a slot stands.
        for (int sy : foxRowSeps) {
            g.setColor(ROW_SEP); g.fillRect(6, sy, 164, 1);
            g.setColor(ROW_GLOW); g.fillRect(6, sy + 1, 164, 1);
            g.setColor(AMBER);
            // Amber ticks of 3 pixels at x 3..5 and 170..172 mark each separator in the border
            // margin, next to the panel edges.
            g.fillRect(3, sy, 3, 1);
            g.fillRect(170, sy, 3, 1);
        }
        drawSectionBar(g, 107, GW);

        // drawString places the text's baseline at the given y, so "ROSTER" at y=14 sits inside
        // the header strip (rows 3..16).
        drawLabel(img, "ROSTER", 22, 14, LBL_IDENTITY);
        drawLabel(img, "NAV", 9, 116, LBL_EQUIP);

        // Header slots
        drawAccentSlot(g, 7, 17, ACC_GOLD);
        drawAccentSlot(g, 79, 17, ACC_GREEN);
        drawContainerSlot(g, 151, 17, false);

        // Fox rows: portrait slot + stat slots
        for (int row = 0; row < 4; row++) {
            // The four fox rows start at y 35, 53, 71 and 89, one 18-pixel slot apart. Each row
            // has a portrait slot at x 7 and accent slots at fixed columns. Columns 79 and 151 are
            // left empty.
            int y = 35 + row * 18;
            drawContainerSlot(g, 7, y, true);
            drawAccentSlot(g, 25, y, ACC_GREEN);
            drawAccentSlot(g, 43, y, ACC_YELLOW);
            drawAccentSlot(g, 61, y, ACC_TEAL);
            drawAccentSlot(g, 97, y, ACC_PURPLE);
            drawAccentSlot(g, 115, y, ACC_PURPLE);
            drawAccentSlot(g, 133, y, ACC_RED);
        }

        // Navigation slots
        drawAccentSlot(g, 7, 107, ACC_YELLOW);
        drawAccentSlot(g, 79, 107, ACC_RED);
        drawAccentSlot(g, 151, 107, ACC_YELLOW);

        // Divider above player inventory
        g.setColor(BORDER_OUT); g.fillRect(3, 127, 170, 1);
        // Three one-pixel rows at 127, 128 and 129 form the divider. The middle amber row is
        // translucent and blends with the frame color beneath it.
        g.setColor(DIV_AMBER); g.fillRect(3, 128, 170, 1);
        g.setColor(BG_MAIN); g.fillRect(3, 129, 170, 1);

        // Player inventory
        g.setColor(BG_INV); g.fillRect(6, 130, 164, 62);
        for (int row = 0; row < 3; row++) {
            // The three inventory rows start at y 138, 156 and 174. The slot x positions are 7 +
            // col·18, so the nine slots run from 7 to 168 with no gaps.
            int baseY = 138 + row * 18;
            for (int col = 0; col < 9; col++)
                drawInvSlot(g, 7 + col * 18, baseY);
        }

        // Hotbar
        g.setColor(DIV_AMBER); g.fillRect(6, 194, 164, 1);
        g.setColor(BG_HOTBAR); g.fillRect(6, 195, 164, 23);
        // The hotbar slots use the same nine x positions at y 196, inside the BG_HOTBAR fill of
        // rows 195..217.
        for (int col = 0; col < 9; col++)
            drawHotbarSlot(g, 7 + col * 18, 196);

        // The Graphics2D is disposed before encoding. The helpers that wrote with setRGB did not
        // use it.
        g.dispose();
        return toPng(img);
    }

    // ── Status GUI Background ──

    public static byte[] generateStatusBackground() {
        // The background, frame, header, corner dots, inventory and hotbar are drawn the same way
        // as in the roster background. Only the middle area differs: five stacked section panels,
        // each with its own slots.
        int W = 256, H = 256;   // texture size
        int GW = 176, GH = 222; // GUI size
        BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

        // Clear, glow and base fill
        g.setColor(new Color(0, 0, 0, 0));
        g.fillRect(0, 0, W, H);
        g.setColor(AMBER_GLOW);
        g.fillRect(0, 0, GW, GH);
        g.setColor(BG_MAIN);
        g.fillRect(2, 2, GW - 4, GH - 4);
        g.setColor(BG_INNER);
        g.fillRect(4, 4, GW - 8, GH - 8);

        // Triple border
        g.setColor(BORDER_OUT); drawHollow(g, 0, 0, GW, GH);
        g.setColor(BORDER_MID); drawHollow(g, 1, 1, GW - 2, GH - 2);
        g.setColor(BORDER_IN); drawHollow(g, 2, 2, GW - 4, GH - 4);

        // Header strip
        g.setColor(BG_HEADER); g.fillRect(3, 3, 170, 14);
        g.setColor(ACCENT_LINE); g.fillRect(3, 16, 170, 1);
        g.setColor(NAV_SEP); g.fillRect(3, 17, 170, 1);
        drawPawPrint(img, 9, 5);
        drawMoonCrescent(img, 155, 4);

        // Corner dots
        drawCornerDot(g, 1, 1);
        drawCornerDot(g, 173, 1);
        drawCornerDot(g, 1, 219);
        drawCornerDot(g, 173, 219);

        // Five section rows
        drawSectionPanel(g, 5, 18, 166, 17, SEC_IDENTITY_FILL, SEC_IDENTITY_BRD);
        // The panels start every 18 rows (18, 36, 54, 72, 90) and are 17 tall. Each ends on the
        // row just before the next one's bar.
        drawSectionPanel(g, 5, 36, 166, 17, SEC_COMBAT_FILL, SEC_COMBAT_BRD);
        drawSectionPanel(g, 5, 54, 166, 17, SEC_EQUIP_FILL, SEC_EQUIP_BRD);
        drawSectionPanel(g, 5, 72, 166, 17, SEC_UPGRADE_FILL, SEC_UPGRADE_BRD);
        drawSectionPanel(g, 5, 90, 166, 17, SEC_BIO_FILL, SEC_BIO_BRD);
        // Each bar's dark line is drawn at sy−1, so the bar at 35 overwrites the bottom border row
        // 34 of the panel above. Its glow row at 36 blends over the next panel's top border.
        drawSectionBar(g, 35, GW);
        drawSectionBar(g, 53, GW);
        drawSectionBar(g, 71, GW);
        drawSectionBar(g, 89, GW);
        drawSectionBar(g, 107, GW);
        // A single speckle pass covers all five panels, rows 18..106, and is drawn after the bars.
        // Slots drawn later cover any speckles under them.
        drawForestTexture(img, 6, 18, 164, 89);

        // Identity row slots
        drawContainerSlot(g, 7, 17, false);
        drawAccentSlot(g, 25, 17, ACC_GOLD);
        drawAccentSlot(g, 43, 17, ACC_GREEN);
        drawAccentSlot(g, 61, 17, ACC_RED);
        drawAccentSlot(g, 79, 17, ACC_GOLD);
        drawAccentSlot(g, 151, 17, ACC_YELLOW);

        // Combat row slots
        drawAccentSlot(g, 7, 35, ACC_RED);
        drawAccentSlot(g, 25, 35, ACC_BLUE);
        drawAccentSlot(g, 43, 35, ACC_YELLOW);
        drawAccentSlot(g, 79, 35, ACC_GREEN);
        drawAccentSlot(g, 97, 35, ACC_PURPLE);

        // Equipment row slots
        drawAccentSlot(g, 7, 53, ACC_TEAL);
        drawAccentSlot(g, 25, 53, ACC_ORANGE);
        drawAccentSlot(g, 43, 53, ACC_GOLD);
        drawAccentSlot(g, 115, 53, ACC_ORANGE);
        drawAccentSlot(g, 133, 53, ACC_RED);

        // Upgrade row slots
        drawAccentSlot(g, 7, 71, ACC_PURPLE);
        drawAccentSlot(g, 25, 71, ACC_GOLD);
        drawAccentSlot(g, 43, 71, ACC_PURPLE);
        drawAccentSlot(g, 79, 71, ACC_RED);
        drawAccentSlot(g, 115, 71, ACC_TEAL);
        drawAccentSlot(g, 151, 71, ACC_GREEN);

        // Bio row slots
        drawAccentSlot(g, 25, 89, ACC_YELLOW);
        drawAccentSlot(g, 79, 89, ACC_PURPLE);

        // Faint X emblem in the equipment row
        int emX = 69, emY = 57;
        // The X uses a teal with alpha 96 out of 255, so it shows faintly over the equipment
        // panel.
        g.setColor(new Color(58, 90, 96, 96));
        // Two 7-pixel diagonals from (69,57) cross at their shared center (72,60), so that pixel
        // is filled twice and the translucent color builds up there.
        for (int i = 0; i < 7; i++) g.fillRect(emX + i, emY + i, 1, 1);
        for (int i = 0; i < 7; i++) g.fillRect(emX + 6 - i, emY + i, 1, 1);

        // Divider above player inventory
        g.setColor(BORDER_OUT); g.fillRect(3, 127, 170, 1);
        g.setColor(DIV_AMBER); g.fillRect(3, 128, 170, 1);
        g.setColor(BG_MAIN); g.fillRect(3, 129, 170, 1);

        // Player inventory
        g.setColor(BG_INV); g.fillRect(6, 130, 164, 62);
        for (int row = 0; row < 3; row++) {
            int baseY = 138 + row * 18;
            for (int col = 0; col < 9; col++)
                drawInvSlot(g, 7 + col * 18, baseY);
        }

        // Hotbar
        g.setColor(DIV_AMBER); g.fillRect(6, 194, 164, 1);
        g.setColor(BG_HOTBAR); g.fillRect(6, 195, 164, 23);
        for (int col = 0; col < 9; col++)
            drawHotbarSlot(g, 7 + col * 18, 196);

        g.dispose();
        return toPng(img);
    }

    // ── GUI drawing helpers ──

    /** 1px rectangle outline in the current color. */
    private static void drawHollow(Graphics2D g, int x, int y, int w, int h) {
        // These are four 1-pixel-wide fills along the edges of the w×h box. The corner pixels are
        // filled twice, which matters only for translucent colors. With w or h at 0, fillRect
        // draws nothing.
        g.fillRect(x, y, w, 1);
        g.fillRect(x, y + h - 1, w, 1);
        g.fillRect(x, y, 1, h);
        g.fillRect(x + w - 1, y, 1, h);
    }

    /**
     * The fill is inset by one pixel on each side and the border is drawn after it. For
     * (5,18,166,17), the fill covers x 6..169, rows 19..33, and the border takes rows 18 and 34.
     */
    private static void drawSectionPanel(Graphics2D g, int x, int y, int w, int h, Color fill, Color border) {
        g.setColor(fill);
        g.fillRect(x + 1, y + 1, w - 2, h - 2);
        g.setColor(border);
        drawHollow(g, x, y, w, h);
    }

    /**
     * A separate Graphics2D is used so that the text hint and font do not carry over to the
     * caller's context. It is disposed here.
     */
    private static void drawLabel(BufferedImage img, String text, int x, int y, Color color) {
        Graphics2D lg = img.createGraphics();
        lg.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        // The label uses a bold 8-point logical "Monospaced" font. Its exact pixels depend on the
        // font the runtime maps that name to.
        lg.setFont(new Font("Monospaced", Font.BOLD, 8));
        lg.setColor(color);
        lg.drawString(text, x, y);
        lg.dispose();
    }

    /** 18x18 slot with a colored frame: darker top/left, lighter bottom/right. */
    private static void drawAccentSlot(Graphics2D g, int x, int y, Color accent) {
        // The interior is 16x16, inside a 1-pixel frame. The whole slot is 18x18, which matches
        // the 18-pixel spacing the callers use.
        g.setColor(SLOT_INT);
        g.fillRect(x + 1, y + 1, 16, 16);
        g.setColor(accent);
        drawHollow(g, x, y, 18, 18);
        // The shadow tone is each channel divided by 3. For ACC_GOLD (212,136,30), that gives
        // (70,45,10).
        Color dark = new Color(Math.max(accent.getRed() / 3, 0), Math.max(accent.getGreen() / 3, 0),
                Math.max(accent.getBlue() / 3, 0));
        g.setColor(dark);
        g.fillRect(x, y, 18, 1);
        g.fillRect(x, y, 1, 18);
        // The highlight is each channel times 1.5, capped at 255. For ACC_GOLD, that gives
        // (255,204,45). The bottom and right edges are drawn last, so the two corners they share
        // with the top and left edges take the light tone.
        Color lite = new Color(Math.min(accent.getRed() * 3 / 2, 255), Math.min(accent.getGreen() * 3 / 2, 255),
                Math.min(accent.getBlue() * 3 / 2, 255));
        g.setColor(lite);
        g.fillRect(x, y + 17, 18, 1);
        g.fillRect(x + 17, y, 1, 18);
    }

    /** Horizontal separator with amber studs at both ends and in the middle. */
    private static void drawSectionBar(Graphics2D g, int sy, int gw) {
        // The bar is three rows deep: an opaque dark line at sy−1, the accent line at sy, and the
        // translucent glow at sy+1, running from x 4 across gw−8 pixels.
        g.setColor(new Color(10, 20, 8, 255));
        g.fillRect(4, sy - 1, gw - 8, 1);
        g.setColor(ACCENT_LINE);
        g.fillRect(4, sy, gw - 8, 1);
        g.setColor(ROW_GLOW);
        g.fillRect(4, sy + 1, gw - 8, 1);
        g.setColor(AMBER);
        g.fillRect(3, sy - 1, 3, 3);
        g.fillRect(gw - 6, sy - 1, 3, 3);
        // With gw = 176, the three amber 3x3 studs cover x 3..5, 87..89 and 170..172, each
        // centered on the bar's accent row.
        int cx = gw / 2;
        g.fillRect(cx - 1, sy - 1, 3, 3);
    }

    /**
     * This 2x2 dot is opaque amber and replaces the frame pixels under it.
     */
    private static void drawCornerDot(Graphics2D g, int x, int y) {
        g.setColor(AMBER);
        g.fillRect(x, y, 2, 2);
    }

    /**
     * Portrait slots get a slightly lighter interior and a brighter border than plain ones. Both
     * get the same shadow on the top and left and the same highlight on the bottom and right.
     */
    private static void drawContainerSlot(Graphics2D g, int x, int y, boolean portrait) {
        Color interior = portrait ? SLOT_INT_P : SLOT_INT;
        Color border = portrait ? SLOT_BRD_P : SLOT_BRD;
        g.setColor(interior);
        g.fillRect(x + 1, y + 1, 16, 16);
        g.setColor(border);
        drawHollow(g, x, y, 18, 18);
        g.setColor(SLOT_SH);
        g.fillRect(x, y, 18, 1);
        g.fillRect(x, y, 1, 18);
        g.setColor(SLOT_HL);
        g.fillRect(x, y + 17, 18, 1);
        g.fillRect(x + 17, y, 1, 18);
    }

    /**
     * Inventory slots have only a flat interior and a plain frame, with no shadow or highlight.
     */
    private static void drawInvSlot(Graphics2D g, int x, int y) {
        g.setColor(INV_INT);
        g.fillRect(x + 1, y + 1, 16, 16);
        g.setColor(INV_BRD);
        drawHollow(g, x, y, 18, 18);
    }

    /**
     * Hotbar slots add a highlight on the bottom and right edges only, drawn over the frame.
     */
    private static void drawHotbarSlot(Graphics2D g, int x, int y) {
        g.setColor(HB_INT);
        g.fillRect(x + 1, y + 1, 16, 16);
        g.setColor(HB_BRD);
        drawHollow(g, x, y, 18, 18);
        g.setColor(HB_HL);
        g.fillRect(x, y + 17, 18, 1);
        g.fillRect(x + 17, y, 1, 18);
    }

    /** Small amber paw print: three toes and a pad. */
    private static void drawPawPrint(BufferedImage img, int px, int py) {
        // Called with (9,5), the toes land at (9,5), (12,4) and (15,5), each 2x2. The 3x3 pad
        // covers x 11..13, rows 8..10.
        int c = AMBER.getRGB();
        setBlock(img, px, py, 2, 2, c);
        setBlock(img, px + 3, py - 1, 2, 2, c);
        setBlock(img, px + 6, py, 2, 2, c);
        setBlock(img, px + 2, py + 3, 3, 3, c);
    }

    /** Amber crescent: outer disc minus a disc shifted to the right. */
    private static void drawMoonCrescent(BufferedImage img, int cx, int cy) {
        // The radii are kept as squares (16 for radius 4, 10 for about 3.16), so the tests compare
        // squared distances and need no square root.
        int c = AMBER.getRGB();
        int outerR2 = 16;
        int innerR2 = 10;
        for (int dy = -4; dy <= 4; dy++) {
            for (int dx = -4; dx <= 4; dx++) {
                // A pixel is painted when it lies in the outer disc but not in the inner disc,
                // whose center is two pixels to the right. For example, dx=−4, dy=0 is painted (16
                // ≤ 16, inner 36 > 10), while dx=2, dy=0 is not (inner 0).
                boolean inOuter = dx * dx + dy * dy <= outerR2;
                boolean inInner = (dx - 2) * (dx - 2) + dy * dy <= innerR2;
                if (inOuter && !inInner) {
                    int px = cx + dx, py = cy + dy;
                    // The bounds are fixed at 256, which matches the background images this helper
                    // is used on.
                    if (px >= 0 && px < 256 && py >= 0 && py < 256)
                        img.setRGB(px, py, c);
                }
            }
        }
    }

    /** Sparse diagonal speckles over a region. */
    private static void drawForestTexture(BufferedImage img, int ox, int oy, int w, int h) {
        // A pixel is painted when (x*7 + y*3) is a multiple of 31, roughly one pixel in 31. For
        // example, (27,61) gives 372 = 12·31.
        int c = BG_TEXTURE.getRGB();
        for (int y = oy; y < oy + h; y++)
            for (int x = ox; x < ox + w; x++)
                if ((x * 7 + y * 3) % 31 == 0)
                    img.setRGB(x, y, c);
    }

    /**
     * Writes are clipped to a fixed 256x256 area, so a block that crosses the edge is partly drawn
     * instead of causing an error.
     */
    private static void setBlock(BufferedImage img, int x, int y, int w, int h, int argb) {
        for (int dy = 0; dy < h; dy++)
            for (int dx = 0; dx < w; dx++)
                if (x + dx >= 0 && x + dx < 256 && y + dy >= 0 && y + dy < 256)
                    img.setRGB(x + dx, y + dy, argb);
    }

    /** Tier 1 fox face — orange fur, simple face, no accessories */
    public static byte[] generateFoxPortraitTier1() {
        // Regions are painted in order, top to bottom, and later writes replace earlier ones. The
        // white lower-face rows go over the orange muzzle, and each eye's shine pixel replaces the
        // top-left pupil pixel at (4,5) and (10,5).
        BufferedImage img = create();
        // Base palette
        int F = FOX_ORANGE;      // orange fur
        int FD = FOX_ORANGE_DK;  // dark orange (outline)
        int FL = FOX_ORANGE_LT;  // light orange
        int W = FOX_WHITE;        // white fur
        int WD = FOX_WHITE_DK;   // white shadow
        int N = FOX_NOSE;         // nose
        int E = FOX_EYE;          // eye
        int ES = FOX_EYE_SHINE;   // eye shine
        int EI = FOX_EAR_INNER;   // ear inner

        // Ears
        set(img, 2, 0, FD); set(img, 3, 0, FD);     // left ear tip
        set(img, 1, 1, FD); set(img, 2, 1, EI); set(img, 3, 1, EI); set(img, 4, 1, FD);
        set(img, 1, 2, F);  set(img, 2, 2, EI); set(img, 3, 2, EI); set(img, 4, 2, F);
        set(img, 12, 0, FD); set(img, 13, 0, FD);    // right ear tip
        set(img, 11, 1, FD); set(img, 12, 1, EI); set(img, 13, 1, EI); set(img, 14, 1, FD);
        set(img, 11, 2, F);  set(img, 12, 2, EI); set(img, 13, 2, EI); set(img, 14, 2, F);

        // Head top (row 3)
        for (int x = 3; x <= 12; x++) set(img, x, 3, x == 3 || x == 12 ? FD : FL);

        // Forehead + eyes (rows 4-7)
        for (int y = 4; y <= 7; y++) {
            // Rows 4..7 span x 2..13, with the two outer columns as outline. This is the widest
            // part of the head.
            for (int x = 2; x <= 13; x++) {
                set(img, x, y, x == 2 || x == 13 ? FD : F);
            }
        }

        // Muzzle (rows 8-9)
        for (int x = 3; x <= 12; x++) set(img, x, 8, x == 3 || x == 12 ? FD : F);
        // The muzzle narrows by one pixel per side per row: x 3..12 on row 8, x 4..11 on row 9,
        // then the 6-pixel chin on row 10.
        for (int x = 4; x <= 11; x++) set(img, x, 9, x == 4 || x == 11 ? FD : F);

        // Chin (row 10)
        for (int x = 5; x <= 10; x++) set(img, x, 10, FD);

        // Lower face white fur
        for (int x = 5; x <= 10; x++) set(img, x, 7, W);
        set(img, 4, 8, WD);
        // The white rows are drawn after the orange muzzle, so they replace its middle pixels and
        // leave only the outline columns orange.
        for (int x = 5; x <= 10; x++) set(img, x, 8, W);
        set(img, 11, 8, WD);
        for (int x = 5; x <= 10; x++) set(img, x, 9, W);
        for (int x = 6; x <= 9; x++) set(img, x, 10, WD);

        // Left eye
        set(img, 4, 5, E); set(img, 5, 5, E); set(img, 4, 6, E); set(img, 5, 6, E);
        set(img, 4, 5, ES); // shine
        // Right eye
        set(img, 10, 5, E); set(img, 11, 5, E); set(img, 10, 6, E); set(img, 11, 6, E);
        set(img, 10, 5, ES); // shine

        // Forehead stripes
        set(img, 4, 4, FD); set(img, 5, 4, FD); set(img, 10, 4, FD); set(img, 11, 4, FD);

        // Nose
        set(img, 7, 8, N); set(img, 8, 8, N); set(img, 7, 9, N);

        // Cheeks
        set(img, 2, 6, FL); set(img, 13, 6, FL);
        set(img, 2, 7, WD); set(img, 13, 7, WD);

        return toPng(img);
    }

    /** Tier 2 fox face — arctic variant: white fur, blue eyes, gold accents */
    public static byte[] generateFoxPortraitTier2() {
        // The layout matches tier 1 pixel for pixel. Arctic colors replace the orange, the pupil
        // sits at the lower-right of each eye, and gold crown pixels go onto the head top and
        // brow.
        BufferedImage img = create();
        // Arctic palette — white fur instead of orange
        int A = SNOW_WHITE;       // snow white fur
        int AD = SNOW_WHITE_DK;   // arctic outline
        int AL = SNOW_WHITE_LT;   // arctic highlight
        // A local shadow tone is used for the face's side columns, brow marks and cheek bottoms,
        // where tier 1 uses its orange outline.
        int AS = 0xFFB0BAC8;      // arctic shadow
        int N = 0xFF5070A8;       // blue-gray nose
        int E = 0xFF3A6AB0;       // ice blue iris
        int P = FOX_EYE;          // pupil
        int ES = FOX_EYE_SHINE;
        int GO = SNOW_GOLD_TRIM;  // gold highlights

        // Ears — white with gold tips
        set(img, 2, 0, GO); set(img, 3, 0, GO);
        set(img, 1, 1, GO); set(img, 2, 1, AL); set(img, 3, 1, AL); set(img, 4, 1, GO);
        set(img, 1, 2, A);  set(img, 2, 2, AL); set(img, 3, 2, AL); set(img, 4, 2, A);
        set(img, 12, 0, GO); set(img, 13, 0, GO);
        set(img, 11, 1, GO); set(img, 12, 1, AL); set(img, 13, 1, AL); set(img, 14, 1, GO);
        set(img, 11, 2, A);  set(img, 12, 2, AL); set(img, 13, 2, AL); set(img, 14, 2, A);

        // Head top
        for (int x = 3; x <= 12; x++) set(img, x, 3, x == 3 || x == 12 ? AD : AL);

        // Forehead + eyes
        for (int y = 4; y <= 7; y++) {
            // The side columns here take the shadow tone AS. The muzzle rows below use the outline
            // tone AD instead.
            for (int x = 2; x <= 13; x++) {
                set(img, x, y, x == 2 || x == 13 ? AS : A);
            }
        }

        // Muzzle
        for (int x = 3; x <= 12; x++) set(img, x, 8, x == 3 || x == 12 ? AD : A);
        for (int x = 4; x <= 11; x++) set(img, x, 9, x == 4 || x == 11 ? AD : A);
        for (int x = 5; x <= 10; x++) set(img, x, 10, AD);

        // Lower face highlight
        for (int x = 5; x <= 10; x++) set(img, x, 7, AL);
        set(img, 4, 8, A);
        for (int x = 5; x <= 10; x++) set(img, x, 8, AL);
        set(img, 11, 8, A);
        for (int x = 5; x <= 10; x++) set(img, x, 9, AL);
        for (int x = 6; x <= 9; x++) set(img, x, 10, A);

        // Eyes — blue iris with dark pupil
        set(img, 4, 5, E); set(img, 5, 5, E); set(img, 4, 6, E); set(img, 5, 6, P);
        set(img, 5, 5, P); set(img, 4, 5, ES);
        set(img, 10, 5, E); set(img, 11, 5, E); set(img, 10, 6, E); set(img, 11, 6, P);
        set(img, 11, 5, P); set(img, 10, 5, ES);

        // Brow marks
        set(img, 4, 4, AS); set(img, 5, 4, AS); set(img, 10, 4, AS); set(img, 11, 4, AS);

        // Nose — blue-gray
        set(img, 7, 8, N); set(img, 8, 8, N); set(img, 7, 9, N);

        // Snow crystal decorations
        set(img, 7, 3, GO); set(img, 8, 3, GO); // forehead crown
        set(img, 6, 4, GO); set(img, 9, 4, GO); set(img, 7, 4, AL); set(img, 8, 4, AL);

        // Cheeks
        set(img, 2, 6, AL); set(img, 13, 6, AL);
        set(img, 2, 7, AS); set(img, 13, 7, AS);

        return toPng(img);
    }

    /** Tier 3 fox face — white fur, purple energy frame, glowing purple eyes */
    public static byte[] generateFoxPortraitTier3() {
        // The tier 3 face adds purple energy pixels outside the head on columns 1 and 14 and below
        // the chin. The head itself follows the same row layout as tiers 1 and 2.
        BufferedImage img = create();
        // Legendary palette — white with purple energy accents
        int A = SNOW_WHITE;         // white fur
        int AL = SNOW_WHITE_LT;     // bright white highlight
        int PU = LEGEND_PURPLE;     // purple energy
        int PUD = LEGEND_PURPLE_DK; // dark purple (outline)
        int PUG = LEGEND_GLOW;      // purple glow effect
        int N = FOX_NOSE;           // nose

        // Energy frame on both sides of the face
        set(img, 1, 4, PUG); set(img, 14, 4, PUG);
        set(img, 1, 5, PU);  set(img, 14, 5, PU);
        set(img, 1, 6, PUG); set(img, 14, 6, PUG);
        set(img, 1, 7, PU);  set(img, 14, 7, PU);
        set(img, 1, 8, PUG); set(img, 14, 8, PUG);
        // Bottom energy
        set(img, 5, 11, PU); set(img, 10, 11, PU);
        set(img, 6, 12, PUG); set(img, 9, 12, PUG);
        set(img, 7, 13, PU); set(img, 8, 13, PU);

        // Ears — purple edges, white inner
        set(img, 1, 1, PUD); set(img, 14, 1, PUD);
        set(img, 2, 0, PU); set(img, 3, 0, PU);
        set(img, 1, 1, PU); set(img, 2, 1, AL); set(img, 3, 1, AL); set(img, 4, 1, PU);
        set(img, 1, 2, A);  set(img, 2, 2, AL); set(img, 3, 2, AL); set(img, 4, 2, A);
        set(img, 12, 0, PU); set(img, 13, 0, PU);
        set(img, 11, 1, PU); set(img, 12, 1, AL); set(img, 13, 1, AL); set(img, 14, 1, PU);
        set(img, 11, 2, A);  set(img, 12, 2, AL); set(img, 13, 2, AL); set(img, 14, 2, A);

        // Head top
        for (int x = 3; x <= 12; x++) set(img, x, 3, x == 3 || x == 12 ? PUD : AL);

        // Forehead
        for (int y = 4; y <= 7; y++) {
            // The outline columns are dark purple, so the white face is framed by the energy color
            // instead of by a fur tone.
            for (int x = 2; x <= 13; x++) {
                set(img, x, y, x == 2 || x == 13 ? PUD : A);
            }
        }

        // Muzzle
        for (int x = 3; x <= 12; x++) set(img, x, 8, x == 3 || x == 12 ? PUD : A);
        for (int x = 4; x <= 11; x++) set(img, x, 9, x == 4 || x == 11 ? PUD : A);
        for (int x = 5; x <= 10; x++) set(img, x, 10, PUD);

        // Lower face highlight
        for (int x = 5; x <= 10; x++) set(img, x, 7, AL);
        set(img, 4, 8, A);
        set(img, 11, 8, A);
        for (int x = 5; x <= 10; x++) set(img, x, 8, AL);
        for (int x = 5; x <= 10; x++) set(img, x, 9, AL);
        for (int x = 6; x <= 9; x++) set(img, x, 10, A);

        // Eyes — purple glowing
        set(img, 4, 5, PUD); set(img, 5, 5, PUD); set(img, 4, 6, PUD);
        set(img, 5, 6, PUD); set(img, 4, 5, PUG);
        set(img, 10, 5, PUD); set(img, 11, 5, PUD); set(img, 10, 6, PUD);
        set(img, 11, 6, PUD); set(img, 10, 5, PUG);

        // Brow marks
        set(img, 4, 4, PUD); set(img, 5, 4, PUD); set(img, 10, 4, PUD); set(img, 11, 4, PUD);

        // Nose
        set(img, 7, 8, N); set(img, 8, 8, N); set(img, 7, 9, N);

        // Forehead energy diamond
        set(img, 7, 3, PUG); set(img, 8, 3, PUG);
        set(img, 6, 4, PU); set(img, 9, 4, PU); set(img, 7, 4, PUG); set(img, 8, 4, PUG);

        return toPng(img);
    }

    /** Tier 4 fox face — purple fur, energy aura, glowing cyan eyes */
    public static byte[] generateFoxPortraitTier4() {
        // Tier 4 fills the whole face with purple fur. Aura pixels reach the image edges (columns
        // 0 and 15, down to row 14), and a ring of cyan around each eye extends the eyes one pixel
        // outward.
        BufferedImage img = create();
        int P = EVO_PURPLE;        // purple fur
        int PD = EVO_PURPLE_DK;    // dark purple (outline)
        int EN = EVO_ENERGY;       // energy highlight
        int E = EVO_EYE;           // glowing cyan eyes
        int ES = FOX_EYE_SHINE;    // eye shine

        // Energy aura border
        set(img, 1, 0, EN); set(img, 4, 0, P); set(img, 11, 0, P); set(img, 14, 0, EN);
        set(img, 0, 3, EN); set(img, 15, 3, EN);
        set(img, 1, 4, P);  set(img, 14, 4, P);
        set(img, 0, 5, EN); set(img, 15, 5, EN);
        set(img, 1, 6, P);  set(img, 14, 6, P);
        set(img, 0, 7, EN); set(img, 15, 7, EN);
        set(img, 1, 8, P);  set(img, 14, 8, P);
        // Bottom aura
        set(img, 4, 11, EN); set(img, 11, 11, EN);
        set(img, 5, 12, P);  set(img, 10, 12, P);
        set(img, 6, 13, EN); set(img, 9, 13, EN);
        set(img, 7, 14, P);  set(img, 8, 14, P);

        // Ears
        set(img, 2, 0, EN); set(img, 3, 0, EN);
        set(img, 1, 1, PD); set(img, 2, 1, P); set(img, 3, 1, P); set(img, 4, 1, PD);
        set(img, 1, 2, P);  set(img, 2, 2, P); set(img, 3, 2, P); set(img, 4, 2, P);
        set(img, 12, 0, EN); set(img, 13, 0, EN);
        set(img, 11, 1, PD); set(img, 12, 1, P); set(img, 13, 1, P); set(img, 14, 1, PD);
        set(img, 11, 2, P);  set(img, 12, 2, P); set(img, 13, 2, P); set(img, 14, 2, P);

        // Head top
        for (int x = 3; x <= 12; x++) set(img, x, 3, x == 3 || x == 12 ? PD : P);

        // Forehead
        for (int y = 4; y <= 7; y++) {
            // Same 12-wide rows as the other tiers, outlined in dark purple.
            for (int x = 2; x <= 13; x++) {
                set(img, x, y, x == 2 || x == 13 ? PD : P);
            }
        }

        // Muzzle
        for (int x = 3; x <= 12; x++) set(img, x, 8, x == 3 || x == 12 ? PD : P);
        for (int x = 4; x <= 11; x++) set(img, x, 9, x == 4 || x == 11 ? PD : P);
        for (int x = 5; x <= 10; x++) set(img, x, 10, PD);

        // Lower face energy glow
        for (int x = 5; x <= 10; x++) set(img, x, 7, EN);
        set(img, 4, 8, P);
        set(img, 11, 8, P);
        for (int x = 5; x <= 10; x++) set(img, x, 8, EN);
        for (int x = 5; x <= 10; x++) set(img, x, 9, EN);
        for (int x = 6; x <= 9; x++) set(img, x, 10, P);

        // Left eye with glow ring
        set(img, 4, 5, E); set(img, 5, 5, E); set(img, 4, 6, E); set(img, 5, 6, E);
        set(img, 4, 5, ES);
        set(img, 3, 5, E); set(img, 6, 5, E); set(img, 4, 4, E); set(img, 5, 4, E);
        // Right eye with glow ring
        set(img, 10, 5, E); set(img, 11, 5, E); set(img, 10, 6, E); set(img, 11, 6, E);
        set(img, 10, 5, ES);
        set(img, 9, 5, E); set(img, 12, 5, E); set(img, 10, 4, E); set(img, 11, 4, E);

        // Nose
        set(img, 7, 8, PD); set(img, 8, 8, PD); set(img, 7, 9, PD);

        // Crown of energy
        set(img, 5, 2, EN); set(img, 7, 2, EN); set(img, 10, 2, EN);
        set(img, 6, 3, EN); set(img, 7, 3, EN); set(img, 8, 3, EN);
        set(img, 9, 3, EN);

        return toPng(img);
    }

    // ── Stat Icons ──

    /** Bite: red jaw with teeth */
    public static byte[] generateStatBite() {
        // The bite icon is built top-down: a red jaw bar on rows 1..5, two tapering teeth, a dark
        // gap, and a narrower bottom jaw on rows 13..14.
        BufferedImage img = create();
        // Dark top edge
        for (int x = 2; x <= 13; x++) set(img, x, 1, STAT_RED_DK);
        for (int x = 2; x <= 13; x++) set(img, x, 2, STAT_RED_DK);
        // Red main bar
        for (int x = 2; x <= 13; x++) { set(img, x, 3, STAT_RED); set(img, x, 4, STAT_RED); set(img, x, 5, STAT_RED_LT); }
        // Lighter side edges
        set(img, 2, 3, STAT_RED_LT); set(img, 2, 4, STAT_RED_LT);
        set(img, 13, 3, STAT_RED_LT); set(img, 13, 4, STAT_RED_LT);
        // Left tooth
        set(img, 3, 6, STAT_TOOTH); set(img, 4, 6, STAT_TOOTH); set(img, 5, 6, STAT_TOOTH); set(img, 6, 6, STAT_TOOTH);
        set(img, 3, 7, STAT_TOOTH); set(img, 4, 7, STAT_TOOTH); set(img, 5, 7, STAT_TOOTH); set(img, 6, 7, STAT_TOOTH);
        set(img, 4, 8, STAT_TOOTH); set(img, 5, 8, STAT_TOOTH);
        set(img, 4, 9, STAT_TOOTH); set(img, 5, 9, STAT_TOOTH);
        set(img, 4, 10, STAT_TOOTH);
        set(img, 4, 11, STAT_TOOTH);
        // Tooth shading
        set(img, 3, 7, 0xFFDDD5B0); set(img, 3, 8, 0xFFDDD5B0);
        set(img, 6, 7, STAT_RED_DK);
        // Right tooth
        set(img, 9, 6, STAT_TOOTH); set(img, 10, 6, STAT_TOOTH); set(img, 11, 6, STAT_TOOTH); set(img, 12, 6, STAT_TOOTH);
        set(img, 9, 7, STAT_TOOTH); set(img, 10, 7, STAT_TOOTH); set(img, 11, 7, STAT_TOOTH); set(img, 12, 7, STAT_TOOTH);
        set(img, 10, 8, STAT_TOOTH); set(img, 11, 8, STAT_TOOTH);
        set(img, 10, 9, STAT_TOOTH); set(img, 11, 9, STAT_TOOTH);
        set(img, 11, 10, STAT_TOOTH);
        set(img, 11, 11, STAT_TOOTH);
        // Tooth shading
        set(img, 9, 7, 0xFFDDD5B0); set(img, 9, 8, 0xFFDDD5B0);
        set(img, 12, 7, STAT_RED_DK);
        // Gap between teeth
        set(img, 7, 6, STAT_RED_DK); set(img, 8, 6, STAT_RED_DK);
        set(img, 7, 7, STAT_RED_DK); set(img, 8, 7, STAT_RED_DK);
        // Bottom jaw
        for (int x = 3; x <= 12; x++) set(img, x, 13, STAT_RED_DK);
        for (int x = 4; x <= 11; x++) set(img, x, 14, STAT_RED_DK);
        return toPng(img);
    }

    /** Armor: blue shield icon */
    public static byte[] generateStatArmor() {
        // The shield rows narrow by one pixel per side from row 9 down to a single-pixel tip at
        // (7,15).
        BufferedImage img = create();
        // Shield outline
        for (int x = 2; x <= 13; x++) set(img, x, 1, STAT_BLUE_DK);
        // Rows 2..3 and 4..8 share the same rule. Both fill x 1..14 with dark outline columns at
        // either end.
        for (int y = 2; y <= 3; y++) { for (int x = 1; x <= 14; x++) set(img, x, y, x==1||x==14 ? STAT_BLUE_DK : STAT_BLUE); }
        for (int y = 4; y <= 8; y++) { for (int x = 1; x <= 14; x++) set(img, x, y, x==1||x==14 ? STAT_BLUE_DK : STAT_BLUE); }
        for (int x = 2; x <= 13; x++) set(img, x, 9, x==2||x==13 ? STAT_BLUE_DK : STAT_BLUE);
        for (int x = 3; x <= 12; x++) set(img, x, 10, x==3||x==12 ? STAT_BLUE_DK : STAT_BLUE);
        for (int x = 4; x <= 11; x++) set(img, x, 11, x==4||x==11 ? STAT_BLUE_DK : STAT_BLUE);
        for (int x = 5; x <= 10; x++) set(img, x, 12, x==5||x==10 ? STAT_BLUE_DK : STAT_BLUE);
        for (int x = 6; x <= 9; x++) set(img, x, 13, x==6||x==9 ? STAT_BLUE_DK : STAT_BLUE);
        set(img, 7, 14, STAT_BLUE_DK); set(img, 8, 14, STAT_BLUE_DK);
        set(img, 7, 15, STAT_BLUE_DK);
        // Top shine
        for (int x = 3; x <= 12; x++) set(img, x, 1, STAT_BLUE_LT);
        // The shine is drawn after the outline. It replaces row 1's middle pixels (x 3..12,
        // leaving 2 and 13 dark) and the whole left column from row 2 to 8.
        for (int y = 2; y <= 8; y++) set(img, 1, y, STAT_BLUE_LT);
        set(img, 2, 2, STAT_BLUE_LT);
        // Right edge shadow
        for (int y = 2; y <= 8; y++) set(img, 14, y, STAT_BLUE_DK);
        // Emblem
        set(img, 7, 5, STAT_METAL); set(img, 8, 5, STAT_METAL);
        set(img, 6, 6, STAT_METAL); set(img, 7, 6, STAT_METAL); set(img, 8, 6, STAT_METAL); set(img, 9, 6, STAT_METAL);
        set(img, 6, 7, STAT_METAL); set(img, 7, 7, STAT_METAL); set(img, 8, 7, STAT_METAL); set(img, 9, 7, STAT_METAL);
        set(img, 7, 8, STAT_METAL); set(img, 8, 8, STAT_METAL);
        // Emblem highlight
        set(img, 7, 5, 0xFFECF0F4);
        set(img, 6, 6, 0xFFECF0F4);
        // Emblem shadow
        set(img, 9, 7, STAT_BLUE_DK); set(img, 8, 8, STAT_BLUE_DK);
        return toPng(img);
    }

    /** Movement speed: yellow lightning bolt */
    public static byte[] generateStatSpeed() {
        // The bolt is built from 3-pixel strokes (light, base, dark) that move one column left per
        // row. A wide middle bar joins the upper and lower strokes.
        BufferedImage img = create();
        // Top-right to bottom-left lightning zigzag
        set(img, 10, 0, STAT_YELLOW_LT); set(img, 11, 0, STAT_YELLOW); set(img, 12, 0, STAT_YELLOW_DK);
        set(img, 9,  1, STAT_YELLOW_LT); set(img, 10, 1, STAT_YELLOW); set(img, 11, 1, STAT_YELLOW_DK);
        set(img, 8,  2, STAT_YELLOW_LT); set(img, 9,  2, STAT_YELLOW); set(img, 10, 2, STAT_YELLOW_DK);
        set(img, 7,  3, STAT_YELLOW_LT); set(img, 8,  3, STAT_YELLOW); set(img, 9,  3, STAT_YELLOW_DK);
        set(img, 6,  4, STAT_YELLOW_LT); set(img, 7,  4, STAT_YELLOW); set(img, 8,  4, STAT_YELLOW_DK);
        set(img, 5,  5, STAT_YELLOW_LT); set(img, 6,  5, STAT_YELLOW); set(img, 7,  5, STAT_YELLOW_DK);
        // Middle bar
        for (int x = 5; x <= 13; x++) { set(img, x, 6, x==5 ? STAT_YELLOW_DK : STAT_YELLOW); set(img, x, 7, x==13 ? STAT_YELLOW_DK : STAT_YELLOW_LT); }
        // Lower zigzag
        set(img, 9,  8, STAT_YELLOW_LT); set(img, 10, 8, STAT_YELLOW); set(img, 11, 8, STAT_YELLOW_DK);
        set(img, 8,  9, STAT_YELLOW_LT); set(img, 9,  9, STAT_YELLOW); set(img, 10, 9, STAT_YELLOW_DK);
        set(img, 7, 10, STAT_YELLOW_LT); set(img, 8, 10, STAT_YELLOW); set(img, 9, 10, STAT_YELLOW_DK);
        set(img, 6, 11, STAT_YELLOW_LT); set(img, 7, 11, STAT_YELLOW); set(img, 8, 11, STAT_YELLOW_DK);
        set(img, 5, 12, STAT_YELLOW_LT); set(img, 6, 12, STAT_YELLOW); set(img, 7, 12, STAT_YELLOW_DK);
        set(img, 4, 13, STAT_YELLOW_LT); set(img, 5, 13, STAT_YELLOW); set(img, 6, 13, STAT_YELLOW_DK);
        set(img, 3, 14, STAT_YELLOW_LT); set(img, 4, 14, STAT_YELLOW);
        set(img, 3, 15, STAT_YELLOW_DK);
        return toPng(img);
    }

    /** Leap: green spring with upward arrow */
    public static byte[] generateStatLeap() {
        // A green spring sits on the left and an upward arrow on the right, drawn as separate
        // shapes that do not overlap.
        BufferedImage img = create();
        // Spring coil
        set(img, 1, 1, STAT_GREEN); set(img, 2, 1, STAT_GREEN);
        set(img, 1, 2, STAT_GREEN); set(img, 2, 2, STAT_GREEN);
        set(img, 4, 1, STAT_GREEN); set(img, 5, 1, STAT_GREEN);
        set(img, 4, 2, STAT_GREEN); set(img, 5, 2, STAT_GREEN);
        // Spring body
        set(img, 2, 3, STAT_GREEN); set(img, 3, 3, STAT_GREEN); set(img, 4, 3, STAT_GREEN);
        set(img, 2, 5, STAT_GREEN); set(img, 3, 5, STAT_GREEN); set(img, 4, 5, STAT_GREEN); set(img, 5, 5, STAT_GREEN);
        // Spring coil
        set(img, 1, 6, STAT_GREEN); set(img, 2, 6, STAT_GREEN); set(img, 3, 6, STAT_GREEN_LT); set(img, 4, 6, STAT_GREEN_LT); set(img, 5, 6, STAT_GREEN); set(img, 6, 6, STAT_GREEN);
        set(img, 1, 7, STAT_GREEN); set(img, 2, 7, STAT_GREEN); set(img, 3, 7, STAT_GREEN_LT); set(img, 4, 7, STAT_GREEN_LT); set(img, 5, 7, STAT_GREEN); set(img, 6, 7, STAT_GREEN);
        // Spring base
        set(img, 1, 8, STAT_GREEN); set(img, 2, 8, STAT_GREEN); set(img, 3, 8, STAT_GREEN); set(img, 4, 8, STAT_GREEN); set(img, 5, 8, STAT_GREEN); set(img, 6, 8, STAT_GREEN);
        set(img, 2, 9, STAT_GREEN); set(img, 3, 9, STAT_GREEN); set(img, 4, 9, STAT_GREEN); set(img, 5, 9, STAT_GREEN);
        // Spring sides
        set(img, 2, 6, STAT_GREEN_LT); set(img, 2, 7, STAT_GREEN_LT);
        // Arrow pointing up (leap direction)
        set(img, 12, 1, STAT_GREEN_LT);     // arrow tip
        set(img, 11, 2, STAT_GREEN_LT); set(img, 12, 2, STAT_GREEN); set(img, 13, 2, STAT_GREEN);
        set(img, 10, 3, STAT_GREEN); set(img, 11, 3, STAT_GREEN_LT); set(img, 12, 3, STAT_GREEN); set(img, 13, 3, STAT_GREEN_DK); set(img, 14, 3, STAT_GREEN_DK);
        set(img, 11, 4, STAT_GREEN_DK); set(img, 14, 4, STAT_GREEN_DK);
        set(img, 10, 4, STAT_GREEN); set(img, 12, 4, STAT_GREEN_LT); set(img, 13, 4, STAT_GREEN);
        // Arrow shaft
        for (int y = 5; y <= 13; y++) {
            set(img, 11, y, STAT_GREEN_LT);
            set(img, 12, y, STAT_GREEN);
            set(img, 13, y, STAT_GREEN_DK);
        }
        set(img, 10, 5, STAT_GREEN_DK);
        set(img, 14, 5, STAT_GREEN_DK);
        return toPng(img);
    }

    /** Recovery: red heart with a green cross */
    public static byte[] generateStatRecovery() {
        BufferedImage img = create();
        // The heart colors are local to this method. Only the cross uses the shared STAT_ palette.
        int HEART_RED = 0xFFD02020;
        int HEART_LT = 0xFFFF4444;
        int HEART_DK = 0xFF901010;

        // Heart outline and fill
        set(img, 3, 2, HEART_DK); set(img, 4, 2, HEART_RED); set(img, 5, 2, HEART_RED);
        set(img, 9, 2, HEART_RED); set(img, 10, 2, HEART_RED); set(img, 11, 2, HEART_DK);
        // Each lobe on row 3 is a 5-pixel run with dark ends. From row 4 the two lobes join into
        // one 12-pixel row.
        for (int x = 2; x <= 6; x++) set(img, x, 3, x==2||x==6 ? HEART_DK : HEART_RED);
        for (int x = 8; x <= 12; x++) set(img, x, 3, x==8||x==12 ? HEART_DK : HEART_RED);
        for (int x = 2; x <= 13; x++) set(img, x, 4, x==2||x==13 ? HEART_DK : HEART_RED);
        for (int y = 5; y <= 9; y++) { for (int x = 2; x <= 13; x++) set(img, x, y, x==2||x==13 ? HEART_DK : HEART_RED); }
        for (int x = 3; x <= 12; x++) set(img, x, 10, x==3||x==12 ? HEART_DK : HEART_RED);
        for (int x = 4; x <= 11; x++) set(img, x, 11, x==4||x==11 ? HEART_DK : HEART_RED);
        for (int x = 5; x <= 10; x++) set(img, x, 12, x==5||x==10 ? HEART_DK : HEART_RED);
        for (int x = 6; x <= 9; x++) set(img, x, 13, x==6||x==9 ? HEART_DK : HEART_RED);
        set(img, 7, 14, HEART_DK); set(img, 8, 14, HEART_DK);

        // Highlight on upper-left
        set(img, 4, 3, HEART_LT); set(img, 3, 4, HEART_LT); set(img, 4, 4, HEART_LT);
        set(img, 3, 5, HEART_LT); set(img, 4, 5, HEART_LT);

        // Green cross
        for (int y = 5; y <= 11; y++) { set(img, 7, y, STAT_HEAL_LT); set(img, 8, y, STAT_HEAL_GREEN); }
        for (int x = 4; x <= 11; x++) { set(img, x, 7, STAT_HEAL_LT); set(img, x, 8, STAT_HEAL_GREEN); }
        // Center junction
        set(img, 7, 7, 0xFF90FF90); set(img, 8, 7, 0xFF90FF90);
        set(img, 7, 8, 0xFF90FF90); set(img, 8, 8, 0xFF90FF90);

        // Cross shadow lines
        for (int y = 5; y <= 11; y++) set(img, 8, y, STAT_GREEN_DK);
        for (int x = 4; x <= 11; x++) set(img, x, 8, STAT_GREEN_DK);
        // Cross center
        set(img, 7, 7, 0xFF90FF90); set(img, 8, 7, 0xFF90FF90);
        set(img, 7, 8, 0xFF90FF90); set(img, 8, 8, 0xFF90FF90);
        return toPng(img);
    }

    // ── Helpers ──

    private static BufferedImage create() {
        // The image's size and initial contents are set by ObteVanTextureUtils.create(); the small
        // textures above write only within 0..15.
        return ObteVanTextureUtils.create();
    }

    private static void set(BufferedImage img, int x, int y, int argb) {
        // All single-pixel writes go through this wrapper. Bounds handling and the write itself
        // are decided by ObteVanTextureUtils.set.
        ObteVanTextureUtils.set(img, x, y, argb);
    }

    private static void hLine(BufferedImage img, int x1, int x2, int y, int color) {
        // hLine and vLine pass their endpoints straight to ObteVanTextureUtils, which decides
        // whether the ends are included.
        ObteVanTextureUtils.hLine(img, x1, x2, y, color);
    }

    private static void vLine(BufferedImage img, int x, int y1, int y2, int color) {
        ObteVanTextureUtils.vLine(img, x, y1, y2, color);
    }

    private static byte[] toPng(BufferedImage img) {
        // Every generator returns through here, so the PNG encoding and any failure handling come
        // from ObteVanTextureUtils.toPng.
        return ObteVanTextureUtils.toPng(img);
    }

}
