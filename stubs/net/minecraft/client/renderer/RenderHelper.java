// Stand-in of Minecraft 1.7.10's RenderHelper, here so the mod can run without the game; not the real thing.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;

public class RenderHelper {
    public static void func_74518_a() {
        GL11.glDisable(GL11.GL_LIGHTING);
    }
}
