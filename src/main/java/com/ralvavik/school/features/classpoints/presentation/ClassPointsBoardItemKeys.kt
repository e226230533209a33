/*
 * Turns a key function of either arity into the one-argument index-to-key lambda that a lazy list
 * or grid takes. Each call reads items[index] and hands it to key, with or without the index,
 * choosing the form by kind. The Lambda base is built with arity 1 to match invoke. Kind is fixed
 * when the object is built, so one instance serves one list and one key shape.
 */
package com.ralvavik.school.features.classpoints.presentation

import kotlin.jvm.internal.Lambda

/** Maps a list index to the item's key through [key]; [kind] tells which call site's key shape applies. */
internal class ClassPointsBoardItemKeys(
    private val key: Function<*>,
    private val items: List<Any?>,
    private val kind: Int,
) : Lambda<Any>(1), (Int) -> Any {

    /**
     * kind must match the shape of key. Ids 12, 13, 16, 17, 18, 26 and 27 pass the position and
     * the item. Every other id, including unknown ones, passes only the item.
     */
    override fun invoke(index: Int): Any {
        // The casts are not checked at compile time, so a kind that does not match the arity of
        // key fails only when the first key is requested, with a ClassCastException.
        when (kind) {
            0 -> {
                // items[index] is read before key runs, so an index outside 0 until items.size
                // throws from the list and never reaches key.
                return (key as (Any?) -> Any).invoke(items[index])
            }
            1 -> {
                return (key as (Any?) -> Any).invoke(items[index])
            }
            2 -> {
                return (key as (Any?) -> Any).invoke(items[index])
            }
            3 -> {
                return (key as (Any?) -> Any).invoke(items[index])
            }
            4 -> {
                return (key as (Any?) -> Any).invoke(items[index])
            }
            5 -> {
                return (key as (Any?) -> Any).invoke(items[index])
            }
            6 -> {
                return (key as (Any?) -> Any).invoke(items[index])
            }
            7 -> {
                return (key as (Any?) -> Any).invoke(items[index])
            }
            8 -> {
                return (key as (Any?) -> Any).invoke(items[index])
            }
            9 -> {
                return (key as (Any?) -> Any).invoke(items[index])
            }
            10 -> {
                return (key as (Any?) -> Any).invoke(items[index])
            }
            11 -> {
                return (key as (Any?) -> Any).invoke(items[index])
            }
            12 -> {
                // In the two-argument form key gets the position first, then the item, so index 2
                // becomes key(2, items[2]).
                return (key as (Int, Any?) -> Any).invoke(index, items[index])
            }
            13 -> {
                return (key as (Int, Any?) -> Any).invoke(index, items[index])
            }
            14 -> {
                return (key as (Any?) -> Any).invoke(items[index])
            }
            15 -> {
                return (key as (Any?) -> Any).invoke(items[index])
            }
            16 -> {
                return (key as (Int, Any?) -> Any).invoke(index, items[index])
            }
            17 -> {
                return (key as (Int, Any?) -> Any).invoke(index, items[index])
            }
            18 -> {
                return (key as (Int, Any?) -> Any).invoke(index, items[index])
            }
            19 -> {
                return (key as (Any?) -> Any).invoke(items[index])
            }
            20 -> {
                return (key as (Any?) -> Any).invoke(items[index])
            }
            21 -> {
                return (key as (Any?) -> Any).invoke(items[index])
            }
            22 -> {
                return (key as (Any?) -> Any).invoke(items[index])
            }
            23 -> {
                return (key as (Any?) -> Any).invoke(items[index])
            }
            24 -> {
                return (key as (Any?) -> Any).invoke(items[index])
            }
            25 -> {
                return (key as (Any?) -> Any).invoke(items[index])
            }
            26 -> {
                return (key as (Int, Any?) -> Any).invoke(index, items[index])
            }
            27 -> {
                return (key as (Int, Any?) -> Any).invoke(index, items[index])
            }
            28 -> {
                // Kind 28 has its own branch but does exactly what the else branch does.
                return (key as (Any?) -> Any).invoke(items[index])
            }
            else -> {
                // Unknown kinds fall back to the item-only form, the same as ids 0 to 11.
                return (key as (Any?) -> Any).invoke(items[index])
            }
        }
    }
}
