package com.mibeza.economymachina.shade.kyori.adventure;

/**
 * Marker class for Adventure.
 */
public final class Adventure {
  /**
   * The namespace this API is a part of.
   */
  public static final String NAMESPACE = "adventure";

  /**
   * This class holds only the NAMESPACE constant and is never instantiated.
   */
  private Adventure() {
  }
}
