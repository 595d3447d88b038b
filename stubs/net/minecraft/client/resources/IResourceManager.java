// Stand-in of Minecraft 1.7.10's IResourceManager, here so the mod can run without the game; not the real thing.
package net.minecraft.client.resources;

import java.io.IOException;

import net.minecraft.util.ResourceLocation;

public interface IResourceManager {
    IResource func_110536_a(ResourceLocation location) throws IOException;
}
