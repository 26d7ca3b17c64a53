package com.mibeza.economymachina.config;

import java.util.Map;

/**
 * Fully parsed, immutable view of {@code config.yml}.
 * Produced by {@link ConfigLoader}.
 */
public record PluginConfig(

        // ── Messages ─────────────────────────────────────────────────────────
        String coinAddMessage,
        String coinRemoveMessage,
        String reloadSuccessMessage,
        String noPermissionMessage,
        String streakMessage,
        String milestoneMessage,

        // ── Block mining ─────────────────────────────────────────────────────
        /** Key: uppercase Material name (e.g. "DIAMOND_ORE"). */
        Map<String, ActionConfig> blocksMined,

        // ── Playtime ─────────────────────────────────────────────────────────
        PlaytimeConfig playTime,

        // ── Combat: kills ────────────────────────────────────────────────────
        CombatActionConfig killMonster,
        CombatActionConfig killAnimal,

        // ── Combat: death and player-kills ───────────────────────────────────
        CombatActionConfig death,
        CombatActionConfig killPlayer,

        // ── Misc actions ─────────────────────────────────────────────────────
        /** Key: uppercase action name. */
        Map<String, ActionConfig> misc,

        // ── Sounds ───────────────────────────────────────────────────────────
        SoundsConfig sounds,

        // ── Streak system ────────────────────────────────────────────────────
        StreakConfig streak,

        // ── Milestones ───────────────────────────────────────────────────────
        /** Key: uppercase Statistic name -> Map of threshold -> reward amount */
        Map<String, Map<Integer, Double>> milestones
) {}
