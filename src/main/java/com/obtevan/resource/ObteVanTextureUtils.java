package com.obtevan.resource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Low-level pixel-drawing helpers for {@link ObteVanTextureGenerator}.
 * All methods operate on a {@link BufferedImage} using ARGB pixel ints.
 */
final class ObteVanTextureUtils {

    private ObteVanTextureUtils() {}

    // ─── Image creation ──────────────────────────────────────────────────

    /** Creates a fully-transparent 16×16 ARGB image. */
    static BufferedImage create() {
        // The new image is explicitly cleared to alpha 0, so later drawing starts on a fully
        // transparent canvas.
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++)
                img.setRGB(x, y, 0x00000000);
        return img;
    }

    /** Encodes a {@link BufferedImage} as PNG bytes. */
    static byte[] toPng(BufferedImage img) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(img, "PNG", baos);
            return baos.toByteArray();
        } catch (IOException e) {
            // IOException is wrapped, so a failure aborts the pack-building callback instead of
            // writing an empty texture.
            throw new RuntimeException("Failed to encode texture PNG", e);
        }
    }

    // ─── Primitive drawing ───────────────────────────────────────────────

    /** Sets a single pixel, ignoring coordinates outside the image. */
    static void set(BufferedImage img, int x, int y, int argb) {
        // Out-of-range writes are dropped, so shapes may run past the 16×16 edge without any
        // clipping by callers.
        if (x >= 0 && x < img.getWidth() && y >= 0 && y < img.getHeight())
            img.setRGB(x, y, argb);
    }

    /** Gets a single pixel, returning 0 (transparent) if out of bounds. */
    static int get(BufferedImage img, int x, int y) {
        if (x >= 0 && x < img.getWidth() && y >= 0 && y < img.getHeight())
            return img.getRGB(x, y);
        return 0;
    }

    /** Fills the entire image with a color. */
    static void fill(BufferedImage img, int color) {
        int w = img.getWidth(), h = img.getHeight();
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                img.setRGB(x, y, color);
    }

    /** Fills a rectangle region. */
    static void fillRect(BufferedImage img, int x, int y, int w, int h, int argb) {
        // A non-positive w or h draws nothing. Rows and columns outside the image are skipped one
        // by one, so partly visible rectangles are clipped.
        for (int dy = 0; dy < h; dy++) {
            int py = y + dy;
            if (py < 0 || py >= img.getHeight()) continue;
            for (int dx = 0; dx < w; dx++) {
                int px = x + dx;
                if (px < 0 || px >= img.getWidth()) continue;
                img.setRGB(px, py, argb);
            }
        }
    }

    /** Horizontal line from x1 to x2 (inclusive). */
    static void hLine(BufferedImage img, int x1, int x2, int y, int color) {
        // If x1 is greater than x2, nothing is drawn.
        for (int x = x1; x <= x2; x++) set(img, x, y, color);
    }

    /** Vertical line from y1 to y2 (inclusive). */
    static void vLine(BufferedImage img, int x, int y1, int y2, int color) {
        for (int y = y1; y <= y2; y++) set(img, x, y, color);
    }

    /** Filled circle — draws all pixels where dx² + dy² ≤ radius². */
    static void drawFilledCircle(BufferedImage img, int cx, int cy, double radius, int color) {
        // Scanning the square of half-size ceil(radius) covers every pixel that could pass the
        // distance test. For example, radius 2.5 scans -3 to 3.
        int r = (int) Math.ceil(radius);
        for (int dy = -r; dy <= r; dy++)
            for (int dx = -r; dx <= r; dx++)
                if (Math.sqrt(dx * dx + dy * dy) <= radius)
                    set(img, cx + dx, cy + dy, color);
    }

    /** 2×2 rivet with shadow pixels to the right and below. */
    static void drawRivet(BufferedImage img, int x, int y, int rivetColor, int shadowColor) {
        set(img, x, y, rivetColor);     set(img, x + 1, y, rivetColor);
        set(img, x, y + 1, rivetColor); set(img, x + 1, y + 1, rivetColor);
        set(img, x + 2, y + 1, shadowColor);
        set(img, x + 1, y + 2, shadowColor);
    }

    /**
     * Draws a radial light glow on existing pixels only (skips transparent pixels).
     * Brightness falls off from center to edge.
     */
    static void drawRadialGlow(BufferedImage img, int cx, int cy, int radius, int glowColor) {
        for (int dy = -radius; dy <= radius; dy++) {
            for (int dx = -radius; dx <= radius; dx++) {
                double dist = Math.sqrt(dx * dx + dy * dy);
                if (dist > radius) continue;
                int px = cx + dx, py = cy + dy;
                if (px < 0 || px >= img.getWidth() || py < 0 || py >= img.getHeight()) continue;

                // t goes from 1 at the centre to 0 at the rim, and the blend is capped at 45%
                // glow. For example, at distance 0 a pixel moves 45% toward glowColor, and at the
                // rim it stays unchanged.
                float t = 1.0f - (float) (dist / radius);
                int existing = img.getRGB(px, py);
                // Alpha is read with an unsigned shift so that opaque pixels compare correctly.
                // Transparent pixels stay transparent, which keeps the outline unchanged.
                if ((existing >>> 24) == 0) continue; // skip transparent

                img.setRGB(px, py, lerpColor(existing, glowColor, t * 0.45f));
            }
        }
    }

    // ─── Color utilities ─────────────────────────────────────────────────

    /** Linear blend between two ARGB colors. t=0 → c0, t=1 → c1. */
    static int lerpColor(int c0, int c1, float t) {
        float u = 1.0f - t;
        // Each channel, alpha included, is truncated after blending. For example, t = 0.5 between
        // 0xFF000000 and 0xFFFFFFFF gives 0xFF7F7F7F.
        int a = (int) (((c0 >> 24) & 0xFF) * u + ((c1 >> 24) & 0xFF) * t);
        int r = (int) (((c0 >> 16) & 0xFF) * u + ((c1 >> 16) & 0xFF) * t);
        int g = (int) (((c0 >>  8) & 0xFF) * u + ((c1 >>  8) & 0xFF) * t);
        int b = (int) (( c0        & 0xFF) * u + ( c1        & 0xFF) * t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** Simple 50/50 blend of two colors; the result is opaque. */
    static int blend(int c1, int c2) {
        // Alpha is not averaged, so blending with a transparent colour still gives an opaque
        // pixel.
        int r = (((c1 >> 16) & 0xFF) + ((c2 >> 16) & 0xFF)) / 2;
        int g = (((c1 >>  8) & 0xFF) + ((c2 >>  8) & 0xFF)) / 2;
        int b = (( c1        & 0xFF) + ( c2        & 0xFF)) / 2;
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /** Darkens a color by the given amount (0–255). */
    static int darken(int color, int amount) {
        // Each channel is clamped at 0 on its own, and the input alpha is discarded in favour of
        // opaque.
        int r = Math.max(0, ((color >> 16) & 0xFF) - amount);
        int g = Math.max(0, ((color >>  8) & 0xFF) - amount);
        int b = Math.max(0, ( color        & 0xFF) - amount);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /** Darkens by default amount (30). */
    static int darken(int color) { return darken(color, 30); }

    /** Lightens a color by the given amount. */
    static int lighten(int color, int amount) {
        // Each channel is clamped at 255, so already-bright channels stop while the others keep
        // rising, which can shift the hue.
        int r = Math.min(255, ((color >> 16) & 0xFF) + amount);
        int g = Math.min(255, ((color >>  8) & 0xFF) + amount);
        int b = Math.min(255, ( color        & 0xFF) + amount);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /** Lightens by default amount (30). */
    static int lighten(int color) { return lighten(color, 30); }

    /** Deterministic pseudo-random noise offset derived from the pixel position. */
    static int hashNoise(int x, int y, int amplitude) {
        // The result depends only on x and y, so regenerated textures come out identical each
        // time. The int multiplications are allowed to wrap.
        int h = x * 374761393 + y * 668265263;
        h = (h ^ 0x5bd1e995);
        h = (h >> 13) ^ h;
        // An amplitude of 0 gives a modulus of 1, so the offset is always 0.
        return (h % (2 * amplitude + 1)) - amplitude;
    }

    /** Shifts each RGB channel by delta, clamped to 0–255; the result is opaque. */
    static int shiftColor(int color, int delta) {
        // Unlike darken and lighten, a negative delta is accepted here, and one call clamps at
        // both ends.
        int r = Math.max(0, Math.min(255, ((color >> 16) & 0xFF) + delta));
        int g = Math.max(0, Math.min(255, ((color >>  8) & 0xFF) + delta));
        int b = Math.max(0, Math.min(255, ( color        & 0xFF) + delta));
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
