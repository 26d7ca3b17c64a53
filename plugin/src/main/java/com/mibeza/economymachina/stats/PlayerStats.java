/*
 * Holds one player's economy record: lifetime coins earned and lost, a daily login streak with the
 * epoch day it was last counted, and the IDs of claimed milestones. Scalar fields are volatile and
 * milestones sit in a concurrent set, so values written on one thread are visible on others;
 * PlayerStatsManager creates, fills and persists these records.
 */
package com.mibeza.economymachina.stats;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerStats {

    private final UUID uuid;
    private volatile String lastKnownName;
    private volatile double lifetimeEarned;
    private volatile double lifetimeLost;
    private volatile int streakDays;
    private volatile long streakLastLoginEpochDay;
    private final Set<String> claimedMilestones = ConcurrentHashMap.newKeySet();

    public PlayerStats(UUID uuid, String lastKnownName) {
        this.uuid = uuid;
        this.lastKnownName = lastKnownName;
        // -1 means no login has been counted yet; PlayerStatsManager.updateStreak then starts the
        // streak at 1.
        this.streakLastLoginEpochDay = -1;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getLastKnownName() {
        return lastKnownName;
    }

    public double getLifetimeEarned() {
        return lifetimeEarned;
    }

    public double getLifetimeLost() {
        return lifetimeLost;
    }

    public int getStreakDays() {
        return streakDays;
    }

    public long getStreakLastLoginEpochDay() {
        return streakLastLoginEpochDay;
    }

    /**
     * Returns the live backing set, not a copy, so anything added through it counts as claimed.
     */
    public Set<String> getClaimedMilestones() {
        return claimedMilestones;
    }

    public void setLastKnownName(String name) {
        this.lastKnownName = name;
    }

    /**
     * A new record starts at zero, so loading saved data restores the total with one call to this
     * method.
     */
    public void addEarned(double amount) {
        this.lifetimeEarned += amount;
    }

    public void addLost(double amount) {
        this.lifetimeLost += amount;
    }

    public void setStreakDays(int days) {
        this.streakDays = days;
    }

    public void setStreakLastLoginEpochDay(long epochDay) {
        this.streakLastLoginEpochDay = epochDay;
    }

    public boolean hasMilestone(String milestoneId) {
        return claimedMilestones.contains(milestoneId);
    }

    public void claimMilestone(String milestoneId) {
        claimedMilestones.add(milestoneId);
    }
}
