/*
 * Drives the test game with text commands to check that a player holding two blades is moved from
 * the stock combo states into the dual ones. Each dual move must slash with the right blade on its
 * frame and grant its advancement, and the offhand blade takes the main hand inside a
 * DualWieldContext. Most tests begin from dualGame and then alternate waits and clicks, and step
 * checks the combo after each click. Each TestGame.start gives a fresh level and player, so a test
 * builds one game per scenario instead of resetting one.
 */
package com.calneto.doubleedgedreforged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.event.BladeMotionEvent;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.util.AdvancementHelper;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

/** J3-J6: two blades fight with the dual moveset, and the offhand blade acts as itself. */
class DualCombatTest {
    /**
     * The two blades differ in colour (red, green) and damage (7, 5), so the printed slash and hit
     * lines tell them apart.
     */
    private static TestGame dualGame() {
        TestGame game = TestGame.start();
        game.run("give mainhand blade color=FF0000 damage=7", "give offhand blade color=00FF00 damage=5");
        return game;
    }

    /** Waits the ticks, clicks, and checks the combo entered. */
    private static List<String> step(TestGame game, int ticks, String expected) {
        // The wait runs before the click, so a step with 0 ticks clicks at once; the returned
        // lines cover both.
        List<String> lines = game.run("tick " + ticks, "click");
        // An id without a namespace is taken as the mod's own, so "dual_combo_a1" means
        // double_edged_reforged:dual_combo_a1, while "slashblade:combo_a1" is used as given.
        assertEquals(expected.contains(":") ? expected : "double_edged_reforged:" + expected, game.combo(), lines.toString());
        return lines;
    }

    private static boolean granted(TestGame game, String criterion) {
        // A criterion such as "arts/combo_a" is looked up as SlashBlade.prefix("arts/combo_a")
        // among the player's granted ones.
        return AdvancementHelper.granted(game.game.player).contains(SlashBlade.prefix(criterion));
    }

    private static ISlashBladeState state(ItemStack stack) {
        // Yields null when the stack has no blade state capability.
        return stack.getCapability(ItemSlashBlade.BLADESTATE).orElse(null);
    }

    private static double attackDamage(LocalPlayer player) {
        return player.getAttributeValue(Attributes.ATTACK_DAMAGE);
    }

    @Test
    void twoEligibleBladesRedirectTheStockComboAndOneBladeDoesNot() {
        // The redirect needs a blade in each hand: a lone blade, or a blade with a plain offhand
        // item, stays on the stock combo_a1.
        step(dualGame(), 0, "dual_combo_a1");
        TestGame single = TestGame.start();
        single.run("give mainhand blade");
        step(single, 0, "slashblade:combo_a1");
        TestGame withItem = TestGame.start();
        withItem.run("give mainhand blade", "give offhand item");
        step(withItem, 0, "slashblade:combo_a1");
    }

    @Test
    void groundCombosSlashWithBothBladesOnTheirFrames() {
        TestGame game = dualGame();
        game.run("spawn 1");
        step(game, 0, "dual_combo_a1");
        // A1's mainhand slash is not out after three ticks but is on the fourth.
        assertFalse(TestGame.printed(game.run("tick 3"), "slash"));
        assertTrue(TestGame.printed(game.run("tick 1"), "slash mainhand blade_1 colour #FF0000 roll 45.0 ratio 1.000"));
        step(game, 0, "dual_combo_a2");
        List<String> a2 = game.run("tick 3");
        // A2 slashes with the offhand blade, printed as blade_2 in its own green.
        assertTrue(TestGame.printed(a2, "slash offhand blade_2 colour #00FF00 roll 170.0"), a2.toString());
        step(game, 0, "dual_combo_a3");
        List<String> a3 = game.run("tick 6");
        // A3 swings both blades within six ticks, each at ratio 0.660.
        assertTrue(TestGame.printed(a3, "slash mainhand blade_1 colour #FF0000 roll -70.0 ratio 0.660"), a3.toString());
        assertTrue(TestGame.printed(a3, "slash offhand blade_2 colour #00FF00 roll 105.0 ratio 0.660"), a3.toString());
        step(game, 0, "dual_combo_a4");
        assertTrue(granted(game, "arts/combo_a"));

        TestGame powered = dualGame();
        // With power on, the same A1 to A3 clicks followed by waits of 6 and 14 ticks lead to A4
        // ex and then A5 instead of the plain A4.
        powered.run("powered on", "click", "tick 4", "click", "tick 3", "click");
        step(powered, 6, "dual_combo_a4_ex");
        step(powered, 14, "dual_combo_a5");
        assertTrue(granted(powered, "arts/combo_a_ex"));

        TestGame tails = dualGame();
        tails.run("click", "tick 4", "click");
        // Waiting 12 ticks after A2 before clicking branches to combo C instead of A3.
        step(tails, 12, "dual_combo_c");
        assertTrue(granted(tails, "arts/combo_c"));

        TestGame rush = dualGame();
        rush.run("click", "tick 4", "click", "tick 3", "click");
        // Waiting 14 ticks after A3 enters the B rush; B2 follows after 14 ticks, B3 to B7 after
        // 10 each, and reaching B7 grants combo_b_max.
        step(rush, 14, "dual_combo_b1");
        assertTrue(granted(rush, "arts/combo_b"));
        step(rush, 14, "dual_combo_b2");
        for (int b = 3; b <= 7; b++) {
            step(rush, 10, "dual_combo_b" + b);
        }
        assertTrue(granted(rush, "arts/combo_b_max"));
    }

