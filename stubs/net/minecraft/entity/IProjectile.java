// Stand-in of Minecraft 1.7.10's IProjectile, here so the mod can run without the game; not the real thing.
package net.minecraft.entity;

public interface IProjectile {
}
