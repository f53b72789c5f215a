/*
 * Common mod entrypoint whose initializer registers nothing and does no work.
 */
package com.ixvafen.followme;

import net.fabricmc.api.ModInitializer;

public class Followme implements ModInitializer {
    @Override
    public void onInitialize() {
    }
}
