/*
 * Turns the plugin's config.yml into one immutable PluginConfig snapshot: the constructor parses
 * once, and reload re-reads the file from disk and swaps in a new snapshot, so code holding an
 * older PluginConfig keeps the old values. The static parse walks messages, the actions sections,
 * sounds, streak and milestones, each through its own helper. A missing section does not stop the
 * load: the helpers return an empty map, default values or a disabled constant, and some log a
 * warning. Invalid entries are logged and either skipped or replaced with a fallback; materials,
 * sounds and statistics are matched against the running server's enums, and entity types through
 * VersionAdapter.
 */
package com.mibeza.economymachina.config;

import com.mibeza.economymachina.EconomyMachina;
import com.mibeza.economymachina.util.VersionAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Loads and validates {@code config.yml} into an immutable {@link PluginConfig} tree.
 *
 * Call {@link #reload()} to re-read from disk while the server is running.
 * Obtain the current config snapshot via {@link #getConfig()}.
 *
 * Loading is split into two phases:
 *   1. parse(FileConfiguration, Logger) — static; takes any FileConfiguration.
 *   2. load() instance method — gets plugin.getConfig() and delegates to parse().
 */
public class ConfigLoader {

    private final EconomyMachina plugin;
    /**
     * Replaced as a whole on each load and not mutated; getConfig returns whichever snapshot is
     * current.
     */
    private PluginConfig config;

    public ConfigLoader(@NotNull EconomyMachina plugin) {
        this.plugin = plugin;
        // Parses during construction, so getConfig has a value as soon as the loader has been
        // built.
        load();
    }

    /**
     * Reloads {@code config.yml} from disk and re-parses all settings.
     */
    public void reload() {
        // Must come first: plugin.getConfig() keeps returning the copy already in memory, so
        // without this load would re-parse the old values.
        plugin.reloadConfig();
        load();
        plugin.getLogger().info("Config reloaded successfully.");
    }

    @NotNull
    public PluginConfig getConfig() {
        return config;
    }

    // -------------------------------------------------------------------------
    // Parsing
    // -------------------------------------------------------------------------

    private void load() {
        // The whole tree is built before the assignment, so a reader sees either the old snapshot
        // or the complete new one.
        this.config = parse(plugin.getConfig(), plugin.getLogger());
    }

    /**
     * Parses a {@link FileConfiguration} into an immutable {@link PluginConfig}.
     *
     * @param yml    the loaded configuration to parse
     * @param logger logger used for warnings on invalid entries
     * @return a new, fully-parsed {@link PluginConfig}
     */
    @NotNull
    static PluginConfig parse(@NotNull FileConfiguration yml, @NotNull Logger logger) {

        // ── Messages ─────────────────────────────────────────────────────────
        ConfigurationSection msgs = yml.getConfigurationSection("messages");
        // Each message falls back to its built-in text when the messages section or the key is
        // missing; the angle-bracket tags and placeholders are kept as written.
        String coinAdd         = msg(msgs, "coinAdd",        "<forest>+<amt> <paper>Coins <forest>[<reason>]");
        String coinRemove      = msg(msgs, "coinRemove",     "<paper>-<amt> <paper>Coins <forest>[<reason>]");
        String reloadOk        = msg(msgs, "reloadSuccess",  "<forest>Config <paper>reloaded successfully.");
        String noPerm          = msg(msgs, "noPermission",   "<paper>You do not have permission to do that.");
        String streak          = msg(msgs, "streak",         "<forest>Day <streak> streak! <paper>+<amt> bonus coins");
        String milestone       = msg(msgs, "milestone",      "<forest>Milestone! <paper><reason> <forest>+<amt> coins");

        // ── Actions root ──────────────────────────────────────────────────────
        ConfigurationSection actions = yml.getConfigurationSection("actions");

        // blocksMined — keys are Materials, must be validated against this Bukkit version
        Map<String, ActionConfig> blocksMined =
                parseActionMap(actions != null ? actions.getConfigurationSection("blocksMined") : null,
                        "blocksMined", logger, /*keysAreMaterials=*/true);

        // playTime
        PlaytimeConfig playTime =
                parsePlaytime(actions != null ? actions.getConfigurationSection("playTime") : null, logger);

        // combat
        ConfigurationSection combat = actions != null ? actions.getConfigurationSection("combat") : null;
        // All four combat sections use the same parser; a missing one yields zero reward and
        // penalty, the NONE cooldown and no allowed entities.
        CombatActionConfig death =
                parseCombatAction(combat != null ? combat.getConfigurationSection("death") : null, "combat.death", logger);
        CombatActionConfig killPlayer =
                parseCombatAction(combat != null ? combat.getConfigurationSection("killPlayer") : null, "combat.killPlayer", logger);
        CombatActionConfig killMonster =
                parseCombatAction(combat != null ? combat.getConfigurationSection("killMonster") : null, "combat.killMonster", logger);
        CombatActionConfig killAnimal =
                parseCombatAction(combat != null ? combat.getConfigurationSection("killAnimal") : null, "combat.killAnimal", logger);

        // misc
        Map<String, ActionConfig> misc =
                parseActionMap(actions != null ? actions.getConfigurationSection("misc") : null,
                        "misc", logger, /*keysAreMaterials=*/false);

        // ── Sounds ────────────────────────────────────────────────────────────
        SoundsConfig sounds = parseSounds(yml.getConfigurationSection("sounds"), logger);

        // ── Streak ────────────────────────────────────────────────────────────
        StreakConfig streakCfg = parseStreak(yml.getConfigurationSection("streak"), logger);

        // ── Milestones ────────────────────────────────────────────────────────
        Map<String, Map<Integer, Double>> milestones = parseMilestones(
                yml.getConfigurationSection("milestones"), logger);

        // Argument order must match the PluginConfig components, which put killMonster and
        // killAnimal before death and killPlayer, unlike the parse order above.
        return new PluginConfig(
                coinAdd, coinRemove, reloadOk, noPerm, streak, milestone,
                blocksMined, playTime, killMonster, killAnimal, death, killPlayer,
                misc, sounds, streakCfg, milestones);
    }

    // -------------------------------------------------------------------------
    // Section parsers
    // -------------------------------------------------------------------------

    /**
     * Parses a block of {@link ActionConfig} entries keyed by name or Material.
     *
     * @param section         the config section to iterate
     * @param sectionPath     dot-path used in warning messages (e.g. {@code "blocksMined"})
     * @param logger          logger for invalid-entry warnings
     * @param keysAreMaterials when true, keys are validated against the Material
     *                         enum of the current Bukkit version; unrecognized keys
     *                         are logged and skipped
     */
    @NotNull
    private static Map<String, ActionConfig> parseActionMap(
            @Nullable ConfigurationSection section,
            String sectionPath,
            Logger logger,
            boolean keysAreMaterials) {

        // A missing section gives an empty immutable map, so lookups into it find nothing.
        if (section == null) {
            logger.warning("Config section '" + sectionPath + "' is missing.");
            return Map.of();
        }

        Map<String, ActionConfig> result = new LinkedHashMap<>();

        for (String key : section.getKeys(false)) {
            ConfigurationSection entry = section.getConfigurationSection(key);
            if (entry == null) continue; // scalar values are ignored

            // Keys are stored uppercase, so 'diamond_ore' in the file and a lookup for DIAMOND_ORE
            // agree; two keys that differ only in case end up as one entry, and the later one
            // wins.
            String mapKey = key.toUpperCase();

            if (keysAreMaterials) {
                // name() below stores the enum constant's name, so whatever spelling matchMaterial
                // accepts, the map key is the canonical one.
                Material material = Material.matchMaterial(mapKey);
                if (material == null) {
                    // Unknown material on this server version — skip it
                    logger.warning("Config warning: '" + sectionPath + "." + key +
                            "' is not a known material on this server version. Skipping.");
                    continue;
                }
                mapKey = material.name(); // normalise to canonical name
            }

            // Absent keys default to chance 100 and reward 1.0; for example chance 150 logs a
            // warning and is stored as 0.0, and reward -2 is stored as 1.0.
            double chance = clampChance(entry.getDouble("chance", 100.0), sectionPath + "." + key, logger);
            double reward = clampReward(entry.getDouble("reward", 1.0),   sectionPath + "." + key, logger);
            CooldownRange cd = parseCooldown(entry, sectionPath + "." + key, logger);

            result.put(mapKey, new ActionConfig(chance, reward, cd));
        }

        // LinkedHashMap keeps the YAML order of entries, and the unmodifiable wrapper stops
        // callers from changing the map.
        return Collections.unmodifiableMap(result);
    }

    @NotNull
    private static PlaytimeConfig parsePlaytime(@Nullable ConfigurationSection s, Logger logger) {
        if (s == null) {
            logger.warning("Config section 'playTime' is missing.");
            // Fallback when playTime is missing: zero join, leave and hourly rewards, with 3600 as
            // both the join and leave cooldown.
            return new PlaytimeConfig(0, 3600, 0, 3600, 0);
        }
        // Unlike the missing-section fallback, a present section cannot give a zero reward,
        // because clampReward turns 0 or less into 1.0.
        double joinReward     = clampReward(s.getDouble("join.reward",     1.0), "playTime.join.reward",     logger);
        // A negative cooldown becomes 0; there is no upper limit.
        int    joinCd         = Math.max(0, s.getInt("join.cooldown",      3600));
        double leaveReward    = clampReward(s.getDouble("leave.reward",    1.0), "playTime.leave.reward",    logger);
        int    leaveCd        = Math.max(0, s.getInt("leave.cooldown",     3600));
        double perHourReward  = clampReward(s.getDouble("perHour.reward",  5.0), "playTime.perHour.reward",  logger);

        return new PlaytimeConfig(joinReward, joinCd, leaveReward, leaveCd, perHourReward);
    }

    @NotNull
    private static CombatActionConfig parseCombatAction(
            @Nullable ConfigurationSection s, String path, Logger logger) {
        if (s == null) {
            logger.warning("Config section '" + path + "' is missing.");
            return new CombatActionConfig(0, 0, CooldownRange.NONE, List.of());
        }

        // Negative values are floored to 0 without a warning, and 0 is kept, unlike the
        // ActionConfig rewards, which are forced up to 1.0.
        double reward  = Math.max(0, s.getDouble("reward",  0.0));
        double penalty = Math.max(0, s.getDouble("penalty", 0.0));
        CooldownRange cd = parseCooldown(s, path, logger);

        // allowedEntities — validated via VersionAdapter.
        // Unrecognised names are warned and dropped for this server version.
        List<String> entities = new ArrayList<>();
        for (String raw : s.getStringList("allowedEntities")) {
            // Names are uppercased before matching, for example 'zombie' becomes ZOMBIE, and the
            // constant's name is what gets stored.
            EntityType type = VersionAdapter.matchEntityType(raw.toUpperCase());
            if (type == null) {
                logger.warning("Config warning: '" + path + ".allowedEntities' entry '" + raw +
                        "' is not a known entity type on this server version. Skipping.");
                continue;
            }
            entities.add(type.name());
        }

        // List.copyOf stores an unmodifiable list; it is empty when the key is absent or every
        // entry was rejected.
        return new CombatActionConfig(reward, penalty, cd, List.copyOf(entities));
    }

    @NotNull
    private static SoundsConfig parseSounds(@Nullable ConfigurationSection s, Logger logger) {
        if (s == null) {
            // With no sounds section all four sounds are off; inside a present section, a missing
            // entry is off too, while an entry that exists plays its default sound unless enabled
            // is false.
            return SoundsConfig.DISABLED;
        }

        return new SoundsConfig(
                parseSoundEntry(s.getConfigurationSection("onEarn"),
                        Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.6f, 1.2f, logger),
                parseSoundEntry(s.getConfigurationSection("onPenalty"),
                        Sound.ENTITY_VILLAGER_NO, 0.8f, 1.0f, logger),
                parseSoundEntry(s.getConfigurationSection("onMilestone"),
                        Sound.UI_TOAST_CHALLENGE_COMPLETE, 0.8f, 1.0f, logger),
                parseSoundEntry(s.getConfigurationSection("onStreak"),
                        Sound.ENTITY_PLAYER_LEVELUP, 0.7f, 1.0f, logger)
        );
    }

    @NotNull
    private static SoundConfig parseSoundEntry(@Nullable ConfigurationSection s,
                                               Sound defaultSound, float defaultVol, float defaultPitch,
                                               Logger logger) {
        if (s == null) {
            return SoundConfig.NONE;
        }

        if (!s.getBoolean("enabled", true)) {
            return SoundConfig.NONE;
        }

        // The default sound's own name is the fallback, so an entry without a sound key plays the
        // default sound.
        String soundName = s.getString("sound", defaultSound.name());
        Sound sound;
        try {
            // valueOf needs an exact constant name after uppercasing; an unknown name logs a
            // warning and falls back to the default sound instead of turning the entry off.
            sound = Sound.valueOf(soundName.toUpperCase());
        } catch (IllegalArgumentException e) {
            logger.warning("Invalid sound '" + soundName + "'. Using default.");
            sound = defaultSound;
        }

        // Volume and pitch are cast to float and not range-checked here.
        float volume = (float) s.getDouble("volume", defaultVol);
        float pitch = (float) s.getDouble("pitch", defaultPitch);

        return new SoundConfig(true, sound, volume, pitch);
    }

    @NotNull
    private static StreakConfig parseStreak(@Nullable ConfigurationSection s, Logger logger) {
        // Streaks are off by default: the section must exist and set enabled to true.
        if (s == null || !s.getBoolean("enabled", false)) {
            return StreakConfig.DISABLED;
        }

        ConfigurationSection rewardsSection = s.getConfigurationSection("rewards");
        // An enabled streak with no rewards section is treated as disabled.
        if (rewardsSection == null) {
            return StreakConfig.DISABLED;
        }

        Map<Integer, Double> rewards = new LinkedHashMap<>();
        for (String key : rewardsSection.getKeys(false)) {
            try {
                // Keys are day numbers, for example '7: 50' maps day 7 to 50 coins; a non-numeric
                // key is skipped with a warning, while a zero or negative reward is dropped
                // without one.
                int day = Integer.parseInt(key);
                double reward = rewardsSection.getDouble(key, 0.0);
                if (reward > 0) {
                    rewards.put(day, reward);
                }
            } catch (NumberFormatException e) {
                logger.warning("Invalid streak day '" + key + "'. Skipping.");
            }
        }

        // Because only positive rewards were stored, hasReward on the result is true only for days
        // that pay something.
        return new StreakConfig(true, Collections.unmodifiableMap(rewards));
    }

    /**
     * Parses the milestones config section.
     * Structure: statName -> threshold -> reward coins
     */
    @NotNull
    private static Map<String, Map<Integer, Double>> parseMilestones(
            @Nullable ConfigurationSection s, Logger logger) {
        // Milestones are off unless the section sets enabled to true; the enabled key itself is
        // skipped in the loop below.
        if (s == null || !s.getBoolean("enabled", false)) {
            return Map.of();
        }

        Map<String, Map<Integer, Double>> result = new LinkedHashMap<>();

        for (String statName : s.getKeys(false)) {
            if (statName.equalsIgnoreCase("enabled")) continue;

            // Validate statistic is UNTYPED
            try {
                // Only UNTYPED statistics are accepted, those counted without a block, item or
                // entity qualifier, such as DEATHS; MINE_BLOCK would be rejected.
                Statistic stat = Statistic.valueOf(statName.toUpperCase());
                if (stat.getType() != Statistic.Type.UNTYPED) {
                    logger.warning("Milestone '" + statName + "' is not an UNTYPED statistic. Skipping.");
                    continue;
                }
            } catch (IllegalArgumentException e) {
                logger.warning("Invalid statistic '" + statName + "' in milestones. Skipping.");
                continue;
            }

            ConfigurationSection thresholds = s.getConfigurationSection(statName);
            // A statistic key holding a plain value instead of a nested section is skipped without
            // a warning.
            if (thresholds == null) continue;

            Map<Integer, Double> thresholdMap = new LinkedHashMap<>();
            for (String thresholdStr : thresholds.getKeys(false)) {
                try {
                    int t = Integer.parseInt(thresholdStr);
                    // Bukkit's getDouble returns the default for a non-numeric value, so such a
                    // threshold pays 1.0 coin; zero or negative rewards drop the threshold.
                    double reward = thresholds.getDouble(thresholdStr, 1.0);
                    if (reward > 0) {
                        thresholdMap.put(t, reward);
                    }
                } catch (NumberFormatException e) {
                    logger.warning("Invalid milestone threshold '" + thresholdStr + "' for " +
                            statName + ". Skipping.");
                }
            }

            // Statistics left without any valid threshold are left out, so every key in the result
            // has at least one payout; keys are stored uppercase.
            if (!thresholdMap.isEmpty()) {
                result.put(statName.toUpperCase(), Collections.unmodifiableMap(thresholdMap));
            }
        }

        return Collections.unmodifiableMap(result);
    }

    /**
     * Parses a {@link CooldownRange} from the {@code "cooldown"} key of a
     * {@link ConfigurationSection}.
     *
     * <ul>
     *   <li>{@code cooldown: 0}       → {@link CooldownRange#NONE} (no cooldown)</li>
     *   <li>{@code cooldown: 30}      → fixed 30-second cooldown</li>
     *   <li>{@code cooldown: {min: 10, max: 60}} → random per-trigger cooldown</li>
     * </ul>
     */
    @NotNull
    private static CooldownRange parseCooldown(@NotNull ConfigurationSection parent,
                                                String path, Logger logger) {
        // Dict form takes precedence — check for nested map first
        ConfigurationSection sub = parent.getConfigurationSection("cooldown");
        // The nested form wins over a scalar; both bounds default to 0, so an empty cooldown
        // section gives new CooldownRange(0, 0) rather than the NONE constant.
        if (sub != null) {
            int min = sub.getInt("min", 0);
            int max = sub.getInt("max", 0);
            // For example min 60 with max 10 is rejected and the action gets the NONE cooldown.
            if (min < 0 || max < 0 || min > max) {
                logger.warning("Config warning: '" + path + ".cooldown' is invalid. Using NONE.");
                return CooldownRange.NONE;
            }
            return new CooldownRange(min, max);
        }

        // Scalar form — 0 means no cooldown, positive N means exactly N seconds
        int scalar = parent.getInt("cooldown", 0);
        // Zero, negative or missing values all give NONE; 30 becomes a fixed range from 30 to 30.
        return scalar > 0 ? new CooldownRange(scalar, scalar) : CooldownRange.NONE;
    }

    // -------------------------------------------------------------------------
    // Validation helpers
    // -------------------------------------------------------------------------

    /** Returns 0 for a chance outside [0, 100] and logs a warning; otherwise returns it unchanged. */
    private static double clampChance(double value, String path, Logger logger) {
        // Bounds are inclusive: 0 and 100 are kept, while 100.5 becomes 0 instead of being capped
        // at 100.
        if (value < 0 || value > 100) {
            logger.warning("Config warning: '" + path + ".chance' value " + value +
                    " out of range [0,100]. Using 0.0.");
            return 0;
        }
        return value;
    }

    /** Ensures reward is strictly positive; logs a warning and substitutes 1.0 if not. */
    private static double clampReward(double value, String path, Logger logger) {
        // Also applied to the three playtime rewards, so a configured 0 there becomes 1.0.
        if (value <= 0) {
            logger.warning("Config warning: '" + path + "' reward must be > 0. Using 1.0.");
            return 1.0;
        }
        return value;
    }

    private static String msg(@Nullable ConfigurationSection section, String key, String fallback) {
        // When the section exists but lacks the key, getString also returns the fallback.
        return section != null ? section.getString(key, fallback) : fallback;
    }
}
