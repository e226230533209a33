/*
 * Renders one tappable row of a lazily built student list, reporting the tapped student through a
 * callback. The row shows the full name in bold, with an optional line of code, class and group
 * under it.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.features.studentexcuse.data.remote.dto.AddableStudentDto
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * An object usable as an item-content lambda, so the list can pass its index straight in.
 */
internal class AddableStudentItem(
    private val items: List<AddableStudentDto>,
    private val onPick: (AddableStudentDto) -> Unit,
    private val ext: ExtendedColors
): @Composable (LazyItemScope.(Int) -> Unit) {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Index must lie within items, or the list lookup throws.
        val s = items[index]

        // Keyed on onPick and s, so the click lambda stays the same object across recompositions
        // until either changes.
        val rememberedCallback = remember(onPick, s) {
            { onPick(s) }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = rememberedCallback)
                .padding(horizontal = 4.dp, vertical = 10.dp)
        ) {
            Text(
                s.fullName ?: "—",
                color = ext.inkStrong,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )

            // Class "7" and group "B" give "7 B"; with both null the empty string becomes null.
            val groupLine =
                listOfNotNull(s.className, s.groupName)
                    .joinToString(" ")
                    .trim()
                    .takeIf { it.isNotBlank() }

            // Code "A1" with "7 B" gives "A1  ·  7 B".
            val meta = listOfNotNull(s.externalCode, groupLine).joinToString("  ·  ")

            // Empty only when code and group line are both null, which drops the second line.
            if (meta.isNotBlank()) {
                Text(
                    meta,
                    color = ext.inkHint,
                    fontSize = 11.sp,
                )
            }
        }
    }
}
