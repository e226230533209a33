/*
 * Lays out a page whose content fills the height but is held to at most maxWidth, centered
 * horizontally and anchored at the top.
 */
package com.ralvavik.school.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Page container that limits its content to [maxWidth].
 *
 * The content column is horizontally centered and anchored to the top of the page.
 */
@Composable
fun ResponsivePage(
    modifier: Modifier = Modifier,
    maxWidth: Dp = 640.dp,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter,
    ) {
        // wrapContentWidth drops the minimum width set by fillMaxSize and centers the box so
        // widthIn can cap it, then fillMaxWidth takes all the width up to that cap. For example, a
        // 1000dp screen gives 640dp, and a 360dp screen gives 360dp.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .wrapContentWidth()
                .widthIn(max = maxWidth)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            content()
        }
    }
}
