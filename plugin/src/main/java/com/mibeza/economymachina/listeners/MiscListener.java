/*
 * Turns everyday player events into rewards. Each handler filters its event down to a player, then
 * calls fire with a camelCase key and a display label. fire uppercases the key to look it up in
 * the misc config section and passes a RewardContext keyed "misc.<key>" to RewardEngine. Events
 * with no config entry pay nothing. Only chat is rescheduled onto the server thread before fire
 * runs.
 */
package com.mibeza.economymachina.listeners;

import com.mibeza.economymachina.EconomyMachina;
import com.mibeza.economymachina.config.ActionConfig;
import com.mibeza.economymachina.config.ConfigLoader;
import com.mibeza.economymachina.reward.RewardContext;
import com.mibeza.economymachina.reward.RewardEngine;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityTameEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.FurnaceExtractEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.vehicle.VehicleEnterEvent;
import org.bukkit.event.vehicle.VehicleExitEvent;
import org.jetbrains.annotations.NotNull;

public class MiscListener implements Listener {

    private final RewardEngine rewardEngine;
    private final ConfigLoader configLoader;
    private final EconomyMachina plugin;

    public MiscListener(@NotNull RewardEngine rewardEngine,
                        @NotNull ConfigLoader configLoader,
                        @NotNull EconomyMachina plugin) {
        this.rewardEngine = rewardEngine;
        this.configLoader = configLoader;
        this.plugin       = plugin;
    }

    /**
     * The lookup uses the uppercased key, while the context keeps the original case: "chestOpen"
     * finds config entry "CHESTOPEN" but builds action key "misc.chestOpen". Exceptions are caught
     * here, so a bad entry never escapes a handler.
     */
    private void fire(Player player, String key, String label) {
        try {
            ActionConfig cfg = configLoader.getConfig().misc().get(key.toUpperCase());
            if (cfg == null) return;
            RewardContext ctx = new RewardContext(
                    player, "misc." + key, label,
                    cfg.reward(), cfg.chance(), cfg.cooldown());
            rewardEngine.process(ctx);
        } catch (Exception e) {
            plugin.getLogger().warning("Error in MiscListener.fire: " + e.getMessage());
        }
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        // AsyncPlayerChatEvent can be fired off the main server thread. runTask defers fire to the
        // main thread on a later tick. The player is captured before scheduling because the event
        // is not used afterwards.
        plugin.getServer().getScheduler().runTask(plugin, () -> fire(player, "chat", "chat"));
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onCraft(CraftItemEvent event) {
        // getWhoClicked is a HumanEntity, so the pattern match both filters out non-players and
        // binds the Player for fire.
        if (!(event.getWhoClicked() instanceof Player player)) return;
        // A recipe whose result is AIR produces no item, so it pays nothing.
        if (event.getRecipe().getResult().getType() == Material.AIR) return;
        fire(player, "craft", "crafting");
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onEnchant(EnchantItemEvent event) {
        fire(event.getEnchanter(), "enchant", "enchanting");
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onFish(PlayerFishEvent event) {
        // Only an actual catch pays. Casting, bites and reeling in empty do not.
        if (event.getState() != PlayerFishEvent.State.CAUGHT_FISH) return;
        fire(event.getPlayer(), "fish", "fishing");
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onConsume(PlayerItemConsumeEvent event) {
        fire(event.getPlayer(), "consume", "eating");
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onChestOpen(InventoryOpenEvent event) {
        // Only plain chest inventories count, and the type is checked before the player cast.
        // Other container types are ignored.
        if (event.getInventory().getType() != InventoryType.CHEST) return;
        if (!(event.getPlayer() instanceof Player player)) return;
        fire(player, "chestOpen", "chest opened");
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onFurnaceExtract(FurnaceExtractEvent event) {
        fire(event.getPlayer(), "furnaceExtract", "smelting");
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onBedLeave(PlayerBedLeaveEvent event) {
        fire(event.getPlayer(), "bedLeave", "woke up");
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onBucketFill(PlayerBucketFillEvent event) {
        fire(event.getPlayer(), "bucketFill", "bucket fill");
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onBucketEmpty(PlayerBucketEmptyEvent event) {
        fire(event.getPlayer(), "bucketEmpty", "bucket empty");
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onTame(EntityTameEvent event) {
        // getOwner returns an AnimalTamer, which need not be a Player, so non-player owners are
        // skipped.
        if (!(event.getOwner() instanceof Player player)) return;
        fire(player, "tame", "taming");
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onPortal(PlayerPortalEvent event) {
        fire(event.getPlayer(), "portal", "portal travel");
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onAdvancement(PlayerAdvancementDoneEvent event) {
        String key = event.getAdvancement().getKey().getKey();
        // Advancements whose key lies under the recipes/ path are skipped, so only the remaining
        // advancements pay.
        if (key.startsWith("recipes/")) return;
        fire(event.getPlayer(), "advancement", "advancement");
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onVehicleEnter(VehicleEnterEvent event) {
        // Any entity can enter a vehicle, so only player passengers are rewarded.
        if (!(event.getEntered() instanceof Player player)) return;
        fire(player, "enterVehicle", "vehicle enter");
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onVehicleExit(VehicleExitEvent event) {
        // As with entering, only a player leaving a vehicle is rewarded.
        if (!(event.getExited() instanceof Player player)) return;
        fire(player, "exitVehicle", "vehicle exit");
    }
}
