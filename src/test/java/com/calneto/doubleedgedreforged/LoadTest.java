/*
 * Starts the game while capturing the log and checks the start-up line. The mod's namespace must
 * hold exactly 56 combo states, all named dual_*. A short round of play then reaches the redirect
 * handler, the head blade attack and every mixin target. The agent's list of applied mixins is
 * searched for each named mixin, and its failure list must be empty.
 */
package com.calneto.doubleedgedreforged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import mods.flammpfeil.slashblade.registry.ComboStateRegistry;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

import standin.mixin.MixinAgent;

/** J1: the loader builds the mod, registers its states and handlers, runs its setup; the mixins apply. */
class LoadTest {
    @Test
    void loaderBuildsTheModAndItsMixinsApply() {
        // Arrays let the lambda passed to log return both the captured text and the game.
        String[] setupLog = new String[1];
        TestGame[] game = new TestGame[1];
        setupLog[0] = TestGame.log(() -> game[0] = TestGame.start());

        assertTrue(setupLog[0].contains("Loaded double_edged_reforged with SlashBladeTetra present: false"), setupLog[0]);
        Set<ResourceLocation> ours = ComboStateRegistry.REGISTRY.get().getKeys().stream()
                .filter(id -> id.getNamespace().equals(DoubleEdgedReforged.MODID)).collect(Collectors.toSet());
        // Adding or removing a dual state changes this count.
        assertEquals(56, ours.size());
        assertTrue(ours.stream().allMatch(id -> id.getPath().startsWith("dual_")), ours.toString());

        // The redirect handler (Forge bus), HeadBladeAttack (its @EventBusSubscriber) and every
        // mixin target are reached by playing: two blades, a head blade, a click, a render.
        Config.headDamageChance.set(1.0D);
        // With headDamageChance at 1.0, the click always adds the head slash checked below, and
        // render reaches the drawing mixins.
        List<String> lines = game[0].run("give mainhand blade color=FF0000", "give offhand blade", "give head blade color=0000FF",
                "click", "tick 5", "render");
        assertEquals("double_edged_reforged:dual_combo_a1", game[0].combo());
        assertTrue(TestGame.printed(lines, "slash head"), lines.toString());

        // A copy fixes the list's contents before it is searched.
        List<String> applied = List.copyOf(MixinAgent.APPLIED);
        for (String mixin : List.of("LivingEntityMixin", "ItemSlashBladeMixin", "EntitySlashEffectMixin", "SlashBladeUpdateEventMixin",
                "LayerMainBladeDualHardpointMixin", "FirstPersonStandbyOffhandMixin", "PlayerAnimationOverriderMixin")) {
            assertTrue(applied.stream().anyMatch(line -> line.contains("mixin." + mixin + " applied")), mixin + " in " + applied);
        }
        assertTrue(MixinAgent.FAILURES.isEmpty(), MixinAgent.FAILURES.toString());
    }
}
