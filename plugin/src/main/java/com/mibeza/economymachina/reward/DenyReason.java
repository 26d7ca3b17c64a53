package com.mibeza.economymachina.reward;

/** Reason codes returned when a reward or penalty is denied. */
public enum DenyReason {
    /**
     * Used through RewardResult.denied by RewardEngine.process. The penalty, milestone and streak
     * paths return none of these.
     */
    CHANCE_FAILED,
    ON_COOLDOWN,
    VAULT_ERROR,
    PLAYER_EXEMPT,
    AMOUNT_ZERO
}
