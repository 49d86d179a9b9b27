/*
 * Stand-in for SlashBlade's combo registry and its stock states. Each stock state slashes once
 * with the main blade and moves on along its chain; the root's next is the starting rule by input.
 */
package mods.flammpfeil.slashblade.registry;

import java.util.EnumSet;
import java.util.function.Supplier;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.capability.inputstate.CapabilityInputState;
import mods.flammpfeil.slashblade.init.DefaultResources;
import mods.flammpfeil.slashblade.registry.combo.ComboState;
import mods.flammpfeil.slashblade.util.AttackManager;
import mods.flammpfeil.slashblade.util.InputCommand;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryObject;

public final class ComboStateRegistry {
    public static final DeferredRegister<ComboState> COMBO_STATE = DeferredRegister.create(ComboState.REGISTRY_KEY, SlashBlade.MODID);
    public static final Supplier<IForgeRegistry<ComboState>> REGISTRY = COMBO_STATE.makeRegistry();

    public static final RegistryObject<ComboState> NONE = resting("none");
    public static final RegistryObject<ComboState> STANDBY = resting("standby");

    public static final RegistryObject<ComboState> COMBO_A1 = stock("combo_a1", "combo_a2");
    public static final RegistryObject<ComboState> COMBO_A2 = stock("combo_a2", "combo_a3");
    public static final RegistryObject<ComboState> COMBO_A3 = stock("combo_a3", "combo_a4");
    public static final RegistryObject<ComboState> COMBO_A4 = stock("combo_a4", "combo_a5");
    public static final RegistryObject<ComboState> COMBO_A4_EX = stock("combo_a4_ex", "combo_a5");
    public static final RegistryObject<ComboState> COMBO_A5 = stock("combo_a5", "none");
    public static final RegistryObject<ComboState> COMBO_B1 = stock("combo_b1", "combo_b2");
    public static final RegistryObject<ComboState> COMBO_B2 = stock("combo_b2", "combo_b3");
    public static final RegistryObject<ComboState> COMBO_B3 = stock("combo_b3", "combo_b4");
    public static final RegistryObject<ComboState> COMBO_B4 = stock("combo_b4", "combo_b5");
    public static final RegistryObject<ComboState> COMBO_B5 = stock("combo_b5", "combo_b6");
    public static final RegistryObject<ComboState> COMBO_B6 = stock("combo_b6", "combo_b7");
    public static final RegistryObject<ComboState> COMBO_B7 = stock("combo_b7", "none");
    public static final RegistryObject<ComboState> COMBO_C = stock("combo_c", "none");
    public static final RegistryObject<ComboState> AERIAL_RAVE_A1 = stock("aerial_rave_a1", "aerial_rave_a2");
    public static final RegistryObject<ComboState> AERIAL_RAVE_A2 = stock("aerial_rave_a2", "aerial_rave_a3");
    public static final RegistryObject<ComboState> AERIAL_RAVE_A3 = stock("aerial_rave_a3", "none");
    public static final RegistryObject<ComboState> AERIAL_RAVE_B3 = stock("aerial_rave_b3", "aerial_rave_b4");
    public static final RegistryObject<ComboState> AERIAL_RAVE_B4 = stock("aerial_rave_b4", "none");
    public static final RegistryObject<ComboState> UPPERSLASH = stock("upperslash", "none");
    public static final RegistryObject<ComboState> UPPERSLASH_JUMP = stock("upperslash_jump", "none");
    public static final RegistryObject<ComboState> AERIAL_CLEAVE = stock("aerial_cleave", "none");
    public static final RegistryObject<ComboState> AERIAL_CLEAVE_LOOP = stock("aerial_cleave_loop", "none");
    public static final RegistryObject<ComboState> AERIAL_CLEAVE_LANDING = stock("aerial_cleave_landing", "none");
    public static final RegistryObject<ComboState> RAPID_SLASH = stock("rapid_slash", "rapid_slash");
    public static final RegistryObject<ComboState> RAPID_SLASH_QUICK = stock("rapid_slash_quick", "rapid_slash");
    public static final RegistryObject<ComboState> RISING_STAR = stock("rising_star", "none");

    private ComboStateRegistry() {
    }

    /** The starting rule: airborne (and BACK for the cleave), BACK, sprinting, else the A combo. */
    public static ResourceLocation startingCombo(LivingEntity entity) {
        EnumSet<InputCommand> input = entity.getCapability(CapabilityInputState.INPUT_STATE)
                .map(state -> state.getCommands(entity)).orElseGet(() -> EnumSet.noneOf(InputCommand.class));
        if (!entity.m_20096_()) {
            return input.contains(InputCommand.BACK) ? AERIAL_CLEAVE.getId() : AERIAL_RAVE_A1.getId();
        }
        if (input.contains(InputCommand.BACK)) {
            return UPPERSLASH.getId();
        }
        return input.contains(InputCommand.SPRINT) ? RAPID_SLASH.getId() : COMBO_A1.getId();
    }

    private static RegistryObject<ComboState> resting(String name) {
        return COMBO_STATE.register(name, ComboState.Builder.newInstance()
                .motionLoc(DefaultResources.resourcePlayerMotion)
                .next(ComboStateRegistry::startingCombo)
                ::build);
    }

    private static RegistryObject<ComboState> stock(String name, String next) {
        // Every stock state here shares frames 0 to 15 and a single slash at elapsed tick 2;
        // SlashBlade's states each have their own frames and timelines.
        return COMBO_STATE.register(name, ComboState.Builder.newInstance()
                .startAndEnd(0, 15)
                .priority(100)
                .motionLoc(DefaultResources.resourcePlayerMotion)
                .next(entity -> SlashBlade.prefix(next))
                .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                        .put(2, entity -> AttackManager.doSlash(entity, 0.0F, false, false, 1.0D))
                        .build())
                ::build);
    }
}
