/*
 * Entry point of the mod, which wires its parts together when the loader constructs it. The
 * constructor registers the dual combo states on the mod bus and the combo redirect handler on the
 * game bus, then registers the config. Common setup runs LegendRelicLib compatibility and logs
 * whether SlashBladeTetra is loaded.
 */
package com.calneto.doubleedgedreforged;

import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(DoubleEdgedReforged.MODID)
public final class DoubleEdgedReforged {
    public static final String MODID = "double_edged_reforged";
    public static final String SLASHBLADE_MODID = "slashblade";
    public static final String SLASHBLADE_TETRA_MODID = "slashbladetetra";

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Registers the setup listener, the combo state registry and the game bus handler before the
     * config, all during construction.
     */
    public DoubleEdgedReforged(FMLJavaModLoadingContext context) {
        IEventBus modBus = context.getModEventBus();

        modBus.addListener(this::commonSetup);

        DualComboStateRegistry.COMBO_STATE.register(modBus);
        MinecraftForge.EVENT_BUS.register(new DualComboRedirectHandler());

        Config.register(context);
    }

    /**
     * The work is queued with enqueueWork rather than run directly in the setup event.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            LegendRelicLibCompat.applyStartupCompat();

            LOGGER.info(
                    "Loaded {} with SlashBladeTetra present: {}",
                    MODID,
                    ModList.get().isLoaded(SLASHBLADE_TETRA_MODID));
        });
    }
}
