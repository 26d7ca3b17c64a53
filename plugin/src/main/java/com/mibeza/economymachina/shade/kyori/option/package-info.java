/**
 * Marks every type in this package as non-null unless annotated otherwise.
 */
@NullMarked
package com.mibeza.economymachina.shade.kyori.option;

import org.jspecify.annotations.NullMarked;
