/*
 * Keeps three lazy-list item lambdas as top-level values, so one instance of each is reused: one
 * shows a loading block, and two show an empty block with translated title and body texts.
 */
package com.ralvavik.school.features.salaryadjustment.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr

/**
 * Cached `LazyItemScope` item lambdas of the list screen.
 */
internal val loadingItem: @Composable LazyItemScope.() -> Unit = { LoadingBlock() }

internal val emptyItem: @Composable LazyItemScope.() -> Unit = { EmptyBlock(tr("salary.empty_title", "Nothing on record"), tr("salary.empty_body", "No salary adjustments yet.")) }

internal val noMatchItem: @Composable LazyItemScope.() -> Unit = { EmptyBlock(tr("salary.no_match_title", "No matches"), tr("salary.no_match_body", "Try a different filter.")) }
