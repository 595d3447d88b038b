/*
 * Turns server-side hurt events into per-player damage combos by measuring how much a target's
 * "body" value actually dropped. rn_onLivingHurt runs at the lowest priority, works out which
 * online player caused the hit and queues an RN_PendingDamage. That record holds the target's body
 * before and at the event, the event amount and a last-damage value read from NBT or by
 * reflection. The start of each server tick snapshots the body of every loaded player, and the end
 * of the tick settles the queued hits and then drops state older than 30 seconds. A settled hit's
 * damage comes from the body drop, scaled down for NPC targets, or else from last-damage values,
 * or after a timeout from the event amount. Accepted damage is summed per attacker in a rolling
 * window and sent to that attacker as an RN_DamageIndicator_PacketCombo.
 */
package com.peltato.server;

import com.google.common.collect.Multimap;
import com.peltato.network.RN_DamageIndicator_Network;
import com.peltato.network.RN_DamageIndicator_PacketCombo;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IProjectile;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * All state lives in plain HashMap and ArrayList instance fields with no locking, and both
 * subscribed methods read and write them. Keep every access inside these handlers.
 */
public final class RN_DamageIndicator_ServerDamageHandler
{
    /**
     * A hit that lands within 4000 ms of the same player's previous accepted hit adds to the
     * running combo. A later hit restarts the combo with its own damage and a count of 1. Example:
     * 10 at t=0 and 15 at t=3000 give total 25 and count 2, while 5 at t=8000 gives total 5 and
     * count 1.
     */
    private static final long RN_COMBO_WINDOW_MS = 4000L;

    // Delay máximo para esperar o body atualizar depois do LivingHurtEvent.
    private static final long RN_PENDING_TIMEOUT_MS = 350L;

    /**
     * Combo data is removed by rn_cleanupOldData once its last hit is more than 30 s old. Because
     * this is far longer than the combo window, the next hit after removal still starts a new
     * combo, exactly as it would after the window had expired.
     */
    private static final long RN_STALE_COMBO_DATA_MS = 30_000L;
    /**
     * rn_cleanupOldData uses this same age limit for rn_body_snapshot_by_entity,
     * rn_recent_queue_keys and rn_recent_accepted_hits.
     */
    private static final long RN_STALE_BODY_SNAPSHOT_MS = 30_000L;

    // Evita processar o mesmo ataque várias vezes quando o jogo chama o evento em sequência.
    private static final long RN_QUEUE_DEDUPE_WINDOW_MS = 160L;

    // Evita spam de acerto igual pela mesma origem em pouco tempo.
    private static final long RN_ACCEPT_DEDUPE_WINDOW_MS = 450L;
    /**
     * Tolerance with two uses. rn_isDuplicateAcceptedHit treats two damages within 2.0 of each
     * other as the same hit, for example 20 and 21.5. rn_shouldPreferUncappedDamageCandidate uses
     * it as the margin the last-damage value must clear over the body drop.
     */
    private static final double RN_DEDUPE_DAMAGE_EPS = 2.0D;

    // Dano de body em NPCs do CustomNPCs pode vir dobrado.
    private static final boolean RN_NORMALIZE_CUSTOMNPC_DOUBLE_JRMC_DAMAGE = true;

    /**
     * Only an event amount in the range (0, 32] is counted as the small separate bonus in
     * rn_normalizeCustomNpcDamage. A larger event amount is ignored there.
     */
    private static final float RN_MAX_SMALL_VANILLA_BONUS = 32.0F;

    private static final boolean RN_DEBUG = false;


    /**
     * Keyed by the attacker UUID string. It holds the running total, the hit count and the time of
     * the last accepted hit.
     */
    private final Map<String, RN_ComboData> rn_combo_by_player = new HashMap<String, RN_ComboData>();
    /**
     * Keyed by rn_getEntityKey. It is written at tick start for players and after every accepted
     * hit with the body that was read then. It is read as the "before" body when a hit is queued
     * and again when the hit is settled.
     */
    private final Map<String, RN_BodySnapshot> rn_body_snapshot_by_entity = new HashMap<String, RN_BodySnapshot>();
    /**
     * Kept in queue order. rn_acceptPendingDamage relies on this order to find the next queued hit
     * on the same target, so entries are only appended here and are removed only through the
     * iterator in rn_processPendingDamage.
     */
    private final List<RN_PendingDamage> rn_pending_damage = new ArrayList<RN_PendingDamage>();

    /**
     * Maps "attackerUUID|targetKey" to the time that pair was last queued.
     */
    private final Map<String, Long> rn_recent_queue_keys = new HashMap<String, Long>();
    /**
     * Maps "attackerUUID|targetKey" to the damage and time of the last accepted hit for that pair.
     */
    private final Map<String, RN_DedupeData> rn_recent_accepted_hits = new HashMap<String, RN_DedupeData>();

    private static final boolean RN_DEBUG_ENABLED = false;
    private static final boolean RN_DEBUG_ONLY_CUSTOM_NPC = true;
    private static final long RN_DEBUG_SAME_KEY_INTERVAL_MS = 250L;
    private static final long RN_DEBUG_GLOBAL_WINDOW_MS = 3000L;
    private static final int RN_DEBUG_MAX_LINES_PER_WINDOW = 45;
    private static final long RN_DEBUG_SUMMARY_INTERVAL_MS = 3000L;

    /**
     * Measures nothing itself; it only records the state needed to settle the hit at the end of
     * the tick. Because of the LOWEST priority, this handler sees the event amount after
     * subscribers with higher priority have run.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void rn_onLivingHurt(LivingHurtEvent event)
    {
        if (event == null)
        {
            return;
        }

        if (event.entityLiving == null)
        {
            return;
        }

        // Events are ignored when the target's field_70170_p is null or has field_72995_K set. The
        // same test is applied to the attacker below.
        if (event.entityLiving.field_70170_p == null)
        {
            return;
        }

        if (event.entityLiving.field_70170_p.field_72995_K)
        {
            return;
        }

        EntityLivingBase entityLiving = event.entityLiving;
        // Reads 0 when no amount can be found. Zero only blocks the vanilla fallback later; it
        // does not stop the hit from being queued.
        float eventDamage = rn_readEventDamage(event);
        DamageSource source = null;

        // The source is read inside a catch so that a failure leaves it null. The attacker can
        // then still be found through the event reflection path or through the target's NBT.
        try
        {
            source = event.source;
        }
        catch (Throwable ignored)
        {
            source = null;
        }

        // Hits with no resolvable online player behind them, such as mob-on-mob damage, are
        // dropped here and never reach the combo.
        EntityPlayerMP attacker = rn_resolveAttackingPlayer(event, source, entityLiving);

        if (attacker == null)
        {
            return;
        }

        if (attacker.field_70170_p == null || attacker.field_70170_p.field_72995_K)
        {
            return;
        }

        // Self-inflicted damage never counts toward the player's own combo.
        if (entityLiving == attacker)
        {
            return;
        }

        // All windows and timeouts in this class compare wall-clock milliseconds from
        // System.currentTimeMillis, not tick counts.
        long now = System.currentTimeMillis();
        String targetKey = rn_getEntityKey(entityLiving);
        // The attacker UUID and target key joined by "|", for example "<uuid>|0:57:<class name>".
        // So one attacker hitting two targets gets two separate dedupe slots.
        String queueKey = attacker.func_110124_au().toString() + "|" + targetKey;

        // A second event for the same pair within 160 ms of the last queued one is discarded
        // before any body is read. Nothing is queued for it.
        if (rn_isDuplicateQueuedHit(queueKey, now))
        {
            rn_debug_stats.queueDuplicate++;
            if (rn_isCustomNpcEntity(entityLiving))
            {
                rn_debugLogRaw("QUEUE-DUPE|" + attacker.func_70005_c_() + "|" + targetKey,
                        "[RN-DMG][QUEUE-DUPE] attacker=" + attacker.func_70005_c_() +
                                " target=" + rn_debugEntityName(entityLiving) +
                                " eventDamage=" + rn_fmt(eventDamage));
            }
            rn_debugMaybePrintSummary();
            return;
        }

        // This read may come before or after the body has been updated for this hit, so it is
        // stored separately from beforeBody. It also feeds the later-hit correction in
        // rn_acceptPendingDamage. A value of -1 means it could not be read.
        int currentBodyNow = rn_readEntityBody(entityLiving);
        RN_BodySnapshot snapshot = rn_body_snapshot_by_entity.get(targetKey);

        int beforeBody = -1;

        // A stored snapshot is preferred because it was taken before this hit, either at tick
        // start for players or after the last accepted hit. The body read now may already include
        // this hit's loss.
        if (snapshot != null && snapshot.rn_body >= 0)
        {
            beforeBody = snapshot.rn_body;
        }

        if (beforeBody < 0 && currentBodyNow >= 0)
        {
            beforeBody = currentBodyNow;
        }

        // The attacker's last-damage value is tried first, then the target's. A value of 0 means
        // neither had a positive value.
        float lastDamageCandidate = rn_readAnyLastDamageCandidate(attacker);

        if (lastDamageCandidate <= 0.0F)
        {
            lastDamageCandidate = rn_readAnyLastDamageCandidate(entityLiving);
        }

        RN_PendingDamage pending = new RN_PendingDamage();
        pending.rn_debug_hit_id = rn_nextDebugHitId();
        pending.rn_attacker_uuid = attacker.func_110124_au();
        pending.rn_attacker_name = attacker.func_70005_c_();
        pending.rn_target = entityLiving;
        pending.rn_target_key = targetKey;
        pending.rn_before_body = beforeBody;
        pending.rn_body_now_at_event = currentBodyNow;
        pending.rn_event_damage = eventDamage;
        pending.rn_last_damage_candidate = lastDamageCandidate;
        pending.rn_created_ms = now;
        pending.rn_world_dimension = entityLiving.field_71093_bK;
        pending.rn_target_is_custom_npc = rn_isCustomNpcEntity(entityLiving);
        // Set when either body read gave a value of 0 or more. Once true, the vanilla event-amount
        // fallback is never used for this hit.
        pending.rn_target_has_body_system = beforeBody >= 0 || currentBodyNow >= 0;

        // Settled no earlier than the end-of-tick pass. It stays queued until a damage figure is
        // found or RN_PENDING_TIMEOUT_MS passes.
        rn_pending_damage.add(pending);

        rn_debugLogQueue(pending, source, snapshot);

        rn_debugMaybePrintSummary();
    }

    /**
     * The two phases bracket the tick. START records player bodies before hits can land, and END
     * reads bodies after they have landed, settles every queued hit, then prunes old state.
     */
    @SubscribeEvent
    public void rn_onServerTick(TickEvent.ServerTickEvent event)
    {
        if (event == null)
        {
            return;
        }

        // Ticks from any side other than Side.SERVER are ignored.
        if (event.side != Side.SERVER)
        {
            return;
        }

        if (event.phase == TickEvent.Phase.START)
        {
            rn_snapshotLoadedPlayers();
            return;
        }

        if (event.phase == TickEvent.Phase.END)
        {
            rn_processPendingDamage();
            rn_cleanupOldData();
        }
    }

