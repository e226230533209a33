/*
 * Turns an attachment-kind id into a launch on the given ChatPickers. Gallery and file are the
 * only kinds, so it can serve as any no-argument callback.
 */
package com.ralvavik.school.features.chatbroadcast.presentation

import com.ralvavik.school.features.chatcommon.presentation.AttachKind
import com.ralvavik.school.features.chatcommon.presentation.ChatPickers

class BroadcastAttachPickerAction(
    @JvmField val pickers: ChatPickers,
    @JvmField val kindId: Int,
) : Function0<Unit> {

    // 0 opens the gallery picker, any other id the file picker.
    override fun invoke() {
        when (kindId) {
            0 -> pickers.launch(AttachKind.GALLERY)
            else -> pickers.launch(AttachKind.FILE)
        }
    }
}
