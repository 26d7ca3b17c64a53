/*
 * Checks ConfigLoader.parse on YAML text alone, without a server. Each test writes config.yml to a
 * temp directory, loads it with YamlConfiguration and compares the resulting PluginConfig records.
 * The cases cover missing sections, unknown names, clamped numbers and the three ways to give a
 * cooldown.
 */
package com.mibeza.economymachina.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigLoaderTest {

    @TempDir
    Path dir;

    private PluginConfig parse(String yml) throws Exception {
        Path file = dir.resolve("config.yml");
        Files.writeString(file, yml);
        // An anonymous logger takes any warnings parse writes.
        return ConfigLoader.parse(YamlConfiguration.loadConfiguration(file.toFile()), Logger.getAnonymousLogger());
    }

    @Test
    void missingSectionsFallBackToDefaultsAndOff() throws Exception {
        // An empty file: every action map is empty, and rewards, sounds and streak are all off.
        PluginConfig c = parse("");
        assertEquals("<paper>You do not have permission to do that.", c.noPermissionMessage());
        assertEquals(Map.of(), c.blocksMined());
        assertEquals(Map.of(), c.misc());
        assertEquals(new PlaytimeConfig(0, 3600, 0, 3600, 0), c.playTime());
        assertEquals(new CombatActionConfig(0, 0, CooldownRange.NONE, List.of()), c.killMonster());
        assertEquals(SoundsConfig.DISABLED, c.sounds());
        assertEquals(StreakConfig.DISABLED, c.streak());
        assertEquals(Map.of(), c.milestones());
    }

    @Test
    void unknownNamesAreSkippedAndAnUnknownSoundFallsBack() throws Exception {
        PluginConfig c = parse("""
                actions:
                  blocksMined:
                    NOT_A_BLOCK: {reward: 2}
                    diamond ore: {reward: 3}
                  combat:
                    killMonster: {reward: 1, allowedEntities: [zombie, DRAGONX]}
                sounds:
                  onEarn: {sound: NOPE}
                  onPenalty: {enabled: false}
                milestones:
                  enabled: true
                  NOPE: {10: 1}
                  MINE_BLOCK: {10: 1}
                  jump: {100: 10, abc: 5, 200: 0}
                """);
        // NOT_A_BLOCK is dropped and "diamond ore" becomes DIAMOND_ORE. An unset chance is 100,
        // with no cooldown.
        assertEquals(Map.of("DIAMOND_ORE", new ActionConfig(100, 3, CooldownRange.NONE)), c.blocksMined());
        // Names are upper-cased and an unknown entity is dropped.
        assertEquals(List.of("ZOMBIE"), c.killMonster().allowedEntities());
        // An unknown sound keeps the default sound, volume and pitch.
        assertEquals(new SoundConfig(true, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.6f, 1.2f), c.sounds().onEarn());
        assertEquals(SoundConfig.NONE, c.sounds().onPenalty());
        // NOPE and MINE_BLOCK are dropped, as are a non-numeric threshold and one paying 0, which
        // leaves only JUMP at 100.
        assertEquals(Map.of("JUMP", Map.of(100, 10.0)), c.milestones());
    }

    @Test
    void chanceAndRewardClamps() throws Exception {
        PluginConfig c = parse("""
                actions:
                  misc:
                    high: {chance: 150, reward: 0}
                    low: {chance: -5, reward: -3}
                  playTime:
                    join: {reward: 0, cooldown: -5}
                  combat:
                    death: {reward: -5, penalty: 0}
                """);
        // A chance outside 0 to 100 becomes 0 in both rows, and a reward of 0 or below becomes
        // 1.0.
        assertEquals(new ActionConfig(0, 1.0, CooldownRange.NONE), c.misc().get("HIGH"));
        assertEquals(new ActionConfig(0, 1.0, CooldownRange.NONE), c.misc().get("LOW"));
        // A playTime section that exists yields different values from the all-off record of a
        // missing one.
        assertEquals(new PlaytimeConfig(1.0, 0, 1.0, 3600, 5.0), c.playTime());
        // A negative death reward becomes 0, not 1.0 as in misc.
        assertEquals(0, c.death().reward());
    }

    @Test
    void threeCooldownForms() throws Exception {
        PluginConfig c = parse("""
                actions:
                  misc:
                    none: {cooldown: 0}
                    fixed: {cooldown: 30}
                    range: {cooldown: {min: 10, max: 60}}
                    reversed: {cooldown: {min: 60, max: 10}}
                """);
        // 0 means no cooldown, a plain number a fixed length, and a min/max map a range.
        assertEquals(CooldownRange.NONE, c.misc().get("NONE").cooldown());
        assertEquals(new CooldownRange(30, 30), c.misc().get("FIXED").cooldown());
        assertEquals(new CooldownRange(10, 60), c.misc().get("RANGE").cooldown());
        // A min above max gives no cooldown.
        assertEquals(CooldownRange.NONE, c.misc().get("REVERSED").cooldown());
    }
}
