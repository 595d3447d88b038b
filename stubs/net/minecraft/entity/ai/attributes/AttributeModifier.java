// Stand-in of Minecraft 1.7.10's AttributeModifier, here so the mod can run without the game; not the real thing.
package net.minecraft.entity.ai.attributes;

public class AttributeModifier {
    private final double amount;

    public AttributeModifier(String name, double amount, int operation) {
        this.amount = amount;
    }

    public double func_111164_d() {
        return amount;
    }
}
