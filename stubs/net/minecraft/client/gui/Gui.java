// Stand-in of Minecraft 1.7.10's Gui: drawRect draws through LWJGL's real OpenGL, here so the mod can run without the game; not the real thing.
package net.minecraft.client.gui;

import org.lwjgl.opengl.GL11;

public class Gui {
    /** Fills the rectangle in its ARGB colour, blended. */
    public static void func_73734_a(int x1, int y1, int x2, int y2, int color) {
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f((color >> 16 & 255) / 255.0F, (color >> 8 & 255) / 255.0F, (color & 255) / 255.0F, (color >>> 24) / 255.0F);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(Math.min(x1, x2), Math.max(y1, y2));
        GL11.glVertex2f(Math.max(x1, x2), Math.max(y1, y2));
        GL11.glVertex2f(Math.max(x1, x2), Math.min(y1, y2));
        GL11.glVertex2f(Math.min(x1, x2), Math.min(y1, y2));
        GL11.glEnd();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_BLEND);
    }
}
