package com.mibeza.economymachina.config;

import java.util.concurrent.ThreadLocalRandom;

/**
 * A cooldown of min to max seconds, rolled anew on each trigger. Equal bounds give a fixed length.
 *
 * @param min shortest cooldown in seconds
 * @param max longest cooldown in seconds
 */
public record CooldownRange(int min, int max) {

    /** No cooldown. */
    public static final CooldownRange NONE = new CooldownRange(0, 0);

    /** Whether this range holds a cooldown at all. */
    public boolean isActive() {
        return max > 0;
    }

    /** A whole number of seconds from min to max, both included. */
    public int roll() {
        return min >= max ? max : ThreadLocalRandom.current().nextInt(min, max + 1);
    }
}
