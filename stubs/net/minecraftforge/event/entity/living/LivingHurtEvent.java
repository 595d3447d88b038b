// Stand-in of Forge's LivingHurtEvent, here so the mod can run without the game; not the real thing.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;

/**
 * Nothing here can cancel the event. Forge's LivingHurtEvent is cancelable.
 */
public class LivingHurtEvent {
    public final EntityLivingBase entityLiving;
    public final DamageSource source;
    public float ammount;

    public LivingHurtEvent(EntityLivingBase entity, DamageSource source, float ammount) {
        this.entityLiving = entity;
        this.source = source;
        this.ammount = ammount;
    }
}
