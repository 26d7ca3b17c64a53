package com.mibeza.economymachina.reward;

import com.mibeza.economymachina.config.ConfigLoader;
import com.mibeza.economymachina.config.CooldownRange;
import com.mibeza.economymachina.cooldown.CooldownManager;
import com.mibeza.economymachina.economy.VaultEconomyService;
import com.mibeza.economymachina.shade.kyori.adventure.text.Component;
import com.mibeza.economymachina.stats.PlayerStatsManager;
import com.mibeza.economymachina.util.MessageUtil;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Central service that processes reward and penalty rolls received from all trigger modules.
 *
 * <h3>Reward pipeline</h3>
 * <ol>
 *   <li>Exempt check — skip if player has {@code economymachina.exempt.earn}</li>
 *   <li>Amount check — skip if reward amount ≤ 0</li>
 *   <li>Cooldown check — skip if action is on cooldown (read-only; timer starts on win)</li>
 *   <li>Bonus resolution — resolve chance and multiplier bonuses via {@link BonusResolver}</li>
 *   <li>Chance roll — skip if roll fails</li>
 *   <li>Vault transaction — deposit must succeed before any side effects</li>
 *   <li>Cooldown set — timer starts only after a confirmed successful deposit</li>
 *   <li>Stats update — {@link PlayerStatsManager#addEarned}</li>
 *   <li>Sound — per-type sound played on the player</li>
 *   <li>Message — sent to the player</li>
 * </ol>
 */
public class RewardEngine {

    private final ConfigLoader        configLoader;
    private final CooldownManager     cooldownManager;
    private final VaultEconomyService economyService;
    private final PlayerStatsManager  statsManager;
    private final MessageUtil         messageUtil;

    public RewardEngine(
            @NotNull ConfigLoader        configLoader,
            @NotNull CooldownManager     cooldownManager,
            @NotNull VaultEconomyService economyService,
            @NotNull PlayerStatsManager  statsManager) {

        this.configLoader    = configLoader;
        this.cooldownManager = cooldownManager;
        this.economyService  = economyService;
        this.statsManager    = statsManager;
        // This instance sends the coin messages. The milestone and streak paths use MessageUtil's
        // static helpers instead.
        this.messageUtil     = new MessageUtil(configLoader);
    }

    // ── Reward processing ─────────────────────────────────────────────────────

    /**
     * Processes a reward roll.
     *
     * <p>See class Javadoc for full pipeline details. Cooldown is set only after a
     * confirmed successful deposit so a Vault failure never wastes the action's timer.
     *
     * @param ctx resolved context for this roll
     * @return a {@link RewardResult} describing what happened
     */
    @NotNull
    public RewardResult process(@NotNull RewardContext ctx) {
        // Exemption is checked first, so exempt players never touch cooldowns, bonuses or the
        // economy.
        if (ctx.player().hasPermission("economymachina.exempt.earn")) {
            return RewardResult.denied(DenyReason.PLAYER_EXEMPT);
        }
        // A zero or negative amount is rejected before any bonus lookup or chance roll.
        if (ctx.rewardAmount() <= 0) {
            return RewardResult.denied(DenyReason.AMOUNT_ZERO);
        }
        // This only reads the cooldown. A failed roll or failed deposit leaves the timer
        // untouched.
        if (ctx.cooldown().isActive() && cooldownManager.isOnCooldown(ctx.player().getUniqueId(), ctx.actionKey())) {
            return RewardResult.denied(DenyReason.ON_COOLDOWN);
        }

        BonusResolver.BonusCache bonuses = BonusResolver.resolve(ctx.player());
        // Chance uses a 0–100 scale and is capped at 100. For example 90 + a 15 bonus becomes 100.
        double effectiveChance = Math.min(100.0, ctx.chance() + bonuses.chanceBonus());
        // The roll falls in [0, 100), and only a roll above the chance fails. A chance of 30
        // passes on 29.9 and fails on 30.1, and 100 always passes.
        if (ThreadLocalRandom.current().nextDouble() * 100.0 > effectiveChance) {
            return RewardResult.denied(DenyReason.CHANCE_FAILED);
        }

        // The multiplier is applied after the roll. For example 10 × 1.25 = 12.5.
        double effectiveReward = ctx.rewardAmount() * bonuses.multiplier();
        // On a failed deposit nothing else happens: no cooldown, stats, sound or message.
        if (!economyService.deposit(ctx.player(), effectiveReward)) {
            return RewardResult.denied(DenyReason.VAULT_ERROR);
        }

        // Start cooldown only after a confirmed successful transaction
        if (ctx.cooldown().isActive()) {
            // A new duration is rolled from the range on every successful reward.
            cooldownManager.setCooldown(ctx.player().getUniqueId(), ctx.actionKey(), ctx.cooldown().roll());
        }

        // Stats, message and result all use the multiplied amount, not the configured base.
        statsManager.addEarned(ctx.player(), effectiveReward);
        configLoader.getConfig().sounds().onEarn().play(ctx.player());
        messageUtil.sendCoinAdd(ctx.player(), effectiveReward, ctx.reasonLabel());

        return RewardResult.granted(effectiveReward, ctx.reasonLabel());
    }

    // ── Penalty processing ────────────────────────────────────────────────────

    /**
     * Processes a penalty roll.
     *
     * <p>The cooldown is started after the withdrawal attempt. The actual
     * amount withdrawn may be less than {@code penalty} when the player's
     * balance is insufficient; stats, sound and message only follow when
     * something was actually withdrawn.
     *
     * @param player    target player
     * @param actionKey cooldown key for this action
     * @param penalty   amount to deduct (≤ 0 does nothing)
     * @param reason    label for the message placeholder
     * @param cooldown  cooldown range
     */
    public void processPenalty(
            @NotNull Player player,
            @NotNull String actionKey,
            double         penalty,
            @NotNull String reason,
            @NotNull CooldownRange cooldown) {

        if (player.hasPermission("economymachina.exempt.penalty")) return;
        if (penalty <= 0) return; // nothing to deduct

        // Penalties share the same per-action cooldown check as rewards.
        if (cooldown.isActive() && cooldownManager.isOnCooldown(player.getUniqueId(), actionKey)) return;

        // The returned amount is what was actually taken, and it may be below penalty or 0.
        double actual = economyService.withdraw(player, penalty);

        // Start cooldown after the withdrawal attempt
        if (cooldown.isActive()) {
            // The cooldown starts even when nothing could be withdrawn, for example when the
            // balance is empty.
            cooldownManager.setCooldown(player.getUniqueId(), actionKey, cooldown.roll());
        }

        // Stats, sound and message are skipped when nothing was taken.
        if (actual > 0.0) {
            statsManager.addLost(player, actual);
            configLoader.getConfig().sounds().onPenalty().play(player);
            messageUtil.sendCoinRemove(player, actual, reason);
        }
    }

    // ── Milestone processing ──────────────────────────────────────────────────

    /**
     * Deposits a milestone reward and shows an ActionBar message and sound.
     *
     * <p>Milestones have no chance roll and bypass all cooldowns.
     * The milestone amount is still subject to the player's multiplier bonus.
     *
     * @param player target player
     * @param amount base milestone amount
     * @param reason label shown in the milestone message
     */
    public void processMilestone(
            @NotNull Player player,
            double amount,
            @NotNull String reason) {

        if (player.hasPermission("economymachina.exempt.earn")) return;

        // Milestones take only the multiplier. The chance bonus does not apply because there is no
        // roll.
        double effective = amount * BonusResolver.resolve(player).multiplier();
        // If the deposit fails, no stats, sound or ActionBar message follow.
        if (!economyService.deposit(player, effective)) return;

        statsManager.addEarned(player, effective);
        configLoader.getConfig().sounds().onMilestone().play(player);

        // Milestone shows its own ActionBar — not the generic coin_add message
        Component msg = MessageUtil.format(
                configLoader.getConfig().milestoneMessage(), effective, reason);
        MessageUtil.sendActionBar(player, msg);
    }

    // ── Streak reward processing ──────────────────────────────────────────────

    /**
     * Processes a streak day reward — deposits coins and shows a streak-specific
     * ActionBar message with the streak day number.
     *
     * @param player    target player
     * @param amount    resolved reward amount for this streak day
     * @param streakDay current streak day
     */
    public void processStreak(
            @NotNull Player player,
            double amount,
            int streakDay) {

        if (player.hasPermission("economymachina.exempt.earn")) return;

        // Streak rewards get the same multiplier as milestones, with no roll and no cooldown.
        double effective = amount * BonusResolver.resolve(player).multiplier();
        if (!economyService.deposit(player, effective)) return;

        statsManager.addEarned(player, effective);
        configLoader.getConfig().sounds().onStreak().play(player);

        // Streak uses its own ActionBar format with the streak day
        Component msg = MessageUtil.formatStreak(
                configLoader.getConfig().streakMessage(), effective, streakDay);
        MessageUtil.sendActionBar(player, msg);
    }
}