    @Test
    void aerialAndSpecialMoves() {
        TestGame sky = dualGame();
        // One tick after the jump the click starts the sky chain instead of A1.
        sky.run("jump", "tick 1");
        step(sky, 0, "dual_combo_sky_1");
        step(sky, 3, "dual_combo_sky_2");
        List<String> skyA3 = step(sky, 4, "dual_combo_sky_a3");
        assertTrue(TestGame.printed(skyA3, "fall decrease"), skyA3.toString());
        assertTrue(granted(sky, "arts/aerial_a"));
        TestGame skyB = dualGame();
        skyB.run("jump", "tick 1", "click", "tick 3", "click");
        // After sky 1 and sky 2, a longer wait of 8 ticks branches to sky B3 instead of sky A3.
        step(skyB, 8, "dual_combo_sky_b3");
        step(skyB, 6, "dual_combo_sky_b4");
        assertTrue(granted(skyB, "arts/aerial_b"));

        TestGame upper = dualGame();
        upper.run("press BACK");
        step(upper, 0, "dual_upperslash");
        // Holding alone keeps the upper slash; only pressing R_DOWN during it, as below, moves to
        // the jump variant.
        upper.run("hold 8");
        assertEquals("double_edged_reforged:dual_upperslash", upper.combo());
        TestGame jump = dualGame();
        jump.run("press BACK", "click", "press R_DOWN", "hold 8");
        assertEquals("double_edged_reforged:dual_upperslash_jump", jump.combo());
        assertTrue(granted(jump, "arts/upperslash") && granted(jump, "arts/upperslash_jump"));
        assertFalse(jump.game.player.m_20096_());

        TestGame cleave = dualGame();
        cleave.run("spawn 1", "jump", "tick 1", "press BACK");
        step(cleave, 0, "dual_aerial_cleave");
        List<String> landing = cleave.run("tick 6");
        assertTrue(granted(cleave, "arts/aerial_cleave"));
        assertTrue(cleave.game.player.m_20096_());
        // Either route into the landing is accepted, from the loop or straight from the cleave.
        assertTrue(landing.contains("combo double_edged_reforged:dual_aerial_cleave_loop -> double_edged_reforged:dual_aerial_cleave_landing")
                || landing.contains("combo double_edged_reforged:dual_aerial_cleave -> double_edged_reforged:dual_aerial_cleave_landing"), landing.toString());
        assertTrue(TestGame.printed(landing, "landing particle") && TestGame.printed(landing, "knockback meteor"), landing.toString());
    }

    @Test
    void rapidSlashShortensReachWhileHeldAndRisesOnAnRDownHit() {
        TestGame rising = dualGame();
        // The mob stands 3.5 away, and pressing SPRINT before the click turns it into the rapid
        // slash.
        rising.run("spawn 3.5", "press SPRINT");
        step(rising, 0, "dual_rapid_slash");
        List<String> held = rising.run("press R_DOWN", "hold 8");
        assertEquals("double_edged_reforged:dual_rising_star", rising.combo());
        // The offhand's hold hit is 6 x 0.44 x offhandDamageMultiplier (1.98), not the unscaled 2.64.
        assertFalse(held.toString().contains("damage 2.64"), held.toString());
        assertTrue(granted(rising, "arts/rapid_slash") && granted(rising, "arts/rising_star"));
        assertEquals(3.0D, rising.game.player.getAttributeValue(ForgeMod.ENTITY_REACH.get()));

        // 1.8 beyond where the dash ends: the slashes reach it, the shortened hold attack does not.
        TestGame beyond = dualGame();
        // The dash slashes hit the mob, but the shortened hold attack misses, so the R_DOWN press
        // does not lead to rising star and the combo stays on the rapid slash.
        List<String> lines = beyond.run("spawn 5", "press SPRINT", "click", "press R_DOWN", "hold 8");
        assertTrue(TestGame.printed(lines, "hit mob"), lines.toString());
        assertEquals("double_edged_reforged:dual_rapid_slash", beyond.combo());
    }

