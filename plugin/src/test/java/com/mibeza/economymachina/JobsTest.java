/*
 * Runs the plug-in end to end, one test per rewarded job. Each test starts a StandIn server in a
 * temp directory, drives it with console lines such as "join Steve" or "break Steve DIAMOND_ORE",
 * and reads balances and placeholders back. Most tests use the default config.yml the plug-in
 * writes, in which joining pays 5 and the first streak day 5 more, so a fresh player starts at 10.
 * A few tests seed config.yml or playerdata.yml with StandIn.write before the start.
 * Try-with-resources closes each StandIn, which stops the server and saves player data.
 */
package com.mibeza.economymachina;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibeza.economymachina.cooldown.CooldownManager;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job, through the plug-in as the stand-in server starts it, with the default config.yml. */
class JobsTest {

    /**
     * Fresh for each test, so a config or player file written by one test never reaches another.
     */
    @TempDir
    Path dir;

    /**
     * Builds the name-based UUID of "OfflinePlayer:" plus the name. Seeded playerdata.yml entries
     * and the cooldown map are keyed by it, so it must equal the UUID the server gives a joining
     * player of that name.
     */
    static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void enableWritesConfigAndHooksEconomyDisableSavesStatsRestartLoadsThem() throws Exception {
        try (StandIn s = StandIn.start(dir)) {
            assertTrue(Files.exists(dir.resolve("plugins/EconomyMachina/config.yml")));
            // 10 from joining plus 10 for the ore.
            s.run("join Steve", "break Steve DIAMOND_ORE");
            assertEquals(20, s.balance("Steve"));
        }
        // Checked after the first server has stopped, so the value is what disabling wrote.
        assertTrue(Files.readString(dir.resolve("plugins/EconomyMachina/playerdata.yml")).contains("lifetimeEarned: 20.0"));
        // A second start in the same directory must read the saved stats back; the placeholder
        // prints 20 with no decimals.
        try (StandIn s = StandIn.start(dir)) {
            assertEquals("20", s.papi("Steve", "%economymachina_lifetime_earned%"));
        }
    }

    @Test
    void withoutVaultOrWithoutEconomyProviderThePluginDisablesItself() throws Exception {
        // false starts without Vault, and true starts Vault with no economy provider; each case
        // gets its own directory.
        for (boolean vault : new boolean[] {false, true}) {
            try (StandIn s = StandIn.start(dir.resolve("vault-" + vault), vault, false)) {
                assertFalse(s.server.getPluginManager().isPluginEnabled("EconomyMachina"));
                // With the plug-in disabled, /em is not a known command.
                assertTrue(s.run("/em reload").contains("Unknown command"));
            }
        }
    }

    @Test
    void blockMiningPaysConfiguredBlocksOnceACooldown() throws Exception {
        try (StandIn s = StandIn.start(dir)) {
            // With the default config, STONE pays nothing and a cancelled break pays nothing, so
            // only the join's 10 remains.
            s.run("join Steve", "break Steve STONE", "break Steve DIAMOND_ORE cancelled");
            assertEquals(10, s.balance("Steve"));
            // The earn sound marks the first paid break. The next break falls within its cooldown,
            // so the balance ends at 10 + 10 = 20.
            assertTrue(s.run("break Steve DIAMOND_ORE").contains("[Steve] sound: ENTITY_EXPERIENCE_ORB_PICKUP 0.6 1.2"));
            s.run("break Steve DIAMOND_ORE");
            assertEquals(20, s.balance("Steve"));
        }
    }

    @Test
    void eachMiscActionPaysAndTheirExceptionsDoNot() throws Exception {
        try (StandIn s = StandIn.start(dir)) {
            // None of these pays, which leaves the join's 10.
            s.run("join Steve", "craft Steve AIR", "fish Steve FISHING", "open Steve FURNACE", "advancement Steve recipes/stick");
            assertEquals(10, s.balance("Steve"));
            // Each paying misc action runs once, and together they add 46.25.
            s.run("chat Steve hello", "craft Steve STICK", "enchant Steve", "fish Steve CAUGHT_FISH", "eat Steve",
                    "open Steve CHEST", "smelt Steve", "wake Steve", "fill Steve", "empty Steve", "tame Steve",
                    "portal Steve", "advancement Steve story/mine_stone", "mount Steve", "dismount Steve");
            assertEquals(10 + 46.25, s.balance("Steve"));
        }
    }

