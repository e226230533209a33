/*
 * Defines two rounded Material icons as top-level `ImageVector` properties. Each is built lazily
 * by a getter backed by a private nullable field. The first read runs the path commands through
 * `materialIcon` and `materialPath` and stores the result. Later reads return the stored instance
 * without rebuilding. `materialIcon` gives each icon a 24 by 24 dp size over a 24 by 24 viewport,
 * so every coordinate below falls in that space.
 */
package androidx.compose.material.icons.rounded

import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.ralvavik.school.features.announcement.presentation.AP
import com.ralvavik.school.features.announcement.presentation.edit.AnnouncementEditViewModel
import com.ralvavik.school.features.announcement.presentation.edit.DeviceClass
import com.ralvavik.school.features.announcement.presentation.edit.EditEvent
import com.ralvavik.school.features.home.components.resolveImageUrl
import com.ralvavik.school.localization.t
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.animateFloatLite
import kotlinx.coroutines.launch

/**
 * Cache for `Hearing`. It stays null until the getter first runs, and the getter is the only code
 * that writes it.
 */
private var _hearing: ImageVector? = null

val Hearing: ImageVector
    get() {
        // Returns early once the vector exists, so the path commands below run at most once per
        // stored instance.
        _hearing?.let { return it }
        // The name passed here is the name the built `ImageVector` carries. All three subpaths go
        // into one `materialPath` and share a single fill.
        _hearing = materialIcon(name = "Rounded.Hearing") {
            materialPath {
                // The first subpath starts at (17, 20). Relative commands add to the current
                // point, so the next curve ends at (17 - 0.76, 20 - 0.15) = (16.24, 19.85).
                moveTo(x = 17.0F, y = 20.0F)
                curveToRelative(dx1 = -0.29F, dy1 = 0.0F, dx2 = -0.56F, dy2 = -0.06F, dx3 = -0.76F, dy3 = -0.15F)
                curveToRelative(dx1 = -0.71F, dy1 = -0.37F, dx2 = -1.21F, dy2 = -0.88F, dx3 = -1.71F, dy3 = -2.38F)
                curveToRelative(dx1 = -0.51F, dy1 = -1.56F, dx2 = -1.47F, dy2 = -2.29F, dx3 = -2.39F, dy3 = -3.0F)
                curveToRelative(dx1 = -0.79F, dy1 = -0.61F, dx2 = -1.61F, dy2 = -1.24F, dx3 = -2.32F, dy3 = -2.53F)
                // An absolute `curveTo` pins the point to (9, 9) whatever earlier relative steps
                // added up to, so float drift in the relative chain does not carry past here.
                curveTo(x1 = 9.29F, y1 = 10.98F, x2 = 9.0F, y2 = 9.93F, x3 = 9.0F, y3 = 9.0F)
                curveToRelative(dx1 = 0.0F, dy1 = -2.8F, dx2 = 2.2F, dy2 = -5.0F, dx3 = 5.0F, dy3 = -5.0F)
                curveToRelative(dx1 = 2.56F, dy1 = 0.0F, dx2 = 4.63F, dy2 = 1.85F, dx3 = 4.95F, dy3 = 4.31F)
                curveToRelative(dx1 = 0.06F, dy1 = 0.4F, dx2 = 0.41F, dy2 = 0.69F, dx3 = 0.82F, dy3 = 0.69F)
                // Moves only along x, here by 0.34, and leaves y unchanged.
                horizontalLineToRelative(dx = 0.34F)
                curveToRelative(dx1 = 0.5F, dy1 = 0.0F, dx2 = 0.89F, dy2 = -0.44F, dx3 = 0.83F, dy3 = -0.94F)
                curveTo(x1 = 20.49F, y1 = 4.59F, x2 = 17.61F, y2 = 2.0F, x3 = 14.0F, y3 = 2.0F)
                curveToRelative(dx1 = -3.93F, dy1 = 0.0F, dx2 = -7.0F, dy2 = 3.07F, dx3 = -7.0F, dy3 = 7.0F)
                curveToRelative(dx1 = 0.0F, dy1 = 1.26F, dx2 = 0.38F, dy2 = 2.65F, dx3 = 1.07F, dy3 = 3.9F)
                curveToRelative(dx1 = 0.91F, dy1 = 1.65F, dx2 = 1.98F, dy2 = 2.48F, dx3 = 2.85F, dy3 = 3.15F)
                curveToRelative(dx1 = 0.81F, dy1 = 0.62F, dx2 = 1.39F, dy2 = 1.07F, dx3 = 1.71F, dy3 = 2.05F)
                curveToRelative(dx1 = 0.6F, dy1 = 1.82F, dx2 = 1.37F, dy2 = 2.84F, dx3 = 2.73F, dy3 = 3.55F)
                curveToRelative(dx1 = 0.51F, dy1 = 0.23F, dx2 = 1.07F, dy2 = 0.35F, dx3 = 1.64F, dy3 = 0.35F)
                curveToRelative(dx1 = 1.84F, dy1 = 0.0F, dx2 = 3.39F, dy2 = -1.24F, dx3 = 3.86F, dy3 = -2.93F)
                curveToRelative(dx1 = 0.14F, dy1 = -0.54F, dx2 = -0.25F, dy2 = -1.07F, dx3 = -0.81F, dy3 = -1.07F)
                horizontalLineToRelative(dx = -0.35F)
                curveToRelative(dx1 = -0.38F, dy1 = 0.0F, dx2 = -0.68F, dy2 = 0.27F, dx3 = -0.81F, dy3 = 0.63F)
                curveToRelative(dx1 = -0.26F, dy1 = 0.79F, dx2 = -1.01F, dy2 = 1.37F, dx3 = -1.89F, dy3 = 1.37F)
                // Draws a straight segment from the last point back to (17, 20) and seals the
                // first subpath before the next `moveTo` starts a new one.
                close()
                // Second subpath. Its relative and absolute steps pass through (5.47, 2.04), (3,
                // 9), (5.47, 15.95), (7.03, 14.71), (5, 9) and (7.04, 3.3). The last curve lands
                // back on (6.97, 1.97).
                moveTo(x = 6.97F, y = 1.97F)
                curveToRelative(dx1 = -0.43F, dy1 = -0.43F, dx2 = -1.12F, dy2 = -0.39F, dx3 = -1.5F, dy3 = 0.07F)
                curveTo(x1 = 3.93F, y1 = 3.94F, x2 = 3.0F, y2 = 6.36F, x3 = 3.0F, y3 = 9.0F)
                // A reflective curve takes its first control point as the mirror of the previous
                // curve's second control point about the current point. Only the second control
                // point and the end are given.
                reflectiveCurveToRelative(dx1 = 0.93F, dy1 = 5.06F, dx2 = 2.47F, dy2 = 6.95F)
                curveToRelative(dx1 = 0.38F, dy1 = 0.46F, dx2 = 1.07F, dy2 = 0.5F, dx3 = 1.49F, dy3 = 0.08F)
                curveToRelative(dx1 = 0.36F, dy1 = -0.36F, dx2 = 0.39F, dy2 = -0.93F, dx3 = 0.07F, dy3 = -1.32F)
                curveTo(x1 = 5.77F, y1 = 13.16F, x2 = 5.0F, y2 = 11.17F, x3 = 5.0F, y3 = 9.0F)
                reflectiveCurveToRelative(dx1 = 0.77F, dy1 = -4.16F, dx2 = 2.04F, dy2 = -5.7F)
                curveToRelative(dx1 = 0.33F, dy1 = -0.4F, dx2 = 0.29F, dy2 = -0.97F, dx3 = -0.07F, dy3 = -1.33F)
                close()
                // Third subpath: four quarter curves, each with a 2.5 offset, around the centre
                // (14, 9). The point goes (11.5, 9) to (14, 11.5), then (16.5, 9), (14, 6.5) and
                // back to (11.5, 9).
                moveTo(x = 11.5F, y = 9.0F)
                curveToRelative(dx1 = 0.0F, dy1 = 1.38F, dx2 = 1.12F, dy2 = 2.5F, dx3 = 2.5F, dy3 = 2.5F)
                // Worked example: the previous curve's second control point is (12.62, 11.5),
                // mirrored about (14, 11.5) to give (15.38, 11.5). The end is (14 + 2.5, 11.5 -
                // 2.5) = (16.5, 9).
                reflectiveCurveToRelative(dx1 = 2.5F, dy1 = -1.12F, dx2 = 2.5F, dy2 = -2.5F)
                reflectiveCurveToRelative(dx1 = -1.12F, dy1 = -2.5F, dx2 = -2.5F, dy2 = -2.5F)
                reflectiveCurveToRelative(dx1 = -2.5F, dy1 = 1.12F, dx2 = -2.5F, dy2 = 2.5F)
                close()
            }
        }
        // The assignment just above makes the field non-null on this path, so `!!` does not throw
        // here.
        return _hearing!!
    }

