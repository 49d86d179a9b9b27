/*
 * Renders the test game and reads the draw calls as strings. They show where the main, offhand and
 * head blades and the sheath are drawn during the dual motion and at standby, for each carry type.
 * Other tests read the animation layer a dual combo plays, sample bone poses through
 * DualVmdPoseSampler, and walk the combo timeout chain with YsmDualCompatibility. TestMotion is
 * installed once before any test, so the dual motion has the keyframes the samples expect.
 */
package com.calneto.doubleedgedreforged.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calneto.doubleedgedreforged.DualComboStateRegistry;
import com.calneto.doubleedgedreforged.ExtraResources;
import com.calneto.doubleedgedreforged.TestGame;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.List;
import java.util.Locale;

import mods.flammpfeil.slashblade.compat.playerAnim.VmdAnimation;
import mods.flammpfeil.slashblade.init.DefaultResources;
import mods.flammpfeil.slashblade.registry.combo.ComboState;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J9, J10: the blades drawn in and out of the dual motion, and the dual animation. */
class ClientTest {
    /**
     * Tolerance for comparing sampled float poses.
     */
    private static final float DELTA = 1e-4F;

    @BeforeAll
    static void motionWithKeyframes() {
        TestMotion.install();
    }

    private static TestGame dualGame(String carry) {
        TestGame game = TestGame.start();
        // Drawing starts in third person; in first person the offhand and head blades are not
        // drawn, as checked below.
        game.run("camera third", "give mainhand blade carry=" + carry, "give offhand blade");
        return game;
    }

    private static List<String> drawn(TestGame game) {
        return game.game.render().stream().map(MultiBufferSource.Draw::toString).toList();
    }

    private static String at(String part, String blade, float x, float y, float z) {
        // Two-decimal ROOT formatting matches the draw strings: at("sheath", "blade_1", 0.25F,
        // 0.63F, -0.55F) gives "draw sheath slashblade:model/blade_1.png at (0.25, 0.63, -0.55)".
        return String.format(Locale.ROOT, "draw %s slashblade:model/%s.png at (%.2f, %.2f, %.2f)", part, blade, x, y, z);
    }

    @Test
    void dualMotionDrawsBothBladesInTheHandsAndTheSheathByCarryType() {
        TestGame game = dualGame("DEFAULT");
        game.run("click", "tick 2");
        List<String> draws = drawn(game);
        String main = draws.stream().filter(d -> d.startsWith("draw blade slashblade:model/blade_1")).findFirst().orElseThrow();
        String off = draws.stream().filter(d -> d.startsWith("draw blade slashblade:model/blade_2")).findFirst().orElseThrow();
        assertTrue(draws.contains(main.replace("draw blade ", "draw blade_luminous ")), draws.toString());
        // During the motion the main blade must not sit at this fixed point, since it follows the
        // posed right arm.
        assertFalse(main.equals(at("blade", "blade_1", -0.38F, 0.75F, -0.12F)), "the right arm is posed from the motion: " + main);
        // The offhand blade keeps the point (0.38, 0.60, 0.12) during the motion, the same one it
        // uses at standby.
        assertTrue(off.endsWith("at (0.38, 0.60, 0.12)"), off);
        // DEFAULT places the sheath at the same point as KATANA in the next test.
        assertTrue(draws.contains(at("sheath", "blade_1", 0.25F, 0.63F, -0.55F)), draws.toString());

        List<String> standby = drawn(dualGame("DEFAULT"));
        // At standby the offhand blade is drawn as blade_luminous at that point.
        assertTrue(standby.contains(at("blade_luminous", "blade_2", 0.38F, 0.60F, 0.12F)), standby.toString());

        TestGame head = dualGame("DEFAULT");
        head.run("give head blade");
        // In third person a head blade is drawn at (0.00, -0.10, -0.22).
        assertTrue(drawn(head).contains(at("blade", "blade_3", 0.0F, -0.10F, -0.22F)));
        head.run("camera first");
        List<String> firstPerson = drawn(head);
        assertFalse(firstPerson.stream().anyMatch(d -> d.contains("blade_3") || d.contains("blade_2")), firstPerson.toString());
    }

    @Test
    void sheathPlacementsByCarryType() {
        // Each carry type puts the sheath at its own point, and of these only KATANA still draws
        // it in first person.
        for (String[] carry : new String[][] {{"NINJA", "-0.50, -0.50, 0.20"}, {"RNINJA", "0.50, -0.50, 0.20"},
                {"PSO2", "1.00, 0.38, 0.20"}, {"KATANA", "0.25, 0.63, -0.55"}}) {
            TestGame game = dualGame(carry[0]);
            game.run("click", "tick 2");
            assertTrue(drawn(game).contains("draw sheath slashblade:model/blade_1.png at (" + carry[1] + ")"), carry[0] + drawn(game));
            game.run("camera first");
            assertEquals(carry[0].equals("KATANA"), drawn(game).stream().anyMatch(d -> d.startsWith("draw sheath")), carry[0]);
        }
        // Under NONE no sheath is drawn, and the offhand blade still appears as blade_luminous at
        // its standby point after the click.
        TestGame none = dualGame("NONE");
        none.run("click", "tick 2");
        List<String> draws = drawn(none);
        assertFalse(draws.stream().anyMatch(d -> d.startsWith("draw sheath")), draws.toString());
        assertTrue(draws.contains(at("blade_luminous", "blade_2", 0.38F, 0.60F, 0.12F)), draws.toString());
    }

