package com.ralvavik.school.features.directmessage.presentation

/**
 * Holds the currently selected direct message target.
 */
object SelectedDmTargetHolder {
    /**
     * Shared across the whole process; values stay until overwritten and are not synchronized.
     */
    var userId: Int = 0
    var name: String = ""
}
