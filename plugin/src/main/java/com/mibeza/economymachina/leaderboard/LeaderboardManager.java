/*
 * Keeps a cached top-ten of players ranked by lifetime earnings, built from PlayerStatsManager's
 * stats. refresh rebuilds the list and swaps it in. getTop, getEntry and getRank only read the
 * cached list, so they reflect the last refresh and see an empty list until the first one runs.
 */
package com.mibeza.economymachina.leaderboard;

import com.mibeza.economymachina.stats.PlayerStatsManager;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LeaderboardManager {

    private static final int TOP_SIZE = 10;

    private final PlayerStatsManager statsManager;

    public record Entry(
            @NotNull UUID uuid,
            @NotNull String name,
            double lifetimeEarned
    ) {}

    /**
     * The field is volatile, so a list published by refresh on one thread is visible to readers on
     * other threads. It starts as an empty immutable list.
     */
    private volatile List<Entry> cache = List.of();

    public LeaderboardManager(@NotNull PlayerStatsManager statsManager) {
        this.statsManager = statsManager;
    }

    public void refresh() {
        // Players with no known name, or with earnings of zero or less, are left out. Sorting runs
        // highest first before limit, so exactly the ten largest survive, and toList yields an
        // unmodifiable list.
        List<Entry> sorted = statsManager.getAllStats().stream()
                .filter(s -> s.getLastKnownName() != null)
                .filter(s -> s.getLifetimeEarned() > 0)
                .map(s -> new Entry(s.getUuid(), s.getLastKnownName(), s.getLifetimeEarned()))
                .sorted(Comparator.comparingDouble(Entry::lifetimeEarned).reversed())
                .limit(TOP_SIZE)
                .toList();
        // Atomic swap — readers see either the old list or the new one, never a partial state.
        cache = sorted;
    }

    @NotNull
    public List<Entry> getTop() {
        return cache;
    }

    @Nullable
    public Entry getEntry(int rank) {
        // The field is read once into a local, so the bounds check and the get use the same list
        // even if refresh swaps it mid-call. Ranks are 1-based, so rank 1 maps to index 0.
        List<Entry> top = cache;
        if (rank < 1 || rank > top.size()) return null;
        return top.get(rank - 1);
    }

    public int getRank(@NotNull UUID uuid) {
        // Linear scan over at most TOP_SIZE entries. It returns the 1-based position, or -1 for a
        // player outside the cached top ten.
        List<Entry> top = cache;
        for (int i = 0; i < top.size(); i++) {
            if (top.get(i).uuid().equals(uuid)) return i + 1;
        }
        return -1;
    }
}
