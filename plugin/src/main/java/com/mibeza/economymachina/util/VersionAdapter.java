package com.mibeza.economymachina.util;

import org.bukkit.entity.EntityType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lookups of names that differ between server versions.
 */
public final class VersionAdapter {

    private VersionAdapter() {}

    /** The EntityType of that exact name on this server, or null when it has none. */
    @Nullable
    public static EntityType matchEntityType(@NotNull String name) {
        try {
            return EntityType.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
