package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/** Stand-in for Minecraft's World (class_1937): block states, entities, time, a random, sounds played. */
public class class_1937 implements class_1922 {
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    public final List<class_1297> entities = new ArrayList<>();
    public final List<class_3414> sounds = new ArrayList<>();
    private final class_5819 random = new class_5819();
    public long time;
    public long timeOfDay;

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /** setBlockState. */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        blocks.put(pos, state);
        return true;
    }

    /** isClient: this is the server's world. */
    public boolean method_8608() { return false; }
    public long method_8510() { return time; }
    public long method_8532() { return timeOfDay; }
    public class_5819 method_8409() { return random; }

    /** spawnEntity. */
    public boolean method_8649(class_1297 entity) {
        entity.world = this;
        return entities.add(entity);
    }

    /** getEntitiesByClass: those of the class whose box meets the box and that pass the predicate. */
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : new ArrayList<>(entities)) {
            if (type.isInstance(e) && e.method_5829().method_994(box) && predicate.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    /** getPlayerByUuid. */
    public class_1657 method_18470(UUID uuid) {
        for (class_1297 e : entities) {
            if (e instanceof class_1657 p && p.method_5667().equals(uuid)) return p;
        }
        return null;
    }

    /** playSound: kept in the sounds list. */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(sound);
    }
}
