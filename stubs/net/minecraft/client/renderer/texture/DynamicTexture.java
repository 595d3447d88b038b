// Stand-in of Minecraft 1.7.10's DynamicTexture: the image becomes a real OpenGL texture, here so the mod can run without the game; not the real thing.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public class DynamicTexture {
    private final int glTextureId;

    public DynamicTexture(BufferedImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        IntBuffer pixels = BufferUtils.createIntBuffer(width * height);
        pixels.put(image.getRGB(0, 0, width, height, null, 0, width)).flip();

        glTextureId = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, glTextureId);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, width, height, 0, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, pixels);
    }

    public int func_110552_b() {
        return glTextureId;
    }
}
