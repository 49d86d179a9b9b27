/* Stand-in for SlashBlade's blade events: a blade's inventory tick and a slash. */
package mods.flammpfeil.slashblade.event;

import mods.flammpfeil.slashblade.util.KnockBacks;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class SlashBladeEvent extends Event {
    private final ItemStack blade;

    public SlashBladeEvent(ItemStack blade) {
        this.blade = blade;
    }

    public ItemStack getBlade() {
        return blade;
    }

    public static class UpdateEvent extends SlashBladeEvent {
        private final Entity entity;
        private final boolean isSelected;

        public UpdateEvent(ItemStack blade, Entity entity, boolean isSelected) {
            super(blade);
            this.entity = entity;
            this.isSelected = isSelected;
        }

        public Entity getEntity() {
            return entity;
        }

        /** Whether the blade counts as the one in use, which special effects read. */
        public boolean isSelected() {
            return isSelected;
        }
    }

    public static class DoSlashEvent extends SlashBladeEvent {
        private final LivingEntity user;
        private final boolean critical;
        private final double damage;
        private final KnockBacks knockback;

        public DoSlashEvent(ItemStack blade, LivingEntity user, boolean critical, double damage, KnockBacks knockback) {
            super(blade);
            this.user = user;
            this.critical = critical;
            this.damage = damage;
            this.knockback = knockback;
        }

        public LivingEntity getUser() {
            return user;
        }

        public boolean isCritical() {
            return critical;
        }

        /** The slash's combo ratio. */
        public double getDamage() {
            return damage;
        }

        public KnockBacks getKnockback() {
            return knockback;
        }
    }
}
