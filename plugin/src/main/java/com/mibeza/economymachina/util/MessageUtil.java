package com.mibeza.economymachina.util;

import com.mibeza.economymachina.EconomyMachina;
import com.mibeza.economymachina.config.ConfigLoader;
import com.mibeza.economymachina.shade.kyori.adventure.audience.Audience;
import com.mibeza.economymachina.shade.kyori.adventure.platform.bukkit.BukkitAudiences;
import com.mibeza.economymachina.shade.kyori.adventure.text.Component;
import com.mibeza.economymachina.shade.kyori.adventure.text.format.TextColor;
import com.mibeza.economymachina.shade.kyori.adventure.text.minimessage.MiniMessage;
import com.mibeza.economymachina.shade.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import com.mibeza.economymachina.shade.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Kyori-backed message helpers. Static helpers for the common one-off sends (player reply with
 * extra placeholders, action bar, formatAmount) plus instance helpers that use the loaded
 * ConfigLoader for the coin add/remove messages.
 */
public final class MessageUtil {

    /**
     * Exposed as <paper> and <forest> tags in MiniMessage templates, alongside the standard tags.
     */
    public static final TextColor PAPER  = TextColor.color(0xFFFFFF);
    public static final TextColor FOREST = TextColor.color(0x1A4432);

    private static final MiniMessage MM = MiniMessage.builder()
            .tags(TagResolver.resolver(
                    TagResolver.standard(),
                    Placeholder.styling("paper",  PAPER),
                    Placeholder.styling("forest", FOREST)
            ))
            .build();

    /**
     * Null until init and again after close. send and sendActionBar dereference it, so they must
     * only run between those calls.
     */
    private static BukkitAudiences audiences;

    /** Creates the audience provider for the plugin. */
    public static void init(@NotNull EconomyMachina plugin) {
        audiences = BukkitAudiences.create(plugin);
    }

    /** Closes the audience provider, if one is open. */
    public static void close() {
        if (audiences != null) {
            audiences.close();
            // Cleared so a second close does nothing.
            audiences = null;
        }
    }

    private final ConfigLoader configLoader;

    public MessageUtil(@NotNull ConfigLoader configLoader) {
        this.configLoader = configLoader;
    }

    /** Coin granted — uses configLoader.coinAddMessage with <amt> + <reason> placeholders. Action-bar. */
    public void sendCoinAdd(@NotNull Player player, double amount, @NotNull String reason) {
        sendActionBar(player, format(configLoader.getConfig().coinAddMessage(), amount, reason));
    }

    /** Coin taken — uses configLoader.coinRemoveMessage. Action-bar. */
    public void sendCoinRemove(@NotNull Player player, double amount, @NotNull String reason) {
        sendActionBar(player, format(configLoader.getConfig().coinRemoveMessage(), amount, reason));
    }

    /** Send a MiniMessage string to any CommandSender (chat). For one-off messages with extra placeholders. */
    public static void send(@NotNull CommandSender sender, @NotNull String message, TagResolver... extra) {
        audience(sender).sendMessage(parse(message, extra));
    }

    /** Send to action bar. */
    public static void sendActionBar(@NotNull Player player, @NotNull Component component) {
        audiences.player(player).sendActionBar(component);
    }

    /** <amt> + <reason> formatter for the coinAddMessage / coinRemoveMessage templates. */
    public static @NotNull Component format(@NotNull String template, double amount, @NotNull String reason) {
        // <amt> and <amount> both expand to the same formatted value. Unparsed placeholders insert
        // text literally, so tags inside reason are not interpreted.
        return MM.deserialize(template,
                Placeholder.unparsed("amt", formatAmount(amount)),
                Placeholder.unparsed("amount", formatAmount(amount)),
                Placeholder.unparsed("reason", reason)
        );
    }

    /**
     * Same as format, but <streak> replaces <reason>.
     */
    public static @NotNull Component formatStreak(@NotNull String template, double amount, int streak) {
        return MM.deserialize(template,
                Placeholder.unparsed("amt", formatAmount(amount)),
                Placeholder.unparsed("amount", formatAmount(amount)),
                Placeholder.unparsed("streak", String.valueOf(streak))
        );
    }

    public static @NotNull Component parse(@NotNull String message, TagResolver... extra) {
        // With no extra resolvers, only the built-in tags apply.
        return extra.length == 0 ? MM.deserialize(message) : MM.deserialize(message, TagResolver.resolver(extra));
    }

    /** Double → "10" for whole numbers, "10.50" otherwise. Used inside &lt;amt&gt; placeholders. */
    public static String formatAmount(double amount) {
        // 10.0 becomes "10" and 10.5 becomes "10.50". String.format uses the default locale, so
        // the decimal separator can differ from a dot.
        return (amount == Math.floor(amount))
                ? String.valueOf((long) amount)
                : String.format("%.2f", amount);
    }

    private static Audience audience(@NotNull CommandSender sender) {
        // Players get their own audience. Every other sender, including non-console ones, is
        // routed to the console audience.
        return (sender instanceof Player p) ? audiences.player(p) : audiences.console();
    }
}
