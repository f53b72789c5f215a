package me.shedaniel.autoconfig.serializer;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;

/** Stand-in for Cloth Config's ConfigSerializer: reads and writes one config. */
public interface ConfigSerializer<T extends ConfigData> {
    void serialize(T config) throws java.io.IOException;

    T deserialize() throws java.io.IOException;

    @FunctionalInterface
    interface Factory<T extends ConfigData> {
        ConfigSerializer<T> create(Config definition, Class<T> configClass);
    }
}
