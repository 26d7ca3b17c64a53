/*
 * Boots the economy plugin: on enable it writes the default config, requires a Vault economy
 * provider, then builds the config loader, cooldown tracker, stats store, leaderboard and reward
 * engine in that order, since each later constructor takes objects built before it. The reward
 * engine and config loader are then handed to the event listeners and the /em command handler, and
 * a PlaceholderAPI expansion is registered if that plugin is enabled. Three repeating scheduler
 * tasks purge cooldowns, refresh the leaderboard and save stats; their ids are kept so disable can
 * cancel them before a final save. Static and instance getters hand the built managers to other
 * code.
 */
package com.mibeza.economymachina;

import com.mibeza.economymachina.commands.CommandManager;
import com.mibeza.economymachina.config.ConfigLoader;
import com.mibeza.economymachina.cooldown.CooldownManager;
import com.mibeza.economymachina.economy.VaultEconomyService;
import com.mibeza.economymachina.leaderboard.LeaderboardManager;
import com.mibeza.economymachina.listeners.BlockListener;
import com.mibeza.economymachina.listeners.CombatListener;
import com.mibeza.economymachina.listeners.MiscListener;
import com.mibeza.economymachina.listeners.PlaytimeListener;
import com.mibeza.economymachina.listeners.ProgressionListener;
import com.mibeza.economymachina.placeholder.MachinaExpansion;
import com.mibeza.economymachina.reward.RewardEngine;
import com.mibeza.economymachina.stats.PlayerStatsManager;
import com.mibeza.economymachina.util.MessageUtil;

import java.util.Objects;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

/**
 * Main plugin class. Owns lifecycle (enable / disable), wires all subsystems,
 * registers with Vault, and exposes typed accessors for every manager.
 */
public final class EconomyMachina extends JavaPlugin {

    /**
     * Assigned at the very start of onEnable, before the Vault check, so it is set even when the
     * plugin then disables itself.
     */
    private static EconomyMachina instance;

    /**
     * Assigned only by setupVault when an Economy registration is found; the reward engine and the
     * placeholder expansion receive this same instance.
     */
    private VaultEconomyService economyService;
    private ConfigLoader configLoader;
    private CooldownManager cooldownManager;
    private PlayerStatsManager statsManager;
    private LeaderboardManager leaderboardManager;
    private RewardEngine rewardEngine;
    /**
     * Kept as a field, unlike the other listeners, so onDisable can call its shutdown.
     */
    private PlaytimeListener playtimeListener;

    /**
     * -1 marks a task that was never scheduled, for example when onEnable returned early because
     * Vault was missing; onDisable then skips the cancel.
     */
    private int purgeTaskId = -1;
    private int leaderboardTaskId = -1;
    private int statsAutosaveTaskId = -1;

