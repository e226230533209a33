/*
 * Wraps content in either Card or SubjectCardShell as a composable lambda, with classId picking
 * the container.
 */
package com.ralvavik.school.features.phonereceipts.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier

import com.ralvavik.school.features.weeklyreport.presentation.SubjectCardShell

internal class PhoneReceiptsCardContent(
    private val modifier: Modifier,
    private val content: ComposableLambdaImpl,
    private val flags: Int,
    private val classId: Int,
) : (ComposerImpl, Int) -> Unit {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        // Card receives the fixed changed value 49 with flags passed separately, while
        // SubjectCardShell receives flags with its lowest bit set, so 4 becomes 5.
        when (classId) {
            // Para Card, flags es la máscara de parámetros por defecto.
            0 -> Card(modifier, content, composer, AnchoredGroupPath.updateChangedFlags(49), flags)
            else -> SubjectCardShell(modifier, content, composer, AnchoredGroupPath.updateChangedFlags(flags or 1))
        }
    }
}
