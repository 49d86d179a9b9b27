/*
 * Stand-in for the game launcher's Mixin bootstrap (Forge's ModLauncher does this in a game): a
 * Java agent that starts the real Mixin library, adds the mixin configs named by the MixinConfigs
 * entry of each jar manifest on the class path, and passes every class that loads through Mixin's
 * transformer.
 */
package standin.mixin;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.Manifest;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent implements ClassFileTransformer {
    /** Each "mixin into target" line that was applied, in the order the targets loaded. */
    public static final List<String> APPLIED = new CopyOnWriteArrayList<>();
    /** Each failure Mixin raised while transforming a class; the JVM would swallow them. */
    public static final List<Throwable> FAILURES = new CopyOnWriteArrayList<>();
    private static final String MERGED = "Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;";
    private static final List<String> SKIPPED = List.of(
            "java/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/", "standin/mixin/");

    private final IMixinTransformer transformer;

    private MixinAgent(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        for (String config : mixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        StandInMixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        instrumentation.addTransformer(new MixinAgent(StandInMixinService.transformerFactory.createTransformer()));
    }

    /** The configs named by MixinConfigs: a,b in every META-INF/MANIFEST.MF, as the launcher reads them. */
    static List<String> mixinConfigs() throws Exception {
        List<String> configs = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/MANIFEST.MF"))) {
            try (InputStream in = url.openStream()) {
                String named = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                if (named != null) {
                    Arrays.stream(named.split(",")).map(String::trim).forEach(configs::add);
                }
            }
        }
        return configs;
    }

    /** The mixins whose members Mixin merged into the class, as its @MixinMerged marks say. */
    private static Set<String> mergedMixins(byte[] bytes) {
        Set<String> mixins = new TreeSet<>();
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
        for (MethodNode method : node.methods) {
            if (method.visibleAnnotations == null) {
                continue;
            }
            for (AnnotationNode annotation : method.visibleAnnotations) {
                if (annotation.desc.equals(MERGED) && annotation.values != null) {
                    mixins.add((String) annotation.values.get(annotation.values.indexOf("mixin") + 1));
                }
            }
        }
        return mixins;
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (className == null || SKIPPED.stream().anyMatch(className::startsWith)) {
            return null;
        }
        try {
            byte[] result = transformer.transformClassBytes(className.replace('/', '.'), className.replace('/', '.'), bytes);
            if (result == null || Arrays.equals(result, bytes)) {
                return null;
            }
            for (String mixin : mergedMixins(result)) {
                String line = "mixin " + mixin + " applied to " + className.replace('/', '.');
                APPLIED.add(line);
                System.out.println("[mixin] " + line);
            }
            return result;
        } catch (Throwable failure) {
            FAILURES.add(failure);
            System.out.println("[mixin] FAILED to transform " + className + ": " + failure);
            failure.printStackTrace(System.out);
            return null;
        }
    }
}