    /**
     * Only EntityPlayerMP entries with a body of 0 or more are snapshotted, in every WorldServer
     * in field_71305_c. Other targets fall back to the body read at event time or to the snapshot
     * from their last accepted hit. A Throwable anywhere aborts the remaining worlds for this
     * tick.
     */
    private void rn_snapshotLoadedPlayers()
    {
        try
        {
            MinecraftServer server = MinecraftServer.func_71276_C();

            if (server == null)
            {
                return;
            }

            long now = System.currentTimeMillis();

            for (int i = 0; i < server.field_71305_c.length; i++)
            {
                WorldServer world = server.field_71305_c[i];

                if (world == null)
                {
                    continue;
                }

                for (int p = 0; p < world.field_73010_i.size(); p++)
                {
                    Object obj = world.field_73010_i.get(p);

                    if (!(obj instanceof EntityPlayerMP))
                    {
                        continue;
                    }

                    EntityPlayerMP player = (EntityPlayerMP) obj;
                    int body = rn_readEntityBody(player);

                    if (body >= 0)
                    {
                        // Overwritten every tick, so the stored value is the player's body at the
                        // start of the current tick. This also replaces any snapshot written after
                        // an accepted hit.
                        rn_body_snapshot_by_entity.put(rn_getEntityKey(player), new RN_BodySnapshot(body, now));
                    }
                }
            }
        }
        catch (Throwable ignored)
        {
        }
    }

    /**
     * A hit is dropped when it times out or when rn_acceptPendingDamage returns true; a false
     * return keeps it for the next tick. Example: a hit queued at t=1000 is tried without fallback
     * at each tick end up to t=1350, and the first check after t=1350 forces a final attempt and
     * removes it.
     */
    private void rn_processPendingDamage()
    {
        if (rn_pending_damage.isEmpty())
        {
            return;
        }

        long now = System.currentTimeMillis();
        Iterator<RN_PendingDamage> iterator = rn_pending_damage.iterator();

        while (iterator.hasNext())
        {
            RN_PendingDamage pending = iterator.next();

            if (pending == null)
            {
                iterator.remove();
                continue;
            }

            // Entries queued in the same millisecond as this pass are left for the next pass.
            if (now - pending.rn_created_ms < 1L)
            {
                continue;
            }

            // Past the timeout the entry is removed whatever rn_acceptPendingDamage returns, so a
            // hit with no usable figure is discarded.
            if (now - pending.rn_created_ms > RN_PENDING_TIMEOUT_MS)
            {
                rn_acceptPendingDamage(pending, true);
                iterator.remove();
                continue;
            }

            // Não usa fallback vanilla enquanto o sistema de body ainda pode atualizar.
            if (rn_acceptPendingDamage(pending, false))
            {
                iterator.remove();
            }
        }
    }

    /**
     * Returns true when the queued hit is finished, whether accepted, a duplicate or unusable, and
     * false when it should wait for another tick. A false return is only possible when
     * forceFallback is false. It reads rn_pending_damage but must not add to or remove from it,
     * since the caller is iterating that list.
     */
    private boolean rn_acceptPendingDamage(RN_PendingDamage pending, boolean forceFallback)
    {
        if (pending == null)
        {
            return true;
        }

        // The attacker is looked up again because it may have logged out since the event. The UUID
        // is tried first, then the stored name.
        EntityPlayerMP attacker = rn_getPlayerByUUID(pending.rn_attacker_uuid);

        if (attacker == null)
        {
            attacker = rn_getPlayerByName(pending.rn_attacker_name);
        }

        // An attacker who is no longer online ends the hit with no damage credited.
        if (attacker == null)
        {
            return true;
        }

        // The target's body as of now, at the end of the tick.
        int afterBody = rn_readEntityBody(pending.rn_target);
        RN_BodySnapshot latestSnapshot = rn_body_snapshot_by_entity.get(pending.rn_target_key);

        // Um golpe aceito depois deste evento já levou o body até ali: começa desse snapshot.
        if (latestSnapshot != null && latestSnapshot.rn_body >= 0 && latestSnapshot.rn_time_ms >= pending.rn_created_ms)
        {
            // Example: hits A and B on one target are queued in the same tick. A is settled first
            // and writes a snapshot of 880, so B measures from 880 and not from the 1000 it saw
            // when queued.
            pending.rn_before_body = latestSnapshot.rn_body;
        }

        // O próximo golpe no mesmo alvo leu o body depois deste: a perda daí em diante é dele.
        for (int i = rn_pending_damage.indexOf(pending) + 1; i > 0 && i < rn_pending_damage.size(); i++)
        {
            RN_PendingDamage later = rn_pending_damage.get(i);

            if (later != null && pending.rn_target_key.equals(later.rn_target_key))
            {
                if (afterBody >= 0 && later.rn_body_now_at_event > afterBody)
                {
                    afterBody = later.rn_body_now_at_event;
                }

                break;
            }
        }

        double pickedDamage = 0.0D;
        boolean pickedFromBodyDelta = false;
        double rawBodyDelta = 0.0D;
        double beforeNormalizeDamage = 0.0D;
        String pickedReason = "none";

        // The main figure is the stored before body minus the body now, for example 1000 - 880 =
        // 120. Only a positive drop counts.
        if (pending.rn_before_body >= 0 && afterBody >= 0)
        {
            int rawDelta = pending.rn_before_body - afterBody;

            if (rawDelta > 0)
            {
                rawBodyDelta = rawDelta;
                pickedDamage = rawDelta;
                beforeNormalizeDamage = pickedDamage;
                pickedFromBodyDelta = true;
                pickedReason = "body_delta_snapshot";
            }
        }

        // Used when beforeBody was unknown or gave no positive drop. It measures from the body
        // read at event time instead.
        if (pickedDamage <= 0.0D && pending.rn_body_now_at_event >= 0 && afterBody >= 0)
        {
            int rawDelta = pending.rn_body_now_at_event - afterBody;

            if (rawDelta > 0)
            {
                rawBodyDelta = rawDelta;
                pickedDamage = rawDelta;
                beforeNormalizeDamage = pickedDamage;
                pickedFromBodyDelta = true;
                pickedReason = "body_delta_event_body";
            }
        }

        // Only body-drop figures for NPC targets are scaled. Last-damage and event figures are
        // handled by the branches below.
        if (pickedFromBodyDelta && pending.rn_target_is_custom_npc)
        {
            double before = pickedDamage;
            pickedDamage = rn_normalizeCustomNpcDamage(pickedDamage, pending.rn_event_damage, pending.rn_last_damage_candidate);
            rn_debugLogNormalize(pending, before, pickedDamage, rawBodyDelta, afterBody);
        }

        // Se existir um lastDamage bruto bem maior que o delta de body, pode ser usado no lugar dele.
        if (pickedDamage > 0.0D)
        {
            double uncappedCandidateDamage = 0.0D;
            String uncappedCandidateReason = "none";

            // The attacker's last-damage value is read afresh, because it may have been written
            // after the event. Otherwise the value stored at queue time is used.
            float freshLastForUncap = rn_readAnyLastDamageCandidate(attacker);

            if (freshLastForUncap > 0.0F)
            {
                uncappedCandidateDamage = freshLastForUncap;
                uncappedCandidateReason = "fresh_last_damage_uncap";
            }
            else if (pending.rn_last_damage_candidate > 0.0F)
            {
                uncappedCandidateDamage = pending.rn_last_damage_candidate;
                uncappedCandidateReason = "pending_last_damage_uncap";
            }

            if (uncappedCandidateDamage > 0.0D && pending.rn_target_is_custom_npc)
            {
                uncappedCandidateDamage = rn_normalizeCustomNpcLastCandidateDamage(uncappedCandidateDamage, attacker, pending);
            }

            // The last-damage value replaces the body drop only when the drop looks cut short by
            // the body running out.
            if (rn_shouldPreferUncappedDamageCandidate(pickedDamage, uncappedCandidateDamage, pending, afterBody))
            {
                beforeNormalizeDamage = pickedDamage;
                pickedDamage = uncappedCandidateDamage;
                pickedReason = uncappedCandidateReason + "_over_body_delta";
            }
        }

        // Reached when the body did not drop, for example when the target has no readable body or
        // its update has not landed yet.
        if (pickedDamage <= 0.0D)
        {
            float freshLast = rn_readAnyLastDamageCandidate(attacker);

            if (freshLast > 0.0F)
            {
                pickedDamage = freshLast;
                beforeNormalizeDamage = pickedDamage;
                pickedReason = "fresh_last_damage_attacker";

                if (pending.rn_target_is_custom_npc)
                {
                    double beforeCustomNpcLastCandidateNormalize = pickedDamage;
                    pickedDamage = rn_normalizeCustomNpcLastCandidateDamage(pickedDamage, attacker, pending);
                    pickedReason = "fresh_last_damage_attacker_customnpc_normalized";
                    rn_debugLogCustomNpcLastCandidateNormalize(pending, beforeCustomNpcLastCandidateNormalize, pickedDamage, rn_getHeldItemAttackDamageBonus(attacker));
                }
            }
            else if (pending.rn_last_damage_candidate > 0.0F)
            {
                pickedDamage = pending.rn_last_damage_candidate;
                beforeNormalizeDamage = pickedDamage;
                pickedReason = "pending_last_damage_candidate";

                if (pending.rn_target_is_custom_npc)
                {
                    double beforeCustomNpcLastCandidateNormalize = pickedDamage;
                    pickedDamage = rn_normalizeCustomNpcLastCandidateDamage(pickedDamage, attacker, pending);
                    pickedReason = "pending_last_damage_candidate_customnpc_normalized";
                    rn_debugLogCustomNpcLastCandidateNormalize(pending, beforeCustomNpcLastCandidateNormalize, pickedDamage, rn_getHeldItemAttackDamageBonus(attacker));
                }
            }
        }

        // The event amount is used only on the forced final attempt, and only for targets that
        // never gave a body reading and are not NPCs.
        if (pickedDamage <= 0.0D && forceFallback)
        {
            if (pending.rn_event_damage > 0.0F && !pending.rn_target_has_body_system && !pending.rn_target_is_custom_npc)
            {
                pickedDamage = pending.rn_event_damage;
                beforeNormalizeDamage = pickedDamage;
                pickedReason = "vanilla_event_damage_fallback";
            }
        }

        if (pickedDamage <= 0.0D)
        {
            rn_debugLogNoDamageYet(pending, afterBody, forceFallback);
            rn_debugMaybePrintSummary();
            // With no figure yet, a normal attempt returns false to keep waiting. A forced attempt
            // returns true so the hit is dropped.
            return forceFallback;
        }

        if (afterBody >= 0)
        {
            // The snapshot is written before the duplicate check. So the target's before body
            // still advances even when this hit is then rejected as a duplicate.
            rn_body_snapshot_by_entity.put(pending.rn_target_key, new RN_BodySnapshot(afterBody, System.currentTimeMillis()));
        }

        // A hit that repeats the last accepted damage for the same pair within 450 ms is counted
        // once.
        if (rn_isDuplicateAcceptedHit(attacker, pending.rn_target_key, pickedDamage))
        {
            rn_debug_stats.acceptDuplicate++;
            rn_debugLog("ACCEPT-DUPE|" + pending.rn_attacker_name + "|" + pending.rn_target_key, pending,
                    "[RN-DMG][ACCEPT-DUPE] hitId=" + pending.rn_debug_hit_id +
                            " attacker=" + pending.rn_attacker_name +
                            " target=" + rn_debugEntityName(pending.rn_target) +
                            " damage=" + rn_fmt(pickedDamage));
            rn_debugMaybePrintSummary();
            return true;
        }

        rn_debug_stats.accepted++;
        rn_debugLogAccept(pending, afterBody, rawBodyDelta, beforeNormalizeDamage, pickedDamage, pickedFromBodyDelta, pickedReason, forceFallback);
        rn_addDamage(attacker, pickedDamage);
        rn_debugMaybePrintSummary();

        return true;
    }

