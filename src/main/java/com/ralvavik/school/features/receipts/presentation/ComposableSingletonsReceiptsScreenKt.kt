/*
 * Holds item lambdas for a lazy list in the receipts screen. The loading placeholders each put a
 * vertical Spacer above a ShimmerCard of fixed height with 16 dp horizontal padding. The
 * empty-state items pass the inbox icon and two tr lookups to EmptyBlock.
 */
package com.ralvavik.school.features.receipts.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Inbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.tr

// Shimmer placeholders shown while the receipts are loading.
internal val largeShimmerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(8.dp))
    ShimmerCard(220.dp, Modifier.padding(horizontal = 16.dp))
}

/**
 * Same layout as the large item, with a 12 dp gap and a 120 dp card.
 */
internal val mediumShimmerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(12.dp))
    ShimmerCard(120.dp, Modifier.padding(horizontal = 16.dp))
}

/**
 * Smallest placeholder, with a 12 dp gap and a 64 dp card.
 */
internal val smallShimmerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(12.dp))
    ShimmerCard(64.dp, Modifier.padding(horizontal = 16.dp))
}

/**
 * Takes an Int, which fits an indexed items call, but ignores it, so every row gets the same 10 dp
 * gap and 76 dp card.
 */
internal val shimmerRowItem: @Composable LazyItemScope.(Int) -> Unit = { _ ->
    Spacer(Modifier.height(10.dp))
    ShimmerCard(76.dp, Modifier.padding(horizontal = 16.dp))
}

internal val emptyReceiptsItem: @Composable LazyItemScope.() -> Unit = {
    EmptyBlock(
        Icons.Rounded.Inbox,
        tr("receipts.empty_title", "No receipts"),
        tr("receipts.empty_body", "Nothing to show yet."),
    )
}

/**
 * Uses the same icon as emptyReceiptsItem but its own title and body keys.
 */
internal val noPaymentsItem: @Composable LazyItemScope.() -> Unit = {
    EmptyBlock(
        Icons.Rounded.Inbox,
        tr("receipts.no_payments_title", "No payments yet"),
        tr("receipts.no_payments_body", "Payments will appear here once recorded."),
    )
}
