/*
 * Holds parsed join, leave and hourly playtime rewards, plus join and leave cooldowns.
 */
package com.mibeza.economymachina.config;

public record PlaytimeConfig(
        double joinReward,
        int joinCooldown,
        double leaveReward,
        int leaveCooldown,
        double perHourReward) {}
