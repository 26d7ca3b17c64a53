/*
 * Turns each entity death into combat rewards and penalties. It picks the actions that fit the
 * death from the current config and hands each one to RewardEngine through apply. A killer who is
 * a player is paid for the kill, and a player who dies is charged whether or not anyone killed
 * them.
 */
package com.mibeza.economymachina.listeners;

import com.mibeza.economymachina.EconomyMachina;
import com.mibeza.economymachina.config.CombatActionConfig;
import com.mibeza.economymachina.config.ConfigLoader;
import com.mibeza.economymachina.config.PluginConfig;
import com.mibeza.economymachina.reward.RewardContext;
import com.mibeza.economymachina.reward.RewardEngine;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.jetbrains.annotations.NotNull;

public class CombatListener implements Listener {

    private final RewardEngine rewardEngine;
    private final ConfigLoader configLoader;

    public CombatListener(@NotNull RewardEngine rewardEngine,
                          @NotNull ConfigLoader configLoader) {
        this.rewardEngine = rewardEngine;
        this.configLoader = configLoader;
    }

    /**
     * A PlayerDeathEvent is an EntityDeathEvent, so player deaths arrive here too: the killer gets
     * killPlayer and the dead player gets death.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onEntityDeath(EntityDeathEvent event) {
        // Any exception is logged as a warning and swallowed. An action that fails skips the rest
        // of this death's actions, but nothing escapes the handler.
        try {
            LivingEntity dead = event.getEntity();
            // An enum name such as ZOMBIE or PLAYER, compared against the upper-case
            // allowedEntities lists.
            String type = dead.getType().name();
            PluginConfig cfg = configLoader.getConfig();
            // Null unless a player did the killing, so deaths from falls or mobs pay no one.
            Player killer = dead.getKiller();

            if (killer != null) {
                if (dead instanceof Player) {
                    apply(killer, cfg.killPlayer(), type, "killPlayer", "player kill");
                } else {
                    // Both actions are tried and each allowedEntities list decides. A type listed
                    // in both pays twice, and a type listed in neither pays nothing.
                    apply(killer, cfg.killMonster(), type, "killMonster", "monster kill");
                    apply(killer, cfg.killAnimal(), type, "killAnimal", "animal kill");
                }
            }
            // A player slain by another player triggers both the killer's killPlayer and this
            // death.
            if (dead instanceof Player victim) {
                apply(victim, cfg.death(), type, "death", "death");
            }
        } catch (Exception e) {
            EconomyMachina.getInstance().getLogger()
                    .warning("Error in CombatListener.onEntityDeath: " + e.getMessage());
        }
    }

    /**
     * Applies only when the dead entity's type is listed; cooldown key "combat." + action.
     */
    private void apply(Player player, CombatActionConfig cfg, String entityType, String action, String label) {
        // A dead player's type is PLAYER, so killPlayer and death act only when their lists hold
        // PLAYER. An empty list turns the action off.
        if (!cfg.allowedEntities().contains(entityType)) return;
        String key = "combat." + action;
        if (cfg.reward() > 0) {
            // The chance is passed as 100.0.
            rewardEngine.process(new RewardContext(player, key, label, cfg.reward(), 100.0, cfg.cooldown()));
        }
        // Reward and penalty are independent, so an action with both pays and charges in one call;
        // "combat.death" with reward 0 and penalty 10 only charges.
        if (cfg.penalty() > 0) {
            rewardEngine.processPenalty(player, key, cfg.penalty(), label, cfg.cooldown());
        }
    }
}
