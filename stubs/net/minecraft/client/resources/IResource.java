// Stand-in of Minecraft 1.7.10's IResource, here so the mod can run without the game; not the real thing.
package net.minecraft.client.resources;

import java.io.InputStream;

public interface IResource {
    InputStream func_110527_b();
}
