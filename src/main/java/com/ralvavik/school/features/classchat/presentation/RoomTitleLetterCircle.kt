/*
 * Shows a room title as the shared SubjectLetterCircle, passing the title through unchanged.
 */
package com.ralvavik.school.features.classchat.presentation

import androidx.compose.runtime.Composable

@Composable
private fun RoomTitleLetterCircle(title: String) = SubjectLetterCircle(title)
