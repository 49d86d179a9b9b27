/*
 * Puts a player in a dual combo, then calls the three bridge entry points with a plain object
 * while the log is captured, and counts the warnings and disable notices in it.
 */
package com.calneto.doubleedgedreforged.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.calneto.doubleedgedreforged.TestGame;

import org.junit.jupiter.api.Test;

/** J11 without YSM: the bridge disables itself with one warning and does nothing else. */
class YsmAbsentTest {
    @Test
    void oneWarningAndNothingElse() {
        TestGame game = TestGame.start();
        game.run("give mainhand blade", "give offhand blade", "click");
        String log = TestGame.log(() -> {
            YsmDualCompatibility.applyVmdFallback(new Object(), 0.0F);
            assertFalse(YsmDualCompatibility.shouldUseVmdFallback(new Object(), game.game.player, 0.0F));
            assertNull(YsmDualCompatibility.getLivingEntity(new Object()));
        });
        assertEquals(1, log.lines().filter(line -> line.contains("WARN")).count(), log);
        // Limit -1 keeps trailing empty pieces, so pieces minus one counts the notices exactly,
        // even one that ends the log.
        assertEquals(1, log.split("Disabled YSM dual compatibility", -1).length - 1, log);
    }
}
