/* Stand-in for Minecraft's Level: game time, a random source and entities that tick. */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import standin.GameLog;

public class Level {
    private final boolean clientSide;
    private final RandomSource random = new RandomSource();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    /** isClientSide */
    public boolean m_5776_() {
        return clientSide;
    }

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    public RandomSource random() {
        return random;
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public List<Entity> entities() {
        return List.copyOf(entities);
    }

    /** Ticks the entities there were when the tick began, then advances the game time. */
    public void tick() {
        for (Entity entity : entities()) {
            if (!entity.isRemoved()) {
                entity.m_8119_();
            }
        }
        entities.removeIf(Entity::isRemoved);
        gameTime++;
    }

    /** playSound */
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only logs the sound and its position, ignoring the player, source, volume and pitch that
        // Minecraft uses to choose listeners and playback.
        GameLog.print(String.format(Locale.ROOT, "sound %s at (%.2f, %.2f, %.2f)", sound, x, y, z));
    }
}
