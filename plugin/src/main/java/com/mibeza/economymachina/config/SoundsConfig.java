package com.mibeza.economymachina.config;

/**
 * Configuration for all sound effects in the plugin.
 */
public record SoundsConfig(
        SoundConfig onEarn,
        SoundConfig onPenalty,
        SoundConfig onMilestone,
        SoundConfig onStreak) {
    /** A SoundsConfig with all sounds disabled. */
    public static final SoundsConfig DISABLED = new SoundsConfig(
            SoundConfig.NONE, SoundConfig.NONE, SoundConfig.NONE, SoundConfig.NONE);
}