    /**
     * Tries to match the body drop to twice the last-damage value, then to twice it plus the small
     * event bonus, then to a value that already includes the bonus. Each test allows a tolerance
     * of max(4, 8% of the value). With a last-damage value of 50, drops of 100, 107 (bonus 7) and
     * 93 (bonus 7) give 50, 57 and 50. With no match it halves the drop, adding the bonus first: a
     * drop of 60 with bonus 7 gives 33.5. The result is never below 1.
     */
    private double rn_normalizeCustomNpcDamage(double rawBodyDelta, float eventDamage, float lastDamageCandidate)
    {
        // A zero or negative drop is returned unchanged.
        if (rawBodyDelta <= 0.0D)
        {
            return rawBodyDelta;
        }

        // Dano pequeno do evento é tratado como bônus vanilla, que não entra dobrado no delta.
        double vanillaBonus = 0.0D;

        if (eventDamage > 0.0F && eventDamage <= RN_MAX_SMALL_VANILLA_BONUS)
        {
            vanillaBonus = eventDamage;
        }

        if (lastDamageCandidate > 0.0F)
        {
            double candidate = lastDamageCandidate;

            // The tests run in this order, so a drop that matches the plain double returns the
            // last-damage value even when an event bonus is present.
            if (rn_nearlyEquals(rawBodyDelta, candidate * 2.0D, Math.max(4.0D, candidate * 0.08D)))
            {
                return candidate;
            }

            if (vanillaBonus > 0.0D && rn_nearlyEquals(rawBodyDelta, (candidate * 2.0D) + vanillaBonus, Math.max(4.0D, candidate * 0.08D)))
            {
                return candidate + vanillaBonus;
            }

            // This case covers a last-damage value that already includes the bonus. Only the base
            // part is doubled: 50 with bonus 7 expects 43*2 + 7 = 93.
            if (vanillaBonus > 0.0D && candidate > vanillaBonus)
            {
                double baseWithoutBonus = candidate - vanillaBonus;
                double expected = (baseWithoutBonus * 2.0D) + vanillaBonus;

                if (rn_nearlyEquals(rawBodyDelta, expected, Math.max(4.0D, candidate * 0.08D)))
                {
                    return candidate;
                }
            }
        }

        if (vanillaBonus > 0.0D)
        {
            // Example: a drop of 1 with no bonus gives max(1, 0.5) = 1, so a real drop is never
            // credited as less than 1.
            return Math.max(1.0D, (rawBodyDelta + vanillaBonus) / 2.0D);
        }

        return Math.max(1.0D, rawBodyDelta / 2.0D);
    }

    /**
     * A negative tolerance counts as 0, which means only an exact match passes.
     */
    private boolean rn_nearlyEquals(double first, double second, double tolerance)
    {
        return Math.abs(first - second) <= Math.max(0.0D, tolerance);
    }

    /**
     * The last-damage value must exceed the body drop by more than 2.0 and be at most 100 times
     * it. The body must also look exhausted: afterBody is 0, or the before or event-time body was
     * no more than the last-damage value plus 2.0. Example: before 30, after 0, drop 30, value 120
     * gives true and 120 is used. Before 500, after 470, drop 30, value 120 gives false and 30 is
     * kept.
     */
    private boolean rn_shouldPreferUncappedDamageCandidate(double bodyDeltaDamage, double uncappedCandidateDamage, RN_PendingDamage pending, int afterBody)
    {
        if (pending == null)
        {
            return false;
        }

        if (bodyDeltaDamage <= 0.0D || uncappedCandidateDamage <= 0.0D)
        {
            return false;
        }

        // Se o dano bruto for apenas um pouco maior, deixa o delta prevalecer.
        if (uncappedCandidateDamage <= bodyDeltaDamage + RN_DEDUPE_DAMAGE_EPS)
        {
            return false;
        }

        // Diferença de mais de 100x é tratada como suspeita.
        if (uncappedCandidateDamage > bodyDeltaDamage * 100.0D && bodyDeltaDamage > 0.0D)
        {
            // Example: a drop of 2 with a last-damage value of 250 stays at 2.
            return false;
        }

        // Se o body chegou a zero ou cabia no dano bruto, o delta foi cortado pelo HP atual.
        if (afterBody == 0)
        {
            return true;
        }

        if (pending.rn_before_body >= 0 && pending.rn_before_body <= uncappedCandidateDamage + RN_DEDUPE_DAMAGE_EPS)
        {
            return true;
        }

        if (pending.rn_body_now_at_event >= 0 && pending.rn_body_now_at_event <= uncappedCandidateDamage + RN_DEDUPE_DAMAGE_EPS)
        {
            return true;
        }

        return false;
    }

    /**
     * The timestamp is recorded only when the call is not a duplicate, so the window runs from the
     * last queued event. With events every 100 ms, t=0 queues, t=100 is dropped and t=200 queues
     * again. A null key is never treated as a duplicate.
     */
    private boolean rn_isDuplicateQueuedHit(String queueKey, long now)
    {
        if (queueKey == null)
        {
            return false;
        }

        Long last = rn_recent_queue_keys.get(queueKey);

        if (last != null && now - last <= RN_QUEUE_DEDUPE_WINDOW_MS)
        {
            return true;
        }

        rn_recent_queue_keys.put(queueKey, now);
        return false;
    }

    /**
     * A duplicate needs the same attacker and target, an age of no more than 450 ms and a damage
     * within 2.0. A hit that differs by more replaces the stored record. Duplicates do not refresh
     * the record, so repeats are measured from the last accepted hit.
     */
    private boolean rn_isDuplicateAcceptedHit(EntityPlayerMP attacker, String targetKey, double damage)
    {
        if (attacker == null || targetKey == null)
        {
            return false;
        }

        long now = System.currentTimeMillis();
        String key = attacker.func_110124_au().toString() + "|" + targetKey;
        RN_DedupeData last = rn_recent_accepted_hits.get(key);

        if (last != null
                && now - last.rn_time_ms <= RN_ACCEPT_DEDUPE_WINDOW_MS
                && Math.abs(last.rn_damage - damage) <= RN_DEDUPE_DAMAGE_EPS)
        {
            return true;
        }

        rn_recent_accepted_hits.put(key, new RN_DedupeData(damage, now));
        return false;
    }

    /**
     * Zero or negative damage and a null player are ignored. Otherwise the damage is added to or
     * restarts the player's combo, and the new total and count are sent only to that player.
     */
    private void rn_addDamage(EntityPlayerMP player, double damage)
    {
        if (player == null)
        {
            return;
        }

        if (damage <= 0.0D)
        {
            return;
        }

        long now = System.currentTimeMillis();
        String key = player.func_110124_au().toString();
        RN_ComboData data = rn_combo_by_player.get(key);

        // New data has its last hit at 0, so elapsed is huge and the first hit always starts the
        // combo at a count of 1.
        if (data == null)
        {
            data = new RN_ComboData();
            rn_combo_by_player.put(key, data);
        }

        double beforeTotal = data.rn_total_damage;
        int beforeCombo = data.rn_combo_count;
        long elapsed = now - data.rn_last_hit_ms;

        if (elapsed <= RN_COMBO_WINDOW_MS)
        {
            data.rn_total_damage += damage;
            data.rn_combo_count++;
        }
        else
        {
            data.rn_total_damage = damage;
            data.rn_combo_count = 1;
        }

        // The window slides: each accepted hit pushes the deadline 4000 ms past itself, so a combo
        // can run as long as hits keep coming.
        data.rn_last_hit_ms = now;

        RN_DamageIndicator_Network.RN_CHANNEL.sendTo(
                new RN_DamageIndicator_PacketCombo(data.rn_total_damage, data.rn_combo_count),
                player);
    }

    /**
     * Walks from the entity's own class up to, but not including, Object. It lowercases each class
     * name and tests it against the listed fragments, so a subclass of a matching class also
     * counts. Any reflection failure counts as no match.
     */
    private boolean rn_isCustomNpcEntity(Entity entity)
    {
        if (entity == null)
        {
            return false;
        }

        try
        {
            Class<?> current = entity.getClass();

            while (current != null && current != Object.class)
            {
                String name = current.getName().toLowerCase();

                if (name.contains("noppes.npcs")
                        || name.contains("customnpcs")
                        || name.contains("customnpc")
                        || name.contains("dbcnpc")
                        || name.contains("dbc.npc")
                        || name.contains("entitycustomnpc"))
                {
                    return true;
                }

                current = current.getSuperclass();
            }
        }
        catch (Throwable ignored)
        {
        }

        return false;
    }

    /**
     * Returns the first value of 0 or more from four NBT places in order: the getEntityData root,
     * its PlayerPersisted, ForgeData and ForgeData's PlayerPersisted. Players then go through
     * rn_readBodyFromExtendedPlayer, and every entity then through rn_readBodyByReflection. A
     * result of 0 is a real reading, which rn_shouldPreferUncappedDamageCandidate depends on,
     * while -1 means no reading.
     */
    private int rn_readEntityBody(Entity entity)
    {
        if (entity == null)
        {
            return -1;
        }

        // Order matters: within one compound the first listed key present with a value of 0 or
        // more wins.
        String[] keys = new String[] { "jrmcBdy", "jmcBdy", "jrmcBody", "body", "curBody", "currentBody", "bdy" };

        try
        {
            NBTTagCompound root = entity.getEntityData();

            int fromRoot = rn_readIntFromNBT(root, keys);

            if (fromRoot >= 0)
            {
                return fromRoot;
            }

            if (root != null && root.func_74764_b("PlayerPersisted"))
            {
                int fromPersisted = rn_readIntFromNBT(root.func_74775_l("PlayerPersisted"), keys);

                if (fromPersisted >= 0)
                {
                    return fromPersisted;
                }
            }

            if (root != null && root.func_74764_b("ForgeData"))
            {
                NBTTagCompound forgeData = root.func_74775_l("ForgeData");
                int fromForgeData = rn_readIntFromNBT(forgeData, keys);

                if (fromForgeData >= 0)
                {
                    return fromForgeData;
                }

                if (forgeData != null && forgeData.func_74764_b("PlayerPersisted"))
                {
                    int fromForgePersisted = rn_readIntFromNBT(forgeData.func_74775_l("PlayerPersisted"), keys);

                    if (fromForgePersisted >= 0)
                    {
                        return fromForgePersisted;
                    }
                }
            }
        }
        catch (Throwable ignored)
        {
        }

        if (entity instanceof EntityPlayerMP)
        {
            int fromExtended = rn_readBodyFromExtendedPlayer((EntityPlayerMP) entity);

            if (fromExtended >= 0)
            {
                return fromExtended;
            }
        }

        int fromReflection = rn_readBodyByReflection(entity);

        if (fromReflection >= 0)
        {
            return fromReflection;
        }

        return -1;
    }

