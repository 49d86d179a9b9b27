/*
 * Installs the right-arm motion once for the class, starts a dual combo on a YSM player and checks
 * two renders. With no model animation, the rig is reset, posed from the motion, and the blades
 * are drawn. With the model playing its own animation, the rig is left as set and nothing is
 * drawn.
 */
package com.calneto.doubleedgedreforged.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calneto.doubleedgedreforged.TestGame;
import com.elfmcys.yesstevemodel.Oo0o00oOOo0OO000000O0oO0;
import com.elfmcys.yesstevemodel.o0000OoOooO0oo0o0oooo0Oo;

import java.util.List;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J11 with the YSM stand-in: a YSM player in a dual combo is posed from the dual motion unless its model animates it. */
class YsmPresentTest {
    @BeforeAll
    static void motionWithKeyframes() {
        TestMotion.install();
    }

    private static Oo0o00oOOo0OO000000O0oO0 bone(TestGame game, String name) {
        return ((o0000OoOooO0oo0o0oooo0Oo) game.game.ysmAnimatable()).OOOoOO000000o0o0oOooo0o0().O00OOOooOoooOoo0o0o0oO0O().get(name);
    }

    @Test
    void rigIsResetAndPosedWithoutAnAnimationAndLeftAloneWithOne() {
        TestGame game = TestGame.start();
        game.run("give mainhand blade", "give offhand blade", "ysm on", "click", "tick 2");
        Oo0o00oOOo0OO000000O0oO0 root = bone(game, "Root");
        // Root gets the values 3 and 2 here, so the asserts after render show that it was reset.
        root.oo0OoO00oOoo000O0000o0oo(3.0F);
        root.Oo0Oo0o00O00Oo0OOoOOoooo(2.0F);

        List<String> posed = game.run("render");
        assertEquals(new Vector3f(1, 1, 1), root.scale());
        assertEquals(new Vector3f(0, 0, 0), root.rotation());
        // The arm's z turn and x offset lie between TestMotion's rest and turned keyframes, so the
        // arm was sampled partway through the motion.
        Vector3f rightArm = bone(game, "RightArm").rotation();
        assertEquals(0.3F, rightArm.x, 1e-4);
        assertEquals((float) -Math.PI / 6, rightArm.z, 1e-3);
        assertEquals(1.0F / 3, bone(game, "RightArm").position().x, 1e-3);
        assertTrue(TestGame.printed(posed, "draw blade slashblade:model/blade_2.png"), posed.toString());

        // Root is set to 2 again because the render above reset it, so the check below can tell
        // whether this render touched it.
        root.Oo0Oo0o00O00Oo0OOoOOoooo(2.0F);
        List<String> own = game.run("ysm anim double_edged_reforged:dual_combo_a1", "render");
        assertTrue(own.contains("ysm: model plays its own animation"), own.toString());
        assertEquals(2.0F, root.rotation().x);
        assertFalse(TestGame.printed(own, "draw"), own.toString());
    }
}
