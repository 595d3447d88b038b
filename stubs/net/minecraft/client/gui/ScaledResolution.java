// Stand-in of Minecraft 1.7.10's ScaledResolution, at the automatic GUI scale, here so the mod can run without the game; not the real thing.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    private final int scaledWidth;
    private final int scaledHeight;

    /** The largest scale factor that keeps at least 320x240. */
    public ScaledResolution(Minecraft mc, int width, int height) {
        int scale = 1;
        while (width / (scale + 1) >= 320 && height / (scale + 1) >= 240) {
            scale++;
        }
        this.scaledWidth = (int) Math.ceil(width / (double) scale);
        this.scaledHeight = (int) Math.ceil(height / (double) scale);
    }

    public int func_78326_a() {
        return scaledWidth;
    }

    public int func_78328_b() {
        return scaledHeight;
    }
}
