/*
 * Holds ready-made composable lambdas as top-level values, so callers pass the same lambda objects
 * on every recomposition instead of building new ones. Three take a LazyItemScope receiver and fit
 * where a lazy list expects item content. The other two are plain composables: an icon, and a
 * small rounded bar drawn in the muted shade from C.
 */
package com.ralvavik.school.features.teachersession.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowUpward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

// Constant composable content used by the teacher class sessions screen.
internal val loadingItem: @Composable (LazyItemScope.() -> kotlin.Unit) = { LoadingBox() }
internal val emptyItem: @Composable (LazyItemScope.() -> kotlin.Unit) = { EmptyBox() }
/**
 * Adds a fixed 30 dp gap wherever it is placed as a list item.
 */
internal val bottomSpacerItem: @Composable (LazyItemScope.() -> kotlin.Unit) = { Spacer(Modifier.height(30.dp)) }
/**
 * The null content description makes accessibility services skip this icon.
 */
internal val arrowUpIcon: @Composable (() -> kotlin.Unit) = {
    Icon(Icons.Rounded.ArrowUpward, null, Modifier.size(18.dp))
}
/**
 * Modifier order matters here: padding comes first so the 10 dp top gap sits outside the 36 by 4
 * dp bar, and clip comes before background so the fill takes the circle shape, which gives a pill
 * with rounded ends.
 */
internal val dragHandle: @Composable (() -> kotlin.Unit) = {
    Box(Modifier.padding(top = 10.dp).size(width = 36.dp, height = 4.dp).clip(CircleShape).background(C.Muted))
}
