/*
 * Covers the head blade: who may wear one and when, how many extra slashes it adds and at what
 * damage. Offhand and head blades are also updated as themselves without slashing. Settings such
 * as headDamageChance are shared, so each test sets them right before the action they govern, and
 * the wear test puts enableThreeSwordStyle back in a finally block.
 */
package com.calneto.doubleedgedreforged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.util.AttackManager;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** J7: a blade worn on the head adds its own slashes, and extra blades tick as themselves. */
class ThreeSwordTest {
    private static long count(List<String> lines, String start) {
        return lines.stream().filter(line -> line.startsWith(start)).count();
    }

    @Test
    void onlyAPlayerWearsABladeAndOnlyWithTheSettingOn() {
        TestGame game = TestGame.start();
        // @1 addresses the spawned mob: the player gets blade_1, while the mob cannot wear
        // blade_2.
        List<String> lines = game.run("spawn 1", "give head blade", "give @1 head blade");
        assertTrue(TestGame.printed(lines, "gave blade_1 to localplayer"), lines.toString());
        assertTrue(TestGame.printed(lines, "mob#") && lines.stream().anyMatch(line -> line.endsWith("cannot wear blade_2")), lines.toString());

        // With enableThreeSwordStyle off, even the player is refused.
        Config.enableThreeSwordStyle.set(false);
        try {
            assertTrue(game.run("give head blade name=again").contains(game.game.player.getName() + " cannot wear again"));
        } finally {
            Config.enableThreeSwordStyle.set(true);
        }
    }

    @Test
    void eachSlashMayAddOneHeadSlashInTheHeadBladesColourAndScaledDamage() {
        TestGame game = TestGame.start();
        game.run("give mainhand blade color=FF0000 damage=7", "give head blade color=0000FF damage=3", "spawn 1");
        // Chance 1.0 makes each slash add exactly one head slash, and 0.0 adds none.
        Config.headDamageChance.set(1.0D);
        List<String> always = game.run("click", "tick 5");
        assertEquals(1, count(always, "slash head blade_2 colour #0000FF"), always.toString());
        assertEquals(1, count(always, "slash mainhand"), always.toString());
        // (1 + 3) x 1 x headDamageMultiplier 0.5
        assertTrue(always.stream().anyMatch(line -> line.startsWith("hit mob") && line.contains("damage 2.00")), always.toString());

        Config.headDamageChance.set(0.0D);
        // With the chance at 0.0 the next click still slashes once with the mainhand but adds no
        // head slash.
        List<String> never = game.run("tick 20", "click", "tick 5");
        assertEquals(1, count(never, "slash mainhand"), never.toString());
        assertEquals(0, count(never, "slash head"), never.toString());

        Config.headDamageChance.set(1.0D);
        // The player is built on a Level created with true and given copies of the same main and
        // head blades. Calling doSlash on it directly, with the chance still 1.0, prints the
        // mainhand slash but no head slash.
        LocalPlayer client = new LocalPlayer(new Level(true));
        client.m_8061_(EquipmentSlot.MAINHAND, game.game.player.m_21205_());
        client.m_8061_(EquipmentSlot.HEAD, game.game.player.m_6844_(EquipmentSlot.HEAD));
        List<String> clientSide = TestGame.printedBy(() -> AttackManager.doSlash(client, 0.0F, false, false, 1.0D));
        assertEquals(1, count(clientSide, "slash mainhand"), clientSide.toString());
        assertEquals(0, count(clientSide, "slash head"), clientSide.toString());
    }

    @Test
    void offhandAndHeadBladesTickInTheirOwnContext() {
        TestGame game = TestGame.start();
        game.run("give mainhand blade", "give offhand blade", "give head blade");
        LocalPlayer player = game.game.player;
        for (ItemStack extra : List.of(player.m_21206_(), player.m_6844_(EquipmentSlot.HEAD))) {
            ISlashBladeState state = extra.getCapability(ItemSlashBlade.BLADESTATE).orElse(null);
            // Both extra blades are put into combo_a1 so the ticks can show they are updated
            // without slashing.
            state.updateComboSeq(player, SlashBlade.prefix("combo_a1"));
        }
        List<String> lines = game.run("tick 5");
        assertEquals(0, count(lines, "slash"), lines.toString());
        // 40 is the offhand slot and 39 the head slot in the player's inventory numbering.
        assertTrue(lines.contains("update blade_2 in slot 40: selected true"), lines.toString());
        assertTrue(lines.contains("update blade_3 in slot 39: selected true"), lines.toString());
        // Each per-blade update leaves no context active afterwards.
        assertNull(DualWieldContext.activeBladeContext());

        // Replacing the main blade with an item ends dual wielding, so both extra blades report
        // selected false and still do not slash.
        List<String> single = game.run("give mainhand item", "tick 1");
        assertTrue(single.contains("update blade_2 in slot 40: selected false"), single.toString());
        assertTrue(single.contains("update blade_3 in slot 39: selected false"), single.toString());
        assertFalse(TestGame.printed(single, "slash"));
    }
}
