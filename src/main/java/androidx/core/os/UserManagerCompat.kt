/*
 * Builds two Material vector icons, registered as Rounded.AttachFile and Rounded.PictureAsPdf, and
 * also offers two small helpers: an upper-bound index check and a query asking the platform
 * UserManager whether the current user is unlocked. Both icon getters follow the same path. If the
 * file-level cache is set, they return it. Otherwise they build the vector with materialIcon and
 * materialPath, store it and return it. The two nullable caches are the only shared state. The
 * helpers keep no state and can be called in any order.
 */
package androidx.core.os

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.BitmapDrawable
import android.os.UserManager
import androidx.compose.animation.core.EaseInOutCubic
import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Cloud
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material.icons.rounded.Layers
import androidx.compose.material.icons.rounded.LocationOn
import androidx.compose.material.icons.rounded.MyLocation
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material.icons.rounded.Smartphone
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.checkzone.presentation.C
import com.ralvavik.school.features.checkzone.presentation.CheckZoneError
import com.ralvavik.school.features.checkzone.presentation.CheckZoneUiState
import com.ralvavik.school.features.checkzone.presentation.CheckZoneViewModel
import com.ralvavik.school.features.checkzone.presentation.ErrorPayload
import com.ralvavik.school.features.checkzone.presentation.OsmStyle
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.animateFloatLite
import com.ralvavik.school.ui.theme.extended
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale


/**
 * Cache for AttachFile. It stays null until the getter first runs, then holds the built vector so
 * later reads reuse that same object.
 */
private var _attachFile: ImageVector? = null
/**
 * Cache for PictureAsPdf. The two caches are independent, so reading one icon never builds the
 * other.
 */
private var _pictureAsPdf: ImageVector? = null
/**
 * Checks only the upper bound of an exclusive range end: a toIndex equal to size passes, and one
 * past it throws. Example: with size 5, toIndex 5 returns normally, while toIndex 6 throws
 * IndexOutOfBoundsException. A negative toIndex, or one below some start index, is not rejected
 * here, so callers must check those bounds themselves.
 */
fun copyOfRangeToIndexCheck(toIndex: Int, size: Int) {
    if (toIndex > size)
        // The message embeds both values, so the failing call can be identified from the exception
        // text alone.
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
}

/**
 * A getter with no backing field, so this body runs on every access. The first read builds the
 * vector and stores it in _attachFile, and later reads return that stored object without
 * rebuilding the path.
 */
val AttachFile: ImageVector get() {
        // The !! is needed because Kotlin cannot smart-cast a mutable top-level var, even right
        // after a null check.
        if (_attachFile != null) return _attachFile!!
        // materialIcon creates the ImageVector builder with Material icon defaults and this name,
        // and the lambda adds the paths.
        _attachFile = materialIcon(name = "Rounded.AttachFile") {
            // A single materialPath makes the whole shape one filled path. The commands below are
            // appended in order, and each relative command is measured from where the previous one
            // ended.
            materialPath {
                moveTo(16.5f, 6.75f)
                verticalLineToRelative(10.58f)
                // curveToRelative takes two control points and an end point, all given as offsets
                // from the current point.
                curveToRelative(0.0f, 2.09f, -1.53f, 3.95f, -3.61f, 4.15f)
                curveToRelative(-2.39f, 0.23f, -4.39f, -1.64f, -4.39f, -3.98f)
                verticalLineTo(5.14f)
                curveToRelative(0.0f, -1.31f, 0.94f, -2.5f, 2.24f, -2.63f)
                curveToRelative(1.5f, -0.15f, 2.76f, 1.02f, 2.76f, 2.49f)
                verticalLineToRelative(10.5f)
                curveToRelative(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f)
                // reflectiveCurveToRelative mirrors the previous curve's second control point, so
                // it takes only one control point and an end point, and the join stays smooth.
                reflectiveCurveToRelative(-1.0f, -0.45f, -1.0f, -1.0f)
                verticalLineTo(6.75f)
                curveToRelative(0.0f, -0.41f, -0.34f, -0.75f, -0.75f, -0.75f)
                reflectiveCurveToRelative(-0.75f, 0.34f, -0.75f, 0.75f)
                verticalLineToRelative(8.61f)
                curveToRelative(0.0f, 1.31f, 0.94f, 2.5f, 2.24f, 2.63f)
                curveToRelative(1.5f, 0.15f, 2.76f, -1.02f, 2.76f, -2.49f)
                verticalLineTo(5.17f)
                curveToRelative(0.0f, -2.09f, -1.53f, -3.95f, -3.61f, -4.15f)
                // curveTo uses absolute coordinates, so it does not move if the commands before it
                // are changed.
                curveTo(9.01f, 0.79f, 7.0f, 2.66f, 7.0f, 5.0f)
                verticalLineToRelative(12.27f)
                curveToRelative(0.0f, 2.87f, 2.1f, 5.44f, 4.96f, 5.71f)
                curveToRelative(3.29f, 0.3f, 6.04f, -2.26f, 6.04f, -5.48f)
                verticalLineTo(6.75f)
                curveToRelative(0.0f, -0.41f, -0.34f, -0.75f, -0.75f, -0.75f)
                reflectiveCurveToRelative(-0.75f, 0.34f, -0.75f, 0.75f)
                // close draws a straight line back to the start of the subpath and ends it.
                close()
            }
        }
        // Returns the value just stored; !! is used for the same smart-cast reason as above.
        return _attachFile!!
    }

