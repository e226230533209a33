/*
 * Renders a group header as a lazy-list item that takes no index: a 14dp gap, then the header text
 * with the number of rows in its group, inset 18dp on each side.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.studentexcuse.data.remote.dto.StudentExcuseListDto

private class GroupHeaderItem(
    private val header: String,
    private val rows: List<StudentExcuseListDto>
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        with(scope) {
            Spacer(Modifier.height(14.dp))
            GroupHeader(
                header,
                rows.size,
                Modifier.padding(horizontal = 18.dp)
            )
        }
    }
}
