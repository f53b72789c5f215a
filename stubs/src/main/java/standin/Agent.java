package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for Fabric Loader's mixin bootstrap: a Java agent that boots sponge-mixin, adds the
 * mixin configs named by every fabric.mod.json on the class path, and weaves classes as they load.
 */
public final class Agent {
    private static final String[] SKIP = {
        "java/", "jdk/", "sun/", "org/spongepowered/", "org/objectweb/", "com/google/", "kotlin/", "standin/"
    };

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        for (JsonObject mod : Loader.mods()) {
            JsonArray mixins = mod.getAsJsonArray("mixins");
            if (mixins != null) {
                for (JsonElement e : mixins) {
                    // Each entry is read as a plain string. Fabric Loader also accepts an object
                    // entry naming a config and an environment; getAsString throws on such an
                    // entry here.
                    Mixins.addConfiguration(e.getAsString());
                }
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, Phase.INIT);
        gotoPhase.invoke(null, Phase.DEFAULT);
        IMixinTransformer mixer = MixinService.factory.createTransformer();
        ThreadLocal<Boolean> busy = ThreadLocal.withInitial(() -> false);
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> old, ProtectionDomain pd, byte[] bytes) {
                if (loader == null || name == null || busy.get()) {
                    return null;
                }
                for (String p : SKIP) {
                    if (name.startsWith(p)) {
                        return null;
                    }
                }
                busy.set(true);
                try {
                    String dotted = name.replace('/', '.');
                    return mixer.transformClassBytes(dotted, dotted, bytes);
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                } finally {
                    busy.set(false);
                }
            }
        });
    }
}
