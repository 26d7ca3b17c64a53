/*
 * Pays session-based rewards: a login bonus and a daily streak reward on join, a logout bonus on
 * quit, and an hourly bonus to everyone online. The constructor starts the hourly repeating task
 * itself, so shutdown must be called when this listener is discarded. Join and leave bonuses go
 * through RewardEngine.process with a fixed cooldown from PlaytimeConfig, which stops a quick
 * relog from paying again. BonusResolver state for the player is invalidated on both join and
 * quit.
 */
package com.mibeza.economymachina.listeners;

import com.mibeza.economymachina.EconomyMachina;
import com.mibeza.economymachina.config.ConfigLoader;
import com.mibeza.economymachina.config.CooldownRange;
import com.mibeza.economymachina.config.PlaytimeConfig;
import com.mibeza.economymachina.config.StreakConfig;
import com.mibeza.economymachina.cooldown.CooldownManager;
import com.mibeza.economymachina.reward.BonusResolver;
import com.mibeza.economymachina.reward.RewardContext;
import com.mibeza.economymachina.reward.RewardEngine;
import com.mibeza.economymachina.stats.PlayerStats;
import com.mibeza.economymachina.stats.PlayerStatsManager;

import java.time.LocalDate;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.jetbrains.annotations.NotNull;

public class PlaytimeListener implements Listener {

    private final RewardEngine      rewardEngine;
    private final ConfigLoader      configLoader;
    private final PlayerStatsManager statsManager;
    private final CooldownManager   cooldownManager;
    private final EconomyMachina    plugin;            // for scheduler access

    /**
     * Bukkit scheduler id of the hourly task. scheduleSyncRepeatingTask returns -1 when scheduling
     * fails, which shutdown checks.
     */
    private final int perHourTaskId;

    public PlaytimeListener(@NotNull RewardEngine rewardEngine,
                            @NotNull ConfigLoader configLoader,
                            @NotNull PlayerStatsManager statsManager,
                            @NotNull CooldownManager cooldownManager,
                            @NotNull EconomyMachina plugin) {
        this.rewardEngine    = rewardEngine;
        this.configLoader    = configLoader;
        this.statsManager    = statsManager;
        this.cooldownManager = cooldownManager;
        this.plugin          = plugin;

        // 72000 ticks = one hour at 20 ticks per second
        perHourTaskId = plugin.getServer().getScheduler()
                .scheduleSyncRepeatingTask(plugin, this::onPerHour, 72000L, 72000L);
    }

    /**
     * Cancels the hourly task. Without this call the task keeps running on the scheduler after the
     * listener is no longer in use.
     */
    public void shutdown() {
        if (perHourTaskId != -1) {
            plugin.getServer().getScheduler().cancelTask(perHourTaskId);
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onJoin(@NotNull PlayerJoinEvent event) {
        try {
            Player player = event.getPlayer();

            // Clears this player's BonusResolver state before any join reward is processed.
            BonusResolver.invalidate(player.getUniqueId());

            PlaytimeConfig cfg = configLoader.getConfig().playTime();
            // A reward of zero or less disables the bonus. Otherwise it is passed with a chance of
            // 100.0 and a cooldown range whose bounds are both joinCooldown, so the cooldown
            // length is fixed.
            if (cfg.joinReward() > 0) {
                rewardEngine.process(new RewardContext(
                        player, "playTime.join", "login bonus",
                        cfg.joinReward(), 100.0,
                        new CooldownRange(cfg.joinCooldown(), cfg.joinCooldown())));
            }


            StreakConfig streakCfg = configLoader.getConfig().streak();
            if (streakCfg.enabled()) {
                // A later login on the same day keeps the streak and is not paid again.
                PlayerStats before = statsManager.get(player.getUniqueId());
                // The same-day check uses the stats as they stood before updateStreak runs. A
                // player with no stats yet counts as not having logged in today. Days are compared
                // as epoch days from LocalDate.now(), which uses the server's default time zone.
                boolean loggedInToday = before != null
                        && before.getStreakLastLoginEpochDay() == LocalDate.now().toEpochDay();
                int streak = statsManager.updateStreak(player);
                // A streak reward of zero or less for this streak length means nothing is paid.
                double streakReward = streakCfg.getReward(streak);
                if (streakReward > 0 && !loggedInToday) {
                    rewardEngine.processStreak(player, streakReward, streak);
                }
            }
        } catch (Exception e) {
            plugin.getLogger().warning("Error in PlaytimeListener.onJoin: " + e.getMessage());
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onQuit(@NotNull PlayerQuitEvent event) {
        try {
            Player player = event.getPlayer();

            PlaytimeConfig cfg = configLoader.getConfig().playTime();
            // As with the join bonus, a reward of zero or less disables it, and the cooldown is
            // fixed at leaveCooldown.
            if (cfg.leaveReward() > 0) {
                rewardEngine.process(new RewardContext(
                        player, "playTime.leave", "logout bonus",
                        cfg.leaveReward(), 100.0,
                        new CooldownRange(cfg.leaveCooldown(), cfg.leaveCooldown())));
            }

            // This invalidation comes after the leave reward has been processed.
            BonusResolver.invalidate(player.getUniqueId());
            // Cooldowns are kept on quit, so a relog pays no join or leave bonus before they end;
            // purgeExpired drops them once they expire.
            statsManager.onPlayerQuit(player);
        } catch (Exception e) {
            plugin.getLogger().warning("Error in PlaytimeListener.onQuit: " + e.getMessage());
        }
    }

    /**
     * Runs on the main thread from the constructor's repeating task. The reward is re-read on each
     * run, so config changes take effect at the next hour. It pays each player online when the
     * task fires, however long they have been on, with CooldownRange.NONE.
     */
    private void onPerHour() {
        try {
            double reward = configLoader.getConfig().playTime().perHourReward();
            if (reward <= 0) return;

            for (Player player : plugin.getServer().getOnlinePlayers()) {
                rewardEngine.process(new RewardContext(
                        player, "playTime.perHour", "hourly bonus",
                        reward, 100.0, CooldownRange.NONE));
            }
        } catch (Exception e) {
            plugin.getLogger().warning("Error in PlaytimeListener.onPerHour: " + e.getMessage());
        }
    }
}
