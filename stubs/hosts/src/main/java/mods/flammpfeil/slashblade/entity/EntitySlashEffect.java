/* Stand-in for SlashBlade's slash effect: on its tick it attacks around its owner once, then goes. */
package mods.flammpfeil.slashblade.entity;

import java.util.ArrayList;
import java.util.List;

import mods.flammpfeil.slashblade.util.AttackManager;
import mods.flammpfeil.slashblade.util.KnockBacks;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EntitySlashEffect extends Entity {
    private final List<Entity> alreadyHit = new ArrayList<>();
    private LivingEntity owner;
    private double damage = 1.0D;
    private KnockBacks knockBack = KnockBacks.cancel;
    private boolean mute;

    public EntitySlashEffect(Level level) {
        super(level);
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    public void setDamage(double damage) {
        this.damage = damage;
    }

    public void setKnockBack(KnockBacks knockBack) {
        this.knockBack = knockBack;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (owner != null) {
            AttackManager.areaAttack(owner, knockBack.action, (float) damage, true, mute, false, alreadyHit);
        }
        // The effect attacks and is discarded within its first tick; SlashBlade's slash effect
        // lasts several ticks.
        discard();
    }
}
