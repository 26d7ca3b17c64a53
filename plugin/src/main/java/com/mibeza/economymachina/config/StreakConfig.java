package com.mibeza.economymachina.config;

import java.util.Map;

/**
 * Configuration for the daily login streak system.
 */
public record StreakConfig(boolean enabled, Map<Integer, Double> rewards) {
    /** A disabled streak config. */
    public static final StreakConfig DISABLED = new StreakConfig(false, Map.of());

    /**
     * Gets the reward for a specific streak day.
     * @param streakDay the day of the streak
     * @return the reward amount, or 0.0 if no reward for that day
     */
    public double getReward(int streakDay) {
        // Days with no entry return 0.0. This includes days dropped at parse time because their
        // reward was 0 or below.
        return rewards.getOrDefault(streakDay, 0.0);
    }

    /** Checks if this streak day has a configured reward. */
    public boolean hasReward(int streakDay) {
        // For parsed configs every stored reward is above 0, so this matches getReward(day) > 0.
        return rewards.containsKey(streakDay);
    }
}
