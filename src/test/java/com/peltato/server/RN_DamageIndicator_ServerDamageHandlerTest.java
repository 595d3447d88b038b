package com.peltato.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.peltato.client.RN_DamageIndicator_ClientComboState;

import cpw.mods.fml.relauncher.Side;

import java.io.File;

import launcher.Game;

import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The combo each player's hits build, as the server tracks it and the client receives it.
 * Each test has its own attacker and targets, so its combo is its own.
 */
class RN_DamageIndicator_ServerDamageHandlerTest {

    // Just past the handler's windows: a hit waits at least 1 ms for the body stat,
    // 160 ms of queue dedupe, 350 ms before the vanilla fallback.
    private static final long RN_PAST_BODY_WAIT_MS = 2L;
    private static final long RN_PAST_QUEUE_DEDUPE_MS = 170L;
    private static final long RN_PAST_FALLBACK_WAIT_MS = 360L;

    @TempDir
    static File rn_dir;

    private static Game rn_game;
    /**
     * Counts up across tests, so each test gets a fresh player name and with it a fresh combo.
     */
    private static int rn_players = 0;

    /** A CustomNPCs NPC, as the handler knows one: by its class name. */
    static final class EntityCustomNpc extends EntityLivingBase {
        EntityCustomNpc(World world) {
            super(world);
        }
    }

    /** A mob, as the game holds one: with the player it targets in a field of its own. */
    static final class EntityZombie extends EntityLivingBase {
        EntityLivingBase field_70696_bz;

        EntityZombie(World world) {
            super(world);
        }
    }

    @BeforeAll
    static void rn_startGame() throws Exception {
        rn_game = new Game(Side.CLIENT, rn_dir);
    }

    private static EntityPlayerMP rn_newPlayer() {
        EntityPlayerMP rn_player = new EntityPlayerMP(rn_game.world, "Tester" + (++rn_players));
        rn_game.world.field_73010_i.add(rn_player);
        return rn_player;
    }

    private static <T extends EntityLivingBase> T rn_withBody(T rn_target, int rn_body) {
        rn_target.getEntityData().func_74768_a("jrmcBdy", rn_body);
        return rn_target;
    }

    /** A hit that the JRMC/DBC body stat takes: lowered after the event, before the next tick. */
    private static void rn_bodyHit(Entity rn_attacker, EntityLivingBase rn_target, float rn_eventDamage, int rn_bodyAfter) throws InterruptedException {
        rn_game.attack(rn_attacker, rn_target, rn_eventDamage);
        // Lowered after the event, so the handler must read the body again later to see the drop.
        rn_target.getEntityData().func_74768_a("jrmcBdy", rn_bodyAfter);
        // Waits past the 1 ms body wait so that the tick settles the hit.
        Thread.sleep(RN_PAST_BODY_WAIT_MS);
        rn_game.tick();
    }

    private static void rn_assertCombo(double rn_total, int rn_count) {
        // A tolerance of 0.001 is used because the halved and summed damages are doubles.
        assertEquals(rn_total, RN_DamageIndicator_ClientComboState.rn_getTotalDamage(), 0.001D);
        assertEquals(rn_count, RN_DamageIndicator_ClientComboState.rn_getComboCount());
    }

    @Test
    void vanillaHitsOnAMobAddUpIntoOneCombo() throws Exception {
        EntityPlayerMP rn_player = rn_newPlayer();
        EntityLivingBase rn_mob = new EntityLivingBase(rn_game.world);

        rn_game.attack(rn_player, rn_mob, 6.0F);
        // Waits past the 160 ms dedupe, so the second event counts as a new hit.
        Thread.sleep(RN_PAST_QUEUE_DEDUPE_MS);
        rn_game.attack(rn_player, rn_mob, 10.0F);
        // There is no body stat here, so only the vanilla fallback counts, after its 350 ms. That
        // gives 6 + 10 = 16 in 2 hits.
        Thread.sleep(RN_PAST_FALLBACK_WAIT_MS);
        rn_game.tick();

        rn_assertCombo(16.0D, 2);
    }

