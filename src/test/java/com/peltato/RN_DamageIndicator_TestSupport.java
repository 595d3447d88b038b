package com.peltato;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * What the tests read back of the game: its chat lines on standard output, and the window's pixels.
 */
public final class RN_DamageIndicator_TestSupport {

    private RN_DamageIndicator_TestSupport() {
    }

    /** Standard output while the action runs: the chat's "[CHAT] " lines and the screens shown. */
    public static String rn_output(Runnable rn_action) {
        // Kept so the finally block puts standard output back even when the action throws.
        PrintStream rn_old = System.out;
        ByteArrayOutputStream rn_buffer = new ByteArrayOutputStream();
        try {
            // UTF-8 is used for writing and for reading, so the chat's § codes and accented words
            // compare as written.
            System.setOut(new PrintStream(rn_buffer, true, "UTF-8"));
            rn_action.run();
            return rn_buffer.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime supports UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        } finally {
            System.setOut(rn_old);
        }
    }

    /** Counts the pixels of the 854x480 frame drawn whose colour is exactly rn_rgb (0xRRGGBB; -1 for any but black). */
    public static int rn_countPixels(int rn_rgb) {
        ByteBuffer rn_pixels = BufferUtils.createByteBuffer(854 * 480 * 4);
        // RGBA at one byte per channel is 4 bytes a pixel, which is why the buffer holds 854 * 480
        // * 4 bytes.
        GL11.glReadPixels(0, 0, 854, 480, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, rn_pixels);
        int rn_count = 0;
        for (int rn_i = 0; rn_i < 854 * 480; rn_i++) {
            int rn_pixel = (rn_pixels.get() & 0xFF) << 16 | (rn_pixels.get() & 0xFF) << 8 | (rn_pixels.get() & 0xFF);
            // Skips the alpha byte, so transparency never affects the match.
            rn_pixels.get();
            if (rn_rgb == -1 ? rn_pixel != 0 : rn_pixel == rn_rgb) rn_count++;
        }
        return rn_count;
    }
}
