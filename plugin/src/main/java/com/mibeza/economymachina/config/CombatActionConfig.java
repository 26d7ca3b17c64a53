package com.mibeza.economymachina.config;

import java.util.List;

/**
 * Immutable configuration for a combat action (death or kill).
 *
 * @param reward          coins awarded when the action fires
 * @param penalty         coins deducted when the action fires
 * @param cooldown        cooldown range; check {@link CooldownRange#isActive()} before use
 * @param allowedEntities uppercase entity type names this action applies to
 */
public record CombatActionConfig(
        double reward,
        double penalty,
        CooldownRange cooldown,
        List<String> allowedEntities) {}
