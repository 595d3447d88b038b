// Stand-in of Minecraft 1.7.10's client: its window and GL context are LWJGL 3's real GLFW and OpenGL, here so the mod can run without the game; not the real thing.
package net.minecraft.client;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.settings.GameSettings;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

public class Minecraft {
    private static Minecraft theMinecraft;

    private final long window;
    private final TextureManager textureManager = new TextureManager();
    public final File field_71412_D;
    public WorldClient field_71441_e;
    public EntityClientPlayerMP field_71439_g;
    public boolean field_71415_G;
    public final GameSettings field_71474_y = new GameSettings();
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    public GuiScreen field_71462_r;
    /** True while the world played is the integrated (singleplayer) server's. */
    public boolean integratedServerIsRunning;

    public Minecraft(File dataDir) {
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start: no display (run under xvfb-run -a)");
        window = GLFW.glfwCreateWindow(field_71443_c, field_71440_d, "Minecraft 1.7.10", 0L, 0L);
        if (window == 0L) throw new IllegalStateException("GLFW could not open the window");
        GLFW.glfwMakeContextCurrent(window);
        GL.createCapabilities();
        this.field_71412_D = dataDir;
        theMinecraft = this;
    }

    public static Minecraft func_71410_x() {
        return theMinecraft;
    }

    /** Whether the GUI is shown (F1 hides it). */
    public static boolean func_71382_s() {
        return theMinecraft == null || !theMinecraft.field_71474_y.field_74319_N;
    }

    public boolean func_71387_A() {
        return integratedServerIsRunning;
    }

    /** Loads a world; null leaves the world played, and stops the integrated server. */
    public void func_71403_a(WorldClient world) {
        field_71441_e = world;
        if (world == null) {
            field_71439_g = null;
            integratedServerIsRunning = false;
        }
    }

    /**
     * Only stores the screen and prints it. Minecraft also puts a GuiMainMenu in place of null
     * when no world is loaded, and sets the new screen up.
     */
    public void func_147108_a(GuiScreen screen) {
        field_71462_r = screen;
        System.out.println("[SCREEN] " + screen);
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }

    /** Opens assets/<domain>/<path> from the classpath. */
    public IResourceManager func_110442_L() {
        return location -> {
            String name = "/assets/" + location.func_110624_b() + "/" + location.func_110623_a();
            InputStream in = Minecraft.class.getResourceAsStream(name);
            if (in == null) throw new FileNotFoundException(name);
            return () -> in;
        };
    }

    /** Shows the frame drawn and takes the window's events. */
    public void updateDisplay() {
        GLFW.glfwSwapBuffers(window);
        GLFW.glfwPollEvents();
    }

    public boolean windowClosed() {
        return GLFW.glfwWindowShouldClose(window);
    }

    public void shutdown() {
        GLFW.glfwDestroyWindow(window);
        GLFW.glfwTerminate();
    }
}