    @Test
    void levelUpRecipeAndWorldChangePayButALevelDropDoesNot() throws Exception {
        try (StandIn s = StandIn.start(dir)) {
            // Going from level 5 down to 4 pays nothing.
            s.run("join Steve", "level Steve 5 4");
            assertEquals(10, s.balance("Steve"));
            // Level up, recipe and world change add 7 together.
            s.run("level Steve 4 5", "recipe Steve", "world Steve");
            assertEquals(17, s.balance("Steve"));
        }
    }

    @Test
    void milestoneIsPaidOnceWhenTheThresholdIsCrossed() throws Exception {
        try (StandIn s = StandIn.start(dir)) {
            s.run("join Steve");
            // Going from 99 to 100 crosses the 100 threshold and plays the milestone sound.
            assertTrue(s.run("stat Steve JUMP 99 100").contains("[Steve] sound: UI_TOAST_CHALLENGE_COMPLETE"));
            // 100 to 101 crosses nothing, and 99 to 100 again is already held. Only one payment of
            // 10 is added: 10 + 10 = 20.
            s.run("stat Steve JUMP 100 101", "stat Steve JUMP 99 100");
            assertEquals(20, s.balance("Steve"));
        }
    }

    @Test
    void anIncrementOverTwoThresholdsPaysBothAndSkipsOneAlreadyHeld() throws Exception {
        try (StandIn s = StandIn.start(dir)) {
            // Crossing two thresholds at once adds 60 to the join's 10.
            s.run("join Steve", "stat Steve JUMP 50 1500");
            assertEquals(70, s.balance("Steve"));
            // Alex is paid the 100 threshold first, so the jump to 1500 pays only the other one
            // and gives the same 70.
            s.run("join Alex", "stat Alex JUMP 99 100", "stat Alex JUMP 50 1500");
            assertEquals(70, s.balance("Alex"));
        }
    }

    @Test
    void joinLeaveAndHourlyRewards() throws Exception {
        try (StandIn s = StandIn.start(dir)) {
            s.run("join Steve");
            assertEquals(5 + 5, s.balance("Steve"));   // join reward + streak day 1
            // 72000 ticks is an hour at 20 ticks a second; an hour online adds 20, giving 30.
            s.run("tick 72000");
            assertEquals(30, s.balance("Steve"));
            // Leaving pays 1.
            s.run("quit Steve");
            assertEquals(31, s.balance("Steve"));
            // An hour spent offline pays nothing.
            s.run("tick 72000");
            assertEquals(31, s.balance("Steve"));
            s.run("join Steve", "quit Steve");   // within the join and leave cooldowns, and the same day
            assertEquals(31, s.balance("Steve"));
        }
    }

    @Test
    void firstLoginStartsTheStreakAndPaysDayOne() throws Exception {
        try (StandIn s = StandIn.start(dir)) {
            // The first login plays the streak sound and starts the streak at day 1.
            assertTrue(s.run("join Steve").contains("[Steve] sound: ENTITY_PLAYER_LEVELUP 0.7 1.0"));
            assertEquals("1", s.papi("Steve", "%economymachina_streak%"));
            assertEquals(10, s.balance("Steve"));
        }
    }

    @Test
    void streakDayRules() throws Exception {
        // Seeds three players: Ann last logged in yesterday, Bob three days ago and Cid today.
        long today = LocalDate.now().toEpochDay();
        StandIn.write(dir, "playerdata.yml", "players:\n"
                + stored("Ann", 0, 2, today - 1) + stored("Bob", 0, 5, today - 3) + stored("Cid", 0, 2, today));
        try (StandIn s = StandIn.start(dir)) {
            s.run("join Ann", "join Bob", "join Cid");
            // Yesterday extends Ann's 2 to 3, a gap resets Bob's 5 to 1, and today leaves Cid at
            // 2.
            assertEquals("3 1 2", s.papi("Ann", "%economymachina_streak%") + " "
                    + s.papi("Bob", "%economymachina_streak%") + " " + s.papi("Cid", "%economymachina_streak%"));
            // Day 3 pays 15 and day 1 pays 5, each on top of the 5 for joining.
            assertEquals(5 + 15, s.balance("Ann"));
            assertEquals(5 + 5, s.balance("Bob"));
            assertEquals(5, s.balance("Cid"));   // already logged in today: no second streak reward
        }
    }

