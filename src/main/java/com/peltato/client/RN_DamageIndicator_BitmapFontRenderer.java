/*
 * Draws text from a 16×16 bitmap glyph atlas, with an optional one-pixel outline. On first use it
 * reads the source image and rewrites every pixel to white, with alpha taken from brightness. It
 * then scans each cell for its inked column range to get per-character advance widths, and
 * registers the result as a runtime texture. Measuring and drawing share those per-character
 * tables, so centered text lines up with what is drawn. Until loading succeeds the tables hold
 * defaults and drawing does nothing, and a failed load is remembered and never retried.
 */
package com.peltato.client;

import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.IResource;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public final class RN_DamageIndicator_BitmapFontRenderer {

    /**
     * Grid of 256 cells indexed by character code, row-major: code 65 sits at column 1, row 4.
     */
    private static final int RN_ATLAS_COLUMNS = 16;
    private static final int RN_ATLAS_ROWS = 16;
    private static final int RN_CHAR_COUNT = RN_ATLAS_COLUMNS * RN_ATLAS_ROWS;

    /**
     * Every glyph is laid out as if its cell were 8 units square, whatever the atlas pixel size,
     * so a 128-pixel and a 256-pixel atlas give the same text size at a given scale.
     */
    private static final float RN_LOGICAL_CELL_SIZE = 8.0F;
    private static final float RN_DEFAULT_SPACE_WIDTH = 4.0F;
    private static final float RN_DEFAULT_UNKNOWN_WIDTH = 6.0F;
    /**
     * Extra gap, in logical units, added after every character except the last.
     */
    private static final float RN_LETTER_SPACING = 0.65F;

    private static final boolean RN_CONVERT_BLACK_TO_ALPHA = true;
    /**
     * Pixels whose brightest channel is at or below this value become fully transparent.
     */
    private static final int RN_BLACK_ALPHA_THRESHOLD = 10;
    private static final boolean RN_LINEAR_FILTER = true;

    private final ResourceLocation rn_source_texture;
    /**
     * Set only after a successful load; null means nothing can be drawn.
     */
    private ResourceLocation rn_runtime_texture;

    private boolean rn_loaded = false;
    /**
     * Once set, rn_ensureLoaded returns at once and the renderer stays unusable for its lifetime.
     */
    private boolean rn_failed = false;

    private int rn_texture_width = 0;
    private int rn_texture_height = 0;
    private int rn_cell_width = 0;
    private int rn_cell_height = 0;

    /**
     * Advance width in logical units per character code. rn_char_min_x and rn_char_max_x hold the
     * inked pixel columns inside the cell, and a max below min marks an empty cell.
     */
    private final float[] rn_char_width = new float[RN_CHAR_COUNT];
    private final int[] rn_char_min_x = new int[RN_CHAR_COUNT];
    private final int[] rn_char_max_x = new int[RN_CHAR_COUNT];

    public RN_DamageIndicator_BitmapFontRenderer(ResourceLocation rn_source_texture) {
        this.rn_source_texture = rn_source_texture;
        for (int rn_i = 0; rn_i < RN_CHAR_COUNT; rn_i++) {
            this.rn_char_width[rn_i] = RN_DEFAULT_UNKNOWN_WIDTH;
            this.rn_char_min_x[rn_i] = 0;
            this.rn_char_max_x[rn_i] = 0;
        }
        this.rn_char_width[32] = RN_DEFAULT_SPACE_WIDTH;
    }

    /**
     * Triggers the lazy load, so calling this first also does the one-time image processing.
     */
    public boolean rn_isReady(Minecraft rn_mc) {
        rn_ensureLoaded(rn_mc);
        return rn_loaded && !rn_failed && rn_runtime_texture != null;
    }

    /**
     * Sums advance widths plus letter spacing and skips line breaks. Example with two glyphs of
     * width 5.6 at scale 2: 11.2 + 1.3 + 11.2 = 23.7. Before loading it measures with the
     * defaults: 6 per character, 4 for space.
     */
    public float rn_getStringWidth(String rn_text, float rn_scale) {
        if (rn_text == null || rn_text.length() == 0) {
            return 0.0F;
        }
        float rn_width = 0.0F;
        for (int rn_i = 0; rn_i < rn_text.length(); rn_i++) {
            char rn_ch = rn_text.charAt(rn_i);
            if (rn_ch == '\n' || rn_ch == '\r') continue;

            int rn_index = rn_getCharIndex(rn_ch);
            rn_width += rn_char_width[rn_index] * rn_scale;
            if (rn_i < rn_text.length() - 1) {
                rn_width += RN_LETTER_SPACING * rn_scale;
            }
        }
        return rn_width;
    }

    /**
     * Rounds up so a layout box is never narrower than the text: 23.7 becomes 24.
     */
    public int rn_getStringWidthInt(String rn_text, float rn_scale) {
        return (int) Math.ceil(rn_getStringWidth(rn_text, rn_scale));
    }

    public void rn_drawCenteredStringWithOutline(Minecraft rn_mc, String rn_text, float rn_centerX, float rn_y, float rn_scale, int rn_color, int rn_outlineColor) {
        if (rn_text == null) return;

        float rn_width = rn_getStringWidth(rn_text, rn_scale);
        // Offset by half the measured width; the outline's extra unit on each side is not part of
        // the measurement.
        float rn_x = rn_centerX - (rn_width / 2.0F);
        rn_drawStringWithOutline(rn_mc, rn_text, rn_x, rn_y, rn_scale, rn_color, rn_outlineColor);
    }

    /**
     * Draws the text eight times in the outline color, shifted one unit in each direction
     * including diagonals. The offset is not multiplied by scale, so the outline stays one unit
     * thick at any size.
     */
    public void rn_drawStringWithOutline(Minecraft rn_mc, String rn_text, float rn_x, float rn_y, float rn_scale, int rn_color, int rn_outlineColor) {
        if (rn_text == null) return;

        rn_drawString(rn_mc, rn_text, rn_x - 1.0F, rn_y, rn_scale, rn_outlineColor);
        rn_drawString(rn_mc, rn_text, rn_x + 1.0F, rn_y, rn_scale, rn_outlineColor);
        rn_drawString(rn_mc, rn_text, rn_x, rn_y - 1.0F, rn_scale, rn_outlineColor);
        rn_drawString(rn_mc, rn_text, rn_x, rn_y + 1.0F, rn_scale, rn_outlineColor);
        rn_drawString(rn_mc, rn_text, rn_x - 1.0F, rn_y - 1.0F, rn_scale, rn_outlineColor);
        rn_drawString(rn_mc, rn_text, rn_x + 1.0F, rn_y - 1.0F, rn_scale, rn_outlineColor);
        rn_drawString(rn_mc, rn_text, rn_x - 1.0F, rn_y + 1.0F, rn_scale, rn_outlineColor);
        rn_drawString(rn_mc, rn_text, rn_x + 1.0F, rn_y + 1.0F, rn_scale, rn_outlineColor);

        // Drawn last so the fill lies over the outline passes.
        rn_drawString(rn_mc, rn_text, rn_x, rn_y, rn_scale, rn_color);
    }

    public void rn_drawString(Minecraft rn_mc, String rn_text, float rn_x, float rn_y, float rn_scale, int rn_color) {
        if (rn_mc == null || rn_text == null || rn_text.length() == 0) {
            return;
        }

        rn_ensureLoaded(rn_mc);
        if (!rn_loaded || rn_failed || rn_runtime_texture == null) {
            return;
        }

        GL11.glPushMatrix();
        try {
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glEnable(GL11.GL_ALPHA_TEST);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            // The filter settings below apply to whichever texture is bound, so they must follow
            // this bind.
            rn_mc.func_110434_K().func_110577_a(rn_runtime_texture);

            if (RN_LINEAR_FILTER) {
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
            }

            // Color is set once for the whole string; each glyph quad carries only position and
            // texture coordinates.
            rn_applyColor(rn_color);

            float rn_cursorX = rn_x;
            // Glyph quads are always the full cell height; only their width varies per character.
            float rn_drawHeight = RN_LOGICAL_CELL_SIZE * rn_scale;

            for (int rn_i = 0; rn_i < rn_text.length(); rn_i++) {
                char rn_ch = rn_text.charAt(rn_i);
                if (rn_ch == '\n' || rn_ch == '\r') continue;

                int rn_index = rn_getCharIndex(rn_ch);
                // Space moves the cursor without drawing a quad.
                if (rn_index == 32) {
                    rn_cursorX += rn_char_width[rn_index] * rn_scale;
                    if (rn_i < rn_text.length() - 1) {
                        rn_cursorX += RN_LETTER_SPACING * rn_scale;
                    }
                    continue;
                }

                rn_drawChar(rn_index, rn_cursorX, rn_y, rn_drawHeight, rn_scale);
                rn_cursorX += rn_char_width[rn_index] * rn_scale;
                if (rn_i < rn_text.length() - 1) {
                    rn_cursorX += RN_LETTER_SPACING * rn_scale;
                }
            }
        } finally {
            // Runs even if a draw throws, resetting the color to opaque white and restoring the
            // matrix so later rendering is not tinted.
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            GL11.glPopMatrix();
        }
    }

    /**
     * Maps the glyph's inked column range to texture coordinates and emits one quad. Example with
     * a 128×128 atlas (8-pixel cells), code 65 with columns 1..5: source x runs 9..14 and y runs
     * 32..40, so u is 0.0703..0.1094 and v is 0.25..0.3125. The drawn width is 5 units times
     * scale, narrower than its 5.6 advance.
     */
    private void rn_drawChar(int rn_index, float rn_x, float rn_y, float rn_drawHeight, float rn_scale) {
        if (rn_index < 0 || rn_index >= RN_CHAR_COUNT) return;

        int rn_minX = rn_char_min_x[rn_index];
        int rn_maxX = rn_char_max_x[rn_index];
        // Empty cells carry min 0 and max -1, so they produce no quad.
        if (rn_maxX < rn_minX) return;

        int rn_col = rn_index % RN_ATLAS_COLUMNS;
        int rn_row = rn_index / RN_ATLAS_COLUMNS;

        int rn_srcX1 = rn_col * rn_cell_width + rn_minX;
        // Plus one because the max column is inclusive.
        int rn_srcX2 = rn_col * rn_cell_width + rn_maxX + 1;
        int rn_srcY1 = rn_row * rn_cell_height;
        int rn_srcY2 = rn_srcY1 + rn_cell_height;

        float rn_glyphLogicalWidth = (float) (rn_maxX - rn_minX + 1) / (float) rn_cell_width * RN_LOGICAL_CELL_SIZE;
        float rn_drawWidth = rn_glyphLogicalWidth * rn_scale;

        float rn_u1 = (float) rn_srcX1 / (float) rn_texture_width;
        float rn_u2 = (float) rn_srcX2 / (float) rn_texture_width;
        float rn_v1 = (float) rn_srcY1 / (float) rn_texture_height;
        float rn_v2 = (float) rn_srcY2 / (float) rn_texture_height;

        Tessellator rn_tess = Tessellator.field_78398_a;
        rn_tess.func_78382_b();
        // rn_y is the top edge and rn_y + rn_drawHeight the bottom, matched to v1 and v2.
        rn_tess.func_78374_a(rn_x, rn_y + rn_drawHeight, 0.0D, rn_u1, rn_v2);
        rn_tess.func_78374_a(rn_x + rn_drawWidth, rn_y + rn_drawHeight, 0.0D, rn_u2, rn_v2);
        rn_tess.func_78374_a(rn_x + rn_drawWidth, rn_y, 0.0D, rn_u2, rn_v1);
        rn_tess.func_78374_a(rn_x, rn_y, 0.0D, rn_u1, rn_v1);
        rn_tess.func_78381_a();
    }

    /**
     * Attempts the load at most once, since every finished attempt sets rn_loaded or rn_failed.
     * Both image dimensions must be multiples of 16 so the cells divide evenly; a 130-pixel-wide
     * image is rejected. Any exception is recorded as failure, and the stream is closed in every
     * case.
     */
    private void rn_ensureLoaded(Minecraft rn_mc) {
        if (rn_loaded || rn_failed) return;
        if (rn_mc == null || rn_source_texture == null) {
            rn_failed = true;
            return;
        }

        InputStream rn_stream = null;
        try {
            IResource rn_resource = rn_mc.func_110442_L().func_110536_a(rn_source_texture);
            if (rn_resource == null) {
                rn_failed = true;
                return;
            }

            rn_stream = rn_resource.func_110527_b();
            BufferedImage rn_sourceImage = ImageIO.read(rn_stream);
            if (rn_sourceImage == null) {
                rn_failed = true;
                return;
            }

            rn_texture_width = rn_sourceImage.getWidth();
            rn_texture_height = rn_sourceImage.getHeight();
            if (rn_texture_width <= 0 || rn_texture_height <= 0) {
                rn_failed = true;
                return;
            }
            if ((rn_texture_width % RN_ATLAS_COLUMNS) != 0 || (rn_texture_height % RN_ATLAS_ROWS) != 0) {
                rn_failed = true;
                return;
            }

            rn_cell_width = rn_texture_width / RN_ATLAS_COLUMNS;
            rn_cell_height = rn_texture_height / RN_ATLAS_ROWS;

            // Widths are scanned on the processed image, so the same alpha rule decides both what
            // is drawn and what counts as ink.
            BufferedImage rn_processedImage = rn_processImage(rn_sourceImage);
            rn_calculateGlyphWidths(rn_processedImage);

            DynamicTexture rn_dynamicTexture = new DynamicTexture(rn_processedImage);
            rn_runtime_texture = rn_mc.func_110434_K().func_110578_a(
                    "rn_damage_indicator_hud_font",
                    rn_dynamicTexture
            );

            // Set only after registration succeeds, so a throw above leaves the renderer failed
            // rather than half loaded.
            rn_loaded = true;
        } catch (Throwable ignored) {
            rn_failed = true;
        } finally {
            if (rn_stream != null) {
                try {
                    rn_stream.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Makes a white-only ARGB copy whose alpha is the source brightness scaled by source alpha, so
     * glColor can tint the text any color. Example: an opaque pixel with channels 200, 128, 40 has
     * brightness 200 and becomes 0xC8FFFFFF. Pixels with brightness 10 or less, or alpha 0, become
     * transparent, so a black background drops out.
     */
    private BufferedImage rn_processImage(BufferedImage rn_sourceImage) {
        int rn_width = rn_sourceImage.getWidth();
        int rn_height = rn_sourceImage.getHeight();
        BufferedImage rn_processed = new BufferedImage(rn_width, rn_height, BufferedImage.TYPE_INT_ARGB);

        for (int rn_y = 0; rn_y < rn_height; rn_y++) {
            for (int rn_x = 0; rn_x < rn_width; rn_x++) {
                int rn_argb = rn_sourceImage.getRGB(rn_x, rn_y);
                int rn_a = (rn_argb >> 24) & 0xFF;
                int rn_r = (rn_argb >> 16) & 0xFF;
                int rn_g = (rn_argb >> 8) & 0xFF;
                int rn_b = rn_argb & 0xFF;

                int rn_brightness = Math.max(rn_r, Math.max(rn_g, rn_b));
                if (RN_CONVERT_BLACK_TO_ALPHA && (rn_a <= 0 || rn_brightness <= RN_BLACK_ALPHA_THRESHOLD)) {
                    rn_processed.setRGB(rn_x, rn_y, 0x00000000);
                    continue;
                }

                int rn_outAlpha = rn_a;
                if (RN_CONVERT_BLACK_TO_ALPHA) {
                    rn_outAlpha = (int) ((rn_a / 255.0F) * rn_brightness);
                    if (rn_outAlpha < 0) rn_outAlpha = 0;
                    if (rn_outAlpha > 255) rn_outAlpha = 255;
                }

                int rn_out = (rn_outAlpha << 24) | 0x00FFFFFF;
                rn_processed.setRGB(rn_x, rn_y, rn_out);
            }
        }
        return rn_processed;
    }

    /**
     * For each of the 256 cells, finds the leftmost and rightmost columns holding a pixel with
     * alpha above 12 and turns that span into an advance width. Example with 8-pixel cells and
     * columns 1..5: 5/8 × 8 = 5.0, plus 0.6 gives 5.6. Results are clamped to 2..8, so a one-pixel
     * glyph (1.6) advances 2 and a full-width glyph (8.6) advances 8.
     */
    private void rn_calculateGlyphWidths(BufferedImage rn_image) {
        for (int rn_index = 0; rn_index < RN_CHAR_COUNT; rn_index++) {
            int rn_col = rn_index % RN_ATLAS_COLUMNS;
            int rn_row = rn_index / RN_ATLAS_COLUMNS;
            int rn_cellX = rn_col * rn_cell_width;
            int rn_cellY = rn_row * rn_cell_height;

            int rn_minX = rn_cell_width;
            int rn_maxX = -1;

            for (int rn_x = 0; rn_x < rn_cell_width; rn_x++) {
                boolean rn_columnHasPixel = false;
                for (int rn_y = 0; rn_y < rn_cell_height; rn_y++) {
                    int rn_argb = rn_image.getRGB(rn_cellX + rn_x, rn_cellY + rn_y);
                    int rn_alpha = (rn_argb >> 24) & 0xFF;
                    if (rn_alpha > 12) {
                        rn_columnHasPixel = true;
                        break;
                    }
                }

                if (rn_columnHasPixel) {
                    if (rn_x < rn_minX) rn_minX = rn_x;
                    if (rn_x > rn_maxX) rn_maxX = rn_x;
                }
            }

            // No inked column: store an empty range that rn_drawChar skips, and fall back to the
            // default widths.
            if (rn_maxX < rn_minX) {
                rn_char_min_x[rn_index] = 0;
                rn_char_max_x[rn_index] = -1;
                rn_char_width[rn_index] = (rn_index == 32) ? RN_DEFAULT_SPACE_WIDTH : RN_DEFAULT_UNKNOWN_WIDTH;
                continue;
            }

            rn_char_min_x[rn_index] = rn_minX;
            rn_char_max_x[rn_index] = rn_maxX;

            float rn_contentWidthRatio = (float) (rn_maxX - rn_minX + 1) / (float) rn_cell_width;
            float rn_logicalWidth = rn_contentWidthRatio * RN_LOGICAL_CELL_SIZE;
            rn_logicalWidth += 0.6F;

            if (rn_logicalWidth < 2.0F) rn_logicalWidth = 2.0F;
            if (rn_logicalWidth > RN_LOGICAL_CELL_SIZE) rn_logicalWidth = RN_LOGICAL_CELL_SIZE;

            rn_char_width[rn_index] = rn_logicalWidth;
        }

        // Space always keeps its fixed width, even if its cell holds pixels.
        rn_char_width[32] = RN_DEFAULT_SPACE_WIDTH;
    }

    /**
     * Codes 0..255 map straight to their atlas cell; anything higher, such as Greek or CJK
     * characters, uses the '?' cell (63).
     */
    private int rn_getCharIndex(char rn_ch) {
        if (rn_ch >= 0 && rn_ch < RN_CHAR_COUNT) {
            return rn_ch;
        }
        return '?';
    }

    /**
     * Expects 0xAARRGGBB with the alpha byte used as given, so 0xFF0000 draws fully transparent
     * and opaque red must be 0xFFFF0000.
     */
    private void rn_applyColor(int rn_color) {
        float rn_a = ((rn_color >> 24) & 0xFF) / 255.0F;
        float rn_r = ((rn_color >> 16) & 0xFF) / 255.0F;
        float rn_g = ((rn_color >> 8) & 0xFF) / 255.0F;
        float rn_b = (rn_color & 0xFF) / 255.0F;
        GL11.glColor4f(rn_r, rn_g, rn_b, rn_a);
    }
}
