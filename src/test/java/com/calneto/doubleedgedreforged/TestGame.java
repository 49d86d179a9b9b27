package com.calneto.doubleedgedreforged;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;

import standin.GameLog;
import standin.mixin.MixinAgent;

/**
 * The stand-in game as a test drives it: the mods load once per test JVM (each test class has its
 * own), with their config under a temporary game folder; each start is a fresh level and player.
 */
public final class TestGame {
    static final Path GAME_DIR = tempDir();

    public final Main game;

    private TestGame(Main game) {
        this.game = game;
    }

    public static TestGame start() {
        TestGame started = new TestGame(Main.start(GAME_DIR));
        if (!MixinAgent.FAILURES.isEmpty()) {
            throw new AssertionError("a mixin failed to apply", MixinAgent.FAILURES.get(0));
        }
        return started;
    }

    /** Runs the commands and returns the lines they printed. */
    public List<String> run(String... commands) {
        return printedBy(() -> {
            for (String command : commands) {
                game.run(command);
            }
        });
    }

    public static List<String> printedBy(Runnable action) {
        int from = GameLog.lines().size();
        action.run();
        List<String> lines = GameLog.lines();
        return lines.subList(from, lines.size());
    }

    public ISlashBladeState mainState() {
        return game.player.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).orElse(null);
    }

    public String combo() {
        return mainState().getComboSeq().toString();
    }

    public static ResourceLocation dual(String path) {
        return new ResourceLocation(DoubleEdgedReforged.MODID, path);
    }

    public static boolean printed(List<String> lines, String start) {
        return lines.stream().anyMatch(line -> line.startsWith(start));
    }

    /** What the mods log (slf4j-simple writes to standard error) while the action runs. */
    public static String log(Runnable action) {
        PrintStream original = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setErr(original);
        }
        String text = captured.toString(StandardCharsets.UTF_8);
        original.print(text);
        return text;
    }

    private static Path tempDir() {
        try {
            return Files.createTempDirectory("der-game");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
