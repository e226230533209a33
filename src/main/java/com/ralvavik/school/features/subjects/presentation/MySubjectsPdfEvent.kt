package com.ralvavik.school.features.subjects.presentation

import java.io.File

/** Outcome of a PDF export request. */
sealed class MySubjectsPdfEvent {
    data class Ready(val file: File, val preview: Boolean) : MySubjectsPdfEvent()
    /**
     * A failure carries only a message and never a file.
     */
    data class Failed(val message: String) : MySubjectsPdfEvent()
}
