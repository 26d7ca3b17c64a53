/*
 * Keeps every player's stats in one UUID-keyed concurrent map that is filled from playerdata.yml
 * in the plugin data folder when the manager is built. Updates go through getOrCreate, which adds
 * a record on first touch, while get and hasMilestone only read. saveAll rewrites the whole file
 * from the map, and onPlayerQuit refreshes the player's name before scheduling that save on a
 * background thread.
 */
package com.mibeza.economymachina.stats;

import com.mibeza.economymachina.EconomyMachina;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlayerStatsManager {

    private final EconomyMachina plugin;
    private final File dataFile;
    private final ConcurrentHashMap<UUID, PlayerStats> cache = new ConcurrentHashMap<>();

    public PlayerStatsManager(@NotNull EconomyMachina plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "playerdata.yml");
        load();
    }

    /**
     * A missing file or "players" section leaves the cache empty. Entries that are not sections
     * are skipped silently, and bad UUID keys are skipped with a warning.
     */
    private void load() {
        if (!dataFile.exists()) {
            return;
        }
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(dataFile);
        ConfigurationSection players = yaml.getConfigurationSection("players");
        if (players == null) {
            return;
        }
        for (String uuidStr : players.getKeys(false)) {
            try {
                UUID uuid = UUID.fromString(uuidStr);
                ConfigurationSection s = players.getConfigurationSection(uuidStr);
                if (s == null) continue;
                // Absent keys fall back to "Unknown", zero totals, a zero streak and last login
                // -1, matching a brand-new record.
                PlayerStats stats = new PlayerStats(uuid, s.getString("name", "Unknown"));
                stats.addEarned(s.getDouble("lifetimeEarned", 0));
                stats.addLost(s.getDouble("lifetimeLost", 0));
                stats.setStreakDays(s.getInt("streakDays", 0));
                stats.setStreakLastLoginEpochDay(s.getLong("streakLastLogin", -1));
                for (String milestone : s.getStringList("milestones")) {
                    stats.claimMilestone(milestone);
                }
                cache.put(uuid, stats);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Skipping invalid UUID in playerdata.yml: " + uuidStr);
            }
        }
        plugin.getLogger().info("Loaded stats for " + cache.size() + " players.");
    }

    public synchronized void saveAll() {
        // Built fresh on each save, so the file ends up holding exactly the cached players.
        // Players loaded earlier and then removed would drop out of it.
        YamlConfiguration yaml = new YamlConfiguration();
        for (PlayerStats stats : cache.values()) {
            String path = "players." + stats.getUuid();
            yaml.set(path + ".name", stats.getLastKnownName());
            yaml.set(path + ".lifetimeEarned", stats.getLifetimeEarned());
            yaml.set(path + ".lifetimeLost", stats.getLifetimeLost());
            yaml.set(path + ".streakDays", stats.getStreakDays());
            yaml.set(path + ".streakLastLogin", stats.getStreakLastLoginEpochDay());
            // The set is copied into a list because the YAML is written and read back with
            // getStringList.
            yaml.set(path + ".milestones", List.copyOf(stats.getClaimedMilestones()));
        }
        try {
            yaml.save(dataFile);
        } catch (IOException e) {
            // A failed write is only logged, so callers never see the error and the cache keeps
            // its values.
            plugin.getLogger().log(Level.SEVERE, "Failed to save playerdata.yml", e);
        }
    }

    public void saveAllAsync() {
        // Runs off the main thread, and the synchronized saveAll keeps two overlapping saves from
        // writing the file at once.
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, this::saveAll);
    }

    @NotNull
    public PlayerStats getOrCreate(@NotNull Player player) {
        // computeIfAbsent yields one shared record per UUID. The player's name is captured only
        // when the record is first created.
        return cache.computeIfAbsent(player.getUniqueId(), uuid -> new PlayerStats(uuid, player.getName()));
    }

    @Nullable
    public PlayerStats get(@NotNull UUID uuid) {
        return cache.get(uuid);
    }

    public Collection<PlayerStats> getAllStats() {
        return cache.values();
    }

    public void addEarned(@NotNull Player player, double amount) {
        getOrCreate(player).addEarned(amount);
    }

    public void addLost(@NotNull Player player, double amount) {
        getOrCreate(player).addLost(amount);
    }

    public int updateStreak(@NotNull Player player) {
        PlayerStats stats = getOrCreate(player);
        stats.setLastKnownName(player.getName());
        long today = LocalDate.now().toEpochDay();
        long lastLogin = stats.getStreakLastLoginEpochDay();
        int newStreak;
        // With today at day 100: a last login of 99 extends the streak, 98 or -1 resets it to 1,
        // and 100 keeps the current count. A stored day later than today also keeps the count.
        if (lastLogin == -1 || lastLogin < today - 1) {
            newStreak = 1;
        } else if (lastLogin == today - 1) {
            newStreak = stats.getStreakDays() + 1;
        } else {
            newStreak = stats.getStreakDays();
        }
        stats.setStreakDays(newStreak);
        // Stored only after the comparison, so a second call on the same day returns the same
        // streak. LocalDate.now uses the system time zone, so days change at local midnight.
        stats.setStreakLastLoginEpochDay(today);
        return newStreak;
    }

    public boolean hasMilestone(@NotNull Player player, @NotNull String milestoneId) {
        // Uses get rather than getOrCreate, so asking about a player with no record returns false
        // and adds nothing.
        PlayerStats stats = get(player.getUniqueId());
        return stats != null && stats.hasMilestone(milestoneId);
    }

    public void claimMilestone(@NotNull Player player, @NotNull String milestoneId) {
        getOrCreate(player).claimMilestone(milestoneId);
    }

    public void onPlayerQuit(@NotNull Player player) {
        PlayerStats stats = get(player.getUniqueId());
        if (stats != null) {
            stats.setLastKnownName(player.getName());
        }
        // Saves every cached player, not only the one leaving.
        saveAllAsync();
    }
}
