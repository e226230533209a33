/*
 * Re-invokes one of two header composables, chosen by kind. Kind 0 calls EvStartHeader with a list
 * of items and a tab. Kind 1 calls FoldRow with strings and colours. Both constructors share
 * untyped Any? fields, and invoke casts them back, so each field must hold the type its kind
 * expects.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color
import com.ralvavik.school.features.teacherclasssessions.presentation.FoldRow

class EvHeaderRowRestart private constructor(
    private val kind: Int,
    private val title: String,
    private val subtitleOrItems: Any?,
    private val detailOrTab: Any?,
    private val firstFlag: Boolean,
    private val secondFlag: Boolean,
    private val onClick: () -> Unit,
    private val firstNumber: Int,
    private val secondNumber: Int,
    private val colorOrSelect: Any?,
    private val colorOrAction: Any?
) : Function2<Composer, Int, Unit> {

    /**
     * Sets kind 1. Here firstNumber holds changed and secondNumber holds defaults. color goes into
     * colorOrAction and otherColor into colorOrSelect, and invoke hands them to FoldRow as color
     * first, then otherColor.
     */
    constructor(
        title: String,
        subtitle: String,
        detail: String,
        color: Color,
        otherColor: Color,
        firstFlag: Boolean,
        secondFlag: Boolean,
        onClick: () -> Unit,
        changed: Int,
        defaults: Int
    ) : this(1, title, subtitle, detail, firstFlag, secondFlag, onClick, changed, defaults, otherColor, color)

    /**
     * Sets kind 0. onTab is kept in colorOrSelect and onAction in colorOrAction; the changed value
     * is not stored.
     */
    constructor(
        title: String,
        items: List<String>,
        firstFlag: Boolean,
        secondFlag: Boolean,
        tab: EvStartTab,
        firstNumber: Int,
        secondNumber: Int,
        onClick: () -> Unit,
        onTab: (EvStartTab) -> Unit,
        onAction: () -> Unit,
        changed: Int
    ) : this(0, title, items, tab, firstFlag, secondFlag, onClick, firstNumber, secondNumber, onTab, onAction)

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(composer: Composer, flags: Int) {
        when (kind) {
            0 -> EvStartHeader(
                title, subtitleOrItems as List<String>, firstFlag, secondFlag, detailOrTab as EvStartTab,
                firstNumber, secondNumber, onClick, colorOrSelect as (EvStartTab) -> Unit,
                colorOrAction as () -> Unit, composer, updateChangedFlags(100663297)
            )
            else -> FoldRow(
                title, subtitleOrItems as String, detailOrTab as String, colorOrAction as Color,
                colorOrSelect as Color, firstFlag, secondFlag, onClick, composer,
                updateChangedFlags(firstNumber or 1), secondNumber
            )
        }
    }
}