    /**
     * Keys for which func_74764_b is false are skipped. For a present key the int, double, float
     * and String readers are tried in turn, and the first one giving a value of 0 or more wins. A
     * negative int falls through to the other readers rather than ending the search.
     */
    private int rn_readIntFromNBT(NBTTagCompound nbt, String[] keys)
    {
        if (nbt == null || keys == null)
        {
            return -1;
        }

        for (int i = 0; i < keys.length; i++)
        {
            String key = keys[i];

            if (key == null)
            {
                continue;
            }

            try
            {
                if (!nbt.func_74764_b(key))
                {
                    continue;
                }

                try
                {
                    int value = nbt.func_74762_e(key);

                    if (value >= 0)
                    {
                        return value;
                    }
                }
                catch (Throwable ignored)
                {
                }

                try
                {
                    double value = nbt.func_74769_h(key);

                    if (!Double.isNaN(value) && value >= 0.0D)
                    {
                        // A fractional value is rounded, so 12.6 becomes 13.
                        return (int) Math.round(value);
                    }
                }
                catch (Throwable ignored)
                {
                }

                try
                {
                    float value = nbt.func_74760_g(key);

                    if (!Float.isNaN(value) && value >= 0.0F)
                    {
                        return Math.round(value);
                    }
                }
                catch (Throwable ignored)
                {
                }

                try
                {
                    String value = nbt.func_74779_i(key);

                    if (value != null && value.length() > 0)
                    {
                        // Text is parsed as a double and then rounded, so "12.6" gives 13.
                        // Non-numeric text throws and is ignored.
                        int parsed = (int) Math.round(Double.parseDouble(value));

                        if (parsed >= 0)
                        {
                            return parsed;
                        }
                    }
                }
                catch (Throwable ignored)
                {
                }
            }
            catch (Throwable ignored)
            {
            }
        }

        return -1;
    }

    /**
     * Tries the named no-argument getters first. It then tries every declared field, from the
     * object's class upward, whose lowercased name contains one of the fragments. The first value
     * of 0 or more from rn_toPositiveInt wins.
     */
    private int rn_readBodyFromExtendedPlayer(EntityPlayerMP player)
    {
        if (player == null)
        {
            return -1;
        }

        try
        {
            Object extended = rn_getExtendedPlayer(player);

            if (extended == null)
            {
                return -1;
            }

            String[] methodNames = new String[] { "getBody", "getCurrentBody", "getBdy", "getJrmcBdy", "getJmcBdy" };

            for (int i = 0; i < methodNames.length; i++)
            {
                try
                {
                    Method method = extended.getClass().getMethod(methodNames[i]);
                    Object value = method.invoke(extended);
                    int parsed = rn_toPositiveInt(value);

                    if (parsed >= 0)
                    {
                        return parsed;
                    }
                }
                catch (Throwable ignored)
                {
                }
            }

            Class<?> current = extended.getClass();

            while (current != null && current != Object.class)
            {
                Field[] fields = current.getDeclaredFields();

                for (int i = 0; i < fields.length; i++)
                {
                    try
                    {
                        Field field = fields[i];
                        String name = field.getName().toLowerCase();

                        if (name.contains("body") || name.contains("bdy") || name.contains("jrmc"))
                        {
                            field.setAccessible(true);
                            int parsed = rn_toPositiveInt(field.get(extended));

                            if (parsed >= 0)
                            {
                                return parsed;
                            }
                        }
                    }
                    catch (Throwable ignored)
                    {
                    }
                }

                current = current.getSuperclass();
            }
        }
        catch (Throwable ignored)
        {
        }

        return -1;
    }

    /**
     * Each class name is loaded by name and its static get is tried with an EntityPlayer
     * parameter, then with an EntityPlayerMP parameter. The first non-null result is returned;
     * missing classes or methods are skipped.
     */
    private Object rn_getExtendedPlayer(EntityPlayerMP player)
    {
        if (player == null)
        {
            return null;
        }

        String[] classNames = new String[] { "JinRyuu.JRMCore.ExtendedPlayer", "ExtendedPlayer" };

        for (int i = 0; i < classNames.length; i++)
        {
            try
            {
                Class<?> cls = Class.forName(classNames[i]);

                try
                {
                    Method get = cls.getMethod("get", EntityPlayer.class);
                    Object value = get.invoke(null, player);

                    if (value != null)
                    {
                        return value;
                    }
                }
                catch (Throwable ignored)
                {
                }

                try
                {
                    Method get = cls.getMethod("get", EntityPlayerMP.class);
                    Object value = get.invoke(null, player);

                    if (value != null)
                    {
                        return value;
                    }
                }
                catch (Throwable ignored)
                {
                }
            }
            catch (Throwable ignored)
            {
            }
        }

        return null;
    }

    /**
     * First scans declared fields up the hierarchy whose lowercased name contains one of the
     * fragments or equals "hp". Then it scans public no-argument methods whose name contains "get"
     * and one of the fragments. Any matching member holding 0 ends the search with 0.
     */
    private int rn_readBodyByReflection(Entity entity)
    {
        if (entity == null)
        {
            return -1;
        }

        try
        {
            Class<?> current = entity.getClass();

            while (current != null && current != Object.class)
            {
                Field[] fields = current.getDeclaredFields();

                for (int i = 0; i < fields.length; i++)
                {
                    try
                    {
                        Field field = fields[i];
                        String name = field.getName().toLowerCase();

                        if (name.contains("body") || name.contains("bdy") || name.equals("hp") || name.contains("jrmc"))
                        {
                            field.setAccessible(true);
                            int parsed = rn_toPositiveInt(field.get(entity));

                            if (parsed >= 0)
                            {
                                return parsed;
                            }
                        }
                    }
                    catch (Throwable ignored)
                    {
                    }
                }

                current = current.getSuperclass();
            }
        }
        catch (Throwable ignored)
        {
        }

        try
        {
            Method[] methods = entity.getClass().getMethods();

            for (int i = 0; i < methods.length; i++)
            {
                try
                {
                    Method method = methods[i];

                    if (method.getParameterTypes().length != 0)
                    {
                        continue;
                    }

                    String name = method.getName().toLowerCase();

                    if ((name.startsWith("get") || name.contains("get")) && (name.contains("body") || name.contains("bdy") || name.contains("hp") || name.contains("jrmc")))
                    {
                        Object value = method.invoke(entity);
                        int parsed = rn_toPositiveInt(value);

                        if (parsed >= 0)
                        {
                            return parsed;
                        }
                    }
                }
                catch (Throwable ignored)
                {
                }
            }
        }
        catch (Throwable ignored)
        {
        }

        return -1;
    }

    /**
     * Number values are truncated by intValue, so 12.9 gives 12, while String values are rounded,
     * so "12.9" gives 13. Negative, null, unparsable or other types give -1; 0 is accepted.
     */
    private int rn_toPositiveInt(Object value)
    {
        if (value == null)
        {
            return -1;
        }

        try
        {
            if (value instanceof Number)
            {
                int parsed = ((Number) value).intValue();

                if (parsed >= 0)
                {
                    return parsed;
                }
            }

            if (value instanceof String)
            {
                String text = (String) value;

                if (text.length() > 0)
                {
                    int parsed = (int) Math.round(Double.parseDouble(text));

                    if (parsed >= 0)
                    {
                        return parsed;
                    }
                }
            }
        }
        catch (Throwable ignored)
        {
        }

        return -1;
    }

    /**
     * Reads the ammount field directly, then falls back to reflection on a public "amount" field
     * or a getAmount method. It returns 0 when none works. The Throwable catch also covers a
     * linkage error if the direct field is absent at runtime.
     */
    private float rn_readEventDamage(LivingHurtEvent event)
    {
        if (event == null)
        {
            return 0.0F;
        }

        try
        {
            return event.ammount;
        }
        catch (Throwable ignored)
        {
        }

        try
        {
            Field field = event.getClass().getField("amount");
            field.setAccessible(true);
            return field.getFloat(event);
        }
        catch (Throwable ignored)
        {
        }

        try
        {
            Method method = event.getClass().getMethod("getAmount");
            Object value = method.invoke(event);

            if (value instanceof Number)
            {
                return ((Number) value).floatValue();
            }
        }
        catch (Throwable ignored)
        {
        }

        return 0.0F;
    }

    /**
     * Searches the same four NBT places as rn_readEntityBody with the damage key list below.
     * Players then go through rn_readLastDamageFromExtendedPlayer and every entity through
     * rn_readLastDamageByReflection. Unlike the body readers, only a value above 0 counts, and 0
     * means nothing was found.
     */
    private float rn_readAnyLastDamageCandidate(Entity entity)
    {
        if (entity == null)
        {
            return 0.0F;
        }

        String[] keys = new String[] {
                "jrmcLastDamageDealt",
                "jrmcLastDamageReceived",
                "jrmcLastDamage",
                "jrmcLastHitDamage",
                "lastDamageDealt",
                "lastDamage",
                "lastDmg",
                "lastDamageDealtInt",
                "damage",
                "dmg",
                "damageAmount",
                "lastHitDamage",
                "hitDamage"
        };

        try
        {
            NBTTagCompound root = entity.getEntityData();

            float fromRoot = rn_readFloatFromNBT(root, keys);

            if (fromRoot > 0.0F)
            {
                return fromRoot;
            }

            if (root != null && root.func_74764_b("PlayerPersisted"))
            {
                float fromPersisted = rn_readFloatFromNBT(root.func_74775_l("PlayerPersisted"), keys);

                if (fromPersisted > 0.0F)
                {
                    return fromPersisted;
                }
            }

            if (root != null && root.func_74764_b("ForgeData"))
            {
                NBTTagCompound forgeData = root.func_74775_l("ForgeData");
                float fromForge = rn_readFloatFromNBT(forgeData, keys);

                if (fromForge > 0.0F)
                {
                    return fromForge;
                }

                if (forgeData != null && forgeData.func_74764_b("PlayerPersisted"))
                {
                    float fromForgePersisted = rn_readFloatFromNBT(forgeData.func_74775_l("PlayerPersisted"), keys);

                    if (fromForgePersisted > 0.0F)
                    {
                        return fromForgePersisted;
                    }
                }
            }
        }
        catch (Throwable ignored)
        {
        }

        if (entity instanceof EntityPlayerMP)
        {
            float fromExtended = rn_readLastDamageFromExtendedPlayer((EntityPlayerMP) entity);

            if (fromExtended > 0.0F)
            {
                return fromExtended;
            }
        }

        float fromReflection = rn_readLastDamageByReflection(entity);

        if (fromReflection > 0.0F)
        {
            return fromReflection;
        }

        return 0.0F;
    }

