/*
 * Tracks per-player, per-action cooldowns as absolute expiry times in milliseconds, held in a
 * two-level concurrent map keyed first by player UUID and then by action key. setCooldown writes
 * an expiry, and isOnCooldown and getRemainingSeconds compare it with the current clock.
 * isOnCooldown also removes an entry it finds expired. purgeExpired sweeps out every expired entry
 * and then any player left with none, so it can be run periodically to bound memory.
 */
package com.mibeza.economymachina.cooldown;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public class CooldownManager {

    private final ConcurrentHashMap<UUID, ConcurrentHashMap<String, Long>> cooldowns
            = new ConcurrentHashMap<>();

    public boolean isOnCooldown(@NotNull UUID playerId, @NotNull String actionKey) {
        Map<String, Long> player = cooldowns.get(playerId);
        if (player == null) return false;
        Long expiry = player.get(actionKey);
        if (expiry == null) return false;
        // An expiry equal to now already counts as over, so a zero-second cooldown never blocks.
        if (System.currentTimeMillis() >= expiry) {
            player.remove(actionKey);
            return false;
        }
        return true;
    }

    public void setCooldown(@NotNull UUID playerId, @NotNull String actionKey, int durationSeconds) {
        cooldowns
                .computeIfAbsent(playerId, k -> new ConcurrentHashMap<>())
                .put(actionKey, System.currentTimeMillis() + durationSeconds * 1000L);
    }

    public int getRemainingSeconds(@NotNull UUID playerId, @NotNull String actionKey) {
        Map<String, Long> player = cooldowns.get(playerId);
        if (player == null) return 0;
        Long expiry = player.get(actionKey);
        if (expiry == null) return 0;
        long remaining = expiry - System.currentTimeMillis();
        // Integer division truncates, so 2,999 ms left reports 2, and under one second reports 0
        // even though isOnCooldown still returns true.
        return remaining > 0 ? (int) (remaining / 1000) : 0;
    }

    public void clearPlayer(@NotNull UUID playerId) {
        cooldowns.remove(playerId);
    }

    public void clearCooldown(@NotNull UUID playerId, @NotNull String actionKey) {
        Map<String, Long> player = cooldowns.get(playerId);
        if (player != null) player.remove(actionKey);
    }

    public void purgeExpired() {
        long now = System.currentTimeMillis();
        cooldowns.forEach((uuid, player) ->
                player.entrySet().removeIf(e -> e.getValue() <= now));
        // This second pass runs after the expiry sweep, so players whose maps were just emptied
        // are dropped too.
        cooldowns.entrySet().removeIf(e -> e.getValue().isEmpty());
    }
}
