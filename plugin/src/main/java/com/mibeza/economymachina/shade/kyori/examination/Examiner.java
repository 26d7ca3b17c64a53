package com.mibeza.economymachina.shade.kyori.examination;

import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Examines things to obtain displayables.
 *
 * @param <R> the representation type
 */
public interface Examiner<R> {

    /**
     * Examine an examinable.
     *
     * @param examinable the examinable
     * @return the representation
     */
    default @NotNull R examine(final @NotNull Examinable examinable) {
        // Implementations only need the name-and-stream overload to handle Examinable objects. The
        // property stream comes straight from examinableProperties() and, like any Java stream,
        // can be consumed only once.
        return this.examine(examinable.examinableName(), examinable.examinableProperties());
    }

    /**
     * Examine a name and property stream.
     *
     * @param name the name
     * @param properties the properties
     * @return the representation
     */
    @NotNull R examine(final @NotNull String name, final @NotNull Stream<? extends ExaminableProperty> properties);

    /**
     * Examine an object.
     *
     * @param value the object, if null 'null'
     * @return the representation
     */
    @NotNull R examine(final @Nullable Object value);

    /**
     * Examine a boolean.
     *
     * @param value the boolean
     * @return the representation
     */
    @NotNull R examine(final boolean value);

    /**
     * Examine a boolean array.
     *
     * @param value the boolean array, if null 'null'
     * @return the representation
     */
    @NotNull R examine(final boolean @Nullable[] value);

    /**
     * Examine a byte.
     *
     * @param value the byte
     * @return the representation
     */
    @NotNull R examine(final byte value);

    /**
     * Examine a byte array.
     *
     * @param value the byte array, if null 'null'
     * @return the representation
     */
    @NotNull R examine(final byte @Nullable[] value);

    /**
     * Examine a char.
     *
     * @param value the char
     * @return the representation
     */
    @NotNull R examine(final char value);

    /**
     * Examine a char array.
     *
     * @param value the char array, if null 'null'
     * @return the representation
     */
    @NotNull R examine(final char @Nullable[] value);

    /**
     * Examine a double.
     *
     * @param value the double
     * @return the representation
     */
    @NotNull R examine(final double value);

    /**
     * Examine a double array.
     *
     * @param value the double array, if null 'null'
     * @return the representation
     */
    @NotNull R examine(final double @Nullable[] value);

    /**
     * Examine a float.
     *
     * @param value the float
     * @return the representation
     */
    @NotNull R examine(final float value);

    /**
     * Examine a float array.
     *
     * @param value the float array, if null 'null'
     * @return the representation
     */
    @NotNull R examine(final float @Nullable[] value);

    /**
     * Examine a int.
     *
     * @param value the int
     * @return the representation
     */
    @NotNull R examine(final int value);

    /**
     * Examine a int array.
     *
     * @param value the int array, if null 'null'
     * @return the representation
     */
    @NotNull R examine(final int @Nullable[] value);

    /**
     * Examine a long.
     *
     * @param value the long
     * @return the representation
     */
    @NotNull R examine(final long value);

    /**
     * Examine a long array.
     *
     * @param value the long array, if null 'null'
     * @return the representation
     */
    @NotNull R examine(final long @Nullable[] value);

    /**
     * Examine a short.
     *
     * @param value the short
     * @return the representation
     */
    @NotNull R examine(final short value);

    /**
     * Examine a short array.
     *
     * @param value the short array, if null 'null'
     * @return the representation
     */
    @NotNull R examine(final short @Nullable[] value);

    /**
     * Examine a string.
     *
     * @param value the string, if null 'null'
     * @return the representation
     */
    @NotNull R examine(final @Nullable String value);
}
