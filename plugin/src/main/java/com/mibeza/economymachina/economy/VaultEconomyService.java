/*
 * Wraps a Vault Economy provider so that money calls return plain values instead of throwing.
 * Deposits report success as a boolean, withdrawals report the amount actually taken, and balance
 * reads fall back to 0.0. Each online-player method has an OfflinePlayer twin with the same logic
 * and only a different log message. Failures are logged through EconomyMachina.getInstance(), so
 * that instance must exist before any of these methods fails.
 */
package com.mibeza.economymachina.economy;

import com.mibeza.economymachina.EconomyMachina;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class VaultEconomyService {

    private final Economy economy;

    public VaultEconomyService(@NotNull Economy economy) {
        this.economy = economy;
    }

    /**
     * Returns true only when the provider's response reports transactionSuccess. Any exception is
     * logged as severe and yields false, so callers never see provider errors.
     */
    public boolean deposit(@NotNull Player player, double amount) {
        try {
            EconomyResponse response = economy.depositPlayer(player, amount);
            return response.transactionSuccess();
        } catch (Exception e) {
            EconomyMachina.getInstance().getLogger().severe(
                    "Vault deposit failed for " + player.getName() + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Takes at most the current balance, so this path cannot push a player negative. For example,
     * asking for 50 with a balance of 30 withdraws and returns 30.0. A zero balance or a
     * non-positive amount returns 0.0 without calling the provider, and a failed response also
     * returns 0.0.
     */
    public double withdraw(@NotNull Player player, double amount) {
        try {
            double balance = economy.getBalance(player);
            double actual = Math.min(amount, balance);
            if (actual <= 0) return 0.0;
            EconomyResponse response = economy.withdrawPlayer(player, actual);
            return response.transactionSuccess() ? actual : 0.0;
        } catch (Exception e) {
            EconomyMachina.getInstance().getLogger().severe(
                    "Vault withdrawal failed for " + player.getName() + ": " + e.getMessage());
            return 0.0;
        }
    }

    /**
     * A provider error returns 0.0, which callers cannot tell apart from an empty account. It is
     * logged only as a warning, not as severe.
     */
    public double getBalance(@NotNull Player player) {
        try {
            return economy.getBalance(player);
        } catch (Exception e) {
            EconomyMachina.getInstance().getLogger().warning(
                    "Vault balance check failed for " + player.getName());
            return 0.0;
        }
    }

    // ── Offline player variants ────────────────────────────────────────────────

    public boolean depositOffline(@NotNull OfflinePlayer player, double amount) {
        try {
            EconomyResponse response = economy.depositPlayer(player, amount);
            return response.transactionSuccess();
        } catch (Exception e) {
            EconomyMachina.getInstance().getLogger().severe(
                    "Vault offline deposit failed for " + player.getName() + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Uses the same clamping as withdraw: with a balance of 30, a request for 50 returns 30.0, and
     * nothing is taken when the balance is zero or less.
     */
    public double withdrawOffline(@NotNull OfflinePlayer player, double amount) {
        try {
            double balance = economy.getBalance(player);
            double actual = Math.min(amount, balance);
            if (actual <= 0) return 0.0;
            EconomyResponse response = economy.withdrawPlayer(player, actual);
            return response.transactionSuccess() ? actual : 0.0;
        } catch (Exception e) {
            EconomyMachina.getInstance().getLogger().severe(
                    "Vault offline withdrawal failed for " + player.getName() + ": " + e.getMessage());
            return 0.0;
        }
    }

    public double getBalanceOffline(@NotNull OfflinePlayer player) {
        try {
            return economy.getBalance(player);
        } catch (Exception e) {
            EconomyMachina.getInstance().getLogger().warning(
                    "Vault offline balance check failed for " + player.getName());
            return 0.0;
        }
    }

    /**
     * The field is final, so the result is fixed at construction and is true for any non-null
     * provider passed in.
     */
    public boolean isAvailable() {
        return economy != null;
    }
}
