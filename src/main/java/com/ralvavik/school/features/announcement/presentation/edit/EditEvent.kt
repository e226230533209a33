package com.ralvavik.school.features.announcement.presentation.edit

/** One-off events of the edit screen: the save went through, or a message for the snackbar. */
sealed class EditEvent {
    object Saved : EditEvent()
    data class Snack(val message: String) : EditEvent()
}
