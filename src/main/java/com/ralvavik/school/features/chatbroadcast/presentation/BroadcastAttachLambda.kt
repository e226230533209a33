/*
 * Dispatches two-argument composer callbacks by selector. Selector 0 receives a picked URI and its
 * attachment kind and loads it in the view model's scope. Any other selector receives a time in
 * milliseconds and a string, and stores the time as the scheduled send.
 */
package com.ralvavik.school.features.chatbroadcast.presentation

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.chatcommon.presentation.AttachKind
import kotlinx.coroutines.launch

/** Two-argument composer callbacks: attachment picks and scheduled send times. */
private class BroadcastAttachLambda(
    private val model: BroadcastComposerViewModel,
    private val classId: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(first: Any?, second: Any?) {
        when (classId) {
            0 -> {
                val uri = first as Uri
                val kind = second as AttachKind
                // Only FILE counts as a file, and every other AttachKind is passed as false.
                val isFile = kind == AttachKind.FILE
                model.viewModelScope.launch {
                    model.pickAttachment(isFile, uri)
                }
            }
            else -> {
                val millis = first as Long
                second as String
                model?.setLater(millis)
            }
        }
    }
}
