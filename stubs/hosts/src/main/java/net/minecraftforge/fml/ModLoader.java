/*
 * Stand-in for Forge's mod loader. It finds every META-INF/mods.toml on the class path, reads the
 * @Mod and @Mod.EventBusSubscriber annotations from the class files beside it (loading no class
 * to do so), builds each mod with its FMLJavaModLoadingContext (dependencies first), registers its
 * subscribers on the Forge bus, fires RegisterEvent for every registry, loads each registered
 * config from <game folder>/config, then fires FMLCommonSetupEvent and runs its queued work.
 */
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import standin.GameLog;

public final class ModLoader {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    private final Map<String, List<String>> dependencies = new LinkedHashMap<>();
    private final Map<String, String> modClasses = new LinkedHashMap<>();
    private final Map<String, List<String>> subscribers = new LinkedHashMap<>();

    private ModLoader() {
    }

    public static void loadMods(Path gameDir) {
        try {
            new ModLoader().load(gameDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not build a mod", e);
        }
    }

    private void load(Path gameDir) throws IOException, ReflectiveOperationException {
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
            readModsToml(url);
            String root = url.toString().substring(0, url.toString().length() - "META-INF/mods.toml".length());
            scanClasses(root);
        }
        GameLog.print("mods found: " + String.join(", ", dependencies.keySet()));

        List<FMLJavaModLoadingContext> contexts = new ArrayList<>();
        for (String modId : loadOrder()) {
            FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId, new EventBus());
            String modClass = modClasses.get(modId);
            if (modClass != null) {
                Class.forName(modClass).getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
            }
            for (String subscriber : subscribers.getOrDefault(modId, List.of())) {
                // Every subscriber goes on the Forge bus here, whereas Forge reads the
                // annotation's bus and dist and can put it on the mod bus instead.
                MinecraftForge.EVENT_BUS.register(Class.forName(subscriber));
            }
            contexts.add(context);
        }
        for (ForgeRegistry<?> registry : ForgeRegistry.registries()) {
            contexts.forEach(context -> context.getModEventBus().post(new RegisterEvent(registry)));
        }
        for (FMLJavaModLoadingContext context : contexts) {
            for (ModConfig config : context.configs()) {
                config.spec().load(gameDir.resolve("config").resolve(config.fileName()));
                for (ForgeConfigSpec.ConfigValue<?> value : config.spec().values()) {
                    GameLog.print("config " + config.fileName() + " " + String.join(".", value.getPath()) + " = " + value.get());
                }
            }
        }
        List<Runnable> work = new ArrayList<>();
        for (FMLJavaModLoadingContext context : contexts) {
            FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
            context.getModEventBus().post(setup);
            work.addAll(setup.queuedWork());
        }
        work.forEach(Runnable::run);
    }

    private void readModsToml(URL url) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            Config toml = new TomlParser().parse(reader);
            for (Config mod : toml.<List<Config>>getOrElse("mods", List.of())) {
                String modId = mod.get("modId");
                List<String> needs = new ArrayList<>();
                for (Config dependency : toml.<List<Config>>getOrElse(List.of("dependencies", modId), List.of())) {
                    needs.add(dependency.get("modId"));
                }
                dependencies.put(modId, needs);
                ModList.get().add(modId);
            }
        }
    }

    /** Each mod after the mods it names as dependencies that are present. */
    private List<String> loadOrder() {
        List<String> order = new ArrayList<>();
        Set<String> visited = new HashSet<>();
        dependencies.keySet().forEach(modId -> visit(modId, order, visited));
        return order;
    }

    private void visit(String modId, List<String> order, Set<String> visited) {
        // Absent dependencies are skipped, and each listed one loads first whatever its ordering
        // or mandatory fields say, whereas Forge fails on a missing mandatory dependency and
        // orders by the ordering field.
        if (!dependencies.containsKey(modId) || !visited.add(modId)) {
            return;
        }
        dependencies.get(modId).forEach(dependency -> visit(dependency, order, visited));
        order.add(modId);
    }

    private void scanClasses(String root) throws IOException {
        if (root.startsWith("jar:")) {
            Path jar = Path.of(URI.create(root.substring("jar:".length(), root.length() - "!/".length())));
            try (FileSystem zip = FileSystems.newFileSystem(jar)) {
                scanTree(zip.getPath("/"));
            }
        } else {
            scanTree(Path.of(URI.create(root)));
        }
    }

    private void scanTree(Path root) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                try (InputStream in = Files.newInputStream(file)) {
                    new ClassReader(in).accept(new AnnotationScanner(), ClassReader.SKIP_CODE);
                }
            }
        }
    }

    private final class AnnotationScanner extends ClassVisitor {
        private String className;

        AnnotationScanner() {
            super(Opcodes.ASM9);
        }

        @Override
        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
            className = name.replace('/', '.');
        }

        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
            if (!descriptor.equals(MOD) && !descriptor.equals(SUBSCRIBER)) {
                return null;
            }
            return new AnnotationVisitor(Opcodes.ASM9) {
                @Override
                public void visit(String name, Object value) {
                    if (descriptor.equals(MOD) && name.equals("value")) {
                        modClasses.put((String) value, className);
                    } else if (name.equals("modid")) {
                        subscribers.computeIfAbsent((String) value, id -> new ArrayList<>()).add(className);
                    }
                }
            };
        }
    }
}
