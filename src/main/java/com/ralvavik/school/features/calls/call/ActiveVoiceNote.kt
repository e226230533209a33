package com.ralvavik.school.features.calls.call

import java.io.File

/** A voice note recorded on the ended call screen, to be sent to the peer. */
data class ActiveVoiceNote(val file: File)