    /**
     * One playerdata.yml entry under the players key. The UUID is indented two spaces and its
     * fields four; lastLogin is an epoch day.
     */
    static String stored(String name, double earned, int streak, long lastLogin) {
        return "  " + uuid(name) + ":\n    name: " + name + "\n    lifetimeEarned: " + earned
                + "\n    streakDays: " + streak + "\n    streakLastLogin: " + lastLogin + "\n";
    }

    @Test
    void combatKillsPayAndDeathsCostAtMostTheBalance() throws Exception {
        try (StandIn s = StandIn.start(dir)) {
            // The zombie, cow and villager kills add 4 in total to the 10 from joining.
            s.run("join Steve", "join Alex", "kill Steve ZOMBIE", "kill Steve ZOMBIE", "kill Steve COW", "kill Steve VILLAGER");
            assertEquals(10 + 3 + 1, s.balance("Steve"));
            // Killing Alex pays Steve 10 and charges Alex, which plays the penalty sound.
            String out = s.run("kill Steve Alex");
            assertTrue(out.contains("[Alex] sound: ENTITY_VILLAGER_NO"));
            assertEquals(24, s.balance("Steve"));
            // Alex had only the 10 from joining, and the penalty takes no more than the balance.
            assertEquals(0, s.balance("Alex"));
            s.run("deposit Alex 3", "die Alex");
            // With 3 on hand the next death takes 3, so the lost total is 10 + 3 = 13.
            assertEquals(0, s.balance("Alex"));
            assertEquals("13", s.papi("Alex", "%economymachina_lifetime_lost%"));
            // The exemption node leaves Bob's 10 untouched after his death.
            s.run("perm Bob economymachina.exempt.penalty", "join Bob", "die Bob");
            assertEquals(10, s.balance("Bob"));
        }
    }

    @Test
    void permissionBonusesTakeTheHighestNodeAndExemptionsHold() throws Exception {
        // Only blocksMined is set, so joining pays nothing here, since a missing section is off.
        StandIn.write(dir, "config.yml", "actions:\n  blocksMined:\n"
                + "    STONE: {chance: 0, reward: 10}\n    COAL_ORE: {chance: 100, reward: 10}\n");
        try (StandIn s = StandIn.start(dir)) {
            // The chance node lets STONE fire despite its chance of 0. The 300 node is set false,
            // so the highest granted multiplier is 100.
            s.run("perm Steve economymachina.bonus.chance.100", "perm Steve economymachina.bonus.multiplier.50",
                    "perm Steve economymachina.bonus.multiplier.100", "perm Steve economymachina.bonus.multiplier.300 false",
                    "join Steve", "break Steve STONE", "break Steve COAL_ORE");
            // Two breaks of 10, each doubled: 20 + 20 = 40.
            assertEquals(40, s.balance("Steve"));
            // Bob has no chance bonus, so STONE's chance of 0 pays nothing. Ann's earn exemption
            // blocks even COAL_ORE at chance 100.
            s.run("join Bob", "break Bob STONE", "perm Ann economymachina.exempt.earn", "join Ann", "break Ann COAL_ORE");
            assertEquals(0, s.balance("Bob"));
            assertEquals(0, s.balance("Ann"));
        }
    }

