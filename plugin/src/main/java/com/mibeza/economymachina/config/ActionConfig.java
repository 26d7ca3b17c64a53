package com.mibeza.economymachina.config;

/**
 * Immutable configuration for a single economy action.
 *
 * @param chance   probability in the range [0.0, 100.0]
 * @param reward   coin amount to award (must be > 0)
 * @param cooldown cooldown range; check {@link CooldownRange#isActive()} before use
 */
public record ActionConfig(double chance, double reward, CooldownRange cooldown) {

    /**
     * ConfigLoader never leaves cooldown null, so this call is safe on any config it built.
     */
    public boolean hasCooldown() {
        return cooldown.isActive();
    }
}
