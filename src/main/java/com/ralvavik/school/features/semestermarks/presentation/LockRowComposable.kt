/*
 * Wraps a LockRow call as a two-argument function. The first argument is cast to ComposerImpl and
 * the second is ignored. The stored text, icon, tint and background are passed through unchanged,
 * with changed flags computed from the constant 1.
 */
package com.ralvavik.school.features.semestermarks.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

class LockRowComposable(val text: String, val icon: ImageVector, val tint: Color, val background: Color, i: Int) : Function2<Any?, Any?, Any?> {

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val composer = obj as ComposerImpl
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
        val tint = this.tint
        val background = this.background
        LockRow(this.text, this.icon, tint, background, composer, updateChangedFlags)
        return Unit
    }
}
