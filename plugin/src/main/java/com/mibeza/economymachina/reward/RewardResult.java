package com.mibeza.economymachina.reward;

import org.jetbrains.annotations.Nullable;

/**
 * Outcome of a {@link RewardEngine#process} call.
 *
 * @param fired      whether the reward was actually granted
 * @param amount     how much was granted (0.0 if denied)
 * @param reason     the {@link RewardContext#reasonLabel()} passed in (empty if denied)
 * @param denyReason the reason code if denied (null if granted)
 */
public record RewardResult(
    boolean    fired,
    double     amount,
    String     reason,
    @Nullable DenyReason denyReason
) {
    /**
     * Amount is always 0.0 and reason always "". The deny code may itself be null.
     */
    public static RewardResult denied(@Nullable DenyReason reason) {
        return new RewardResult(false, 0.0, "", reason);
    }

    /**
     * A granted result always has a null deny code, so callers can test either fired or
     * denyReason().
     */
    public static RewardResult granted(double amount, String reason) {
        return new RewardResult(true, amount, reason, null);
    }
}
