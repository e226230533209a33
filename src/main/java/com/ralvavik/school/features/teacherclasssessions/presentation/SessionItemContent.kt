/*
 * Renders the session at a list position as a padded SessionCard, in the item-content shape a lazy
 * list calls once per index.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.teacherclasssessions.domain.model.TeacherClassSession

class SessionItemContent(
    private val items: List<TeacherClassSession>,
) : @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or the list lookup throws.
        val session = items[index]
        // With 6 dp of padding on top and bottom, neighbouring cards end up 12 dp apart.
        Box(
            modifier = Modifier.padding(
                start = 16.dp,
                top = 6.dp,
                end = 16.dp,
                bottom = 6.dp,
            ),
        ) {
            SessionCard(session)
        }
    }
}
