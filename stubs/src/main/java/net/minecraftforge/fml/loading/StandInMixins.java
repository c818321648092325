// Stand-in for Forge's mixin bootstrap: applies a mixin config through a class-file transformer.
package net.minecraftforge.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.concurrent.atomic.AtomicReference;

import net.bytebuddy.agent.ByteBuddyAgent;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Option;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.extensibility.IMixinConfig;
import org.spongepowered.asm.mixin.extensibility.IMixinErrorHandler;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class StandInMixins {
    // Classes Mixin never targets, and its own machinery, which must not pass through it.
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/",
        "org/spongepowered/", "org/objectweb/asm/", "com/google/common/", "com/google/gson/", "net/bytebuddy/"
    };

    private static final AtomicReference<Throwable> failure = new AtomicReference<>();
    private static StandInMixinService service;
    private static IMixinTransformer transformer;
    private static IMixinConfig config;

    private StandInMixins() {
    }

    public static synchronized void apply(String configName) {
        if (transformer != null) {
            return;
        }
        MixinBootstrap.init();
        // A mixin whose target class is missing fails, as a missing target method does.
        MixinEnvironment.getDefaultEnvironment().setOption(Option.DEBUG_TARGETS, true);
        Mixins.registerErrorHandlerClass(ErrorHandler.class.getName());
        Mixins.addConfiguration(configName);
        for (Config candidate : Mixins.getConfigs()) {
            if (candidate.getName().equals(configName)) {
                config = candidate.getConfig();
            }
        }
        if (config == null) {
            throw new IllegalStateException("Mixin config " + configName + " is missing or unreadable");
        }
        gotoPhase(Phase.INIT);
        gotoPhase(Phase.DEFAULT);

        service = (StandInMixinService) MixinService.getService();
        transformer = service.createTransformer();
        Instrumentation instrumentation = ByteBuddyAgent.install();
        service.track(instrumentation);
        // Prepare the config now, so a broken mixin fails here rather than at some later class load.
        try {
            transformer.couldTransformClass(MixinEnvironment.getCurrentEnvironment(), StandInMixins.class.getName());
        } catch (Throwable t) {
            fail("preparing " + configName, t);
            throw new IllegalStateException("Mixin config " + configName + " failed to prepare", t);
        }
        instrumentation.addTransformer(new Transformer());
    }

    public static synchronized int audit() {
        if (transformer == null) {
            throw new IllegalStateException("StandInMixins.apply was not called");
        }
        // Loads every target not yet loaded, which applies its mixins.
        MixinEnvironment.getCurrentEnvironment().audit();
        Throwable first = failure.get();
        if (first != null) {
            throw new IllegalStateException("A mixin failed to apply: " + first, first);
        }
        for (String target : config.getTargets()) {
            if (!service.wasApplied(target)) {
                throw new IllegalStateException("Mixin target " + target + " was loaded before StandInMixins.apply, or never, so its mixins did not apply");
            }
        }
        return service.appliedCount();
    }

    // The launcher's move through Mixin's phases; Mixin keeps this step private.
    private static void gotoPhase(Phase phase) {
        try {
            Method method = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
            method.setAccessible(true);
            method.invoke(null, phase);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not move Mixin to phase " + phase, e);
        }
    }

    // Keeps the first failure for audit(); false when t only wraps that failure.
    private static boolean record(Throwable t) {
        if (failure.compareAndSet(null, t)) {
            return true;
        }
        for (Throwable cause = t; cause != null; cause = cause.getCause()) {
            if (cause == failure.get()) {
                return false;
            }
        }
        return true;
    }

    // The JVM swallows a transformer's exception, so it is shown here at once.
    private static void fail(String step, Throwable t) {
        if (record(t)) {
            System.err.println("Mixin failed " + step + ":");
            t.printStackTrace();
        }
    }

    private static boolean skipped(String internalName) {
        for (String prefix : SKIPPED) {
            if (internalName.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static final class Transformer implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            if (internalName == null || redefined != null || loader == null || loader == ClassLoader.getPlatformClassLoader() || skipped(internalName)) {
                return null;
            }
            String name = internalName.replace('/', '.');
            try {
                byte[] transformed = transformer.transformClassBytes(name, name, bytes);
                return transformed == bytes ? null : transformed;
            } catch (Throwable t) {
                fail("transforming " + name, t);
                return null;
            }
        }
    }

    // Mixin calls this for every mixin that fails, in a required config or not, and logs the failure itself.
    public static final class ErrorHandler implements IMixinErrorHandler {
        @Override
        public ErrorAction onPrepareError(IMixinConfig config, Throwable th, IMixinInfo mixin, ErrorAction action) {
            record(th);
            return action;
        }

        @Override
        public ErrorAction onApplyError(String targetClassName, Throwable th, IMixinInfo mixin, ErrorAction action) {
            record(th);
            return action;
        }
    }
}
