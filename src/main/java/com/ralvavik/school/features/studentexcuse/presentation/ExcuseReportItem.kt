/*
 * Renders one excuse row of a lazy list as a function object: the item index picks a DTO from the
 * held list, which is drawn as an 8dp gap followed by a report row.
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

private class ExcuseReportItem(
    private val items: List<StudentExcuseListDto>
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val dto = items[index]
        with(scope) {
            Spacer(Modifier.height(8.dp))
            ReportRow(dto, Modifier.padding(horizontal = 14.dp))
        }
    }
}
