/*
 * Places the excuse approvals banner as a row in the absence summary list and passes on the
 * caller's callback for opening approvals.
 */
package com.ralvavik.school.features.absencesummary.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.studentexcuse.presentation.ExcuseApprovalsBanner

@Composable
internal fun LazyItemScope.ExcuseApprovalsItem(
    onOpenApprovals: () -> Unit,
) {
    // The 14.dp side insets match the search and header rows, and 8.dp below sets the banner apart
    // from the next row.
    ExcuseApprovalsBanner(onOpenApprovals, Modifier.padding(start = 14.dp, end = 14.dp, bottom = 8.dp))
}
