/*
 * Holds reusable composable lambdas for the student-contacts screen: lazy-list item bodies
 * (shimmer placeholders, an empty block, a plain gap) and a small rounded bar. The list items that
 * have content put a fixed-height spacer above it.
 */
package com.ralvavik.school.features.studentcontacts.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.ralvavik.school.ui.theme.extended

internal object ComposableSingletonsStudentContactsScreen {

    /**
     * Single list item with a 6dp gap, then a 120dp-tall ShimmerCard inset 16dp on each side.
     */
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(6.dp))
        ShimmerCard(height = 120.dp, modifier = Modifier.padding(horizontal = 16.dp))
    }

    /**
     * Per-index item whose index argument is ignored, so every repeated row is identical: a 10dp
     * gap plus a 100dp ShimmerCard.
     */
    internal val lambda_2: @Composable LazyItemScope.(Int) -> Unit = { _ ->
        Spacer(Modifier.height(10.dp))
        ShimmerCard(height = 100.dp, modifier = Modifier.padding(horizontal = 16.dp))
    }

    /**
     * Shows EmptyBlock below a 6dp gap, with the same 16dp side inset as the shimmer cards.
     */
    internal val lambda_3: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(6.dp))
        EmptyBlock(Modifier.padding(horizontal = 16.dp))
    }

    /**
     * Item that adds only an 8dp vertical gap.
     */
    internal val lambda_4: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(8.dp))
    }

    /**
     * Draws a 36 by 4 dp bar padded 10dp above and 4dp below. Clipping before background makes the
     * glassBorder fill follow the 2dp rounded corners.
     */
    internal val lambda_5: @Composable () -> Unit = {
        Box(
            Modifier
                .padding(top = 10.dp, bottom = 4.dp)
                .size(width = 36.dp, height = 4.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(MaterialTheme.extended.glassBorder),
        )
    }
}
