/**
 * Makes types in this value package non-null by default, like its parent.
 */
@NullMarked
package com.mibeza.economymachina.shade.kyori.option.value;

import org.jspecify.annotations.NullMarked;
