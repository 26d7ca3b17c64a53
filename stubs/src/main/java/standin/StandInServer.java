// Stand-in server (not a real Bukkit, Spigot or Paper server): the host's part and no more. It
// loads the Vault and PlaceholderAPI stand-ins and the plug-in jars given, then reads console lines
// that fire the events a server would fire, and prints what players and the console would see.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTameEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.FurnaceExtractEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLevelChangeEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRecipeDiscoverEvent;
import org.bukkit.event.player.PlayerStatisticIncrementEvent;
import org.bukkit.event.vehicle.VehicleEnterEvent;
import org.bukkit.event.vehicle.VehicleExitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, ServicesManager {

    final PrintStream out;
    private final File workDir;
    private final boolean vault;
    private final boolean economy;
    private final Logger logger;
    private final StringBuilder lastOutput = new StringBuilder();
    final StandInPluginManager pluginManager = new StandInPluginManager(this);
    final StandInScheduler scheduler = new StandInScheduler();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new LinkedHashMap<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<StandInPlayer> online = new ArrayList<>();
    final World world = () -> "world";
    private final MemoryEconomy memoryEconomy = new MemoryEconomy();
    private final ConsoleCommandSender console = new Console();
    private final List<PluginLoader> loaders = new ArrayList<>();

    /**
     * @param workDir the folder that holds plugins/<name>/
     * @param vault   whether the Vault stand-in is loaded
     * @param economy whether the in-memory economy is registered as Vault's Economy provider
     */
    public StandInServer(File workDir, PrintStream out, boolean vault, boolean economy) {
        this.workDir = workDir;
        this.out = out;
        this.vault = vault;
        this.economy = economy;
        this.logger = logger("Server");
    }

    public static void main(String[] args) throws Exception {
        List<File> jars = new ArrayList<>();
        List<String> flags = new ArrayList<>();
        for (String arg : args) {
            if (arg.startsWith("--")) flags.add(arg); else jars.add(new File(arg));
        }
        StandInServer server = new StandInServer(new File("."), System.out,
                !flags.contains("--no-vault"), !flags.contains("--no-vault") && !flags.contains("--no-economy"));
        server.start(jars);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            server.run(line);
        }
        server.stop();
    }

    /** Sets itself as Bukkit's server, loads the stand-ins and each plug-in, and enables them. */
    public void start(List<File> pluginFiles) throws Exception {
        Bukkit.setServer(this);
        PlaceholderAPI.unregisterAll();
        List<JavaPlugin> loaded = new ArrayList<>();
        if (vault) {
            JavaPlugin vaultPlugin = standIn("Vault", "1.7.3");
            loaded.add(vaultPlugin);
            if (economy) register(Economy.class, memoryEconomy, vaultPlugin, ServicePriority.Normal);
        }
        loaded.add(standIn("PlaceholderAPI", "2.11.6"));
        for (File file : pluginFiles) {
            loaded.add(load(file));
        }
        loaded.forEach(pluginManager::enablePlugin);
    }

    private JavaPlugin standIn(String name, String version) {
        JavaPlugin plugin = new JavaPlugin() {};
        PluginDescriptionFile description = new PluginDescriptionFile(name, version, "standin." + name);
        plugin.init(this, description, new File(workDir, "plugins/" + name), getClass().getClassLoader(), logger(name));
        pluginManager.plugins.put(name, plugin);
        return plugin;
    }

    /** Loads a plug-in jar (or classes folder) in its own class loader, whose parent holds the stand-ins. */
    private JavaPlugin load(File file) throws Exception {
        PluginLoader loader = new PluginLoader(file);
        loaders.add(loader);
        URL yml = loader.findResource("plugin.yml");
        if (yml == null) throw new IllegalArgumentException(file + " holds no plugin.yml");
        PluginDescriptionFile description;
        try (InputStream in = yml.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = loader.loadClass(description.getMain()).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(workDir, "plugins/" + description.getName()), loader,
                logger(description.getName()));
        pluginManager.plugins.put(description.getName(), plugin);
        return plugin;
    }

    /** Disables the plug-ins, last loaded first. */
    public void stop() {
        List<JavaPlugin> all = new ArrayList<>(pluginManager.plugins.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            pluginManager.disablePlugin(all.get(i));
        }
    }

    /** Runs one console line, then passes one tick; returns what was printed meanwhile. */
    public String run(String line) {
        lastOutput.setLength(0);
        print("> " + line);
        try {
            if (!line.startsWith("tick ")) {
                command(line.trim());
            }
            int ticks = line.startsWith("tick ") ? Integer.parseInt(line.substring(5).trim()) : 1;
            for (int i = 0; i < ticks; i++) scheduler.tick(this);
        } catch (RuntimeException e) {
            print("Error: " + e.getMessage());
        }
        return lastOutput.toString();
    }

    private void command(String line) {
        String[] a = line.split("\\s+");
        if (line.isEmpty()) return;
        if (line.startsWith("/")) {
            dispatch(console, line.substring(1));
            return;
        }
        switch (a[0]) {
            case "join" -> {
                StandInPlayer player = known(arg(a, 1));
                if (!online.contains(player)) online.add(player);
                call(new PlayerJoinEvent(player));
            }
            case "quit" -> {
                StandInPlayer player = player(a);
                call(new PlayerQuitEvent(player));
                online.remove(player);
            }
            case "perm" -> known(arg(a, 1)).permissions.put(arg(a, 2), a.length < 4 || Boolean.parseBoolean(a[3]));
            case "balance" -> print(arg(a, 1) + " balance: " + memoryEconomy.getBalance(known(a[1])));
            case "deposit" -> {
                memoryEconomy.depositPlayer(known(arg(a, 1)), Double.parseDouble(arg(a, 2)));
                print(a[1] + " balance: " + memoryEconomy.getBalance(known(a[1])));
            }
            case "as" -> {
                if (!arg(a, 2).startsWith("/")) throw new IllegalArgumentException("as <player> /<command> [args]");
                dispatch(player(a), line.substring(line.indexOf('/') + 1));
            }
            case "tab" -> tab(a);
            case "papi" -> print(PlaceholderAPI.setPlaceholders(known(arg(a, 1)), rest(line, 2)));
            case "break" -> {
                Material material = Material.valueOf(arg(a, 2).toUpperCase());
                BlockBreakEvent event = new BlockBreakEvent(() -> material, player(a));
                event.setCancelled(a.length > 3 && a[3].equals("cancelled"));
                call(event);
            }
            // Fired on the console's thread like every other line, where a server usually fires
            // this event from a chat thread.
            case "chat" -> call(new AsyncPlayerChatEvent(player(a), rest(line, 2)));
            case "craft" -> {
                ItemStack result = new ItemStack(Material.valueOf(arg(a, 2).toUpperCase()));
                call(new CraftItemEvent(() -> result, player(a)));
            }
            case "enchant" -> call(new EnchantItemEvent(player(a)));
            case "fish" -> call(new PlayerFishEvent(player(a), PlayerFishEvent.State.valueOf(arg(a, 2).toUpperCase())));
            case "eat" -> call(new PlayerItemConsumeEvent(player(a)));
            case "open" -> {
                InventoryType type = InventoryType.valueOf(arg(a, 2).toUpperCase());
                call(new InventoryOpenEvent(() -> type, player(a)));
            }
            case "smelt" -> call(new FurnaceExtractEvent(player(a)));
            case "wake" -> call(new PlayerBedLeaveEvent(player(a)));
            case "fill" -> call(new PlayerBucketFillEvent(player(a)));
            case "empty" -> call(new PlayerBucketEmptyEvent(player(a)));
            case "tame" -> call(new EntityTameEvent(entity(EntityType.WOLF), player(a)));
            case "portal" -> call(new PlayerPortalEvent(player(a)));
            case "advancement" -> {
                NamespacedKey key = new NamespacedKey("minecraft", arg(a, 2));
                call(new PlayerAdvancementDoneEvent(player(a), () -> key));
            }
            case "mount" -> call(new VehicleEnterEvent(entity(EntityType.MINECART), player(a)));
            case "dismount" -> call(new VehicleExitEvent(entity(EntityType.MINECART), player(a)));
            case "level" -> call(new PlayerLevelChangeEvent(player(a), Integer.parseInt(arg(a, 2)), Integer.parseInt(arg(a, 3))));
            case "recipe" -> call(new PlayerRecipeDiscoverEvent(player(a), new NamespacedKey("minecraft", "stick")));
            case "world" -> call(new PlayerChangedWorldEvent(player(a), () -> "world_nether"));
            case "stat" -> call(new PlayerStatisticIncrementEvent(player(a), Statistic.valueOf(arg(a, 2).toUpperCase()),
                    Integer.parseInt(arg(a, 3)), Integer.parseInt(arg(a, 4))));
            case "kill" -> {
                StandInPlayer killer = player(a);
                StandInPlayer victim = players.get(arg(a, 2));
                if (victim != null && online.contains(victim)) {
                    victim.killer = killer;
                    call(new PlayerDeathEvent(victim));
                } else {
                    StandInEntity entity = entity(EntityType.valueOf(a[2].toUpperCase()));
                    entity.killer = killer;
                    call(new EntityDeathEvent(entity));
                }
            }
            case "die" -> {
                StandInPlayer victim = player(a);
                victim.killer = null;
                call(new PlayerDeathEvent(victim));
            }
            default -> throw new IllegalArgumentException("unknown line '" + a[0] + "'; see the README for the console lines");
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split("\\s+");
        PluginCommand command = findCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        // The command's permission is not checked here and onCommand's result is dropped, so
        // returning false prints no usage text; Bukkit's PluginCommand does both.
        if (command.getExecutor() != null) {
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** tab <player|console> /<command> [args] <partial>: prints the suggestions. */
    private void tab(String[] a) {
        CommandSender sender = arg(a, 1).equalsIgnoreCase("console") ? console : player(a);
        PluginCommand command = findCommand(arg(a, 2).substring(1));
        // Bukkit falls back to online player names when a command has no tab completer or its
        // completer returns null; here a missing completer is an error.
        if (command == null || command.getTabCompleter() == null) throw new IllegalArgumentException("no such command");
        String[] args = a.length > 3 ? Arrays.copyOfRange(a, 3, a.length) : new String[] {""};
        print("suggestions: " + command.getTabCompleter().onTabComplete(sender, command, command.getName(), args));
    }

    private PluginCommand findCommand(String name) {
        for (JavaPlugin plugin : pluginManager.plugins.values()) {
            // The first enabled plug-in in load order whose plugin.yml lists the name wins; Bukkit
            // looks names up in its command map, with aliases and the pluginname:command form.
            PluginCommand command = plugin.isEnabled() ? plugin.getCommand(name) : null;
            if (command != null) return command;
        }
        return null;
    }

    private void call(Event event) {
        pluginManager.callEvent(event);
    }

    private static String arg(String[] a, int i) {
        if (a.length <= i) throw new IllegalArgumentException("'" + a[0] + "' needs more arguments; see the README");
        return a[i];
    }

    /** The line after its first words, such as a chat message. */
    private static String rest(String line, int words) {
        String[] parts = line.split("\\s+", words + 1);
        return parts.length > words ? parts[words] : "";
    }

    /** A player by name, online or not, with the same UUID for the same name. */
    private StandInPlayer known(String name) {
        return players.computeIfAbsent(name, n -> new StandInPlayer(this, n));
    }

    private StandInPlayer player(String[] a) {
        StandInPlayer player = players.get(arg(a, 1));
        if (player == null || !online.contains(player)) throw new IllegalArgumentException(a[1] + " is not online");
        return player;
    }

    private StandInEntity entity(EntityType type) {
        return new StandInEntity(this, type, UUID.randomUUID());
    }

    void print(String line) {
        out.println(line);
        lastOutput.append(line).append('\n');
    }

    private Logger logger(String name) {
        Logger log = Logger.getAnonymousLogger();
        log.setUseParentHandlers(false);
        log.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + name + "] " + record.getLevel() + ": " + record.getMessage()
                        + (record.getThrown() != null ? " " + record.getThrown() : ""));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return log;
    }

    // ── Server ────────────────────────────────────────────────────────────────

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // A snapshot taken now, where Bukkit returns an unmodifiable view that follows players
        // joining and quitting.
        return List.copyOf(online);
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public <T> void register(Class<T> service, T provider, org.bukkit.plugin.Plugin plugin, ServicePriority priority) {
        // One provider a service: a later registration replaces the earlier one whatever its
        // priority, where Bukkit keeps every provider and getRegistration returns the one of
        // highest priority.
        services.put(service, new RegisteredServiceProvider<>(service, provider, priority, plugin));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }

    /** A plug-in's class loader: a class its jar does not hold is looked for in the other plug-ins' jars. */
    private final class PluginLoader extends URLClassLoader {

        PluginLoader(File file) throws Exception {
            super(new URL[] {file.toURI().toURL()}, StandInServer.class.getClassLoader());
        }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            try {
                return own(name);
            } catch (ClassNotFoundException e) {
                for (PluginLoader other : loaders) {
                    if (other == this) continue;
                    try {
                        return other.own(name);
                    } catch (ClassNotFoundException ignored) {
                        // not in that plug-in either
                    }
                }
                throw e;
            }
        }

        /** A class from this plug-in's own jar. */
        Class<?> own(String name) throws ClassNotFoundException {
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                return loaded != null ? loaded : super.findClass(name);
            }
        }
    }

    /** The console: an operator whose messages print behind [console]. */
    private final class Console implements ConsoleCommandSender {

        @Override
        public void sendMessage(String message) {
            print("[console] " + ChatColor.stripColor(message));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public java.util.Set<PermissionAttachmentInfo> getEffectivePermissions() {
            return java.util.Set.of();
        }
    }
}
