/*
 * Click action that starts a coroutine in the given scope and runs saveAndOpen or openDetail with
 * the model, context and text.
 */
package com.ralvavik.school.features.phonereceipts.presentation

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PhoneReceiptsLaunchAction(
    private val scope: CoroutineScope,
    private val model: PhoneReceiptsViewModel,
    private val context: Context,
    private val text: String,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        // invoke returns before the launched work finishes, and cancelling scope cancels that
        // work.
        when (classId) {
            0 -> scope.launch { saveAndOpen(model, context, text) }
            else -> scope.launch { openDetail(model, context, text) }
        }
    }
}
