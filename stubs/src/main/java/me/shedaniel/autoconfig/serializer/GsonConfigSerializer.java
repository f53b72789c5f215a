package me.shedaniel.autoconfig.serializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import standin.Loader;

/**
 * Stand-in for Cloth Config's GsonConfigSerializer: the config as JSON in
 * {@code <config dir>/<name>.json}; a missing file gives the defaults.
 */
public class GsonConfigSerializer<T extends ConfigData> implements ConfigSerializer<T> {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final Class<T> configClass;
    private final Path file;

    public GsonConfigSerializer(Config definition, Class<T> configClass) {
        this.configClass = configClass;
        this.file = Loader.configDir.resolve(definition.name() + ".json");
    }

    @Override
    public void serialize(T config) throws IOException {
        Files.createDirectories(file.getParent());
        try (Writer out = Files.newBufferedWriter(file)) {
            GSON.toJson(config, out);
        }
    }

    @Override
    public T deserialize() throws IOException {
        if (!Files.exists(file)) {
            try {
                // The constructor is not made accessible first, so a private no-argument
                // constructor fails here, unlike Cloth Config.
                return configClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        }
        try (Reader in = Files.newBufferedReader(file)) {
            return GSON.fromJson(in, configClass);
        }
    }
}
