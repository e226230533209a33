/*
 * Reformats a text field's contents for display only, passing the text through groupDigits and
 * pairing the result with an offset mapping built by WorkLauncherImpl.
 */
package com.ralvavik.school.features.unpaidinstallments.presentation

import androidx.compose.material.icons.rounded.groupDigits
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.work.impl.WorkLauncherImpl

/** Groups the digits while typing. */
internal object GroupDigits : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val formatted = groupDigits(text.text)
        // The field's stored value is left as typed, so the returned mapping is what links cursor
        // positions between the original and formatted text.
        return TransformedText(AnnotatedString(formatted), WorkLauncherImpl(formatted, 12, text))
    }
}
