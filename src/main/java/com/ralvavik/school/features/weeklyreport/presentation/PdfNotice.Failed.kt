package com.ralvavik.school.features.weeklyreport.presentation

/** A notice about the PDF: unavailable, or failed with an optional message. */
internal sealed class PdfNotice {
    object Unavailable : PdfNotice()
    /**
     * The message may be null, so a failure can arrive without text.
     */
    data class Failed(val message: String?) : PdfNotice()
}
