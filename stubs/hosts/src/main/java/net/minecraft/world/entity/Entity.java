/*
 * Stand-in for Minecraft's Entity: a position, motion with plain gravity and ground contact,
 * persistent data, Forge capabilities and a tick.
 */
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity {
    private static final double GRAVITY = 0.08D;
    private static int lastId;

    /** fallDistance */
    public float f_19789_;
    /** hasImpulse */
    public boolean f_19812_;
    /** tickCount */
    public int f_19797_;

    private final int id = ++lastId;
    private final Level level;
    private final CompoundTag persistentData = new CompoundTag();
    private final Map<Capability<?>, Object> capabilities = new HashMap<>();
    private Vec3 position = Vec3.f_82478_;
    private Vec3 motion = Vec3.f_82478_;
    private boolean onGround = true;
    private boolean removed;

    protected Entity(Level level) {
        this.level = level;
        MinecraftForge.EVENT_BUS.post(new AttachCapabilitiesEvent(this, capabilities));
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    public String getName() {
        return getClass().getSimpleName().toLowerCase(java.util.Locale.ROOT) + "#" + id;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    /** getX */
    public double m_20185_() {
        return position.f_82479_;
    }

    /** getY */
    public double m_20186_() {
        return position.f_82480_;
    }

    /** getZ */
    public double m_20189_() {
        return position.f_82481_;
    }

    /** onGround */
    public boolean m_20096_() {
        return onGround;
    }

    /** setOnGround */
    public void m_6853_(boolean onGround) {
        this.onGround = onGround;
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return motion;
    }

    /** setDeltaMovement */
    public void m_20334_(double x, double y, double z) {
        motion = new Vec3(x, y, z);
    }

    /** moveRelative: the input, facing +z, scaled by the speed, is added to the motion. */
    public void m_19920_(float speed, Vec3 input) {
        motion = motion.add(input.scale(speed));
    }

    /** isInWater: the stand-in level has no water. */
    public boolean m_20069_() {
        return false;
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return level.random();
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        return LazyOptional.ofNullable((T) capabilities.get(capability));
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    /**
     * tick: moves by the motion; in the air gravity pulls and the ground at y = 0 stops the fall;
     * on the ground horizontal motion stops after each move.
     */
    public void m_8119_() {
        f_19797_++;
        if (onGround && motion.f_82480_ <= 0) {
            position = position.add(new Vec3(motion.f_82479_, 0, motion.f_82481_));
            motion = new Vec3(0, 0, 0);
            return;
        }
        position = position.add(motion);
        if (position.f_82480_ <= 0) {
            position = new Vec3(position.f_82479_, 0, position.f_82481_);
            motion = new Vec3(0, 0, 0);
            onGround = true;
            f_19789_ = 0;
        } else {
            onGround = false;
            motion = new Vec3(motion.f_82479_, motion.f_82480_ - GRAVITY, motion.f_82481_);
        }
    }

    @Override
    public String toString() {
        return getName();
    }
}