    @Test
    void bodyStatTargetsCountTheBodyDeltaAndCustomNpcsHalfOfIt() throws Exception {
        // 1000 - 880 = 120, and the event's 4.0 is not added.
        rn_bodyHit(rn_newPlayer(), rn_withBody(new EntityLivingBase(rn_game.world), 1000), 4.0F, 880);
        rn_assertCombo(120.0D, 1);

        // CustomNPCs takes the body damage twice: (delta + the event's small vanilla damage) / 2.
        rn_bodyHit(rn_newPlayer(), rn_withBody(new EntityCustomNpc(rn_game.world), 1000), 4.0F, 764);
        // The body lost 236, and (236 + 4) / 2 = 120.
        rn_assertCombo(120.0D, 1);

        // Two players hit one target in one tick: each gets his own part of the body loss.
        EntityPlayerMP rn_first = rn_newPlayer();
        EntityPlayerMP rn_target = rn_withBody(rn_newPlayer(), 1000);
        rn_game.tick();
        rn_game.attack(rn_first, rn_target, 4.0F);
        // The first player's hit takes the body from 1000 to 900, and the second player's from 900
        // to 750.
        rn_target.getEntityData().func_74768_a("jrmcBdy", 900);
        rn_bodyHit(rn_newPlayer(), rn_target, 4.0F, 750);
        // The second player is credited 150, and the state shows the last attacker's combo.
        rn_assertCombo(150.0D, 1);
        rn_bodyHit(rn_first, rn_withBody(new EntityLivingBase(rn_game.world), 100), 2.0F, 90);
        // The first player's 100 from the shared target plus 10 here makes 110 in 2 hits.
        rn_assertCombo(110.0D, 2);
    }

    @Test
    void arrowsAndThrowablesCreditTheirShooter() throws Exception {
        EntityPlayerMP rn_player = rn_newPlayer();

        // The 40 of body lost goes to the arrow's shooter.
        rn_bodyHit(new EntityArrow(rn_game.world, rn_player), rn_withBody(new EntityLivingBase(rn_game.world), 100), 2.0F, 60);
        rn_assertCombo(40.0D, 1);

        rn_bodyHit(new EntityThrowable(rn_game.world, rn_player), rn_withBody(new EntityLivingBase(rn_game.world), 100), 2.0F, 75);
        // 25 more from a throwable lands in the same combo, making 65 in 2 hits.
        rn_assertCombo(65.0D, 2);
    }

    @Test
    void repeatedEventsOfOneHitCountOnce() throws Exception {
        // The same damage on the same target within 450 ms.
        EntityPlayerMP rn_player = rn_newPlayer();
        EntityLivingBase rn_mob = new EntityLivingBase(rn_game.world);
        rn_game.attack(rn_player, rn_mob, 6.0F);
        Thread.sleep(RN_PAST_QUEUE_DEDUPE_MS);
        rn_game.attack(rn_player, rn_mob, 7.5F);
        Thread.sleep(RN_PAST_FALLBACK_WAIT_MS);
        rn_game.tick();
        // Only the first event, 6, counts.
        rn_assertCombo(6.0D, 1);

        // Any second event within 160 ms is dropped.
        EntityPlayerMP rn_other = rn_newPlayer();
        EntityLivingBase rn_otherMob = new EntityLivingBase(rn_game.world);
        rn_game.attack(rn_other, rn_otherMob, 6.0F);
        // Both events are sent at once, inside 160 ms, so the 30 is dropped.
        rn_game.attack(rn_other, rn_otherMob, 30.0F);
        Thread.sleep(RN_PAST_FALLBACK_WAIT_MS);
        rn_game.tick();
        rn_assertCombo(6.0D, 1);
    }

    @Test
    void hitsMoreThanFourSecondsApartStartANewCombo() throws Exception {
        EntityPlayerMP rn_player = rn_newPlayer();
        EntityLivingBase rn_target = rn_withBody(new EntityLivingBase(rn_game.world), 100);

        rn_bodyHit(rn_player, rn_target, 2.0F, 90);
        rn_assertCombo(10.0D, 1);
        // This is past the 4 s window, so the next hit (90 to 70) starts over at 20 in 1 hit, not
        // 30 in 2.
        Thread.sleep(4_050L);
        rn_bodyHit(rn_player, rn_target, 2.0F, 70);
        rn_assertCombo(20.0D, 1);
    }

