// Stand-in of Minecraft 1.7.10's IAttribute, here so the mod can run without the game; not the real thing.
package net.minecraft.entity.ai.attributes;

public interface IAttribute {
    String func_111108_a();
}
