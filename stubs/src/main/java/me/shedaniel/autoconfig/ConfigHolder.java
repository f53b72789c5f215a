package me.shedaniel.autoconfig;

import java.io.IOException;
import java.io.UncheckedIOException;

import me.shedaniel.autoconfig.serializer.ConfigSerializer;

/** Stand-in for Cloth Config's ConfigHolder: the loaded config and its serializer. */
public class ConfigHolder<T extends ConfigData> {
    private final ConfigSerializer<T> serializer;
    private T config;

    ConfigHolder(ConfigSerializer<T> serializer) {
        this.serializer = serializer;
    }

    public T getConfig() {
        return config;
    }

    public void load() {
        try {
            // A failed read throws here; Cloth Config logs it and uses the defaults.
            config = serializer.deserialize();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save() {
        try {
            serializer.serialize(config);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
