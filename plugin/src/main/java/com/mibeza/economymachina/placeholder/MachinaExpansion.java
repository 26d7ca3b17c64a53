/*
 * Answers PlaceholderAPI requests for this plugin by testing the parameter text against fixed keys
 * first and then against a top-rank pattern. The balance comes from the economy service, lifetime
 * totals and the streak come from the stats manager, and ranks and top entries come from the
 * leaderboard. Money values are formatted with MessageUtil.formatAmount, and text that matches
 * nothing yields null.
 */
package com.mibeza.economymachina.placeholder;

import com.mibeza.economymachina.EconomyMachina;
import com.mibeza.economymachina.economy.VaultEconomyService;
import com.mibeza.economymachina.leaderboard.LeaderboardManager;
import com.mibeza.economymachina.stats.PlayerStats;
import com.mibeza.economymachina.stats.PlayerStatsManager;
import com.mibeza.economymachina.util.MessageUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PlaceholderAPI expansion providing {@code %economymachina_*%} placeholders.
 *
 * <h3>Supported placeholders</h3>
 * <pre>
 *   %economymachina_balance%
 *   %economymachina_lifetime_earned%
 *   %economymachina_lifetime_lost%
 *   %economymachina_streak%
 *   %economymachina_rank%
 *   %economymachina_top_{n}_name%
 *   %economymachina_top_{n}_amount%
 * </pre>
 *
 * Player-specific placeholders return "" when there is no player and "0"
 * when the player has no stats yet. Leaderboard placeholders return "–" when
 * the slot is empty.
 */
public class MachinaExpansion extends PlaceholderExpansion {

    /**
     * Used with matches(), so the whole parameter must fit: "top_3_name" matches, but
     * "top_3_name_x" and "top__name" do not.
     */
    private static final Pattern TOP_PATTERN =
            Pattern.compile("top_(\\d+)_(name|amount)");

    private final EconomyMachina        plugin;
    private final PlayerStatsManager    statsManager;
    private final LeaderboardManager    leaderboard;
    private final VaultEconomyService   economy;

    public MachinaExpansion(
            @NotNull EconomyMachina      plugin,
            @NotNull PlayerStatsManager  statsManager,
            @NotNull LeaderboardManager  leaderboard,
            @NotNull VaultEconomyService economy) {
        this.plugin       = plugin;
        this.statsManager = statsManager;
        this.leaderboard  = leaderboard;
        this.economy      = economy;
    }

    // ── PlaceholderExpansion overrides ────────────────────────────────────────

    @Override @NotNull public String getIdentifier() { return "economymachina"; }
    @Override @NotNull public String getAuthor()     { return "Machina"; }
    /**
     * The version is read from the plugin description, so it follows the plugin's own version.
     */
    @Override @NotNull public String getVersion()    { return plugin.getDescription().getVersion(); }

    /** Must be {@code true} so placeholders survive PAPI reloads. */
    @Override public boolean persist()      { return true; }
    /** Register unconditionally. */
    @Override public boolean canRegister()  { return true; }

    /**
     * Player keys need a player and return "" without one. The top_n keys are checked after them
     * and do not use the player, so they work even when player is null.
     */
    @Override
    @Nullable
    public String onPlaceholderRequest(@Nullable Player player, @NotNull String params) {

        // ── Player-specific placeholders ──────────────────────────────────────

        if (params.equals("balance")) {
            // The balance does not consult stats, so a player with no stats record still gets a
            // formatted balance rather than "0".
            return player == null ? "" : MessageUtil.formatAmount(economy.getBalance(player));
        }
        if (params.equals("lifetime_earned")) {
            if (player == null) return "";
            // A null result means no stats are held for this player, which is reported as "0".
            PlayerStats s = statsManager.get(player.getUniqueId());
            return s == null ? "0" : MessageUtil.formatAmount(s.getLifetimeEarned());
        }
        if (params.equals("lifetime_lost")) {
            if (player == null) return "";
            PlayerStats s = statsManager.get(player.getUniqueId());
            return s == null ? "0" : MessageUtil.formatAmount(s.getLifetimeLost());
        }
        if (params.equals("streak")) {
            if (player == null) return "";
            PlayerStats s = statsManager.get(player.getUniqueId());
            // The streak is a day count, so it is printed as a plain integer rather than as a
            // formatted amount.
            return s == null ? "0" : String.valueOf(s.getStreakDays());
        }
        if (params.equals("rank")) {
            if (player == null) return "";
            int r = leaderboard.getRank(player.getUniqueId());
            // A rank of -1 from the leaderboard means the player is unranked, shown as a dash.
            return r == -1 ? "–" : String.valueOf(r);
        }

        // ── Leaderboard placeholders: top_{n}_name / top_{n}_amount ──────────

        Matcher m = TOP_PATTERN.matcher(params);
        if (m.matches()) {
            // Group 1 holds only digits, so "top_3_amount" gives rank 3 and field "amount". The
            // rank is passed to getEntry unchanged.
            int    rank  = Integer.parseInt(m.group(1));
            String field = m.group(2);
            LeaderboardManager.Entry entry = leaderboard.getEntry(rank);
            if (entry == null) return "–";
            // Group 2 can only be "name" or "amount", so any field that is not "name" is formatted
            // as the lifetime-earned amount.
            return field.equals("name")
                    ? entry.name()
                    : MessageUtil.formatAmount(entry.lifetimeEarned());
        }

        // Keys such as "top_x_name" or "rank_2" reach this point and return null.
        return null;    // Unknown placeholder → PAPI prints it verbatim
    }
}
