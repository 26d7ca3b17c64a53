package com.mibeza.economymachina.shade.kyori.adventure.audience;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.ApiStatus;

/**
 * Elements annotated with this annotation are {@link ForwardingAudience} implementations, but {@link ForwardingAudience#forEachAudience(java.util.function.Consumer)} need not be overridden to correctly deliver to event targets.
 */
@Retention(RetentionPolicy.RUNTIME)
@ApiStatus.Internal
@interface ForwardingAudienceOverrideNotRequired {

}
