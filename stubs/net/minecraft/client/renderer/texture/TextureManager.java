// Stand-in of Minecraft 1.7.10's TextureManager, here so the mod can run without the game; not the real thing.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<ResourceLocation, DynamicTexture>();

    /** Registers the texture under a new location. */
    public ResourceLocation func_110578_a(String name, DynamicTexture texture) {
        ResourceLocation location = new ResourceLocation("minecraft", "dynamic/" + name + "_" + (textures.size() + 1));
        textures.put(location, texture);
        return location;
    }

    public void func_110577_a(ResourceLocation location) {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, textures.get(location).func_110552_b());
    }
}
