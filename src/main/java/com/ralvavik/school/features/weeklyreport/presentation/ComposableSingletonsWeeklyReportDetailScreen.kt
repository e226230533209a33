package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.tr

// Shimmer placeholder row shown for each item while the detail list is loading
internal val shimmerItem: @Composable LazyItemScope.(Int) -> Unit = { _ ->
    Spacer(Modifier.height(10.dp))
    ShimmerCard(140.dp, Modifier.padding(horizontal = 16.dp))
}

// Empty state shown when the report has no per-student records
internal val emptyDetailItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(20.dp))
    WrEmptyBlock(tr("weeklyreport.detail_empty_title", "No student details"), tr("weeklyreport.detail_empty_body", "This report has no per-student records."))
}