    /**
     * Tries the float reader first, then double, int and String, the reverse of
     * rn_readIntFromNBT's order. Only a positive value is returned, and the text is parsed
     * directly as a float with no rounding.
     */
    private float rn_readFloatFromNBT(NBTTagCompound nbt, String[] keys)
    {
        if (nbt == null || keys == null)
        {
            return 0.0F;
        }

        for (int i = 0; i < keys.length; i++)
        {
            String key = keys[i];

            if (key == null)
            {
                continue;
            }

            try
            {
                if (!nbt.func_74764_b(key))
                {
                    continue;
                }

                try
                {
                    float value = nbt.func_74760_g(key);

                    if (value > 0.0F)
                    {
                        return value;
                    }
                }
                catch (Throwable ignored)
                {
                }

                try
                {
                    double value = nbt.func_74769_h(key);

                    if (!Double.isNaN(value) && value > 0.0D)
                    {
                        return (float) value;
                    }
                }
                catch (Throwable ignored)
                {
                }

                try
                {
                    int value = nbt.func_74762_e(key);

                    if (value > 0)
                    {
                        return value;
                    }
                }
                catch (Throwable ignored)
                {
                }

                try
                {
                    String value = nbt.func_74779_i(key);

                    if (value != null && value.length() > 0)
                    {
                        float parsed = Float.parseFloat(value);

                        if (parsed > 0.0F)
                        {
                            return parsed;
                        }
                    }
                }
                catch (Throwable ignored)
                {
                }
            }
            catch (Throwable ignored)
            {
            }
        }

        return 0.0F;
    }

    /**
     * Tries the named getters, then the named fields found anywhere up the hierarchy. Only a
     * positive Number counts, so a String value in these members is never used.
     */
    private float rn_readLastDamageFromExtendedPlayer(EntityPlayerMP player)
    {
        if (player == null)
        {
            return 0.0F;
        }

        try
        {
            Object extended = rn_getExtendedPlayer(player);

            if (extended == null)
            {
                return 0.0F;
            }

            String[] methods = new String[] {
                    "getLastDamageDealt",
                    "getLastDamage",
                    "getDamage",
                    "getDmg"
            };

            for (int i = 0; i < methods.length; i++)
            {
                try
                {
                    Method method = extended.getClass().getMethod(methods[i]);
                    Object value = method.invoke(extended);

                    if (value instanceof Number)
                    {
                        float parsed = ((Number) value).floatValue();

                        if (parsed > 0.0F)
                        {
                            return parsed;
                        }
                    }
                }
                catch (Throwable ignored)
                {
                }
            }

            String[] fields = new String[] {
                    "lastDamageDealt",
                    "lastDamage",
                    "jrmcLastDamageDealt",
                    "lastDamageDealtInt",
                    "lastDmg",
                    "damage",
                    "dmg"
            };

            for (int i = 0; i < fields.length; i++)
            {
                try
                {
                    Field field = rn_findFieldInHierarchy(extended.getClass(), fields[i]);

                    if (field == null)
                    {
                        continue;
                    }

                    field.setAccessible(true);

                    Object value = field.get(extended);

                    if (value instanceof Number)
                    {
                        float parsed = ((Number) value).floatValue();

                        if (parsed > 0.0F)
                        {
                            return parsed;
                        }
                    }
                }
                catch (Throwable ignored)
                {
                }
            }
        }
        catch (Throwable ignored)
        {
        }

        return 0.0F;
    }

    /**
     * Takes any declared field, from the entity's own class upward, whose lowercased name contains
     * one of the fragments and holds a positive number or positive numeric text. It then tries
     * public no-argument getters whose names match. The first such value in declaration order
     * wins.
     */
    private float rn_readLastDamageByReflection(Entity entity)
    {
        if (entity == null)
        {
            return 0.0F;
        }

        try
        {
            Class<?> current = entity.getClass();

            while (current != null && current != Object.class)
            {
                Field[] fields = current.getDeclaredFields();

                for (int i = 0; i < fields.length; i++)
                {
                    try
                    {
                        Field field = fields[i];
                        String name = field.getName().toLowerCase();

                        if (name.contains("last") || name.contains("damage") || name.contains("dmg") || name.contains("jrmc"))
                        {
                            field.setAccessible(true);
                            Object value = field.get(entity);

                            if (value instanceof Number)
                            {
                                float parsed = ((Number) value).floatValue();

                                if (parsed > 0.0F)
                                {
                                    return parsed;
                                }
                            }

                            if (value instanceof String)
                            {
                                try
                                {
                                    float parsed = Float.parseFloat((String) value);

                                    if (parsed > 0.0F)
                                    {
                                        return parsed;
                                    }
                                }
                                catch (Throwable ignored)
                                {
                                }
                            }
                        }
                    }
                    catch (Throwable ignored)
                    {
                    }
                }

                current = current.getSuperclass();
            }
        }
        catch (Throwable ignored)
        {
        }

        try
        {
            Method[] methods = entity.getClass().getMethods();

            for (int i = 0; i < methods.length; i++)
            {
                try
                {
                    Method method = methods[i];

                    if (method.getParameterTypes().length != 0)
                    {
                        continue;
                    }

                    String name = method.getName().toLowerCase();

                    if ((name.startsWith("get") || name.contains("get")) && (name.contains("last") || name.contains("damage") || name.contains("dmg") || name.contains("jrmc")))
                    {
                        Object value = method.invoke(entity);

                        if (value instanceof Number)
                        {
                            float parsed = ((Number) value).floatValue();

                            if (parsed > 0.0F)
                            {
                                return parsed;
                            }
                        }
                    }
                }
                catch (Throwable ignored)
                {
                }
            }
        }
        catch (Throwable ignored)
        {
        }

        return 0.0F;
    }

    /**
     * Tries, in order: the func_76346_g and func_76364_f results as players, then the owner behind
     * the func_76364_f entity and then behind the func_76346_g entity. After that come reflection
     * on the event's source, and finally a player named in the target's NBT. The first online
     * EntityPlayerMP found is returned.
     */
    private EntityPlayerMP rn_resolveAttackingPlayer(LivingHurtEvent event, DamageSource source, Entity target)
    {
        Entity directEntity = null;
        Entity sourceEntity = null;

        if (source != null)
        {
            try
            {
                directEntity = source.func_76346_g();
            }
            catch (Throwable ignored)
            {
            }

            try
            {
                sourceEntity = source.func_76364_f();
            }
            catch (Throwable ignored)
            {
            }
        }

        EntityPlayerMP player = rn_asPlayerMP(directEntity);

        if (player != null)
        {
            return player;
        }

        player = rn_asPlayerMP(sourceEntity);

        if (player != null)
        {
            return player;
        }

        player = rn_resolveOwnerFromEntity(sourceEntity);

        if (player != null)
        {
            return player;
        }

        player = rn_resolveOwnerFromEntity(directEntity);

        if (player != null)
        {
            return player;
        }

        player = rn_resolveAttackerFromEventReflection(event);

        if (player != null)
        {
            return player;
        }

        player = rn_resolveAttackerFromTargetJrmc(target);

        if (player != null)
        {
            return player;
        }

        return null;
    }

    /**
     * Gets the source object through a public "source" field or a getSource method. It then tries
     * getEntity and getSourceOfDamage, and after those the listed field names anywhere up the
     * source's class hierarchy. Each value is accepted as a player or resolved through
     * rn_resolveOwnerFromEntity.
     */
    private EntityPlayerMP rn_resolveAttackerFromEventReflection(LivingHurtEvent event)
    {
        if (event == null)
        {
            return null;
        }

        try
        {
            Object ds = null;

            try
            {
                Field sourceField = event.getClass().getField("source");
                ds = sourceField.get(event);
            }
            catch (Throwable ignored)
            {
            }

            if (ds == null)
            {
                try
                {
                    Method method = event.getClass().getMethod("getSource");
                    ds = method.invoke(event);
                }
                catch (Throwable ignored)
                {
                }
            }

            if (ds == null)
            {
                return null;
            }

            String[] methods = new String[] {
                    "getEntity",
                    "getSourceOfDamage"
            };

            for (int i = 0; i < methods.length; i++)
            {
                try
                {
                    Method method = ds.getClass().getMethod(methods[i]);
                    Object value = method.invoke(ds);
                    EntityPlayerMP player = rn_asPlayerMP(value);

                    if (player != null)
                    {
                        return player;
                    }

                    if (value instanceof Entity)
                    {
                        player = rn_resolveOwnerFromEntity((Entity) value);

                        if (player != null)
                        {
                            return player;
                        }
                    }
                }
                catch (Throwable ignored)
                {
                }
            }

            String[] fields = new String[] {
                    "entity",
                    "damageSourceEntity",
                    "sourceEntity",
                    "attacker",
                    "source",
                    "damager",
                    "player"
            };

            for (int i = 0; i < fields.length; i++)
            {
                try
                {
                    Field field = rn_findFieldInHierarchy(ds.getClass(), fields[i]);

                    if (field == null)
                    {
                        continue;
                    }

                    field.setAccessible(true);

                    Object value = field.get(ds);
                    EntityPlayerMP player = rn_asPlayerMP(value);

                    if (player != null)
                    {
                        return player;
                    }

                    if (value instanceof Entity)
                    {
                        player = rn_resolveOwnerFromEntity((Entity) value);

                        if (player != null)
                        {
                            return player;
                        }
                    }
                }
                catch (Throwable ignored)
                {
                }
            }
        }
        catch (Throwable ignored)
        {
        }

        return null;
    }

    /**
     * Looks for a player name stored under the listed keys, first in the getEntityData root and
     * then in its PlayerPersisted compound. The first key whose name matches an online player
     * wins.
     */
    private EntityPlayerMP rn_resolveAttackerFromTargetJrmc(Entity target)
    {
        if (target == null)
        {
            return null;
        }

        try
        {
            NBTTagCompound nbt = target.getEntityData();

            if (nbt == null)
            {
                return null;
            }

            String[] keys = new String[] {
                    "jrmcLastAttacker",
                    "lastAttacker",
                    "LastAttacker"
            };

            for (int i = 0; i < keys.length; i++)
            {
                String key = keys[i];

                if (nbt.func_74764_b(key))
                {
                    String raw = nbt.func_74779_i(key);
                    EntityPlayerMP player = rn_findPlayerByPossiblyDecoratedName(target, raw);

                    if (player != null)
                    {
                        return player;
                    }
                }
            }

            if (nbt.func_74764_b("PlayerPersisted"))
            {
                NBTTagCompound pp = nbt.func_74775_l("PlayerPersisted");

                for (int i = 0; i < keys.length; i++)
                {
                    String key = keys[i];

                    if (pp.func_74764_b(key))
                    {
                        String raw = pp.func_74779_i(key);
                        EntityPlayerMP player = rn_findPlayerByPossiblyDecoratedName(target, raw);

                        if (player != null)
                        {
                            return player;
                        }
                    }
                }
            }
        }
        catch (Throwable ignored)
        {
        }

        return null;
    }

