/* Stand-in for SlashBlade's blade events: a blade's inventory tick and a slash. */
package mods.flammpfeil.slashblade.event;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.util.KnockBacks;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class SlashBladeEvent extends Event {
    private final ItemStack blade;
    private final ISlashBladeState state;

    public SlashBladeEvent(ItemStack blade, ISlashBladeState state) {
        this.blade = blade;
        this.state = state;
    }

    public ItemStack getBlade() {
        return blade;
    }

    public ISlashBladeState getSlashBladeState() {
        return state;
    }

    public static class UpdateEvent extends SlashBladeEvent {
        private final Entity entity;
        private final boolean isSelected;

        public UpdateEvent(ItemStack blade, ISlashBladeState state, Entity entity, boolean isSelected) {
            super(blade, state);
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
        private final float roll;
        private final boolean critical;
        private final double damage;
        private final KnockBacks knockback;

        public DoSlashEvent(ItemStack blade, ISlashBladeState state, LivingEntity user, float roll, boolean critical, double damage, KnockBacks knockback) {
            super(blade, state);
            this.user = user;
            this.roll = roll;
            this.critical = critical;
            this.damage = damage;
            this.knockback = knockback;
        }

        public LivingEntity getUser() {
            return user;
        }

        public float getRoll() {
            return roll;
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
