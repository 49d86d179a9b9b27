/*
 * With LegendRelicLib present, checks the start-up log for its detection and for switching its own
 * double attack off. Its can_double_attack tag then gates the offhand and head blades unless
 * useLegendRelicLibDoubleAttackTag is off. The second test calls the private setBooleanConfigValue
 * by reflection with three values: one whose set takes a primitive boolean, a string, and null.
 */
package com.calneto.doubleedgedreforged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

/** J8 with the LegendRelicLib stand-in: its tag gates the offhand and head, its double attack is off. */
class LegendRelicLibPresentTest {
    private static final String TAG = "tags=legendreliclib:can_double_attack";

    @Test
    void tagGatesDualWieldingAndTheBuiltInDoubleAttackIsSwitchedOff() {
        TestGame[] game = new TestGame[1];
        String log = TestGame.log(() -> game[0] = TestGame.start());
        assertTrue(log.contains("LegendRelicLib SlashBlade compat detected. Double Edged Reforged tag gate: true"), log);
        assertTrue(log.contains("Disabled LegendRelicLib built-in SlashBlade double attack. Previous value: true"), log);
        // Start-up has turned LegendRelicLib's CanDoubleAttack from true to false, as the log line
        // above reports.
        assertFalse(com.dinzeer.legendreliclib.configs.Config.CanDoubleAttack.get());

        String gate = TestGame.log(() -> game[0].run("give mainhand blade", "give offhand blade", "click"));
        assertTrue(gate.contains("Using LegendRelicLib CAN_DOUBLE_ATTACK tag: legendreliclib:can_double_attack"), gate);
        // The offhand blade has no tag, so the click stays on stock combo_a1.
        assertEquals("slashblade:combo_a1", game[0].combo());
        TestGame tagged = TestGame.start();
        tagged.run("give mainhand blade", "give offhand blade " + TAG, "click");
        assertEquals("double_edged_reforged:dual_combo_a1", tagged.combo());
        // The head gate follows the same tag: the untagged blade is refused and the tagged one is
        // worn.
        assertTrue(tagged.run("give head blade name=plain").contains(tagged.game.player.getName() + " cannot wear plain"));
        assertTrue(tagged.run("give head blade name=marked " + TAG).contains("gave marked to " + tagged.game.player.getName() + " head"));

        // The setting is shared by every later game, so it is set back to true once the ungated
        // game has been checked.
        Config.useLegendRelicLibDoubleAttackTag.set(false);
        TestGame ungated = TestGame.start();
        ungated.run("give mainhand blade", "give offhand blade", "click", "give head blade name=free");
        assertEquals("double_edged_reforged:dual_combo_a1", ungated.combo());
        assertTrue(ungated.run("status").stream().anyMatch(line -> line.contains("head free")));
        Config.useLegendRelicLibDoubleAttackTag.set(true);

        // With disableLegendRelicLibBuiltInDoubleAttack off, applyStartupCompat leaves a true
        // CanDoubleAttack untouched.
        com.dinzeer.legendreliclib.configs.Config.CanDoubleAttack.set(true);
        Config.disableLegendRelicLibBuiltInDoubleAttack.set(false);
        LegendRelicLibCompat.applyStartupCompat();
        assertTrue(com.dinzeer.legendreliclib.configs.Config.CanDoubleAttack.get());
    }

    @Test
    void configValuesAreSetByTheMethodTheyHave() throws Exception {
        Method set = LegendRelicLibCompat.class.getDeclaredMethod("setBooleanConfigValue", Object.class, boolean.class);
        set.setAccessible(true);
        PrimitiveSetter primitive = new PrimitiveSetter();
        // The method reports true after setting through set(boolean), and false for a value with
        // no such method or for null.
        assertTrue((boolean) set.invoke(null, primitive, false));
        assertFalse(primitive.value);
        assertFalse((boolean) set.invoke(null, "unsupported", false));
        assertFalse((boolean) set.invoke(null, null, false));
    }

    /** A config value with only set(boolean). */
    public static final class PrimitiveSetter {
        /**
         * Starts at true so that the call setting false can be seen.
         */
        boolean value = true;

        public void set(boolean newValue) {
            value = newValue;
        }
    }
}