    /**
     * The raw text is cut at the first ';' and then at the first ',', each only when it is not the
     * first character, and trimmed. For example "Name;12,3" becomes "Name". The name is looked up
     * exactly through func_72924_a on the context's field_70170_p, then by loose matching over
     * that same object's player list only.
     */
    private EntityPlayerMP rn_findPlayerByPossiblyDecoratedName(Entity context, String raw)
    {
        if (context == null || context.field_70170_p == null || raw == null || raw.length() == 0)
        {
            return null;
        }

        String candidateName = raw;

        int semi = candidateName.indexOf(';');

        if (semi > 0)
        {
            candidateName = candidateName.substring(0, semi).trim();
        }

        int comma = candidateName.indexOf(',');

        if (comma > 0)
        {
            candidateName = candidateName.substring(0, comma).trim();
        }

        try
        {
            EntityPlayer player = context.field_70170_p.func_72924_a(candidateName);

            if (player instanceof EntityPlayerMP)
            {
                return (EntityPlayerMP) player;
            }
        }
        catch (Throwable ignored)
        {
        }

        try
        {
            String candidateLower = candidateName.toLowerCase();
            EntityPlayerMP closest = null;

            for (int i = 0; i < context.field_70170_p.field_73010_i.size(); i++)
            {
                Object obj = context.field_70170_p.field_73010_i.get(i);

                if (!(obj instanceof EntityPlayerMP))
                {
                    continue;
                }

                EntityPlayerMP player = (EntityPlayerMP) obj;
                String name = player.func_70005_c_();

                if (name == null)
                {
                    continue;
                }

                String nameLower = name.toLowerCase();

                // Matches names equal to, starting with, or containing the candidate, or the
                // reverse, ignoring case. Example: for "abc", the online names "abcd" and
                // "abcdefg" both match, and "abcd" wins with a length gap of 1 against 4. When
                // gaps tie, the earlier player in the list is kept.
                if (nameLower.equals(candidateLower)
                        || nameLower.startsWith(candidateLower)
                        || candidateLower.startsWith(nameLower)
                        || nameLower.contains(candidateLower)
                        || candidateLower.contains(nameLower))
                {
                    // Com nomes parecidos online, fica o de tamanho mais próximo do nome lido.
                    if (closest == null || Math.abs(name.length() - candidateName.length()) < Math.abs(closest.func_70005_c_().length() - candidateName.length()))
                    {
                        closest = player;
                    }
                }
            }

            return closest;
        }
        catch (Throwable ignored)
        {
        }

        return null;
    }

    /**
     * Checks, in order: the entity itself as a player, an arrow's owner, a throwable's owner, the
     * known field names, the known method names, and for IProjectile entities any field holding a
     * player. The first player found is returned.
     */
    private EntityPlayerMP rn_resolveOwnerFromEntity(Entity entity)
    {
        if (entity == null)
        {
            return null;
        }

        EntityPlayerMP directPlayer = rn_asPlayerMP(entity);

        if (directPlayer != null)
        {
            return directPlayer;
        }

        if (entity instanceof EntityArrow)
        {
            EntityPlayerMP arrowOwner = rn_resolveArrowOwner((EntityArrow) entity);

            if (arrowOwner != null)
            {
                return arrowOwner;
            }
        }

        if (entity instanceof EntityThrowable)
        {
            EntityPlayerMP thrower = rn_resolveThrowableOwner((EntityThrowable) entity);

            if (thrower != null)
            {
                return thrower;
            }
        }

        EntityPlayerMP reflectedPlayer = rn_tryResolveByKnownFields(entity);

        if (reflectedPlayer != null)
        {
            return reflectedPlayer;
        }

        reflectedPlayer = rn_tryResolveByKnownMethods(entity);

        if (reflectedPlayer != null)
        {
            return reflectedPlayer;
        }

        if (entity instanceof IProjectile)
        {
            reflectedPlayer = rn_tryResolveByAllFields(entity);

            if (reflectedPlayer != null)
            {
                return reflectedPlayer;
            }
        }

        // Um mob guarda o player que ele mira nos campos: esse player não é o dono do golpe.
        return entity instanceof EntityLivingBase ? null : rn_tryResolveByAllFields(entity);
    }

    /**
     * When the shootingEntity field exists, its value decides the result, even if it is not a
     * player. func_152125_a is tried only when the field is missing or reading it throws.
     */
    private EntityPlayerMP rn_resolveArrowOwner(EntityArrow arrow)
    {
        if (arrow == null)
        {
            return null;
        }

        try
        {
            Field field = rn_findFieldInHierarchy(arrow.getClass(), "shootingEntity");

            if (field != null)
            {
                field.setAccessible(true);

                Object value = field.get(arrow);

                return rn_asPlayerMP(value);
            }
        }
        catch (Throwable ignored)
        {
        }

        try
        {
            Method method = arrow.getClass().getMethod("func_152125_a");
            Object value = method.invoke(arrow);

            return rn_asPlayerMP(value);
        }
        catch (Throwable ignored)
        {
        }

        return null;
    }

    /**
     * When a public getThrower method exists, its result decides. The thrower field is read only
     * when that method is missing or throws.
     */
    private EntityPlayerMP rn_resolveThrowableOwner(EntityThrowable throwable)
    {
        if (throwable == null)
        {
            return null;
        }

        try
        {
            Method method = throwable.getClass().getMethod("getThrower");
            Object value = method.invoke(throwable);

            return rn_asPlayerMP(value);
        }
        catch (Throwable ignored)
        {
        }

        try
        {
            Field field = rn_findFieldInHierarchy(throwable.getClass(), "thrower");

            if (field == null)
            {
                return null;
            }

            field.setAccessible(true);

            Object value = field.get(throwable);

            return rn_asPlayerMP(value);
        }
        catch (Throwable ignored)
        {
        }

        return null;
    }

    /**
     * The names are tried in this order and the first field holding an EntityPlayerMP wins. Each
     * name is looked up from the entity's class upward.
     */
    private EntityPlayerMP rn_tryResolveByKnownFields(Entity entity)
    {
        String[] fieldNames = new String[] {
                "shootingEntity",
                "thrower",
                "owner",
                "ownerEntity",
                "caster",
                "player",
                "user",
                "entityLiving",
                "field_70235_a",
                "field_70192_c"
        };

        for (int i = 0; i < fieldNames.length; i++)
        {
            EntityPlayerMP player = rn_tryGetPlayerFromField(entity, fieldNames[i]);

            if (player != null)
            {
                return player;
            }
        }

        return null;
    }

    /**
     * Each name is looked up with getDeclaredMethod on every class up the hierarchy. So private or
     * protected no-argument methods are also called, and a match in a subclass that returns no
     * player does not stop the search in superclasses.
     */
    private EntityPlayerMP rn_tryResolveByKnownMethods(Entity entity)
    {
        String[] methodNames = new String[] {
                "getThrower",
                "getOwner",
                "getOwnerEntity",
                "getCaster",
                "getPlayer",
                "func_85052_h"
        };

        for (int i = 0; i < methodNames.length; i++)
        {
            EntityPlayerMP player = rn_tryGetPlayerFromMethod(entity, methodNames[i]);

            if (player != null)
            {
                return player;
            }
        }

        return null;
    }

    /**
     * Reads every declared field from the entity's own class upward, forcing access, and returns
     * the first that holds an EntityPlayerMP. Fields that cannot be read are skipped.
     */
    private EntityPlayerMP rn_tryResolveByAllFields(Entity entity)
    {
        if (entity == null)
        {
            return null;
        }

        Class<?> current = entity.getClass();

        while (current != null && current != Object.class)
        {
            Field[] fields = current.getDeclaredFields();

            for (int i = 0; i < fields.length; i++)
            {
                try
                {
                    fields[i].setAccessible(true);

                    Object value = fields[i].get(entity);
                    EntityPlayerMP player = rn_asPlayerMP(value);

                    if (player != null)
                    {
                        return player;
                    }

                    if (value instanceof Entity)
                    {
                        player = rn_asPlayerMP(value);

                        if (player != null)
                        {
                            return player;
                        }
                    }
                }
                catch (Throwable ignored)
                {
                }
            }

            current = current.getSuperclass();
        }

        return null;
    }

    /**
     * Returns null when the field is absent, unreadable or not holding an EntityPlayerMP.
     */
    private EntityPlayerMP rn_tryGetPlayerFromField(Entity entity, String fieldName)
    {
        if (entity == null || fieldName == null)
        {
            return null;
        }

        try
        {
            Field field = rn_findFieldInHierarchy(entity.getClass(), fieldName);

            if (field == null)
            {
                return null;
            }

            field.setAccessible(true);

            Object value = field.get(entity);

            return rn_asPlayerMP(value);
        }
        catch (Throwable ignored)
        {
        }

        return null;
    }

    private EntityPlayerMP rn_tryGetPlayerFromMethod(Entity entity, String methodName)
    {
        if (entity == null || methodName == null)
        {
            return null;
        }

        Class<?> current = entity.getClass();

        while (current != null && current != Object.class)
        {
            try
            {
                Method method = current.getDeclaredMethod(methodName);
                method.setAccessible(true);

                Object value = method.invoke(entity);

                EntityPlayerMP player = rn_asPlayerMP(value);

                if (player != null)
                {
                    return player;
                }
            }
            catch (Throwable ignored)
            {
            }

            current = current.getSuperclass();
        }

        return null;
    }

    /**
     * Walks from cls upward, stopping before Object, and returns the first declared field with
     * that exact name, whatever its access.
     */
    private Field rn_findFieldInHierarchy(Class<?> cls, String name)
    {
        if (cls == null || name == null)
        {
            return null;
        }

        Class<?> current = cls;

        while (current != null && current != Object.class)
        {
            try
            {
                Field field = current.getDeclaredField(name);

                if (field != null)
                {
                    return field;
                }
            }
            catch (Throwable ignored)
            {
            }

            current = current.getSuperclass();
        }

        return null;
    }

    /**
     * A null argument gives null, since instanceof is false for null.
     */
    private EntityPlayerMP rn_asPlayerMP(Object object)
    {
        if (object instanceof EntityPlayerMP)
        {
            return (EntityPlayerMP) object;
        }

        return null;
    }

    /**
     * A linear scan of the player list of every WorldServer in field_71305_c, comparing against
     * func_110124_au. It is null when no server is running or the player is offline.
     */
    private EntityPlayerMP rn_getPlayerByUUID(UUID uuid)
    {
        if (uuid == null)
        {
            return null;
        }

        try
        {
            MinecraftServer server = MinecraftServer.func_71276_C();

            if (server == null)
            {
                return null;
            }

            for (int i = 0; i < server.field_71305_c.length; i++)
            {
                WorldServer world = server.field_71305_c[i];

                if (world == null)
                {
                    continue;
                }

                for (int p = 0; p < world.field_73010_i.size(); p++)
                {
                    Object obj = world.field_73010_i.get(p);

                    if (!(obj instanceof EntityPlayerMP))
                    {
                        continue;
                    }

                    EntityPlayerMP player = (EntityPlayerMP) obj;

                    if (uuid.equals(player.func_110124_au()))
                    {
                        return player;
                    }
                }
            }
        }
        catch (Throwable ignored)
        {
        }

        return null;
    }

