package com.mibeza.economymachina.config;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * One configured sound effect.
 */
public record SoundConfig(boolean enabled, Sound sound, float volume, float pitch) {

    /** A disabled sound, which plays nothing. */
    public static final SoundConfig NONE = new SoundConfig(false, null, 0f, 0f);

    /** Plays the sound at the player's location, when enabled. */
    public void play(@NotNull Player player) {
        if (enabled) {
            player.playSound(player.getLocation(), sound, volume, pitch);
        }
    }
}