    @Test
    void emReloadChecksPermissionShowsUsageAndCompletes() throws Exception {
        try (StandIn s = StandIn.start(dir)) {
            s.run("join Steve");
            // Steve holds no reload node.
            assertTrue(s.run("as Steve /em reload").contains("[Steve] chat: You do not have permission to do that."));
            // Steve may run no subcommand, so no usage line is sent.
            assertFalse(s.run("as Steve /em").contains("[Steve] chat"));
            // The console holds every permission, so it sees the usage.
            assertTrue(s.run("/em").contains("[console] /em reload"));
            // An unknown subcommand lists the usage just as no argument does.
            assertTrue(s.run("/em nope").contains("[console] /em reload"));
            // Completion is filtered by permission too.
            assertTrue(s.run("tab console /em r").contains("suggestions: [reload]"));
            assertTrue(s.run("tab Steve /em r").contains("suggestions: []"));

            Path config = dir.resolve("plugins/EconomyMachina/config.yml");
            // Lowers the diamond reward from 10 to 7 in the file on disk.
            Files.writeString(config, Files.readString(config).replace("DIAMOND_ORE: {chance: 100, reward: 10,", "DIAMOND_ORE: {chance: 100, reward: 7,"));
            assertTrue(s.run("/em reload").contains("[console] Config reloaded successfully."));
            s.run("break Steve DIAMOND_ORE");
            // The reloaded 7 is paid on top of the 10: 17.
            assertEquals(17, s.balance("Steve"));
            // The subcommand name is matched in any case.
            assertTrue(s.run("perm Steve economymachina.reload", "as Steve /em RELOAD").contains("[Steve] chat: Config reloaded successfully."));
        }
    }

    @Test
    void placeholders() throws Exception {
        try (StandIn s = StandIn.start(dir)) {
            // 200 ticks lets the leaderboard refresh run.
            s.run("join Steve", "join Alex", "kill Steve Alex", "tick 200");
            // Steve earned 20 from joining and the kill and lost nothing; the highest earner holds
            // rank 1.
            assertEquals("20 20 0 1 1", s.papi("Steve", "%economymachina_balance% %economymachina_lifetime_earned% "
                    + "%economymachina_lifetime_lost% %economymachina_streak% %economymachina_rank%"));
            // Alex lost 10 to the death and ranks second with 10 earned.
            assertEquals("10 2", s.papi("Alex", "%economymachina_lifetime_lost% %economymachina_rank%"));
            // A top slot with nobody in it prints a dash, and an unknown placeholder stays as
            // written.
            assertEquals("Steve 20 – – %economymachina_nope%", s.papi("Alex", "%economymachina_top_1_name% "
                    + "%economymachina_top_1_amount% %economymachina_top_3_name% %economymachina_top_3_amount% %economymachina_nope%"));
        }
    }

