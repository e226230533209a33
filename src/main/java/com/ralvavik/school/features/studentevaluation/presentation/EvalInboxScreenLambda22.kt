/*
 * Forwards to one of two composables with arguments captured at construction. classId 0 draws
 * InboxFolders from an inbox state, a folder-selection callback and two actions; any other value
 * draws EvClassHeader from a class, a screen state and two strings. The four generic fields take a
 * different type in each branch, so the caller must match them to classId, or the casts throw
 * ClassCastException.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

import com.ralvavik.school.features.studentevaluation.data.EvClassDto

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * The flags constructor argument is never stored or read.
 */
class EvalInboxScreenLambda22(
    private val stateOrClass: Any?,
    private val onSelectOrState: Any?,
    private val firstActionOrText: Any?,
    private val secondActionOrText: Any?,
    @Suppress("UNUSED_PARAMETER") flags: Int,
    private val classId: Int
) : Function2<Any?, Any?, Any> {

    override fun invoke(p1: Any?, p2: Any?): Any {
        when (classId) {
            0 -> {
                val composer = p1 as ComposerImpl
                // p2 is ignored. The changed mask passed to the callee comes from
                // updateChangedFlags on a fixed constant, so the callee's skipping depends only on
                // that constant.
                val flags = AnchoredGroupPath.updateChangedFlags(3073)
                @Suppress("UNCHECKED_CAST")
                EvalInboxScreenKt.InboxFolders(
                    stateOrClass as EvalInboxUiState,
                    onSelectOrState as kotlin.jvm.functions.Function1<@kotlin.ParameterName("folder") Any, kotlin.Unit>,
                    firstActionOrText as Function0<kotlin.Unit>,
                    secondActionOrText as Function0<kotlin.Unit>,
                    composer, flags
                )
                // The function returns Unit explicitly because the declared result type is Any.
                return kotlin.Unit
            }
            else -> {
                val composer = p1 as ComposerImpl
                // A different constant is used here, so the two callees receive different changed
                // masks.
                val flags = AnchoredGroupPath.updateChangedFlags(1)
                StudentEvaluationScreenKt.EvClassHeader(
                    stateOrClass as EvClassDto,
                    onSelectOrState as StudentEvaluationUiState,
                    firstActionOrText as String,
                    secondActionOrText as String,
                    composer, flags
                )
                return kotlin.Unit
            }
        }
    }
}
