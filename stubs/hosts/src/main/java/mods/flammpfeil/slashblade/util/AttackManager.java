/*
 * Stand-in for SlashBlade's AttackManager. doSlash reads the blade of getMainHandItem (m_21205_),
 * posts DoSlashEvent and spawns a slash effect; areaAttack hits living entities within reach,
 * for the attacker's attack damage times the ratio, and runs the current combo's hit effects.
 */
package mods.flammpfeil.slashblade.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.combo.ComboState;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import standin.GameLog;

public final class AttackManager {
    /** Reach is measured to the edge of a target half a block wide. */
    private static final double TARGET_RADIUS = 0.5D;
    /** The persistent-data flag the stand-in game sets for a powered (strengthened) entity. */
    public static final String POWERED = "slashblade.powered";

    private AttackManager() {
    }

    public static EntitySlashEffect doSlash(LivingEntity user, float roll, boolean mute, boolean critical, double comboRatio) {
        return doSlash(user, roll, Vec3.f_82478_, mute, critical, comboRatio);
    }

    public static EntitySlashEffect doSlash(LivingEntity user, float roll, Vec3 centerOffset, boolean mute, boolean critical, double comboRatio) {
        return doSlash(user, roll, centerOffset, mute, critical, comboRatio, KnockBacks.cancel);
    }

    public static EntitySlashEffect doSlash(LivingEntity user, float roll, Vec3 centerOffset, boolean mute, boolean critical, double comboRatio, KnockBacks knockback) {
        int color = user.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).map(ISlashBladeState::getColorCode).orElse(0xFFFFFF);
        return doSlash(user, roll, color, centerOffset, mute, critical, comboRatio, knockback);
    }

    public static EntitySlashEffect doSlash(LivingEntity user, float roll, int colorCode, Vec3 centerOffset, boolean mute, boolean critical, double comboRatio, KnockBacks knockback) {
        ItemStack blade = user.m_21205_();
        ISlashBladeState state = blade.getCapability(ItemSlashBlade.BLADESTATE).orElse(null);
        if (state == null) {
            return null;
        }
        if (MinecraftForge.EVENT_BUS.post(new SlashBladeEvent.DoSlashEvent(blade, user, critical, comboRatio, knockback))) {
            return null;
        }
        // Roll and colorCode are only printed here; SlashBlade sets them on the effect it spawns.
        EntitySlashEffect effect = new EntitySlashEffect(user.m_9236_());
        effect.setOwner(user);
        effect.setDamage(comboRatio);
        effect.setKnockBack(knockback);
        effect.setMute(mute);
        Vec3 at = user.position().add(centerOffset);
        effect.setPos(at.f_82479_, at.f_82480_, at.f_82481_);
        user.m_9236_().addFreshEntity(effect);
        GameLog.print(String.format(Locale.ROOT, "slash %s %s colour #%06X roll %.1f ratio %.3f knockback %s%s",
                slotOf(user, blade), blade, colorCode, roll, comboRatio, knockback, critical ? " critical" : ""));
        return effect;
    }

    public static List<Entity> areaAttack(LivingEntity attacker, Consumer<LivingEntity> beforeHit, float comboRatio, boolean forceHit, boolean resetHit, boolean mute) {
        return areaAttack(attacker, beforeHit, comboRatio, forceHit, resetHit, mute, new ArrayList<>());
    }

    public static List<Entity> areaAttack(LivingEntity attacker, Consumer<LivingEntity> beforeHit, float comboRatio, boolean forceHit, boolean resetHit, boolean mute, List<Entity> exclude) {
        // forceHit, resetHit and mute are never read here, and targets count in every direction
        // within reach; SlashBlade's version reads those flags and searches only in front of the
        // attacker.
        double reach = attacker.getAttributeValue(ForgeMod.ENTITY_REACH.get()) + TARGET_RADIUS;
        float damage = (float) (attacker.getAttributeValue(Attributes.ATTACK_DAMAGE) * comboRatio);
        ComboState combo = attacker.m_21205_().getCapability(ItemSlashBlade.BLADESTATE)
                .map(state -> ComboStateRegistry.REGISTRY.get().getValue(state.getComboSeq())).orElse(null);
        List<Entity> hits = new ArrayList<>();
        for (Entity entity : attacker.m_9236_().entities()) {
            if (entity == attacker || !(entity instanceof LivingEntity target) || !target.isAlive()
                    || exclude.contains(target) || target.position().distanceTo(attacker.position()) > reach) {
                continue;
            }
            beforeHit.accept(target);
            target.hurt(attacker, damage);
            if (combo != null) {
                combo.hitEffect(target, attacker);
            }
            exclude.add(target);
            hits.add(target);
        }
        return hits;
    }

    public static Vec3 genRushOffset(LivingEntity entity) {
        return new Vec3(entity.m_217043_().m_188500_() - 0.5D, entity.m_217043_().m_188500_() - 0.5D, 0.0D);
    }

    public static boolean isPowered(LivingEntity entity) {
        return entity.getPersistentData().getBoolean(POWERED);
    }

    public static void playQuickSheathSoundAction(LivingEntity entity) {
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12316_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    /** The slot that holds this very stack. */
    private static String slotOf(LivingEntity user, ItemStack blade) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (user.m_6844_(slot) == blade) {
                return slot.m_20751_();
            }
        }
        return "unknown";
    }
}