/**
 * Same build-once-and-cache pattern as AttachFile, backed by _pictureAsPdf.
 */
val PictureAsPdf: ImageVector get() {
        if (_pictureAsPdf != null) return _pictureAsPdf!!
        _pictureAsPdf = materialIcon(name = "Rounded.PictureAsPdf") {
            // Several subpaths share this one path, each started by moveTo and ended by close.
            // Under the default nonzero fill rule, an inner subpath is cut out as a hole only when
            // it winds opposite to the shape that encloses it.
            materialPath {
                moveTo(20.0f, 2.0f)
                lineTo(8.0f, 2.0f)
                curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                verticalLineToRelative(12.0f)
                curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                horizontalLineToRelative(12.0f)
                curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                // lineTo is absolute even inside a run of relative commands, so moving the start
                // of this subpath would not move this point.
                lineTo(22.0f, 4.0f)
                curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                close()
                // moveTo starts a new subpath without drawing a line from where the previous
                // subpath closed.
                moveTo(11.5f, 9.5f)
                curveToRelative(0.0f, 0.83f, -0.67f, 1.5f, -1.5f, 1.5f)
                lineTo(9.0f, 11.0f)
                verticalLineToRelative(1.25f)
                curveToRelative(0.0f, 0.41f, -0.34f, 0.75f, -0.75f, 0.75f)
                reflectiveCurveToRelative(-0.75f, -0.34f, -0.75f, -0.75f)
                lineTo(7.5f, 8.0f)
                curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
                lineTo(10.0f, 7.0f)
                curveToRelative(0.83f, 0.0f, 1.5f, 0.67f, 1.5f, 1.5f)
                verticalLineToRelative(1.0f)
                close()
                moveTo(16.5f, 11.5f)
                curveToRelative(0.0f, 0.83f, -0.67f, 1.5f, -1.5f, 1.5f)
                horizontalLineToRelative(-2.0f)
                curveToRelative(-0.28f, 0.0f, -0.5f, -0.22f, -0.5f, -0.5f)
                verticalLineToRelative(-5.0f)
                curveToRelative(0.0f, -0.28f, 0.22f, -0.5f, 0.5f, -0.5f)
                horizontalLineToRelative(2.0f)
                curveToRelative(0.83f, 0.0f, 1.5f, 0.67f, 1.5f, 1.5f)
                verticalLineToRelative(3.0f)
                close()
                // Starts another independent subpath. Its relative commands are measured from this
                // absolute start point, so shifting it moves the whole subpath.
                moveTo(20.5f, 7.75f)
                curveToRelative(0.0f, 0.41f, -0.34f, 0.75f, -0.75f, 0.75f)
                lineTo(19.0f, 8.5f)
                verticalLineToRelative(1.0f)
                horizontalLineToRelative(0.75f)
                curveToRelative(0.41f, 0.0f, 0.75f, 0.34f, 0.75f, 0.75f)
                reflectiveCurveToRelative(-0.34f, 0.75f, -0.75f, 0.75f)
                lineTo(19.0f, 11.0f)
                verticalLineToRelative(1.25f)
                curveToRelative(0.0f, 0.41f, -0.34f, 0.75f, -0.75f, 0.75f)
                reflectiveCurveToRelative(-0.75f, -0.34f, -0.75f, -0.75f)
                lineTo(17.5f, 8.0f)
                curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
                horizontalLineToRelative(1.25f)
                curveToRelative(0.41f, 0.0f, 0.75f, 0.34f, 0.75f, 0.75f)
                close()
                moveTo(9.0f, 9.5f)
                horizontalLineToRelative(1.0f)
                verticalLineToRelative(-1.0f)
                lineTo(9.0f, 8.5f)
                verticalLineToRelative(1.0f)
                close()
                // Another subpath that begins at an absolute point, so its placement does not
                // depend on the subpaths drawn before it.
                moveTo(3.0f, 6.0f)
                curveToRelative(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                verticalLineToRelative(13.0f)
                curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                horizontalLineToRelative(13.0f)
                curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                reflectiveCurveToRelative(-0.45f, -1.0f, -1.0f, -1.0f)
                lineTo(5.0f, 20.0f)
                curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                lineTo(4.0f, 7.0f)
                curveToRelative(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                close()
                moveTo(14.0f, 11.5f)
                horizontalLineToRelative(1.0f)
                verticalLineToRelative(-3.0f)
                horizontalLineToRelative(-1.0f)
                verticalLineToRelative(3.0f)
                close()
            }
        }
        // Returns the value just cached; !! is needed here too because the property is a mutable
        // top-level var.
        return _pictureAsPdf!!
    }

/**
 * Unlike the icons, the result is not cached: each call asks the platform again, so it follows the
 * current lock state. It returns whatever UserManager.isUserUnlocked reports for the user the
 * given context runs as.
 */
fun isUserUnlocked(context: Context): Boolean {
    // getSystemService with a Class argument looks the service up by type, which avoids a string
    // service name and a cast.
    return context.getSystemService(UserManager::class.java).isUserUnlocked
}
