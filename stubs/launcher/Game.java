// Stand-in game, here so the mod can run without Minecraft and Forge; not the real thing.
// A singleplayer world (its integrated server holds the player and one mob) and, on the client
// side, the Minecraft window; main() plays it from lines typed on standard input.
package launcher;

import com.peltato.RN_DamageIndicatorMOD;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.world.WorldServer;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.lwjgl.opengl.GL11;

public final class Game {
    public final Minecraft mc;
    public final WorldServer world = new WorldServer();
    public final MinecraftServer server = new MinecraftServer(world);
    public final EntityPlayerMP player = new EntityPlayerMP(world, "Player");
    public final EntityLivingBase mob = new EntityLivingBase(world);
    private final ConcurrentLinkedQueue<String> typed = new ConcurrentLinkedQueue<String>();

    /** Loads the mod on that side and starts the world; the client side opens the window and joins it. */
    public Game(Side side, File dataDir) throws ReflectiveOperationException {
        mc = side == Side.CLIENT ? new Minecraft(dataDir) : null;
        ModLoader.load(RN_DamageIndicatorMOD.class, side);
        world.field_73010_i.add(player);
        if (mc != null) join(true);
    }

    /** The client joins a world, singleplayer or not; the server's licence plugin answers. */
    public void join(boolean singleplayer) {
        mc.field_71441_e = new WorldClient();
        mc.field_71439_g = new EntityClientPlayerMP();
        mc.field_71415_G = true;
        mc.integratedServerIsRunning = singleplayer;
        LicensePlugin.onPlayerJoin(player);
    }

    /** One tick: the server's start, the lines typed since, the server's end, the client's end. */
    public void tick() {
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (String line; (line = typed.poll()) != null; ) {
            line(line);
        }
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        if (mc != null) FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** A typed line: "/command words" goes to the chat's commands, "attack <amount>" hits the mob. */
    public void line(String line) {
        if (line.startsWith("/")) {
            if (mc.field_71439_g != null) ClientCommandHandler.instance.func_71556_a(mc.field_71439_g, line);
        } else if (line.startsWith("attack ")) {
            attack(player, mob, Float.parseFloat(line.substring(7).trim()));
        } else if (!line.trim().isEmpty()) {
            System.out.println("[GAME] lines: /<command> [words], attack <amount>");
        }
    }

    /** The attacker's hit, as the server posts it. */
    public void attack(Entity attacker, EntityLivingBase target, float amount) {
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(target, new DamageSource("player", attacker), amount));
    }

    /** One frame: clear, a 2D projection over the scaled screen, then the overlay's ALL element. */
    public void frame() {
        ScaledResolution sr = new ScaledResolution(mc, mc.field_71443_c, mc.field_71440_d);
        GL11.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(0.0D, sr.func_78326_a(), sr.func_78328_b(), 0.0D, 1000.0D, 3000.0D);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glTranslatef(0.0F, 0.0F, -2000.0F);
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(RenderGameOverlayEvent.ElementType.ALL));
    }

    /** The launcher: the client game at 20 ticks a second, until standard input ends. */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        Game game = new Game(Side.CLIENT, new File("run"));
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    game.typed.add(line);
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();

        long next = System.nanoTime();
        while ((reader.isAlive() || !game.typed.isEmpty()) && !game.mc.windowClosed()) {
            game.tick();
            game.frame();
            game.mc.updateDisplay();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
        game.mc.shutdown();
    }
}