    @Override
    public void onEnable() {
        instance = this;

        // Bukkit copies the bundled config.yml only when no file exists in the data folder yet, so
        // ConfigLoader has a file to read and user edits are not overwritten.
        saveDefaultConfig();

        // Vault is required — bail if missing
        if (!setupVault()) {
            getLogger().severe("Vault not found or no economy provider registered. Disabling EconomyMachina.");
            // Disabling here still leads to onDisable, where the null and -1 checks keep shutdown
            // away from subsystems that were never built.
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // Initialise subsystems in dependency order
        this.configLoader      = new ConfigLoader(this);
        this.cooldownManager   = new CooldownManager();
        this.statsManager      = new PlayerStatsManager(this);
        this.leaderboardManager = new LeaderboardManager(statsManager);
        // Needs economyService from setupVault, so this must come after the Vault check.
        this.rewardEngine      = new RewardEngine(configLoader, cooldownManager, economyService, statsManager);

        // Initialised before commands are registered; the reload subcommand sends its reply
        // through MessageUtil.
        MessageUtil.init(this);

        // Listeners and commands receive the managers in their constructors, so registration has
        // to follow all construction above.
        registerListeners();
        registerCommands();

        // ── PlaceholderAPI (optional) ─────────────────────────────────────────
        if (getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            new MachinaExpansion(this, statsManager, leaderboardManager, economyService).register();
            getLogger().info("PlaceholderAPI hooked.");
        }

        // ── Background tasks ──────────────────────────────────────────────────

        // Purge expired cooldowns every 5 minutes (6000 ticks).
        purgeTaskId = getServer().getScheduler()
                .scheduleSyncRepeatingTask(this, cooldownManager::purgeExpired, 6000L, 6000L);

        // Refresh leaderboard cache every 5 minutes with a 10-second initial delay
        leaderboardTaskId = getServer().getScheduler()
                .runTaskTimerAsynchronously(this, leaderboardManager::refresh, 200L, 6000L)
                .getTaskId();

        // Flush stats to disk every 5 minutes
        statsAutosaveTaskId = getServer().getScheduler()
                .runTaskTimerAsynchronously(this, statsManager::saveAll, 6000L, 6000L)
                .getTaskId();

        getLogger().info("EconomyMachina v" + getDescription().getVersion() + " enabled.");
    }

    @Override
    public void onDisable() {
        // Shut down the playtime listener first, before the other tasks are cancelled
        if (playtimeListener != null) {
            playtimeListener.shutdown();
        }
        // Each id is still -1 if onEnable returned before scheduling, in which case no cancel is
        // attempted.
        if (purgeTaskId != -1) {
            getServer().getScheduler().cancelTask(purgeTaskId);
        }
        if (leaderboardTaskId != -1) {
            getServer().getScheduler().cancelTask(leaderboardTaskId);
        }
        if (statsAutosaveTaskId != -1) {
            getServer().getScheduler().cancelTask(statsAutosaveTaskId);
        }

        // Flush all in-memory stats to disk
        if (statsManager != null) {
            // Runs after the autosave task has been cancelled, so changes made since the last
            // five-minute autosave are written on shutdown.
            statsManager.saveAll();
        }

        MessageUtil.close();
        getLogger().info("EconomyMachina disabled.");
    }

    // -------------------------------------------------------------------------
    // Setup helpers
    // -------------------------------------------------------------------------

    private boolean setupVault() {
        // Only checks that a plugin named Vault is loaded; an economy plugin must also have
        // registered an Economy service for the lookup below to succeed.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp =
                getServer().getServicesManager().getRegistration(Economy.class);
        // Null when Vault is present but no economy plugin has registered a provider; onEnable
        // then disables the plugin.
        if (rsp == null) {
            return false;
        }
        // Wrap the raw Vault Economy provider
        economyService = new VaultEconomyService(rsp.getProvider());
        // True only after economyService has been assigned, which onEnable relies on before
        // building RewardEngine.
        return true;
    }

    private void registerListeners() {
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new BlockListener(rewardEngine, configLoader), this);
        pm.registerEvents(new CombatListener(rewardEngine, configLoader), this);
        pm.registerEvents(new MiscListener(rewardEngine, configLoader, this), this);
        pm.registerEvents(new ProgressionListener(rewardEngine, configLoader, statsManager, getLogger()), this);
        // Stored in the field as well as registered, so onDisable can reach it.
        playtimeListener = new PlaytimeListener(rewardEngine, configLoader, statsManager, cooldownManager, this);
        pm.registerEvents(playtimeListener, this);
    }

    private void registerCommands() {
        CommandManager manager = new CommandManager(this, rewardEngine, configLoader);
        // getCommand returns null when em is not declared in plugin.yml, so requireNonNull makes
        // that fail at enable time rather than on first use.
        Objects.requireNonNull(getCommand("em")).setExecutor(manager);
        // The same CommandManager both runs and tab-completes /em.
        Objects.requireNonNull(getCommand("em")).setTabCompleter(manager);
    }

    // -------------------------------------------------------------------------
    // API accessors — use these from other plugins
    // -------------------------------------------------------------------------

    @NotNull
    public static EconomyMachina getInstance() {
        // Returns the plugin stored by onEnable; before onEnable has run the field is still null.
        return instance;
    }

    @NotNull
    public VaultEconomyService getEconomyService() {
        // Null only if onEnable stopped at the Vault check.
        return economyService;
    }

    @NotNull
    public ConfigLoader getConfigLoader() {
        return configLoader;
    }

    @NotNull
    public CooldownManager getCooldownManager() {
        return cooldownManager;
    }

    @NotNull
    public RewardEngine getRewardEngine() {
        return rewardEngine;
    }

    @NotNull
    public PlayerStatsManager getStatsManager() {
        return statsManager;
    }

    @NotNull
    public LeaderboardManager getLeaderboardManager() {
        return leaderboardManager;
    }
}