    @Test
    void leaderboardRefreshKeepsTheTopTenOfThoseWhoEarned() throws Exception {
        StringBuilder data = new StringBuilder("players:\n").append(stored("Zed", 0, 0, -1));
        // P1 to P12 have earned 1 to 12; Zed has earned nothing.
        for (int i = 1; i <= 12; i++) data.append(stored("P" + i, i, 0, -1));
        StandIn.write(dir, "playerdata.yml", data.toString());
        try (StandIn s = StandIn.start(dir)) {
            // Before the first refresh the board is empty.
            assertEquals("–", s.papi("Zed", "%economymachina_top_1_name%"));
            s.run("tick 200");
            // After the refresh P12 heads the board and P3 is tenth. The eleventh slot and Zed's
            // rank show dashes.
            assertEquals("P12 12 P3 3 – –", s.papi("Zed", "%economymachina_top_1_name% %economymachina_top_1_amount% "
                    + "%economymachina_top_10_name% %economymachina_top_10_amount% %economymachina_top_11_name% "
                    + "%economymachina_rank%"));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void purgeDropsExpiredCooldownsEveryFiveMinutes() throws Exception {
        try (StandIn s = StandIn.start(dir)) {
            CooldownManager cooldowns = EconomyMachina.getInstance().getCooldownManager();
            // Zero seconds makes this entry expired at once, while 600 keeps the other one live.
            cooldowns.setCooldown(uuid("Steve"), "expired", 0);
            cooldowns.setCooldown(uuid("Steve"), "live", 600);
            cooldowns.setCooldown(uuid("Alex"), "expired", 0);
            // Reads the private map by reflection to see which entries remain.
            Field field = CooldownManager.class.getDeclaredField("cooldowns");
            field.setAccessible(true);
            Map<UUID, Map<String, Long>> map = (Map<UUID, Map<String, Long>>) field.get(cooldowns);
            // 5990 ticks is just short of five minutes, so no purge has run yet.
            s.run("tick 5990");
            assertTrue(map.get(uuid("Steve")).containsKey("expired"));
            s.run("tick 10");
            // At 6000 ticks the purge leaves Steve only the live entry and drops Alex, whose map
            // became empty.
            assertEquals(Map.of("live", map.get(uuid("Steve")).get("live")), map.get(uuid("Steve")));
            assertFalse(map.containsKey(uuid("Alex")));
        }
    }

    /** A second plug-in, compiled here, in a server whose own class loader holds none of the plug-in's classes. */
    @Test
    void anotherPluginReachesTheApiThroughGetInstance() throws Exception {
        // The source goes into other/other, while plugin.yml and the compiled classes land in
        // other, which becomes the second plug-in's folder.
        Path other = Files.createDirectories(dir.resolve("other/other"));
        Files.writeString(other.resolve("../plugin.yml"),
                "name: Other\nversion: 1.0\nmain: other.Other\ndepend: [EconomyMachina]\ncommands:\n  quest: {}\n");
        Path source = Files.writeString(other.resolve("Other.java"), """
                package other;
                import com.mibeza.economymachina.EconomyMachina;
                import com.mibeza.economymachina.config.CooldownRange;
                import com.mibeza.economymachina.reward.RewardContext;
                import org.bukkit.entity.Player;
                public class Other extends org.bukkit.plugin.java.JavaPlugin {
                    public void onEnable() {
                        getCommand("quest").setExecutor((sender, command, label, args) -> {
                            Player p = (Player) sender;
                            EconomyMachina api = EconomyMachina.getInstance();
                            var result = api.getRewardEngine().process(
                                    new RewardContext(p, "quest.done", "quest", 7, 100, new CooldownRange(60, 60)));
                            api.getLeaderboardManager().refresh();
                            sender.sendMessage(result.fired() + " " + result.denyReason() + " "
                                    + api.getEconomyService().getBalance(p) + " "
                                    + api.getStatsManager().get(p.getUniqueId()).getLifetimeEarned() + " "
                                    + api.getLeaderboardManager().getRank(p.getUniqueId()));
                            return true;
                        });
                    }
                }
                """);
        String classPath = System.getProperty("java.class.path");
        // Compiles against the test's class path, where the plug-in's classes are visible; 0 means
        // success.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-cp", classPath, "-d", dir.resolve("other").toString(), source.toString()));
        File plugin = StandIn.pluginClasses();
        File tests = new File(JobsTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<URL> host = new ArrayList<>();
        // The host class path leaves out the plug-in's and the tests' classes, and its parent is
        // the platform loader. EconomyMachina is then reachable only as the server loads it from
        // the plug-in folder.
        for (String entry : classPath.split(File.pathSeparator)) {
            File file = new File(entry).getAbsoluteFile();
            if (!file.equals(plugin) && !file.equals(tests)) host.add(file.toURI().toURL());
        }
        try (URLClassLoader loader = new URLClassLoader(host.toArray(URL[]::new), ClassLoader.getPlatformClassLoader())) {
            // Reflection is needed because StandInServer must come from the new loader, not from
            // the one this test runs in.
            Class<?> type = loader.loadClass("standin.StandInServer");
            Object server = type.getConstructor(File.class, PrintStream.class, boolean.class, boolean.class)
                    .newInstance(dir.toFile(), new PrintStream(OutputStream.nullOutputStream()), true, true);
            // EconomyMachina is listed first; Other declares it as a dependency.
            type.getMethod("start", List.class).invoke(server, List.of(plugin, dir.resolve("other").toFile()));
            Method run = type.getMethod("run", String.class);
            run.invoke(server, "join Steve");
            // The quest pays 7 on top of Steve's 10. It fires with no deny reason, and Steve is
            // rank 1 after the refresh.
            assertTrue(((String) run.invoke(server, "as Steve /quest")).contains("chat: true null 17.0 17.0 1"));
            // A second quest within its 60-second cooldown is denied with ON_COOLDOWN and leaves
            // every value unchanged.
            assertTrue(((String) run.invoke(server, "as Steve /quest")).contains("chat: false ON_COOLDOWN 17.0 17.0 1"));
            type.getMethod("stop").invoke(server);
        }
    }
}