    @Test
    void offhandBladeActsAsItselfInsideItsContext() {
        TestGame game = dualGame();
        LocalPlayer player = game.game.player;
        ItemStack main = player.m_21205_();
        ItemStack off = player.m_21206_();
        ItemStack written = new ItemStack(new Item("written"));
        // 8.0 comes from the main blade (damage 7) and 6.0 from the offhand blade (damage 5), each
        // one above the blade's damage, matching (1 + 5) in the config test.
        assertEquals(8.0D, attackDamage(player));
        // Inside withBlade the offhand stack stands in the main hand, so main-hand and attribute
        // reads see it. A MAIN_HAND write made in the callback ends up in the offhand once the
        // context closes, and the main blade is put back.
        DualWieldContext.withBlade(player, off, state(off), EquipmentSlot.OFFHAND, () -> {
            assertSame(off, player.m_21205_());
            assertEquals(6.0D, attackDamage(player));
            player.m_21008_(InteractionHand.MAIN_HAND, written);
        });
        assertSame(main, player.m_21205_());
        assertSame(written, player.m_21206_());
        assertEquals(8.0D, attackDamage(player));

        TestGame fight = dualGame();
        fight.run("spawn 1", "click", "tick 4", "click", "tick 3");
        EntitySlashEffect effect = (EntitySlashEffect) fight.game.level.entities().stream()
                .filter(EntitySlashEffect.class::isInstance).findFirst().orElseThrow();
        // The slash effect of the A2 swing is tagged with the offhand slot, which is how its hit
        // is tied to that blade.
        assertEquals(EquipmentSlot.OFFHAND, DualWieldContext.getTaggedSlashEffectSlot(effect));
        List<String> hit = fight.run("tick 1");
        // 4.50 is (1 + 5) x 0.75, the same multiplier that turns 2.64 into 1.98 in the rapid slash
        // test.
        assertTrue(hit.stream().anyMatch(line -> line.startsWith("hit mob") && line.contains("damage 4.50")), hit.toString());
    }

    @Test
    void contextRules() {
        TestGame game = dualGame();
        game.run("give head blade damage=2");
        LocalPlayer player = game.game.player;
        ItemStack off = player.m_21206_();
        ItemStack head = player.m_6844_(EquipmentSlot.HEAD);
        // Contexts nest: the head context is active during its own callback, and returning from it
        // makes the offhand context active again.
        DualWieldContext.withBlade(player, off, state(off), EquipmentSlot.OFFHAND, () -> {
            DualWieldContext.withBlade(player, head, state(head), EquipmentSlot.HEAD,
                    () -> assertEquals(EquipmentSlot.HEAD, DualWieldContext.activeBladeContext().slot()));
            assertEquals(EquipmentSlot.OFFHAND, DualWieldContext.activeBladeContext().slot());
            assertEquals(6.0D, attackDamage(player));

            // While a blade context is active, the redirect leaves a stock combo unchanged.
            BladeMotionEvent stock = new BladeMotionEvent(player, SlashBlade.prefix("combo_a1"));
            MinecraftForge.EVENT_BUS.post(stock);
            assertEquals(SlashBlade.prefix("combo_a1"), stock.getCombo());

            // Once the offhand holds a new blade, the lookup gives no override, and main-hand
            // reads return the real main-hand slot.
            game.run("give offhand blade");
            assertNull(DualWieldContext.overrideMainHandLookup(player));
            assertSame(player.m_6844_(EquipmentSlot.MAINHAND), player.m_21205_());

            // Popping inside the callback clears the context at once; after withBlade returns, no
            // context is active and the damage is back to 8.0.
            DualWieldContext.popBlade();
            assertNull(DualWieldContext.activeBladeContext());
        });
        assertNull(DualWieldContext.activeBladeContext());
        assertEquals(8.0D, attackDamage(player));

        // Outside any context, both stock combo_a1 and dual_combo_a1 itself end as dual_combo_a1,
        // so redirecting an already redirected combo changes nothing.
        for (ResourceLocation combo : List.of(SlashBlade.prefix("combo_a1"), TestGame.dual("dual_combo_a1"))) {
            BladeMotionEvent event = new BladeMotionEvent(player, combo);
            MinecraftForge.EVENT_BUS.post(event);
            assertEquals(TestGame.dual("dual_combo_a1"), event.getCombo());
        }
    }
}
