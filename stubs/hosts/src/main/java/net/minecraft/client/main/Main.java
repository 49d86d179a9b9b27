/*
 * Stand-in game (Minecraft's client main in a real game). It loads the mods through the stand-in
 * Forge loader, makes one level, the local player and its renderer (with SlashBlade's blade layer),
 * then reads typed commands, one a line, and prints what happens.
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import mods.flammpfeil.slashblade.capability.inputstate.CapabilityInputState;
import mods.flammpfeil.slashblade.capability.slashblade.SlashBladeState;
import mods.flammpfeil.slashblade.client.renderer.CarryType;
import mods.flammpfeil.slashblade.client.renderer.layers.LayerMainBlade;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.util.AdvancementHelper;
import mods.flammpfeil.slashblade.util.AttackManager;
import mods.flammpfeil.slashblade.util.InputCommand;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoader;
import standin.GameLog;

public final class Main {
    private static final String HELP = String.join("\n",
            "give [@MOB] <mainhand|offhand|head|inventory> blade [name=N] [color=RRGGBB] [damage=N] [carry=DEFAULT|NINJA|KATANA|RNINJA|PSO2|NONE] [tags=ns:path,...] [broken] [charged]",
            "give [@MOB] <slot> item [name=N] [tags=ns:path,...]   (head: worn only if the item's canEquip allows it)",
            "clear <mainhand|offhand|head|inventory>",
            "spawn <distance ahead> [health]",
            "press <INPUT> | release <INPUT>   (FORWARD BACK LEFT RIGHT L_DOWN R_DOWN SPRINT SNEAK)",
            "jump | land | powered <on|off>",
            "click | hold <ticks> | tick [n]",
            "camera <first|third> | render | status",
            "ysm <on|off> | ysm anim <name>   (with the YSM stand-in present)",
            "help | quit");

    private static boolean loaded;

    public final Level level = new Level(false);
    public final LocalPlayer player;
    public final List<Mob> mobs = new ArrayList<>();
    private final YsmPlayer ysm = YsmPlayer.find();
    private boolean ysmModel;
    private int given;

    private Main() {
        player = new LocalPlayer(level);
        level.addFreshEntity(player);
        Minecraft.m_91087_().f_91074_ = player;
    }

    /**
     * Loads the mods from the class path with their configs under gameDir, the first time, and
     * makes a new game: a fresh level and player.
     */
    public static synchronized Main start(Path gameDir) {
        if (!loaded) {
            ModLoader.loadMods(gameDir);
            var renderer = Minecraft.m_91087_().m_91290_().playerRenderer();
            renderer.addLayer(new LayerMainBlade<>(renderer));
            loaded = true;
        }
        return new Main();
    }

    /**
     * Reads one command a line from standard input until end of input or a quit line, instead of
     * opening the game window as Minecraft's Main does.
     */
    public static void main(String[] args) throws IOException {
        // Only --gameDir given as the first two arguments is read; Minecraft's Main parses its
        // options by name, in any order.
        Path gameDir = Path.of(args.length >= 2 && args[0].equals("--gameDir") ? args[1] : "run");
        Main game = start(gameDir);
        GameLog.print("ready; type help for the commands");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            game.run(line);
        }
    }

    /** Runs one command line; a bad command or number prints an error and the game goes on. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty()) {
            return;
        }
        try {
            execute(words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (IllegalArgumentException e) {
            GameLog.print("error: " + e.getMessage() + " (type help)");
        } catch (IndexOutOfBoundsException e) {
            GameLog.print("error: missing argument (type help)");
        }
    }

    private void execute(String command, String[] args) {
        switch (command) {
            case "help" -> GameLog.print(HELP);
            case "give" -> give(args);
            case "clear" -> put(player, slot(args[0]), ItemStack.EMPTY);
            case "spawn" -> spawn(Double.parseDouble(args[0]), args.length > 1 ? Float.parseFloat(args[1]) : 100.0F);
            case "press" -> player.getCapability(CapabilityInputState.INPUT_STATE).ifPresent(input -> input.getCommands().add(InputCommand.valueOf(args[0])));
            case "release" -> player.getCapability(CapabilityInputState.INPUT_STATE).ifPresent(input -> input.getCommands().remove(InputCommand.valueOf(args[0])));
            case "jump" -> {
                player.m_20334_(0, 0.42D, 0);
                player.m_6853_(false);
            }
            case "land" -> {
                player.setPos(player.m_20185_(), 0, player.m_20189_());
                player.m_20334_(0, 0, 0);
                player.m_6853_(true);
            }
            case "powered" -> player.getPersistentData().putBoolean(AttackManager.POWERED, onOff(args[0]));
            case "click" -> mainBlade().click(player);
            case "hold" -> hold(Integer.parseInt(args[0]));
            case "tick" -> tick(args.length > 0 ? Integer.parseInt(args[0]) : 1);
            case "camera" -> Minecraft.m_91087_().f_91066_.setCameraType(args[0].equals("first") ? CameraType.FIRST_PERSON : CameraType.THIRD_PERSON_BACK);
            case "render" -> render().forEach(draw -> GameLog.print(draw.toString()));
            case "status" -> status();
            case "ysm" -> ysm(args);
            default -> throw new IllegalArgumentException("unknown command " + command);
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }

    /** Holds the attack for the given ticks, then lets it go. */
    public void hold(int ticks) {
        player.startUsingItem();
        tick(ticks);
        int held = player.m_21252_();
        player.stopUsingItem();
        mainBlade().release(player, held);
    }

    private SlashBladeState mainBlade() {
        if (!(player.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).orElse(null) instanceof SlashBladeState state)) {
            throw new IllegalArgumentException("no blade in the main hand");
        }
        return state;
    }

    private void give(String[] args) {
        int at = 0;
        LivingEntity target = player;
        if (args[0].startsWith("@")) {
            target = mobs.get(Integer.parseInt(args[0].substring(1)) - 1);
            at = 1;
        }
        EquipmentSlot slot = args[at].equals("inventory") ? null : slot(args[at]);
        Map<String, String> options = new HashMap<>();
        for (String option : Arrays.copyOfRange(args, at + 2, args.length)) {
            String[] pair = option.split("=", 2);
            options.put(pair[0], pair.length > 1 ? pair[1] : "true");
        }
        String name = options.getOrDefault("name", args[at + 1] + "_" + ++given);
        Item item = switch (args[at + 1]) {
            case "blade" -> new ItemSlashBlade(name,
                    Integer.parseInt(options.getOrDefault("color", "FFFFFF"), 16),
                    Float.parseFloat(options.getOrDefault("damage", "4")),
                    CarryType.valueOf(options.getOrDefault("carry", "DEFAULT")),
                    options.containsKey("broken"), options.containsKey("charged"));
            case "item" -> new Item(name);
            default -> throw new IllegalArgumentException("give takes blade or item");
        };
        for (String tag : options.getOrDefault("tags", "").split(",")) {
            if (!tag.isEmpty()) {
                item.tags().add(TagKey.m_203882_(Registries.f_256913_, ResourceLocation.parse(tag)));
            }
        }
        ItemStack stack = new ItemStack(item);
        if (slot == null) {
            player.inventory().add(stack);
        } else if (slot == EquipmentSlot.HEAD && !item.canEquip(stack, slot, target)) {
            GameLog.print(target.getName() + " cannot wear " + name);
            return;
        } else {
            put(target, slot, stack);
        }
        GameLog.print("gave " + name + " to " + target.getName() + " " + args[at]);
    }

    private void put(LivingEntity target, EquipmentSlot slot, ItemStack stack) {
        if (slot == null) {
            player.inventory().clear();
        } else {
            target.m_8061_(slot, stack);
        }
    }

    private static EquipmentSlot slot(String name) {
        return switch (name) {
            case "mainhand" -> EquipmentSlot.MAINHAND;
            case "offhand" -> EquipmentSlot.OFFHAND;
            case "head" -> EquipmentSlot.HEAD;
            case "inventory" -> null;
            default -> throw new IllegalArgumentException("unknown slot " + name);
        };
    }

    private static boolean onOff(String word) {
        if (!word.equals("on") && !word.equals("off")) {
            throw new IllegalArgumentException("expected on or off");
        }
        return word.equals("on");
    }

    public Mob spawn(double distance, float health) {
        Mob mob = new Mob(level, health);
        mob.setPos(player.m_20185_(), player.m_20186_(), player.m_20189_() + distance);
        level.addFreshEntity(mob);
        mobs.add(mob);
        GameLog.print(String.format(Locale.ROOT, "spawned %s at %s, health %.1f", mob.getName(), mob.position(), health));
        return mob;
    }

    /** Draws the player as the game's renderer would, or through YSM when its model is on. */
    public List<MultiBufferSource.Draw> render() {
        MultiBufferSource buffer = new MultiBufferSource();
        PoseStack poseStack = new PoseStack();
        float partialTicks = Minecraft.m_91087_().m_91296_();
        if (ysmModel) {
            ysm.render(player, poseStack, buffer, partialTicks);
        } else {
            // Calls the player renderer directly, with yaw 0, skipping the translation, shadow and
            // fire that Minecraft's dispatcher adds around an entity's renderer.
            Minecraft.m_91087_().m_91290_().m_114382_(player).render(player, 0.0F, partialTicks, poseStack, buffer, 0xF000F0);
        }
        return buffer.draws();
    }

    private void status() {
        GameLog.print("player " + player.getName() + " at " + player.position() + (player.m_20096_() ? " on ground" : " airborne")
                + ", mainhand " + player.m_21205_() + ", offhand " + player.m_21206_() + ", head " + player.m_6844_(EquipmentSlot.HEAD));
        player.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> GameLog.print("combo " + state.getComboSeq()));
        mobs.forEach(mob -> GameLog.print(String.format(Locale.ROOT, "%s at %s health %.2f", mob.getName(), mob.position(), mob.getHealth())));
        GameLog.print("criteria " + AdvancementHelper.granted(player));
    }

    /** The player's YSM animatable, with the YSM stand-in present. */
    public Object ysmAnimatable() {
        return ysm.animatable(player);
    }

    private void ysm(String[] args) {
        if (ysm == null) {
            throw new IllegalArgumentException("YSM is not present");
        }
        switch (args[0]) {
            case "on", "off" -> ysmModel = onOff(args[0]);
            case "anim" -> ysm.animations(player).add(args[1]);
            default -> throw new IllegalArgumentException("ysm takes on, off or anim");
        }
    }

    /**
     * YSM's renderer for a YSM-model player, present only with the YSM stand-in. It does the part
     * of YSM's own renderer that calls the mod's bridge: the VMD fallback check, the rig pose, then
     * the fallback blade draw, all looked up by name as YSM would find them.
     */
    public static final class YsmPlayer {
        private final Class<?> animatable;
        private final Class<?> model;
        private final Class<?> bone;
        private Object current;

        private YsmPlayer(ClassLoader loader) throws ClassNotFoundException {
            animatable = Class.forName("com.elfmcys.yesstevemodel.o0000OoOooO0oo0o0oooo0Oo", true, loader);
            model = Class.forName("com.elfmcys.yesstevemodel.OOOO0O0O000O000000oOOO0o", true, loader);
            bone = Class.forName("com.elfmcys.yesstevemodel.Oo0o00oOOo0OO000000O0oO0", true, loader);
        }

        static YsmPlayer find() {
            try {
                return new YsmPlayer(Main.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                return null;
            }
        }

        /** The player's YSM animatable, made once with a rig of the usual bones. */
        public Object animatable(LivingEntity player) {
            if (current == null) {
                try {
                    Object bones = java.lang.reflect.Array.newInstance(bone, 7);
                    String[] names = {"Root", "AllBody", "AllHead", "RightArm", "LeftArm", "RightLeg", "LeftLeg"};
                    for (int i = 0; i < names.length; i++) {
                        java.lang.reflect.Array.set(bones, i, bone.getConstructor(String.class, org.joml.Vector3f.class)
                                .newInstance(names[i], new org.joml.Vector3f(0.1F * i, 0, 0)));
                    }
                    Object rig = model.getConstructor(bones.getClass()).newInstance(bones);
                    current = animatable.getConstructor(Object.class, model).newInstance(player, rig);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            return current;
        }

        @SuppressWarnings("unchecked")
        java.util.Set<String> animations(LivingEntity player) {
            return (java.util.Set<String>) call(animatable, "animations", new Class<?>[0], animatable(player));
        }

        void render(LivingEntity player, PoseStack poseStack, MultiBufferSource buffer, float partialTicks) {
            Object animatable = animatable(player);
            Class<?> bridge = type("com.calneto.doubleedgedreforged.client.YsmDualCompatibility");
            if (!(boolean) call(bridge, "shouldUseVmdFallback", new Class<?>[] {Object.class, LivingEntity.class, float.class}, null, animatable, player, partialTicks)) {
                GameLog.print("ysm: model plays its own animation");
                return;
            }
            call(bridge, "applyVmdFallback", new Class<?>[] {Object.class, float.class}, null, animatable, partialTicks);
            Object rig = call(this.animatable, "OOOoOO000000o0o0oOooo0o0", new Class<?>[0], animatable);
            ((Map<?, ?>) call(model, "O00OOOooOoooOoo0o0o0oO0O", new Class<?>[0], rig)).values().forEach(b -> GameLog.print("ysm " + b));
            call(type("com.calneto.doubleedgedreforged.client.YsmDualBladeRenderAdapter"), "renderVmdFallback",
                    new Class<?>[] {PoseStack.class, MultiBufferSource.class, int.class, LivingEntity.class, float.class},
                    null, poseStack, buffer, 0xF000F0, player, partialTicks);
        }

        private static Class<?> type(String name) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static Object call(Class<?> owner, String name, Class<?>[] parameters, Object target, Object... args) {
            try {
                Method method = owner.getMethod(name, parameters);
                return method.invoke(target, args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
