/*
 * Stand-in for the SlashBlade mod's main class: registers its combo states, gives players their
 * input state and plays blade motions through PlayerAnimator.
 */
package mods.flammpfeil.slashblade;

import mods.flammpfeil.slashblade.capability.inputstate.CapabilityInputState;
import mods.flammpfeil.slashblade.capability.inputstate.InputState;
import mods.flammpfeil.slashblade.compat.playerAnim.PlayerAnimationOverrider;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(SlashBlade.MODID)
public final class SlashBlade {
    public static final String MODID = "slashblade";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    /**
     * Only combo states, the input capability and the animation overrider are set up here;
     * SlashBlade itself also registers its items, entities and more.
     */
    public SlashBlade(FMLJavaModLoadingContext context) {
        ComboStateRegistry.COMBO_STATE.register(context.getModEventBus());
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, AttachCapabilitiesEvent.class, event -> {
            if (event.getObject() instanceof Player) {
                event.addCapability(CapabilityInputState.INPUT_STATE, new InputState());
            }
        });
        MinecraftForge.EVENT_BUS.register(PlayerAnimationOverrider.getInstance());
    }

    public static ResourceLocation prefix(String path) {
        return new ResourceLocation(MODID, path);
    }
}
