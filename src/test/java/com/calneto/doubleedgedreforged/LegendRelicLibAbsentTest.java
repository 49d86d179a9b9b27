/*
 * Runs start-up and play with LegendRelicLib absent while capturing the log. Any two blades
 * dual-wield, a blade goes on the head with no tag, and nothing logged mentions LegendRelicLib.
 * Only the tag lookup logs, naming the fallback id, which still matches an item carrying that tag.
 */
package com.calneto.doubleedgedreforged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** J8 without LegendRelicLib: no gate, nothing of it logged; its tag falls back to the known id. */
class LegendRelicLibAbsentTest {
    @Test
    void anyBladePairDualWieldsAndNothingIsLogged() {
        // A one-element array lets the lambda passed to log hand the started game back.
        TestGame[] game = new TestGame[1];
        String log = TestGame.log(() -> game[0] = TestGame.start());
        assertFalse(log.contains("LegendRelicLib"), log);

        String play = TestGame.log(() -> game[0].run("give mainhand blade", "give offhand blade", "click", "give head blade"));
        assertEquals("double_edged_reforged:dual_combo_a1", game[0].combo());
        // The head blade has no tag, yet status shows it worn as blade_3.
        assertTrue(game[0].run("status").stream().anyMatch(line -> line.contains("head blade_3")));
        assertFalse(play.contains("LegendRelicLib"), play);

        Item tagged = new Item("tagged");
        tagged.tags().add(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("legendreliclib", "can_double_attack")));
        String fallback = TestGame.log(() -> assertTrue(LegendRelicLibCompat.hasCanDoubleAttackTag(new ItemStack(tagged))));
        assertTrue(fallback.contains("Using fallback LegendRelicLib CAN_DOUBLE_ATTACK tag: legendreliclib:can_double_attack"), fallback);
    }
}
