/*
 * Pays rewards for breaking blocks. On each uncancelled BlockBreakEvent it looks up the broken
 * block's material name in the blocksMined config. If an entry exists, it hands a RewardContext
 * built from that entry to RewardEngine. Materials with no config entry pay nothing.
 */
package com.mibeza.economymachina.listeners;

import com.mibeza.economymachina.EconomyMachina;
import com.mibeza.economymachina.config.ActionConfig;
import com.mibeza.economymachina.config.ConfigLoader;
import com.mibeza.economymachina.reward.RewardContext;
import com.mibeza.economymachina.reward.RewardEngine;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.jetbrains.annotations.NotNull;

public class BlockListener implements Listener {

    private final RewardEngine rewardEngine;
    private final ConfigLoader configLoader;

    public BlockListener(@NotNull RewardEngine rewardEngine,
                         @NotNull ConfigLoader configLoader) {
        this.rewardEngine = rewardEngine;
        this.configLoader = configLoader;
    }

    /**
     * With ignoreCancelled set, breaks cancelled by earlier handlers earn nothing.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        try {
            Player player = event.getPlayer();
            // This is the enum constant name, such as DIAMOND_ORE, so blocksMined config keys must
            // use that exact uppercase form.
            String materialKey = event.getBlock().getType().name();

            ActionConfig cfg = configLoader.getConfig().blocksMined().get(materialKey);
            if (cfg == null) return;

            // For DIAMOND_ORE the action key becomes "blocksMined.DIAMOND_ORE" and the label
            // becomes "diamond ore", lowercased with spaces in place of underscores.
            RewardContext ctx = new RewardContext(
                    player,
                    "blocksMined." + materialKey,
                    materialKey.toLowerCase().replace("_", " "),
                    cfg.reward(), cfg.chance(), cfg.cooldown());

            // Any exception is logged here so it never reaches the event dispatcher.
            rewardEngine.process(ctx);

        } catch (Exception e) {
            EconomyMachina.getInstance().getLogger()
                    .warning("Error in BlockListener.onBlockBreak: " + e.getMessage());
        }
    }
}
