package com.mibeza.economymachina.reward;

import com.mibeza.economymachina.config.CooldownRange;

import org.bukkit.entity.Player;

/**
 * All the parameters needed to process a single reward or penalty roll.
 */
public record RewardContext(
    Player        player,
    String        actionKey,
    String        reasonLabel,
    double        rewardAmount,
    double        chance,
    CooldownRange cooldown
) {}
