/*
 * Supplies two remembered pager helpers: a nested-scroll connection and a snapping fling behavior,
 * both built around a DefaultPagerState. Each is wrapped in remember so one instance survives
 * recomposition and is rebuilt only when a key changes. flingBehavior gathers its animation specs
 * and composition locals first, then makes a SnapLayoutInfoProvider, whose bound callback forwards
 * to calculateFinalSnappingBound. That provider feeds a SnapFlingBehavior.
 */
package androidx.compose.foundation.pager

/* The app code that stood here (TeacherWeeklyReportScreen and its cards) moved to
   com/ralvavik/school/features/weeklyreport/presentation/TeacherWeeklyReportScreen.kt. */

import androidx.compose.animation.core.spring
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.snapping.SnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.rounded.KeyboardArrowRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDate

object PagerDefaults {
    var _workspaces: ImageVector? = null

    /**
     * Keyed on both state and orientation, so switching either one makes a new
     * DefaultPagerNestedScrollConnection. Otherwise the same connection object is returned on
     * every recomposition.
     */
    @Composable
    fun pageNestedScrollConnection(
        state: DefaultPagerState,
        orientation: Orientation
    ) = remember(state, orientation) {
        DefaultPagerNestedScrollConnection(
            pagerState = state,
            orientation = orientation
        )
    }

    @Composable
    fun flingBehavior(
        state: DefaultPagerState
    ): SnapFlingBehavior {
        // Made fresh on each composition and then used as a remember key. Whether the remembered
        // behavior is reused therefore depends on how PagerSnapDistanceMaxPages compares for
        // equality.
        val pagerSnapDistance = PagerSnapDistanceMaxPages()
        val decayAnimationSpec = rememberSplineBasedDecay<Float>()
        // Stiffness 400 gives a medium-stiff spring. A visibilityThreshold of 1 ends the animation
        // once the value is within one unit of its target.
        val lowVelocityAnimationSpec = spring<Float>(stiffness = 400f, visibilityThreshold = 1f)
        // Density is used only as a remember key below, so a density change rebuilds the behavior
        // even though the block never reads it.
        val density = LocalDensity.current
        val layoutDirection = LocalLayoutDirection.current

        // All six inputs are keys, so a change to any of them discards the cached
        // SnapFlingBehavior and builds a new one.
        return remember(
            state,
            decayAnimationSpec,
            lowVelocityAnimationSpec,
            pagerSnapDistance,
            density,
            layoutDirection
        ) {
            // The lambda captures state and layoutDirection from this composition. The velocity
            // and both candidate bounds are passed straight to calculateFinalSnappingBound, which
            // picks the bound the fling settles on.
            val snapLayoutInfoProvider = SnapLayoutInfoProvider(state, pagerSnapDistance) { flingVelocity, lowerBound, upperBound ->
                calculateFinalSnappingBound(state, layoutDirection, flingVelocity, lowerBound, upperBound)
            }
            // The decay spec and the spring go in as the second and third arguments of
            // SnapFlingBehavior, in that order.
            SnapFlingBehavior(
                snapLayoutInfoProvider,
                decayAnimationSpec,
                lowVelocityAnimationSpec
            )
        }
    }

}
