// Stand-in for Forge's mod loading and the single-player game: constructs the mods, fires their events, runs the world.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.resources.language.ClientLanguage;
import net.minecraft.core.MappedRegistry;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class StandInHost {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    private record ModClass(String className, String modId) {
    }

    private record Subscriber(String className, String modId, boolean modBus) {
    }

    private static String modId;
    private static String mixinConfig;
    private static int mixinsApplied;
    private static MinecraftServer server;
    private static ServerPlayer player;

    private StandInHost() {
    }

    public static MinecraftServer server() {
        return server;
    }

    public static ServerPlayer player() {
        return player;
    }

    /**
     * Everything runs once, on the calling thread, and start depends on the server and player set
     * at the end.
     */
    static void load(String mainModId, String config, List<String> dependencies, URL modsToml) {
        modId = mainModId;
        mixinConfig = config;
        List<ModClass> mods = new ArrayList<>();
        List<Subscriber> subscribers = new ArrayList<>();
        scan(modsToml, mods, subscribers);

        // The vanilla game is in place before any mod runs.
        List.of(Blocks.f_50016_, Items.f_41852_, MobEffects.f_19596_, EntityType.f_20532_, CreativeModeTabs.f_256839_);

        // Dependencies are constructed first; each mod's subscribers are registered right after it.
        List<String> order = new ArrayList<>(dependencies);
        order.add(mainModId);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (String id : order) {
            for (ModClass mod : mods) {
                if (mod.modId.equals(id)) {
                    construct(mod.className);
                    for (Subscriber subscriber : subscribers) {
                        // Since && binds tighter than ||, a subscriber naming no mod id is
                        // registered only when the main mod is set up.
                        if (subscriber.modId.equals(id) || subscriber.modId.isEmpty() && id.equals(mainModId)) {
                            (subscriber.modBus ? modBus : MinecraftForge.EVENT_BUS).register(load(subscriber.className));
                        }
                    }
                }
            }
        }

        // A copy is walked, so a registry added by a handler changes nothing in this loop and gets
        // no event.
        for (MappedRegistry<?> registry : List.copyOf(ForgeRegistries.ALL)) {
            modBus.post(new RegisterEvent(registry));
        }
        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
        modBus.post(attributes);
        DefaultAttributes.put(attributes.getMap());
        EntityAttributeModificationEvent modifications = new EntityAttributeModificationEvent(DefaultAttributes.all());
        modBus.post(modifications);
        DefaultAttributes.put(modifications.getMap());
        modBus.post(new SpawnPlacementRegisterEvent());
        modBus.post(new FMLCommonSetupEvent());
        Map<ModelLayerLocation, LayerDefinition> layers = new LinkedHashMap<>();
        Map<EntityType<?>, EntityRendererProvider<?>> renderers = new LinkedHashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(layers));
        modBus.post(new EntityRenderersEvent.RegisterRenderers(renderers));
        modBus.post(new FMLClientSetupEvent());
        for (ResourceLocation id : ForgeRegistries.CREATIVE_MODE_TABS.getKeys()) {
            CreativeModeTab tab = ForgeRegistries.CREATIVE_MODE_TABS.getValue(id);
            tab.m_269498_(new CreativeModeTab.ItemDisplayParameters());
            modBus.post(new BuildCreativeModeTabContentsEvent(ResourceKey.m_135785_(ForgeRegistries.CREATIVE_MODE_TABS.getRegistryKey(), id), tab));
        }
        List<String> namespaces = new ArrayList<>(order);
        namespaces.add(0, "minecraft");
        Language.inject(ClientLanguage.load(namespaces));
        mixinsApplied = StandInMixins.audit();

        server = new MinecraftServer();
        player = server.placeNewPlayer();
        new Minecraft(player, layers, renderers);
    }

    static void start(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            Minecraft.m_91087_().tick();
        }
        System.out.println("Mixin config " + mixinConfig + ": " + mixinsApplied + " mixins applied");
        for (MappedRegistry<?> registry : ForgeRegistries.ALL) {
            List<String> ids = registry.getKeys().stream().filter(id -> id.m_135827_().equals(modId)).map(ResourceLocation::toString).toList();
            if (!ids.isEmpty()) {
                System.out.println("Registry " + registry.getRegistryKey().m_135782_() + ": " + String.join(", ", ids));
            }
        }
        printSubscribers("MOD", FMLJavaModLoadingContext.get().getModEventBus());
        printSubscribers("FORGE", MinecraftForge.EVENT_BUS);
        System.out.println("World ran " + ticks + " ticks at game time " + server.m_129783_().m_46467_() + " with player at " + player.m_20182_());
        printFrame();
    }

    // One of each of the mod's entity types is placed in a ring around the player, then one frame is drawn.
    private static void printFrame() {
        ServerLevel level = player.m_284548_();
        List<EntityType<?>> types = ForgeRegistries.ENTITY_TYPES.getValues().stream().filter(t -> EntityType.m_20613_(t).m_135827_().equals(modId)).toList();
        for (int i = 0; i < types.size(); i++) {
            Entity entity = types.get(i).m_20615_(level);
            // With four types the angles are 0, π/2, π and 3π/2, so the first and third
            // coordinates get offsets (8, 0), (0, 8), (−8, 0) and (0, −8) from the player's.
            double angle = 2.0D * Math.PI * i / types.size();
            entity.m_6034_(player.m_20185_() + 8.0D * Math.cos(angle), player.m_20186_(), player.m_20189_() + 8.0D * Math.sin(angle));
            level.m_7967_(entity);
        }
        Map<String, Integer> vertices = new TreeMap<>();
        Map<String, Set<String>> textures = new TreeMap<>();
        Minecraft.m_91087_().renderFrame().forEach((entity, buffers) -> {
            String id = EntityType.m_20613_(entity.m_6095_()).toString();
            // Seeding 0 gives a line even to a type that drew nothing, and entities of one type
            // add into one count.
            vertices.merge(id, 0, Integer::sum);
            buffers.buffers.forEach((type, builder) -> {
                vertices.merge(id, builder.vertices.size(), Integer::sum);
                if (type.texture() != null) {
                    textures.computeIfAbsent(id, k -> new TreeSet<>()).add(type.texture() + " (" + type.bind() + ")");
                }
            });
        });
        System.out.println("Frame drawn, per entity type:");
        vertices.forEach((id, count) -> System.out.println("  " + id + ": " + count + " vertices" + (textures.containsKey(id) ? "; " + String.join(", ", textures.get(id)) : "")));
    }

    private static void printSubscribers(String name, IEventBus bus) {
        System.out.println(name + " bus subscribers:");
        // The cast holds only for buses built on this stub's EventBus.
        for (Object target : ((EventBus) bus).targets()) {
            System.out.println("  " + (target instanceof Class<?> c ? c.getName() : target.getClass().getName()));
        }
    }

    private static Class<?> load(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void construct(String className) {
        try {
            load(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct mod " + className, e);
        }
    }

    // Reads the annotations of every class file beside mods.toml, without loading any class.
    private static void scan(URL modsToml, List<ModClass> mods, List<Subscriber> subscribers) {
        try {
            // For jar:file:/m/mod.jar!/META-INF/mods.toml, getPath gives
            // file:/m/mod.jar!/META-INF/mods.toml, which is trimmed to /m/mod.jar; the null is
            // cast because a Map overload also fits.
            FileSystem jar = modsToml.getProtocol().equals("jar")
                    ? FileSystems.newFileSystem(Path.of(modsToml.getPath().replaceFirst("^file:", "").replaceFirst("!.*$", "")), (ClassLoader) null) : null;
            Path root = jar != null ? jar.getPath("/") : Path.of(modsToml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                // Sorting fixes the order in which mod classes and subscribers are found, and so
                // their construction and registration order.
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                    try (InputStream in = Files.newInputStream(file)) {
                        readAnnotations(new ClassReader(in), mods, subscribers);
                    }
                }
            }
            if (jar != null) {
                jar.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void readAnnotations(ClassReader reader, List<ModClass> mods, List<Subscriber> subscribers) {
        String className = reader.getClassName().replace('/', '.');
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (!descriptor.equals(MOD) && !descriptor.equals(SUBSCRIBER)) {
                    return null;
                }
                Map<String, String> values = new LinkedHashMap<>();
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String name, Object value) {
                        values.put(name, String.valueOf(value));
                    }

                    @Override
                    public void visitEnum(String name, String enumDescriptor, String value) {
                        values.put(name, value);
                    }

                    @Override
                    public void visitEnd() {
                        if (descriptor.equals(MOD)) {
                            mods.add(new ModClass(className, values.get("value")));
                        } else {
                            // Class files hold no annotation defaults, so an absent modid becomes
                            // empty and an absent bus means FORGE.
                            subscribers.add(new Subscriber(className, values.getOrDefault("modid", ""), "MOD".equals(values.get("bus"))));
                        }
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }
}