    @Test
    void selfHitsAndClientWorldEventsAreIgnored() throws Exception {
        EntityPlayerMP rn_player = rn_withBody(rn_newPlayer(), 100);
        rn_bodyHit(rn_newPlayer(), rn_withBody(new EntityLivingBase(rn_game.world), 100), 2.0F, 77);
        // 23 from another player is the baseline, and each ignored hit must leave it unchanged.
        rn_assertCombo(23.0D, 1);

        rn_bodyHit(rn_player, rn_player, 2.0F, 50);
        rn_assertCombo(23.0D, 1);

        // The target lives in a client world.
        rn_bodyHit(rn_player, rn_withBody(new EntityLivingBase(new WorldClient()), 100), 2.0F, 50);
        rn_assertCombo(23.0D, 1);

        // A mob that targets a player hits someone else: no player dealt that.
        EntityZombie rn_zombie = new EntityZombie(rn_game.world);
        rn_zombie.field_70696_bz = rn_player;
        rn_bodyHit(rn_zombie, rn_withBody(new EntityLivingBase(rn_game.world), 100), 2.0F, 50);
        rn_assertCombo(23.0D, 1);
    }

    @Test
    void theVanillaFallbackSkipsBodyStatAndCustomNpcTargets() throws Exception {
        rn_bodyHit(rn_newPlayer(), rn_withBody(new EntityLivingBase(rn_game.world), 100), 2.0F, 77);
        rn_assertCombo(23.0D, 1);

        EntityPlayerMP rn_player = rn_newPlayer();
        // The body stat is present but never lowered, and the other target is a CustomNPCs NPC, so
        // the fallback counts neither 7.0.
        rn_game.attack(rn_player, rn_withBody(new EntityLivingBase(rn_game.world), 100), 7.0F);
        rn_game.attack(rn_player, new EntityCustomNpc(rn_game.world), 7.0F);
        Thread.sleep(RN_PAST_FALLBACK_WAIT_MS);
        rn_game.tick();

        rn_assertCombo(23.0D, 1);
    }

    @Test
    void anUncappedLastDamageReplacesABodyDeltaCutShortByTheRemainingBody() throws Exception {
        EntityPlayerMP rn_player = rn_newPlayer();
        rn_player.getEntityData().func_74776_a("jrmcLastDamageDealt", 500.0F);

        // The body can lose only 100, so the uncapped 500 is counted instead.
        rn_bodyHit(rn_player, rn_withBody(new EntityLivingBase(rn_game.world), 100), 2.0F, 0);
        rn_assertCombo(500.0D, 1);

        // A body that took the whole hit keeps its delta.
        rn_bodyHit(rn_player, rn_withBody(new EntityLivingBase(rn_game.world), 1000), 2.0F, 900);
        // 100 out of 1000 is not cut short, so the 100 counts: 500 + 100 = 600.
        rn_assertCombo(600.0D, 2);
    }

    @Test
    void aCustomNpcWithoutBodyStatTakesHalfTheLastDamagePlusTheWeaponBonus() throws Exception {
        EntityPlayerMP rn_player = rn_newPlayer();
        rn_player.getEntityData().func_74776_a("jrmcLastDamageDealt", 93.0F);
        rn_player.heldItem = new ItemStack();
        // Adds a 7 attack bonus to the held item; operation 0 adds it.
        rn_player.heldItem.attributeModifiers.put("generic.attackDamage", new AttributeModifier("Weapon modifier", 7.0D, 0));

        rn_game.attack(rn_player, new EntityCustomNpc(rn_game.world), 7.0F);
        Thread.sleep(RN_PAST_BODY_WAIT_MS);
        rn_game.tick();

        // (93 + 7) / 2 = 50, and the event's 7.0 is not counted.
        rn_assertCombo(50.0D, 1);
    }
}
