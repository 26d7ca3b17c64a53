package com.mibeza.economymachina.shade.kyori.adventure.audience;

import org.jetbrains.annotations.ApiStatus;

/**
 * The type of message.
 *
 * <p>This type should only be used to provide vanilla game clients with backwards compatibility.
 * Plugins that interact with Minecraft 1.16+ clients should consider using Title and ActionBar features instead.</p>
 *
 * <p>Using the {@code CHAT} type for message is equivalent to using {@link Audience#sendMessage(Component)} directly.</p>
 *
 * <p>The {@code SYSTEM} type also displays messages in the game chat.
 * Server implementers will have the ability to filter chat system messages from other chat messages.</p>
 *
 * @see Audience#sendMessage(Component, MessageType)
 * @see Title
 * @see Title.Times
 * @see Audience#showTitle(Title)
 * @see Audience#sendActionBar(Component)
 * @see Audience#sendPlayerListHeaderAndFooter(Component, Component)
 */
@Deprecated
@ApiStatus.ScheduledForRemoval(inVersion = "5.0.0")
public enum MessageType {
  /**
   * Used for chat messages.
   *
   * @deprecated for removal, use {@link Audience#sendMessage(Component)} directly instead.
   */
  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "5.0.0")
  CHAT,
  /**
   * Used for system messages.
   *
   * <p>Can be filterable on the client side.</p>
   *
   * @deprecated for removal, use {@linkplain Audience#sendActionBar(Component) ActionBar}, {@linkplain Audience#showTitle(Title) Titles}, {@linkplain Audience#sendPlayerListHeaderAndFooter(Component, Component) boss bars} or {@linkplain Audience#sendMessage(Component) chat messages} instead.
   */
  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "5.0.0")
  SYSTEM;
}
