/*
 * Forwards each client tick to the license guard, only in the END phase, so the guard's counter
 * goes up by one per game tick.
 */
package com.peltato.license;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

public final class RN_DamageIndicator_LicenseClientEvents {

    @SubscribeEvent
    public void rn_onClientTick(TickEvent.ClientTickEvent event) {
        if (event == null) return;
        if (event.phase != TickEvent.Phase.END) return;

        RN_DamageIndicator_LicenseGuard.rn_onClientTick();
    }
}
