/*
 * Keeps per-thread track of which blade, and from which slot, is "acting" at the moment, so code
 * that normally reads the mainhand can be pointed at the offhand blade instead. A context is
 * opened either by a scoped withBlade call, which restores the previous one in a finally block, or
 * by paired pushBlade and popBlade calls backed by a thread-local stack. For players acting with a
 * blade outside the mainhand, the mainhand's modifiers are swapped for that blade's for the
 * duration of the action. The swap happens only at the outermost level, which is tracked by a
 * thread-local depth and guarded by one global lock. Slash effects created under an off-slot
 * context are tagged with the slot name so they can be traced back to it later.
 */
package com.calneto.doubleedgedreforged;

import com.google.common.collect.Multimap;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class DualWieldContext {
    /**
     * Current context for this thread; null means nothing overrides the mainhand.
     */
    private static final ThreadLocal<BladeContext> ACTIVE_BLADE = new ThreadLocal<>();
    /**
     * Saved outer contexts for pushBlade and popBlade. They are wrapped because ArrayDeque rejects
     * null elements, and the outer context is often null.
     */
    private static final ThreadLocal<Deque<StoredBladeContext>> CONTEXT_STACK =
            ThreadLocal.withInitial(ArrayDeque::new);
    /**
     * Nesting count of off-slot attribute scopes on this thread; 0 means no swap is in effect.
     */
    private static final ThreadLocal<Integer> ATTACK_ATTRIBUTE_DEPTH = ThreadLocal.withInitial(() -> 0);
    /**
     * Shared by all threads, so only one outermost swap and its action run at a time anywhere.
     */
    private static final Object ATTACK_ATTRIBUTE_LOCK = new Object();
    private static final String SLASH_EFFECT_SLOT_TAG = "DoubleEdgedReforgedBladeSlot";

    private DualWieldContext() {
    }

    public static BladeContext activeBladeContext() {
        return ACTIVE_BLADE.get();
    }

    /**
     * Falls back to the real mainhand when there is no context, or when the context is stale or
     * belongs to another entity.
     */
    public static ItemStack activeBladeOrMainhand(LivingEntity entity) {
        BladeContext ctx = ACTIVE_BLADE.get();
        return ctx != null && ctx.matches(entity)
                ? ctx.stack()
                : rawItemInHand(entity, InteractionHand.MAIN_HAND);
    }

    public static ItemStack rawItemInHand(LivingEntity entity, InteractionHand hand) {
        return entity.m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public static ItemStack rawItemInSlot(LivingEntity entity, EquipmentSlot slot) {
        return entity.m_6844_(slot);
    }

    /**
     * Returns null for a mainhand context as well as for none, so callers keep their normal lookup
     * unless an off-slot blade is active and still in its slot.
     */
    @Nullable
    public static ItemStack overrideMainHandLookup(LivingEntity entity) {
        BladeContext ctx = ACTIVE_BLADE.get();
        return ctx != null && ctx.slot() != EquipmentSlot.MAINHAND && ctx.matches(entity)
                ? ctx.stack()
                : null;
    }

    @Nullable
    public static EquipmentSlot overrideMainHandMutationSlot(LivingEntity entity) {
        BladeContext ctx = ACTIVE_BLADE.get();
        return ctx != null && ctx.slot() != EquipmentSlot.MAINHAND && ctx.matches(entity)
                ? ctx.slot()
                : null;
    }

    /**
     * Tags only while a valid off-slot context is active; mainhand effects stay untagged, so an
     * untagged effect reads back as null.
     */
    public static void tagSlashEffect(EntitySlashEffect effect) {
        if (effect == null) {
            return;
        }

        BladeContext ctx = ACTIVE_BLADE.get();
        if (ctx == null || ctx.slot() == EquipmentSlot.MAINHAND || !ctx.matches(ctx.entity())) {
            return;
        }

        effect.getPersistentData().m_128359_(SLASH_EFFECT_SLOT_TAG, ctx.slot().m_20751_());
    }

    @Nullable
    public static EquipmentSlot getTaggedSlashEffectSlot(EntitySlashEffect effect) {
        // An effect that was never tagged yields an empty name here and returns null.
        String slotName = effect.getPersistentData().m_128461_(SLASH_EFFECT_SLOT_TAG);

        if (slotName.isEmpty()) {
            return null;
        }

        // Matches the stored name against m_20751_ of each slot; a name that matches none returns
        // null.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20751_().equals(slotName)) {
                return slot;
            }
        }

        return null;
    }

    public static void withBlade(
            LivingEntity entity,
            ItemStack stack,
            ISlashBladeState state,
            EquipmentSlot slot,
            Runnable action
    ) {
        withBladeInternal(entity, stack, state, slot, action);
    }

    public static <T> T withBlade(
            LivingEntity entity,
            ItemStack stack,
            ISlashBladeState state,
            EquipmentSlot slot,
            Supplier<T> action
    ) {
        return withBladeInternal(entity, stack, state, slot, action);
    }

    /**
     * Must be paired with popBlade on the same thread. Unlike withBlade, it does not swap attack
     * attributes.
     */
    public static void pushBlade(
            LivingEntity entity,
            ItemStack stack,
            ISlashBladeState state,
            EquipmentSlot slot
    ) {
        CONTEXT_STACK.get().push(new StoredBladeContext(ACTIVE_BLADE.get()));
        ACTIVE_BLADE.set(new BladeContext(entity, stack, state, slot));
    }

    /**
     * An unmatched pop with an empty stack clears both thread locals instead of failing. The
     * stack's thread local is dropped once it empties.
     */
    public static void popBlade() {
        Deque<StoredBladeContext> stack = CONTEXT_STACK.get();

        if (stack.isEmpty()) {
            ACTIVE_BLADE.remove();
            CONTEXT_STACK.remove();
            return;
        }

        restore(stack.pop().previous());

        if (stack.isEmpty()) {
            CONTEXT_STACK.remove();
        }
    }

    /**
     * Takes the action as Object so both public overloads share one body; a Runnable returns null,
     * anything else is cast to Supplier.
     */
    private static <T> T withBladeInternal(
            LivingEntity entity,
            ItemStack stack,
            ISlashBladeState state,
            EquipmentSlot slot,
            Object action
    ) {
        BladeContext previous = ACTIVE_BLADE.get();
        ACTIVE_BLADE.set(new BladeContext(entity, stack, state, slot));

        try {
            if (action instanceof Runnable r) {
                withAttackAttributes(entity, slot, r);
                return null;
            }

            return withAttackAttributes(entity, slot, (Supplier<T>) action);
        } finally {
            // Runs even when the action throws, so the outer context (or none) always comes back.
            restore(previous);
        }
    }

    private static void withAttackAttributes(LivingEntity entity, EquipmentSlot slot, Runnable action) {
        // Only players with a non-mainhand slot get the swap; anything else runs the action as is.
        if (entity instanceof Player && slot != EquipmentSlot.MAINHAND) {
            int depth = ATTACK_ATTRIBUTE_DEPTH.get();

            // An outer scope on this thread already swapped, so this just counts the extra level.
            // For example, depth 1 becomes 2 and is set back to 1 afterwards.
            if (depth > 0) {
                ATTACK_ATTRIBUTE_DEPTH.set(depth + 1);
                try {
                    action.run();
                } finally {
                    restoreAttackAttributeDepth(depth);
                }
                return;
            }

            synchronized (ATTACK_ATTRIBUTE_LOCK) {
                ATTACK_ATTRIBUTE_DEPTH.set(1);
                // Reverted only if the swap actually happened, since a skipped swap must not be
                // undone.
                boolean swapped = swapMainhandAttributes(entity, slot, true);
                try {
                    action.run();
                } finally {
                    if (swapped) {
                        swapMainhandAttributes(entity, slot, false);
                    }
                    // The outermost scope restores depth 0, which clears the thread local.
                    restoreAttackAttributeDepth(depth);
                }
            }
            return;
        }

        action.run();
    }

    /**
     * Same rules as the Runnable form, except each branch returns the action's value.
     */
    private static <T> T withAttackAttributes(LivingEntity entity, EquipmentSlot slot, Supplier<T> action) {
        if (entity instanceof Player && slot != EquipmentSlot.MAINHAND) {
            int depth = ATTACK_ATTRIBUTE_DEPTH.get();

            if (depth > 0) {
                ATTACK_ATTRIBUTE_DEPTH.set(depth + 1);
                try {
                    return action.get();
                } finally {
                    restoreAttackAttributeDepth(depth);
                }
            }

            synchronized (ATTACK_ATTRIBUTE_LOCK) {
                ATTACK_ATTRIBUTE_DEPTH.set(1);
                boolean swapped = swapMainhandAttributes(entity, slot, true);
                try {
                    return action.get();
                } finally {
                    if (swapped) {
                        swapMainhandAttributes(entity, slot, false);
                    }
                    restoreAttackAttributeDepth(depth);
                }
            }
        }

        return action.get();
    }

    private static void restore(BladeContext previous) {
        if (previous == null) {
            ACTIVE_BLADE.remove();
        } else {
            ACTIVE_BLADE.set(previous);
        }
    }

    private static void restoreAttackAttributeDepth(int previousDepth) {
        if (previousDepth <= 0) {
            ATTACK_ATTRIBUTE_DEPTH.remove();
        } else {
            ATTACK_ATTRIBUTE_DEPTH.set(previousDepth);
        }
    }

    // Replaces the mainhand item's attack modifiers with those of the item in the given slot, or reverts that swap.
    private static boolean swapMainhandAttributes(LivingEntity entity, EquipmentSlot slot, boolean useSyntheticSlot) {
        // Both stacks are read again on every call, so the revert uses whatever items sit in those
        // slots once the action ends.
        ItemStack mainhand = rawItemInHand(entity, InteractionHand.MAIN_HAND);
        ItemStack synthetic = rawItemInSlot(entity, slot);
        // true removes the mainhand's MAINHAND modifiers and adds the slot item's; false does the
        // reverse.
        ItemStack remove = useSyntheticSlot ? mainhand : synthetic;
        ItemStack add = useSyntheticSlot ? synthetic : mainhand;

        // If either stack fails the m_41619_ check nothing changes, and false tells the caller to
        // skip the revert.
        if (remove.m_41619_() || add.m_41619_()) {
            return false;
        }

        Multimap<Attribute, AttributeModifier> removeMods = remove.m_41638_(EquipmentSlot.MAINHAND);
        Multimap<Attribute, AttributeModifier> addMods = add.m_41638_(EquipmentSlot.MAINHAND);
        entity.m_21204_().m_22161_(removeMods);
        entity.m_21204_().m_22178_(addMods);
        return true;
    }

    public record BladeContext(
            LivingEntity entity,
            ItemStack stack,
            ISlashBladeState state,
            EquipmentSlot slot
    ) {
        /**
         * Holds only while the same entity still has an equal ItemSlashBlade stack in the recorded
         * slot. A blade that was moved or swapped therefore stops overriding lookups.
         */
        public boolean matches(LivingEntity currentEntity) {
            return entity == currentEntity
                    && stack != null
                    && !stack.m_41619_()
                    && stack.m_41720_() instanceof ItemSlashBlade
                    && stack.equals(DualWieldContext.rawItemInSlot(currentEntity, slot), false);
        }
    }

    private record StoredBladeContext(@Nullable BladeContext previous) {
    }
}
