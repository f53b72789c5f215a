package net.fabricmc.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for Fabric Loader's Environment annotation: the side a class belongs to. */
@Retention(RetentionPolicy.CLASS)
public @interface Environment {
    EnvType value();
}
