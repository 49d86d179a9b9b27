/*
 * Writes a partial COMMON config file into the shared game folder before the game starts. It then
 * checks three things: the edited offhand multiplier is read as written, the out-of-range head
 * chance is corrected, and the file is rewritten with every setting and its commented defaults
 * under the section header. A final short fight shows that the read multiplier reaches the damage
 * of an offhand slash.
 */
package com.calneto.doubleedgedreforged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** J2: the COMMON config file is read, completed with commented defaults and corrected. */
class ConfigTest {
    /**
     * The test writes this exact header and later expects it back, Chinese half included, so the
     * file is written and read as UTF-8.
     */
    private static final String SECTION = "双刀流设置 / Dual Wield Settings";

    @Test
    void editedValuesAreReadAndTheFileIsCompletedAndCorrected() throws Exception {
        // The config sits in the temporary game folder that every TestGame.start uses.
        Path file = TestGame.GAME_DIR.resolve("config/double_edged_reforged-common.toml");
        Files.createDirectories(file.getParent());
        // Only two settings are written: 0.25 is in range and 5.0 is not, so both the filling-in
        // of the missing settings and the correction of a bad value are exercised.
        Files.writeString(file, "[\"" + SECTION + "\"]\noffhandDamageMultiplier = 0.25\nheadDamageChance = 5.0\n", StandardCharsets.UTF_8);

        // Starting the game loads the config, so the file has to exist before this call.
        TestGame game = TestGame.start();

        assertEquals(0.25D, Config.offhandDamageMultiplier.get());
        // The out-of-range 5.0 comes back as 0.5, and the rewritten file below holds 0.5 as well.
        assertEquals(0.5D, Config.headDamageChance.get());
        String written = Files.readString(file, StandardCharsets.UTF_8);
        assertTrue(written.contains("[\"" + SECTION + "\"]"), written);
        for (String setting : List.of("enableThreeSwordStyle = true", "enableNineSwordStyle = true", "offhandDamageMultiplier = 0.25",
                "headDamageChance = 0.5", "headDamageMultiplier = 0.5", "nineSwordRampageMultiplier = 0.35",
                "disableLegendRelicLibBuiltInDoubleAttack = true", "useLegendRelicLibDoubleAttackTag = true")) {
            assertTrue(written.contains(setting), setting + " in\n" + written);
        }
        assertTrue(written.contains("#副手刀伤害倍率 (0~1) / Offhand sword damage multiplier (0~1)"), written);
        // The header must come before the first setting, or the settings would sit outside the
        // section.
        assertTrue(written.indexOf("[\"" + SECTION) < written.indexOf("enableThreeSwordStyle"), written);

        // The offhand slash of A2 deals (1 + 5) x 1 x 0.25 with the value read from the file.
        List<String> lines = game.run("give mainhand blade damage=7", "give offhand blade damage=5", "spawn 1",
                "click", "tick 4", "click", "tick 4");
        assertTrue(lines.stream().anyMatch(line -> line.startsWith("hit ") && line.contains("damage 1.50")), lines.toString());
    }
}
