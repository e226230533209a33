/*
 * Re-runs composition of one form row as a Compose restart lambda that takes a composer and change
 * flags. The stored kind picks the row: 0 draws SwitchRow and anything else draws AmountField.
 * Both rows get the same text, flag and onChange.
 */
package com.ralvavik.school.features.missingsessions.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.ralvavik.school.features.salaryadjustment.presentation.AmountField

/**
 * Relance la composition d'un champ de formulaire :
 *  - kind 0 : SwitchRow (label, onChange, coché)
 *  - kind 1 : AmountField (texte, onChange, drapeau)
 */
class MissingSessionsScreenLambda42 private constructor(
    val kind: Int,
    val text: String,
    val flag: Boolean,
    val onChange: Function1<*, *>,
) : Function2<ComposerImpl, Int, Unit> {
    /**
     * Putting flag before onChange selects kind 0 (SwitchRow). The trailing Int is not stored.
     */
    constructor(text: String, flag: Boolean, onChange: Function1<*, *>, unused: Int) : this(0, text, flag, onChange)

    constructor(text: String, onChange: Function1<*, *>, flag: Boolean, unused: Int) : this(1, text, flag, onChange)

    /**
     * onChange is kept as Function1<*, *>, so kind decides whether it is treated as a Boolean or a
     * String handler. A row built with the wrong constructor only fails when the handler is
     * called.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: ComposerImpl, changed: Int) {
        when (this.kind) {
            0 -> SwitchRow(AnchoredGroupPath.updateChangedFlags(385), composer, this.text, this.onChange as (Boolean) -> Unit, this.flag)
            else -> AmountField(AnchoredGroupPath.updateChangedFlags(1), composer, this.text, this.onChange as (String) -> Unit, this.flag)
        }
    }
}
