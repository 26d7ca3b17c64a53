/*
 * Rewards progression. Untyped statistics crossing a configured threshold pay a one-time
 * milestone. Level-ups, recipe discoveries and world changes go through chance-based misc config
 * entries. Each milestone is recorded in PlayerStatsManager before it is paid, and an
 * already-recorded id is skipped. Each handler catches and logs its own exceptions through the
 * injected logger.
 */
package com.mibeza.economymachina.listeners;

import com.mibeza.economymachina.config.ActionConfig;
import com.mibeza.economymachina.config.ConfigLoader;
import com.mibeza.economymachina.reward.RewardContext;
import com.mibeza.economymachina.reward.RewardEngine;
import com.mibeza.economymachina.stats.PlayerStatsManager;

import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerLevelChangeEvent;
import org.bukkit.event.player.PlayerRecipeDiscoverEvent;
import org.bukkit.event.player.PlayerStatisticIncrementEvent;
import org.jetbrains.annotations.NotNull;

public class ProgressionListener implements Listener {

    private final RewardEngine       rewardEngine;
    private final ConfigLoader       configLoader;
    private final PlayerStatsManager statsManager;
    private final Logger             log;

    public ProgressionListener(@NotNull RewardEngine rewardEngine,
                               @NotNull ConfigLoader configLoader,
                               @NotNull PlayerStatsManager statsManager,
                               @NotNull Logger log) {
        this.rewardEngine  = rewardEngine;
        this.configLoader  = configLoader;
        this.statsManager  = statsManager;
        this.log           = log;
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onStatistic(@NotNull PlayerStatisticIncrementEvent event) {
        try {
            // Only untyped statistics are considered, since milestone config is keyed by the bare
            // statistic name with no block, item or entity qualifier.
            if (event.getStatistic().getType() != Statistic.Type.UNTYPED) return;

            Map<String, Map<Integer, Double>> milestones = configLoader.getConfig().milestones();
            if (milestones.isEmpty()) return;

            String statKey = event.getStatistic().name();
            Map<Integer, Double> thresholds = milestones.get(statKey);
            // No milestone thresholds are configured for this statistic, so there is nothing to
            // check.
            if (thresholds == null || thresholds.isEmpty()) return;

            Player player  = event.getPlayer();
            int    prev    = event.getPreviousValue();
            int    next    = event.getNewValue();

            // Every threshold crossed by this increment is handled
            for (var entry : thresholds.entrySet()) {
                int t = entry.getKey();
                double reward = entry.getValue();

                // A threshold counts as crossed only when prev is below it and next reaches it.
                // For example, going from 95 to 105 crosses 100, but not 50, which was already
                // passed, nor 200.
                if (prev < t && next >= t) {
                    // Milestone ids look like "JUMP_100": the statistic name plus the threshold.
                    String milestoneId = statKey + "_" + t;

                    // Recorded ids are skipped, so a threshold crossed again later does not pay
                    // twice. The claim is stored before the reward is processed.
                    if (statsManager.hasMilestone(player, milestoneId)) continue;
                    statsManager.claimMilestone(player, milestoneId);

                    String label = formatMilestoneLabel(statKey, t);
                    rewardEngine.processMilestone(player, reward, label);
                }
            }
        } catch (Exception e) {
            log.warning("Error in ProgressionListener.onStatistic: " + e.getMessage());
        }
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onLevelUp(@NotNull PlayerLevelChangeEvent event) {
        try {
            // Only increases pay: a drop or an unchanged level is ignored. A jump of several
            // levels still pays once.
            if (event.getNewLevel() <= event.getOldLevel()) return;
            fireChance(event.getPlayer(), "LEVEL_UP", "level up");
        } catch (Exception e) {
            log.warning("Error in ProgressionListener.onLevelUp: " + e.getMessage());
        }
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onRecipeDiscover(@NotNull PlayerRecipeDiscoverEvent event) {
        try {
            fireChance(event.getPlayer(), "RECIPE_DISCOVER", "recipe unlocked");
        } catch (Exception e) {
            log.warning("Error in ProgressionListener.onRecipeDiscover: " + e.getMessage());
        }
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onWorldChange(@NotNull PlayerChangedWorldEvent event) {
        try {
            fireChance(event.getPlayer(), "WORLD_CHANGE", "world change");
        } catch (Exception e) {
            log.warning("Error in ProgressionListener.onWorldChange: " + e.getMessage());
        }
    }

    private void fireChance(@NotNull Player player,
                            @NotNull String key,
                            @NotNull String label) {
        // The key is used as given, already uppercase, so "LEVEL_UP" finds config entry LEVEL_UP
        // and builds action key "misc.LEVEL_UP". There is no try block here, so callers catch any
        // exception.
        ActionConfig cfg = configLoader.getConfig().misc().get(key);
        if (cfg == null) return;

        rewardEngine.process(new RewardContext(
                player, "misc." + key, label,
                cfg.reward(), cfg.chance(), cfg.cooldown()));
    }

    private static String formatMilestoneLabel(String statKey, int threshold) {
        // For example, "JUMP" with threshold 100 gives the label "100 jump".
        String name = statKey.toLowerCase().replace('_', ' ');
        return threshold + " " + name;
    }
}
