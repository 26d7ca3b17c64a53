package com.mibeza.economymachina.reward;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.jetbrains.annotations.NotNull;

/**
 * Resolves a player's bonus multiplier and chance bonus from their active
 * Bukkit permission nodes, with per-player caching.
 *
 * <h3>Permission node format</h3>
 * <pre>
 *   economymachina.bonus.chance.X          — adds X to the success chance (0–100 scale)
 *   economymachina.bonus.multiplier.X      — adds X percent to the reward (0 = no bonus)
 * </pre>
 *
 * When multiple nodes on the same axis are present the <em>highest</em> value wins;
 * overlapping nodes are not summed.
 *
 * <h3>Cache</h3>
 * Results are stored in a {@link ConcurrentHashMap} keyed by player UUID.
 * Entries are removed via {@link #invalidate(UUID)}.
 * Permissions are only scanned on a cache miss, so repeated rolls reuse the
 * cached value.
 */
public final class BonusResolver {

    // ── Permission node prefixes ──────────────────────────────────────────────

    private static final String CHANCE_PREFIX     = "economymachina.bonus.chance.";
    private static final String MULTIPLIER_PREFIX = "economymachina.bonus.multiplier.";

    // ── Cached value ──────────────────────────────────────────────────────────

    /**
     * Immutable snapshot of a player's resolved bonuses.
     */
    public record BonusCache(double chanceBonus, double multiplier) {
        /** Default value when the player has no applicable bonus nodes. */
        static final BonusCache NONE = new BonusCache(0.0, 1.0);
    }

    // ── State ─────────────────────────────────────────────────────────────────

    private static final ConcurrentHashMap<UUID, BonusCache> CACHE =
            new ConcurrentHashMap<>();

    // Non-instantiable
    private BonusResolver() {}

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Returns the resolved {@link BonusCache} for {@code player}.
     *
     * <p>The result is computed once per player and stored in
     * {@link #CACHE}. Subsequent calls for the same player return the cached
     * value without re-scanning permissions until {@link #invalidate} is called.
     *
     * @param player the player whose bonuses to resolve
     * @return the (possibly cached) bonus snapshot
     */
    @NotNull
    public static BonusCache resolve(@NotNull Player player) {
        // compute runs only on a cache miss. Permission changes stay invisible until invalidate
        // removes the entry.
        return CACHE.computeIfAbsent(player.getUniqueId(), uuid -> compute(player));
    }

    /**
     * Removes the cache entry for {@code uuid}.
     */
    public static void invalidate(@NotNull UUID uuid) {
        // Without this call an entry is kept for the rest of the run, and its stale bonuses keep
        // applying.
        CACHE.remove(uuid);
    }

    // ── Internal computation ──────────────────────────────────────────────────

    private static BonusCache compute(@NotNull Player player) {
        double maxChance     = 0.0;
        // Both maxima start at 0, so zero or negative node values can never win and are
        // effectively ignored.
        double maxMultiplier = 0.0;

        // Iterate effective permissions, including inherited ones
        for (PermissionAttachmentInfo perm : player.getEffectivePermissions()) {
            // Negated nodes grant no bonus, even though they still appear among the effective
            // permissions.
            if (!perm.getValue()) continue;     // Skip negated nodes

            String node = perm.getPermission();

            if (node.startsWith(CHANCE_PREFIX)) {
                // For example "economymachina.bonus.chance.15" yields 15.
                double v = parseValue(node, CHANCE_PREFIX.length());
                if (v > maxChance) maxChance = v;

            } else if (node.startsWith(MULTIPLIER_PREFIX)) {
                double v = parseValue(node, MULTIPLIER_PREFIX.length());
                if (v > maxMultiplier) maxMultiplier = v;
            }
        }

        // With no positive node, the shared NONE (chance 0, multiplier 1.0) is returned instead of
        // a new record.
        if (maxChance == 0.0 && maxMultiplier == 0.0) return BonusCache.NONE;
        // The highest percentage becomes a factor: 25 gives 1.0 + 25/100 = 1.25.
        return new BonusCache(maxChance, 1.0 + maxMultiplier / 100.0);
    }

    private static double parseValue(@NotNull String permission, int prefixLength) {
        try {
            // A suffix that is not a number parses to 0, so that node adds no bonus.
            return Double.parseDouble(permission.substring(prefixLength));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