/**
 * Cache for `Warning`. It follows the same build-once pattern as `_hearing`.
 */
private var _warning: ImageVector? = null

val Warning: ImageVector
    get() {
        _warning?.let { return it }
        _warning = materialIcon(name = "Rounded.Warning") {
            materialPath {
                // Outer subpath traced from (4.47, 21). It runs right to (19.53, 21), curves to
                // (21.26, 18), then lines to (13.73, 4.99). It curves to (10.27, 4.99), lines to
                // (2.74, 18) and curves back to (4.47, 21).
                moveTo(x = 4.47F, y = 21.0F)
                horizontalLineToRelative(dx = 15.06F)
                curveToRelative(dx1 = 1.54F, dy1 = 0.0F, dx2 = 2.5F, dy2 = -1.67F, dx3 = 1.73F, dy3 = -3.0F)
                lineTo(x = 13.73F, y = 4.99F)
                curveToRelative(dx1 = -0.77F, dy1 = -1.33F, dx2 = -2.69F, dy2 = -1.33F, dx3 = -3.46F, dy3 = 0.0F)
                lineTo(x = 2.74F, y = 18.0F)
                curveToRelative(dx1 = -0.77F, dy1 = 1.33F, dx2 = 0.19F, dy2 = 3.0F, dx3 = 1.73F, dy3 = 3.0F)
                close()
                // Inner subpath from (12, 14). It steps to (11, 13), (11, 11), (12, 10) and (13,
                // 11), then to (13, 13) and finally back to (12, 14).
                moveTo(x = 12.0F, y = 14.0F)
                curveToRelative(dx1 = -0.55F, dy1 = 0.0F, dx2 = -1.0F, dy2 = -0.45F, dx3 = -1.0F, dy3 = -1.0F)
                verticalLineToRelative(dy = -2.0F)
                curveToRelative(dx1 = 0.0F, dy1 = -0.55F, dx2 = 0.45F, dy2 = -1.0F, dx3 = 1.0F, dy3 = -1.0F)
                // Mirrors the control point (11.45, 10) about (12, 10) to give (12.55, 10), then
                // ends at (13, 11).
                reflectiveCurveToRelative(dx1 = 1.0F, dy1 = 0.45F, dx2 = 1.0F, dy2 = 1.0F)
                verticalLineToRelative(dy = 2.0F)
                curveToRelative(dx1 = 0.0F, dy1 = 0.55F, dx2 = -0.45F, dy2 = 1.0F, dx3 = -1.0F, dy3 = 1.0F)
                // Last subpath: a 2 by 2 square with corners (13, 18), (11, 18), (11, 16) and (13,
                // 16). `close` returns it to its start.
                moveTo(x = 13.0F, y = 18.0F)
                horizontalLineToRelative(dx = -2.0F)
                verticalLineToRelative(dy = -2.0F)
                horizontalLineToRelative(dx = 2.0F)
                verticalLineToRelative(dy = 2.0F)
                close()
            }
        }
        // Non-null for the same reason as in `Hearing`: the field was assigned just before this
        // line.
        return _warning!!
    }
