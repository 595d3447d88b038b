// Stand-in of Minecraft 1.7.10's DamageSource, as an entity's damage source, here so the mod can run without the game; not the real thing.
package net.minecraft.util;

import net.minecraft.entity.Entity;

public class DamageSource {
    public final String field_76373_n;
    private final Entity field_76386_o;

    public DamageSource(String damageType, Entity source) {
        this.field_76373_n = damageType;
        this.field_76386_o = source;
    }

    public Entity func_76346_g() {
        return field_76386_o;
    }

    public Entity func_76364_f() {
        return field_76386_o;
    }
}
