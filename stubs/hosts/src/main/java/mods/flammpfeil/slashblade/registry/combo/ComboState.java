/* Stand-in for SlashBlade's ComboState: one state of a blade's combo, built with its Builder. */
package mods.flammpfeil.slashblade.registry.combo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.util.TimeValueHelper;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class ComboState {
    public static final ResourceKey<Registry<ComboState>> REGISTRY_KEY = ResourceKey.createRegistryKey(SlashBlade.prefix("combo_state"));

    private int startFrame;
    private int endFrame;
    private ResourceLocation motionLoc;
    private boolean loop;
    private long timeout = -1;
    private Function<LivingEntity, ResourceLocation> next = entity -> null;
    private Function<LivingEntity, ResourceLocation> nextOfTimeout = entity -> SlashBlade.prefix("none");
    private final List<Consumer<LivingEntity>> tickActions = new ArrayList<>();
    private final List<Consumer<LivingEntity>> holdActions = new ArrayList<>();
    private final List<BiConsumer<LivingEntity, LivingEntity>> hitEffects = new ArrayList<>();
    private Consumer<LivingEntity> clickAction = entity -> { };
    private BiFunction<LivingEntity, Integer, ResourceLocation> releaseAction = (entity, ticks) -> null;

    /** Ticks since the main-hand blade entered its current state. */
    public static long getElapsed(LivingEntity entity) {
        return entity.m_21205_().getCapability(ItemSlashBlade.BLADESTATE)
                .map(state -> entity.m_9236_().m_46467_() - state.getLastActionTime())
                .orElse(0L);
    }

    /** Charging a slash art on release: the stand-in has no slash arts, so the state stays. */
    public static ResourceLocation releaseActionQuickCharge(LivingEntity entity, Integer ticksHeld) {
        return null;
    }

    public int getStartFrame() {
        return startFrame;
    }

    public int getEndFrame() {
        return endFrame;
    }

    public ResourceLocation getMotionLoc() {
        return motionLoc;
    }

    public boolean getLoop() {
        return loop;
    }

    /** The set timeout, or the length of the state's frames. */
    public long getTimeoutMS() {
        return timeout >= 0 ? timeout : (long) TimeValueHelper.getMSecFromFrames(Math.abs(endFrame - startFrame));
    }

    public ResourceLocation getNext(LivingEntity entity) {
        return next.apply(entity);
    }

    public ResourceLocation getNextOfTimeout(LivingEntity entity) {
        return nextOfTimeout.apply(entity);
    }

    public void clickAction(LivingEntity entity) {
        clickAction.accept(entity);
    }

    public void tickAction(LivingEntity entity) {
        tickActions.forEach(action -> action.accept(entity));
    }

    public void holdAction(LivingEntity entity) {
        holdActions.forEach(action -> action.accept(entity));
    }

    public void hitEffect(LivingEntity target, LivingEntity attacker) {
        hitEffects.forEach(effect -> effect.accept(target, attacker));
    }

    public ResourceLocation releaseAction(LivingEntity entity, int ticksHeld) {
        return releaseAction.apply(entity, ticksHeld);
    }

    public static class Builder {
        private final ComboState state = new ComboState();

        public static Builder newInstance() {
            return new Builder();
        }

        public Builder startAndEnd(int start, int end) {
            state.startFrame = start;
            state.endFrame = end;
            return this;
        }

        /** The stand-in engine moves by next alone; priorities order nothing here. */
        public Builder priority(int priority) {
            return this;
        }

        public Builder motionLoc(ResourceLocation motionLoc) {
            state.motionLoc = motionLoc;
            return this;
        }

        public Builder next(Function<LivingEntity, ResourceLocation> next) {
            state.next = next;
            return this;
        }

        public Builder nextOfTimeout(Function<LivingEntity, ResourceLocation> nextOfTimeout) {
            state.nextOfTimeout = nextOfTimeout;
            return this;
        }

        public Builder addTickAction(Consumer<LivingEntity> action) {
            state.tickActions.add(action);
            return this;
        }

        public Builder addHoldAction(Consumer<LivingEntity> action) {
            state.holdActions.add(action);
            return this;
        }

        public Builder addHitEffect(BiConsumer<LivingEntity, LivingEntity> effect) {
            state.hitEffects.add(effect);
            return this;
        }

        public Builder clickAction(Consumer<LivingEntity> action) {
            state.clickAction = action;
            return this;
        }

        public Builder releaseAction(BiFunction<LivingEntity, Integer, ResourceLocation> action) {
            state.releaseAction = action;
            return this;
        }

        /** Airborne states: the stand-in's starting rule already picks them by ground contact. */
        public Builder aerial() {
            return this;
        }

        public Builder loop() {
            state.loop = true;
            return this;
        }

        public Builder timeout(long milliseconds) {
            state.timeout = milliseconds;
            return this;
        }

        public ComboState build() {
            return state;
        }
    }

    /** A next that opens only once the state has run to the given frame; before it the state stays. */
    public static final class TimeoutNext implements Function<LivingEntity, ResourceLocation> {
        private final long ticks;
        private final Function<LivingEntity, ResourceLocation> next;

        private TimeoutNext(long ticks, Function<LivingEntity, ResourceLocation> next) {
            this.ticks = ticks;
            this.next = next;
        }

        public static TimeoutNext buildFromFrame(int frame, Function<LivingEntity, ResourceLocation> next) {
            return new TimeoutNext((long) TimeValueHelper.getTicksFromFrames(frame), next);
        }

        @Override
        public ResourceLocation apply(LivingEntity entity) {
            return getElapsed(entity) < ticks ? null : next.apply(entity);
        }
    }

    /** Actions put at ticks of the state; each tick runs every action put at the elapsed tick. */
    public static final class TimeLineTickAction {
        private final TreeMap<Long, List<Consumer<LivingEntity>>> timeline = new TreeMap<>();

        public static TimeLineTickAction getBuilder() {
            return new TimeLineTickAction();
        }

        public TimeLineTickAction put(int tick, Consumer<LivingEntity> action) {
            timeline.computeIfAbsent((long) tick, key -> new ArrayList<>()).add(action);
            return this;
        }

        public Consumer<LivingEntity> build() {
            return entity -> timeline.getOrDefault(getElapsed(entity), List.of()).forEach(action -> action.accept(entity));
        }
    }
}