    @Test
    void dualComboPlaysItsFramesOfTheDualMotionOnLayerZero() {
        TestGame game = dualGame("DEFAULT");
        game.run("click");
        // The dual combo plays frames 1 to 10 of the dual motion on layer 0, while a single blade
        // plays the stock player motion there.
        VmdAnimation dual = (VmdAnimation) PlayerAnimationAccess.getPlayerAnimLayer(game.game.player).getLayer(0);
        assertEquals(ExtraResources.DualMotionLocation, dual.getMotion());
        assertEquals(1, dual.getStart());
        assertEquals(10, dual.getEnd());
        assertTrue(dual.isActive());

        TestGame single = TestGame.start();
        single.run("give mainhand blade", "click");
        VmdAnimation stock = (VmdAnimation) PlayerAnimationAccess.getPlayerAnimLayer(single.game.player).getLayer(0);
        assertEquals(DefaultResources.resourcePlayerMotion, stock.getMotion());
    }

    @Test
    void samplingTheMotionWrapsClampsAndHoldsMissingBones() {
        TestGame.start();
        ComboState a1 = DualComboStateRegistry.DUAL_COMBO_A1.get();
        // At 0 ms the right arm has its first key (no Z rotation); at 300 ms it has its last
        // (-PI/2, x 1.0).
        DualVmdPoseSampler.BonePose start = DualVmdPoseSampler.sample(a1, 0).rightArm();
        DualVmdPoseSampler.BonePose end = DualVmdPoseSampler.sample(a1, 300).rightArm();
        assertEquals(0.0F, start.rotationZ(), DELTA);
        assertEquals((float) -Math.PI / 2, end.rotationZ(), DELTA);
        assertEquals(1.0F, end.positionX(), DELTA);
        // 5000 ms, far past the end, gives the same pose, so time is clamped for a non-looping
        // state.
        assertEquals(end, DualVmdPoseSampler.sample(a1, 5000).rightArm());
        // The left arm has no keys, so every channel holds at zero.
        DualVmdPoseSampler.BonePose still = DualVmdPoseSampler.sample(a1, 300).leftArm();
        for (float value : new float[] {still.positionX(), still.positionY(), still.positionZ(), still.rotationX(), still.rotationY(), still.rotationZ()}) {
            assertEquals(0.0F, value, DELTA);
        }

        ComboState loop = DualComboStateRegistry.DUAL_AERIAL_CLEAVE_LOOP.get();
        // The loop spans 5 frames at 30 per second, about 166.7 ms, so sampling at 50 ms and at
        // 216.7 ms gives the same pose.
        double span = 5 * 1000.0D / 30.0D;
        assertEquals(DualVmdPoseSampler.sample(loop, 50).rightArm(), DualVmdPoseSampler.sample(loop, span + 50).rightArm());

        // A state whose start equals its end has no span; sampling it at any time gives the final
        // pose.
        ComboState zeroSpan = ComboState.Builder.newInstance().startAndEnd(10, 10).motionLoc(ExtraResources.DualMotionLocation).build();
        assertEquals(end, DualVmdPoseSampler.sample(zeroSpan, 999).rightArm());
        // A null state, or a state whose motion location has no data, yields null.
        assertNull(DualVmdPoseSampler.sample(null, 0));
        assertNull(DualVmdPoseSampler.sample(ComboState.Builder.newInstance().motionLoc(new ResourceLocation("x", "y")).build(), 0));
    }

    @Test
    void renderedMotionWalksTheTimeoutChain() {
        TestGame game = dualGame("DEFAULT");
        game.run("click");
        // 12 ticks after the click, A1 has timed out into DUAL_COMBO_A1_END, 300 ms into it. At 40
        // ticks the chain has run out, so nothing is returned and no dual motion is in use.
        YsmDualCompatibility.RenderedMotion walked = YsmDualCompatibility.resolveRenderedMotion(game.game.player, 12.0F);
        assertNotNull(walked);
        assertSame(DualComboStateRegistry.DUAL_COMBO_A1_END.get(), walked.combo());
        assertEquals(300.0D, walked.elapsedMilliseconds(), 1e-6);
        assertNull(YsmDualCompatibility.resolveRenderedMotion(game.game.player, 40.0F));
        assertTrue(DualBladeRenderHelper.isUsingDualMotion(game.game.player, 12.0F));
        assertFalse(DualBladeRenderHelper.isUsingDualMotion(game.game.player, 40.0F));
    }
}
