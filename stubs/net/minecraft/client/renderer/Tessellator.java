// Stand-in of Minecraft 1.7.10's Tessellator: it draws its quads through LWJGL's real OpenGL, here so the mod can run without the game; not the real thing.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

public class Tessellator {
    public static final Tessellator field_78398_a = new Tessellator();

    private final List<double[]> vertices = new ArrayList<double[]>();

    public void func_78382_b() {
        vertices.clear();
    }

    public void func_78374_a(double x, double y, double z, double u, double v) {
        vertices.add(new double[] { x, y, z, u, v });
    }

    /** Draws the quads collected, textured. */
    public void func_78381_a() {
        GL11.glBegin(GL11.GL_QUADS);
        for (double[] vertex : vertices) {
            GL11.glTexCoord2d(vertex[3], vertex[4]);
            GL11.glVertex3d(vertex[0], vertex[1], vertex[2]);
        }
        GL11.glEnd();
        vertices.clear();
    }
}
