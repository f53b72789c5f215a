package me.shedaniel.autoconfig.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for Cloth Config's ConfigEntry annotations, which only shape the config screen. */
public final class ConfigEntry {
    private ConfigEntry() {}

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Category {
        String value();
    }

    public static final class Gui {
        private Gui() {}

        @Retention(RetentionPolicy.RUNTIME)
        public @interface Tooltip {
        }

        @Retention(RetentionPolicy.RUNTIME)
        public @interface Excluded {
        }
    }
}