    /**
     * Tries func_71203_ab().func_152612_a first, then func_72924_a on each WorldServer in
     * field_71305_c. When no server is running, it returns null without trying the per-world
     * lookup.
     */
    private EntityPlayerMP rn_getPlayerByName(String name)
    {
        if (name == null || name.length() == 0)
        {
            return null;
        }

        try
        {
            MinecraftServer server = MinecraftServer.func_71276_C();

            if (server == null)
            {
                return null;
            }

            Object playerObj = server.func_71203_ab().func_152612_a(name);

            if (playerObj instanceof EntityPlayerMP)
            {
                return (EntityPlayerMP) playerObj;
            }
        }
        catch (Throwable ignored)
        {
        }

        try
        {
            MinecraftServer server = MinecraftServer.func_71276_C();

            if (server == null)
            {
                return null;
            }

            for (int i = 0; i < server.field_71305_c.length; i++)
            {
                WorldServer world = server.field_71305_c[i];

                if (world == null)
                {
                    continue;
                }

                EntityPlayer player = world.func_72924_a(name);

                if (player instanceof EntityPlayerMP)
                {
                    return (EntityPlayerMP) player;
                }
            }
        }
        catch (Throwable ignored)
        {
        }

        return null;
    }

    /**
     * Joins field_71093_bK, func_145782_y and the class name with colons, for example "0:57:<class
     * name>". Equal ids under different field_71093_bK values therefore get different keys. If
     * building the key throws, the identity hash is used instead.
     */
    private String rn_getEntityKey(Entity entity)
    {
        if (entity == null)
        {
            return "null";
        }

        try
        {
            return entity.field_71093_bK + ":" + entity.func_145782_y() + ":" + entity.getClass().getName();
        }
        catch (Throwable ignored)
        {
            return String.valueOf(System.identityHashCode(entity));
        }
    }

    /**
     * Removes null entries and entries older than 30 s from the four maps, once per tick end.
     * rn_pending_damage is not touched here; it is emptied only by rn_processPendingDamage.
     */
    private void rn_cleanupOldData()
    {
        long now = System.currentTimeMillis();

        Iterator<Map.Entry<String, RN_ComboData>> comboIterator = rn_combo_by_player.entrySet().iterator();

        while (comboIterator.hasNext())
        {
            Map.Entry<String, RN_ComboData> entry = comboIterator.next();

            if (entry.getValue() == null || now - entry.getValue().rn_last_hit_ms > RN_STALE_COMBO_DATA_MS)
            {
                comboIterator.remove();
            }
        }

        Iterator<Map.Entry<String, RN_BodySnapshot>> bodyIterator = rn_body_snapshot_by_entity.entrySet().iterator();

        while (bodyIterator.hasNext())
        {
            Map.Entry<String, RN_BodySnapshot> entry = bodyIterator.next();

            if (entry.getValue() == null || now - entry.getValue().rn_time_ms > RN_STALE_BODY_SNAPSHOT_MS)
            {
                bodyIterator.remove();
            }
        }

        Iterator<Map.Entry<String, Long>> queueIterator = rn_recent_queue_keys.entrySet().iterator();

        while (queueIterator.hasNext())
        {
            Map.Entry<String, Long> entry = queueIterator.next();

            if (entry.getValue() == null || now - entry.getValue().longValue() > RN_STALE_BODY_SNAPSHOT_MS)
            {
                queueIterator.remove();
            }
        }

        Iterator<Map.Entry<String, RN_DedupeData>> acceptedIterator = rn_recent_accepted_hits.entrySet().iterator();

        while (acceptedIterator.hasNext())
        {
            Map.Entry<String, RN_DedupeData> entry = acceptedIterator.next();

            if (entry.getValue() == null || now - entry.getValue().rn_time_ms > RN_STALE_BODY_SNAPSHOT_MS)
            {
                acceptedIterator.remove();
            }
        }
    }

    /**
     * Mutable running combo for one attacker: total damage, hit count and the time of the last
     * accepted hit.
     */
    private static final class RN_ComboData
    {
        private double rn_total_damage;
        private int rn_combo_count;
        private long rn_last_hit_ms;

        private RN_ComboData()
        {
            this.rn_total_damage = 0.0D;
            this.rn_combo_count = 0;
            this.rn_last_hit_ms = 0L;
        }
    }

    /**
     * Immutable pair of a body value and the wall-clock time it was read. rn_acceptPendingDamage
     * compares that time with a hit's creation time.
     */
    private static final class RN_BodySnapshot
    {
        private final int rn_body;
        private final long rn_time_ms;

        private RN_BodySnapshot(int body, long timeMs)
        {
            this.rn_body = body;
            this.rn_time_ms = timeMs;
        }
    }

    /**
     * Everything captured when a hit is queued. The two body fields start at -1, meaning unread,
     * and stay -1 when no reader finds a value.
     */
    private static final class RN_PendingDamage
    {
        private int rn_debug_hit_id;
        private UUID rn_attacker_uuid;
        private String rn_attacker_name;
        private Entity rn_target;
        private String rn_target_key;
        private int rn_before_body;
        private int rn_body_now_at_event;
        private float rn_event_damage;
        private float rn_last_damage_candidate;
        private long rn_created_ms;
        private int rn_world_dimension;
        private boolean rn_target_is_custom_npc;
        private boolean rn_target_has_body_system;

        private RN_PendingDamage()
        {
            this.rn_debug_hit_id = 0;
            this.rn_before_body = -1;
            this.rn_body_now_at_event = -1;
            this.rn_event_damage = 0.0F;
            this.rn_last_damage_candidate = 0.0F;
            this.rn_created_ms = 0L;
            this.rn_world_dimension = 0;
            this.rn_target_is_custom_npc = false;
            this.rn_target_has_body_system = false;
        }
    }

    private long rn_debug_window_start_ms = 0L;
    private int rn_debug_lines_in_window = 0;

    private long rn_debug_last_summary_ms = 0L;

    private int rn_debug_hit_id_counter = 1;

    private final Map<String, Long> rn_debug_last_line_by_key = new HashMap<String, Long>();
    private final Map<String, Integer> rn_debug_suppressed_by_key = new HashMap<String, Integer>();

    private final RN_DebugStats rn_debug_stats = new RN_DebugStats();

    /**
     * The last accepted damage and time for one attacker and target pair.
     */
    private static final class RN_DedupeData
    {
        private final double rn_damage;
        private final long rn_time_ms;

        private RN_DedupeData(double damage, long timeMs)
        {
            this.rn_damage = damage;
            this.rn_time_ms = timeMs;
        }
    }

    /**
     * Ids run from 1 to 999999 and then wrap. When 999999 is handed out, the counter reaches
     * 1000000 and is reset to 1 for the next call.
     */
    private int rn_nextDebugHitId()
    {
        int id = rn_debug_hit_id_counter++;

        if (rn_debug_hit_id_counter > 999999)
        {
            rn_debug_hit_id_counter = 1;
        }

        return id;
    }

    private boolean rn_debugShouldLogPending(RN_PendingDamage pending)
    {
        // Debug desativado.
        return false;
    }

    private boolean rn_debugShouldLogEntity(Entity entity)
    {
        // Debug desativado.
        return false;
    }

    private void rn_debugLogQueue(RN_PendingDamage pending, DamageSource source, RN_BodySnapshot snapshot)
    {
        if (!rn_debugShouldLogPending(pending))
        {
            return;
        }

        rn_debug_stats.queued++;

        String sourceInfo = rn_debugDamageSourceInfo(source);
        String snapshotInfo = snapshot == null ? "none" : String.valueOf(snapshot.rn_body);

        rn_debugLog(
                "QUEUE|" + pending.rn_attacker_name + "|" + pending.rn_target_key,
                pending,
                "[RN-DMG][QUEUE] hitId=" + pending.rn_debug_hit_id +
                        " attacker=" + pending.rn_attacker_name +
                        " target=" + rn_debugEntityName(pending.rn_target) +
                        " customNpc=" + pending.rn_target_is_custom_npc +
                        " hasBody=" + pending.rn_target_has_body_system +
                        " beforeBody=" + pending.rn_before_body +
                        " bodyNowAtEvent=" + pending.rn_body_now_at_event +
                        " snapshot=" + snapshotInfo +
                        " eventDamage=" + rn_fmt(pending.rn_event_damage) +
                        " lastCandidate=" + rn_fmt(pending.rn_last_damage_candidate) +
                        " source=" + sourceInfo +
                        " bodyKeys=" + rn_debugKnownBodyKeys(pending.rn_target) +
                        " dmgKeys=" + rn_debugKnownDamageKeys(pending.rn_target));
    }

    private void rn_debugLogNormalize(RN_PendingDamage pending, double before, double after, double rawBodyDelta, int afterBody)
    {
        if (!rn_debugShouldLogPending(pending))
        {
            return;
        }

        rn_debug_stats.normalized++;

        rn_debugLog(
                "NORMALIZE|" + pending.rn_attacker_name + "|" + pending.rn_target_key,
                pending,
                "[RN-DMG][NORMALIZE] hitId=" + pending.rn_debug_hit_id +
                        " attacker=" + pending.rn_attacker_name +
                        " target=" + rn_debugEntityName(pending.rn_target) +
                        " rawBodyDelta=" + rn_fmt(rawBodyDelta) +
                        " beforeNormalize=" + rn_fmt(before) +
                        " afterNormalize=" + rn_fmt(after) +
                        " beforeBody=" + pending.rn_before_body +
                        " afterBody=" + afterBody +
                        " eventDamage=" + rn_fmt(pending.rn_event_damage) +
                        " lastCandidate=" + rn_fmt(pending.rn_last_damage_candidate));
    }

    private void rn_debugLogNoDamageYet(RN_PendingDamage pending, int afterBody, boolean forceFallback)
    {
        if (!rn_debugShouldLogPending(pending))
        {
            return;
        }

        rn_debug_stats.noDamageYet++;

        rn_debugLog(
                "NO-DAMAGE|" + pending.rn_attacker_name + "|" + pending.rn_target_key,
                pending,
                "[RN-DMG][NO-DAMAGE] hitId=" + pending.rn_debug_hit_id +
                        " attacker=" + pending.rn_attacker_name +
                        " target=" + rn_debugEntityName(pending.rn_target) +
                        " forceFallback=" + forceFallback +
                        " beforeBody=" + pending.rn_before_body +
                        " bodyNowAtEvent=" + pending.rn_body_now_at_event +
                        " afterBody=" + afterBody +
                        " eventDamage=" + rn_fmt(pending.rn_event_damage) +
                        " lastCandidate=" + rn_fmt(pending.rn_last_damage_candidate) +
                        " hasBody=" + pending.rn_target_has_body_system +
                        " customNpc=" + pending.rn_target_is_custom_npc);
    }

