/*
 * Draws one labelled composable chosen by variant: a Tile for 0, ChatRoomEmpty for 1 and
 * GroupHeader for any other value. Each receives number, text and modifier.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRangeKt
import com.ralvavik.school.features.studentexcuse.presentation.StudentExcuseListScreenKt
import kotlin.TuplesKt

class MyTeachersPaneLabeledItem private constructor(
    val variant: Int,
    val number: Int,
    val text: String,
    val modifier: Modifier,
) : (ComposerImpl, Int) -> Unit {

    /**
     * Each constructor fixes the variant by the order of its parameters. (number, text, …) gives
     * 0, (text, number, …) gives 2, and (text, modifier, flags, number) gives 1. flags is not
     * stored by any of them.
     */
    constructor(number: Int, text: String, modifier: Modifier, flags: Int) : this(0, number, text, modifier)

    constructor(text: String, number: Int, modifier: Modifier, flags: Int) : this(2, number, text, modifier)

    constructor(text: String, modifier: Modifier, flags: Int, number: Int) : this(1, number, text, modifier)

    /**
     * changed is not passed on. Each branch instead hands its composable a fixed value from
     * updateChangedFlags: 1 for the first two branches and 385 for GroupHeader.
     */
    override fun invoke(composer: ComposerImpl, changed: Int) {
        when (variant) {
            0 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                TuplesKt.Tile(number, updateChangedFlags, composer, modifier, text)
            }
            1 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                TextRangeKt.ChatRoomEmpty(updateChangedFlags, number, composer, modifier, text)
            }
            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(385)
                StudentExcuseListScreenKt.GroupHeader(number, updateChangedFlags, composer, modifier, text)
            }
        }
    }
}
