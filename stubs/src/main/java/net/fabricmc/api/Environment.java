// Stand-in for Fabric Loader's Environment annotation, which marks client-only classes.
package net.fabricmc.api;

public @interface Environment {
    EnvType value();
}