    private void rn_debugLogAccept(RN_PendingDamage pending, int afterBody, double rawBodyDelta, double beforeNormalizeDamage, double pickedDamage, boolean pickedFromBodyDelta, String pickedReason, boolean forceFallback)
    {
        if (!rn_debugShouldLogPending(pending))
        {
            return;
        }

        rn_debugLog(
                "ACCEPT|" + pending.rn_attacker_name + "|" + pending.rn_target_key,
                pending,
                "[RN-DMG][ACCEPT] hitId=" + pending.rn_debug_hit_id +
                        " attacker=" + pending.rn_attacker_name +
                        " target=" + rn_debugEntityName(pending.rn_target) +
                        " reason=" + pickedReason +
                        " fromBody=" + pickedFromBodyDelta +
                        " forceFallback=" + forceFallback +
                        " rawBodyDelta=" + rn_fmt(rawBodyDelta) +
                        " beforeNormalize=" + rn_fmt(beforeNormalizeDamage) +
                        " finalDamage=" + rn_fmt(pickedDamage) +
                        " beforeBody=" + pending.rn_before_body +
                        " bodyNowAtEvent=" + pending.rn_body_now_at_event +
                        " afterBody=" + afterBody +
                        " eventDamage=" + rn_fmt(pending.rn_event_damage) +
                        " lastCandidate=" + rn_fmt(pending.rn_last_damage_candidate) +
                        " hasBody=" + pending.rn_target_has_body_system +
                        " customNpc=" + pending.rn_target_is_custom_npc);
    }

    private void rn_debugLog(String key, RN_PendingDamage pending, String message)
    {
        if (!rn_debugShouldLogPending(pending))
        {
            return;
        }

        rn_debugLogRaw(key, message);
    }

    private void rn_debugLogRaw(String key, String message)
    {
    }

    private void rn_debugMaybePrintSummary()
    {
    }

    private String rn_debugEntityName(Entity entity)
    {
        if (entity == null)
        {
            return "null";
        }

        try
        {
            return entity.getClass().getName() + "#" + entity.func_145782_y() + "@dim" + entity.field_71093_bK;
        }
        catch (Throwable ignored)
        {
            return entity.getClass().getName();
        }
    }

    /**
     * Appends the source class name, field_76373_n, and the func_76346_g and func_76364_f
     * entities. Each part that throws is written as "?" or skipped, so one bad accessor does not
     * lose the rest.
     */
    private String rn_debugDamageSourceInfo(DamageSource source)
    {
        if (source == null)
        {
            return "null";
        }

        StringBuilder sb = new StringBuilder();

        try
        {
            sb.append(source.getClass().getName());
        }
        catch (Throwable ignored)
        {
            sb.append("unknownSourceClass");
        }

        try
        {
            sb.append(":damageType=").append(source.field_76373_n);
        }
        catch (Throwable ignored)
        {
        }

        try
        {
            Entity entity = source.func_76346_g();
            sb.append(":entity=").append(entity == null ? "null" : rn_debugEntityName(entity));
        }
        catch (Throwable ignored)
        {
            sb.append(":entity=?");
        }

        try
        {
            Entity src = source.func_76364_f();
            sb.append(":sourceOfDamage=").append(src == null ? "null" : rn_debugEntityName(src));
        }
        catch (Throwable ignored)
        {
            sb.append(":sourceOfDamage=?");
        }

        return sb.toString();
    }

    /**
     * Uses the same key list as rn_readEntityBody.
     */
    private String rn_debugKnownBodyKeys(Entity entity)
    {
        if (entity == null)
        {
            return "null";
        }

        String[] keys = new String[] { "jrmcBdy", "jmcBdy", "jrmcBody", "body", "curBody", "currentBody", "bdy" };
        return rn_debugKnownNbtKeys(entity, keys);
    }

    /**
     * The damage keys from rn_readAnyLastDamageCandidate, plus jrmcLastAttacker.
     */
    private String rn_debugKnownDamageKeys(Entity entity)
    {
        if (entity == null)
        {
            return "null";
        }

        String[] keys = new String[] {
                "jrmcLastDamageDealt",
                "jrmcLastDamageReceived",
                "jrmcLastDamage",
                "jrmcLastHitDamage",
                "lastDamageDealt",
                "lastDamage",
                "lastDmg",
                "lastDamageDealtInt",
                "damage",
                "dmg",
                "damageAmount",
                "lastHitDamage",
                "hitDamage",
                "jrmcLastAttacker"
        };

        return rn_debugKnownNbtKeys(entity, keys);
    }

    /**
     * Lists the present keys across the same four NBT places the readers search, for example
     * "root.body=120,ForgeData.dmg=5". It returns "none" when nothing is found.
     */
    private String rn_debugKnownNbtKeys(Entity entity, String[] keys)
    {
        if (entity == null || keys == null)
        {
            return "none";
        }

        StringBuilder sb = new StringBuilder();

        try
        {
            NBTTagCompound root = entity.getEntityData();

            rn_debugAppendExistingKeys(sb, "root", root, keys);

            if (root != null && root.func_74764_b("PlayerPersisted"))
            {
                rn_debugAppendExistingKeys(sb, "PlayerPersisted", root.func_74775_l("PlayerPersisted"), keys);
            }

            if (root != null && root.func_74764_b("ForgeData"))
            {
                NBTTagCompound forgeData = root.func_74775_l("ForgeData");
                rn_debugAppendExistingKeys(sb, "ForgeData", forgeData, keys);

                if (forgeData != null && forgeData.func_74764_b("PlayerPersisted"))
                {
                    rn_debugAppendExistingKeys(sb, "ForgeData.PlayerPersisted", forgeData.func_74775_l("PlayerPersisted"), keys);
                }
            }
        }
        catch (Throwable ignored)
        {
        }

        if (sb.length() <= 0)
        {
            return "none";
        }

        return sb.toString();
    }

    /**
     * For each present key, appends "location.key=" and then the first of the int, double or
     * String readers that does not throw, or "?" if all throw. Entries are comma-separated across
     * calls through the shared builder.
     */
    private void rn_debugAppendExistingKeys(StringBuilder sb, String location, NBTTagCompound nbt, String[] keys)
    {
        if (sb == null || location == null || nbt == null || keys == null)
        {
            return;
        }

        for (int i = 0; i < keys.length; i++)
        {
            String key = keys[i];

            if (key == null)
            {
                continue;
            }

            try
            {
                if (!nbt.func_74764_b(key))
                {
                    continue;
                }

                if (sb.length() > 0)
                {
                    sb.append(",");
                }

                sb.append(location).append(".").append(key).append("=");

                try
                {
                    sb.append(nbt.func_74762_e(key));
                    continue;
                }
                catch (Throwable ignored)
                {
                }

                try
                {
                    sb.append(nbt.func_74769_h(key));
                    continue;
                }
                catch (Throwable ignored)
                {
                }

                try
                {
                    sb.append(nbt.func_74779_i(key));
                    continue;
                }
                catch (Throwable ignored)
                {
                }

                sb.append("?");
            }
            catch (Throwable ignored)
            {
            }
        }
    }

    /**
     * Values within 0.0001 of a whole number print without decimals, so 12.00001 gives "12".
     * Others print with three decimals, so 12.3456 gives "12.346", using the default locale's
     * decimal separator.
     */
    private String rn_fmt(double value)
    {
        try
        {
            if (Math.abs(value - Math.round(value)) < 0.0001D)
            {
                return String.valueOf(Math.round(value));
            }

            return String.format("%.3f", value);
        }
        catch (Throwable ignored)
        {
            return String.valueOf(value);
        }
    }

    /**
     * Counters bumped at the queue, accept, normalize, no-damage and duplicate points.
     */
    private static final class RN_DebugStats
    {
        private int queued = 0;
        private int accepted = 0;
        private int normalized = 0;
        private int noDamageYet = 0;
        private int queueDuplicate = 0;
        private int acceptDuplicate = 0;

        private void reset()
        {
            queued = 0;
            accepted = 0;
            normalized = 0;
            noDamageYet = 0;
            queueDuplicate = 0;
            acceptDuplicate = 0;
        }
    }

    /**
     * Halves the last-damage value after adding the held item's largest modifier amount. Example:
     * raw 40 with bonus 8 gives 24, and with no bonus gives 20. A bonus larger than the raw value
     * leaves the raw value unchanged, so 40 with a bonus of 50 stays 40.
     */
    private double rn_normalizeCustomNpcLastCandidateDamage(double rawDamage, EntityPlayerMP attacker, RN_PendingDamage pending)
    {
        if (rawDamage <= 0.0D)
        {
            return rawDamage;
        }

        double weaponBonus = rn_getHeldItemAttackDamageBonus(attacker);

        if (weaponBonus < 0.0D)
        {
            weaponBonus = 0.0D;
        }

        if (weaponBonus > rawDamage)
        {
            return rawDamage;
        }

        double normalized = (rawDamage + weaponBonus) / 2.0D;

        if (normalized <= 0.0D)
        {
            return rawDamage;
        }

        return normalized;
    }

    /**
     * Reads the modifiers from the func_111283_C map of the func_70694_bm stack under the key in
     * attackDamageName. It returns the largest func_111164_d amount. Because the search starts at
     * 0, only positive amounts count, and an empty hand, no modifiers or any exception give 0.
     */
    private double rn_getHeldItemAttackDamageBonus(EntityPlayerMP player)
    {
        if (player == null)
        {
            return 0.0D;
        }

        try
        {
            ItemStack stack = player.func_70694_bm();

            if (stack == null)
            {
                return 0.0D;
            }

            Multimap modifiers = stack.func_111283_C();

            if (modifiers == null)
            {
                return 0.0D;
            }

            String attackDamageName = SharedMonsterAttributes.field_111264_e.func_111108_a();

            Collection values = modifiers.get(attackDamageName);

            if (values == null || values.isEmpty())
            {
                return 0.0D;
            }

            double highest = 0.0D;

            for (Object obj : values)
            {
                if (!(obj instanceof AttributeModifier))
                {
                    continue;
                }

                AttributeModifier modifier = (AttributeModifier) obj;
                double amount = modifier.func_111164_d();

                if (amount > highest)
                {
                    highest = amount;
                }
            }

            if (highest < 0.0D)
            {
                return 0.0D;
            }

            return highest;
        }
        catch (Throwable ignored)
        {
            return 0.0D;
        }
    }

    /**
     * Logs the raw and normalized last-damage values with the weapon bonus that was used.
     */
    private void rn_debugLogCustomNpcLastCandidateNormalize(RN_PendingDamage pending, double before, double after, double weaponBonus)
    {
        if (!rn_debugShouldLogPending(pending))
        {
            return;
        }

        rn_debugLog(
                "CUSTOMNPC-LAST-NORMALIZE|" + pending.rn_attacker_name + "|" + pending.rn_target_key,
                pending,
                "[RN-DMG][CUSTOMNPC-LAST-NORMALIZE] hitId=" + pending.rn_debug_hit_id +
                        " attacker=" + pending.rn_attacker_name +
                        " target=" + rn_debugEntityName(pending.rn_target) +
                        " rawLastCandidate=" + rn_fmt(before) +
                        " weaponBonus=" + rn_fmt(weaponBonus) +
                        " normalizedDamage=" + rn_fmt(after) +
                        " formula=(raw+weaponBonus)/2" +
                        " eventDamage=" + rn_fmt(pending.rn_event_damage) +
                        " lastCandidate=" + rn_fmt(pending.rn_last_damage_candidate));
    }
}
