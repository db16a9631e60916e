// Stand-in for FML's mod loading: reads neoforge.mods.toml, applies the mod's mixins to the game's
// classes, registers the mod's @EventBusSubscriber classes on the game bus and constructs its @Mod class.
package net.neoforged.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class ModLoader {
    private static Class<?> modClass;

    private ModLoader() {
    }

    /**
     * The first call boots the mod; every call constructs it again with the given serverconfig
     * folder, as a world start loads its SERVER configs.
     */
    public static synchronized void load(Path serverConfigDir) throws Exception {
        if (modClass == null) {
            boot();
        }
        modClass.getConstructor(ModContainer.class).newInstance(new ModContainer(serverConfigDir));
    }

    private static void boot() throws Exception {
        URL modsToml = ModLoader.class.getResource("/META-INF/neoforge.mods.toml");
        Config toml = new TomlParser().parse(modsToml);
        String modId = toml.<List<Config>>get("mods").get(0).get("modId");
        MixinBootstrap.init();
        for (Config mixins : toml.<List<Config>>getOrElse("mixins", List.of())) {
            Mixins.addConfiguration(mixins.get("config"));
        }
        // Mixin selects its configs only once the environment reaches DEFAULT, which a launcher
        // brings about itself.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = ((HostMixinService) MixinService.getService()).createTransformer();
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader classLoader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                // Only the game's classes are mixin targets.
                return name != null && name.startsWith("net/minecraft/") ? transformer.transformClassBytes(name, name.replace('/', '.'), bytes) : null;
            }
        });
        // Like FML, find the annotated classes by reading their bytes, so no class loads before it must.
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode annotation : Objects.requireNonNullElse(node.visibleAnnotations, List.<AnnotationNode>of())) {
                    if (annotation.values == null || !annotation.values.contains(modId)) {
                        continue;
                    }
                    Class<?> type = Class.forName(node.name.replace('/', '.'));
                    if (annotation.desc.equals(Type.getDescriptor(Mod.class))) {
                        modClass = type;
                    } else if (annotation.desc.equals(Type.getDescriptor(EventBusSubscriber.class))) {
                        NeoForge.EVENT_BUS.register(type);
                    }
                }
            }
        }
    }
}
