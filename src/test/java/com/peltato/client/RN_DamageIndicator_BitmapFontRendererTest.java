package com.peltato.client;

import static com.peltato.RN_DamageIndicator_TestSupport.rn_countPixels;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * The HUD's bitmap font, on a test atlas whose only glyph is 'A': 4 of its cell's 8 columns lit.
 */
class RN_DamageIndicator_BitmapFontRendererTest {

    @TempDir
    static File rn_dir;

    private static Minecraft rn_mc;

    @BeforeAll
    static void rn_openWindow() {
        rn_mc = new Minecraft(rn_dir);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        // Top is at 0 and bottom at 480, so y grows downwards as it does for screen text.
        GL11.glOrtho(0.0D, 854.0D, 480.0D, 0.0D, -1.0D, 1.0D);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
    }

    @Test
    void glyphWidthsComeFromTheAtlasPixelsAndTextDrawsAtThatWidth() {
        RN_DamageIndicator_BitmapFontRenderer rn_font = new RN_DamageIndicator_BitmapFontRenderer(new ResourceLocation("peltatotest", "font.png"));
        assertTrue(rn_font.rn_isReady(rn_mc));

        // 4 of 8 columns is 4 logical pixels, plus 0.6 of spacing; the blank 'B' keeps the default 6.
        assertEquals(4.6F, rn_font.rn_getStringWidth("A", 1.0F), 0.001F);
        assertEquals(6.0F, rn_font.rn_getStringWidth("B", 1.0F), 0.001F);

        // Cleared first so that only this draw's pixels are read back.
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
        rn_font.rn_drawString(rn_mc, "AA", 100.0F, 100.0F, 4.0F, 0xFFFFFFFF);

        // "AA" at scale 4 runs over its width less the last glyph's 0.6 of spacing.
        float rn_expected = rn_font.rn_getStringWidth("AA", 4.0F) - 0.6F * 4.0F;
        // glReadPixels counts rows from the bottom, so row 364 is y 116, inside the glyphs drawn
        // from y 100. The expected span is 4.6 * 2 * 4 - 2.4 = 34.4 pixels, give or take 1.5.
        assertEquals(rn_expected, rn_litSpanOfRow(480 - 116), 1.5F);
    }

    @Test
    void aMissingAtlasLeavesTheFontNotReadyAndDrawingNothing() {
        RN_DamageIndicator_BitmapFontRenderer rn_font = new RN_DamageIndicator_BitmapFontRenderer(new ResourceLocation("peltatotest", "missing.png"));
        assertFalse(rn_font.rn_isReady(rn_mc));

        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
        rn_font.rn_drawString(rn_mc, "AA", 100.0F, 100.0F, 4.0F, 0xFFFFFFFF);
        // Any pixel that is not black would mean something was drawn.
        assertEquals(0, rn_countPixels(-1));
    }

    /** From the first lit pixel to the last, in that row of the frame (counted from the bottom). */
    private static int rn_litSpanOfRow(int rn_row) {
        ByteBuffer rn_pixels = BufferUtils.createByteBuffer(854 * 4);
        GL11.glReadPixels(0, rn_row, 854, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, rn_pixels);
        int rn_first = -1;
        int rn_last = -1;
        for (int rn_x = 0; rn_x < 854; rn_x++) {
            // Only the red byte is tested, and the white text lights it.
            if ((rn_pixels.get(rn_x * 4) & 0xFF) > 0) {
                if (rn_first < 0) rn_first = rn_x;
                rn_last = rn_x;
            }
        }
        return rn_last - rn_first + 1;
    }
}
