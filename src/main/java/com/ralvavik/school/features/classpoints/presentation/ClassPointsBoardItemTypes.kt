/*
 * Supplies the per-index content type that a lazy list or grid uses to decide which item
 * compositions may be reused for one another. Every kind returns null except 17, which returns the
 * fixed string "driver"; the item never changes the result. Each branch still reads items[index],
 * so the index is checked against the list even though the value is dropped.
 */
package com.ralvavik.school.features.classpoints.presentation

import kotlin.jvm.internal.Lambda

/** Maps a list index to the item's content type; only the driver list (kind 17) sets one. */
internal class ClassPointsBoardItemTypes(
    private val kind: Int,
    private val items: List<Any?>,
) : Lambda<Any?>(1), (Int) -> Any? {

    /**
     * In the student grid, this mapper and ClassPointsBoardItemKeys both receive kind 0.
     */
    override fun invoke(index: Int): Any? {
        // With kind 0, every student tile gets null and so they all share one content type.
        when (kind) {
            0 -> {
                // This read is kept only for its bounds check: an index outside 0 until items.size
                // throws here, as it does in ClassPointsBoardItemKeys, and does not quietly return
                // null.
                items[index]
                return null
            }
            1 -> {
                items[index]
                return null
            }
            2 -> {
                items[index]
                return null
            }
            3 -> {
                items[index]
                return null
            }
            4 -> {
                items[index]
                return null
            }
            5 -> {
                items[index]
                return null
            }
            6 -> {
                items[index]
                return null
            }
            7 -> {
                items[index]
                return null
            }
            8 -> {
                items[index]
                return null
            }
            9 -> {
                items[index]
                return null
            }
            10 -> {
                items[index]
                return null
            }
            11 -> {
                items[index]
                return null
            }
            12 -> {
                items[index]
                return null
            }
            13 -> {
                items[index]
                return null
            }
            14 -> {
                items[index]
                return null
            }
            15 -> {
                items[index]
                return null
            }
            16 -> {
                items[index]
                return null
            }
            17 -> {
                items[index]
                // Every item of the kind 17 list gets the same type, whatever the item holds.
                return "driver"
            }
            18 -> {
                items[index]
                return null
            }
            19 -> {
                items[index]
                return null
            }
            20 -> {
                items[index]
                return null
            }
            21 -> {
                items[index]
                return null
            }
            22 -> {
                items[index]
                return null
            }
            23 -> {
                items[index]
                return null
            }
            24 -> {
                items[index]
                return null
            }
            25 -> {
                items[index]
                return null
            }
            26 -> {
                items[index]
                return null
            }
            27 -> {
                items[index]
                return null
            }
            28 -> {
                items[index]
                return null
            }
            else -> {
                // An unknown kind gets null, the same as every listed kind other than 17.
                items[index]
                return null
            }
        }
    }
}
