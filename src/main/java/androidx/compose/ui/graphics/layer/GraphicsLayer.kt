/*
 * Builds two 24 by 24 vector icons lazily and caches each in a private top-level field, so only
 * the first call to each getter constructs its path. Two generic helpers complete a
 * TaskCompletionSource from a Status: a status code of zero or below yields the result, and
 * anything else yields an exception. The helpers differ only in using the strict set calls or the
 * try variants.
 */
package androidx.compose.ui.graphics.layer

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.core.install.InstallException

/**
 * Both caches stay null until their getter first runs.
 */
private var _callMade: ImageVector? = null
private var _localDining: ImageVector? = null

fun getCallMade(): ImageVector {
    _callMade?.let { return it }
    // autoMirror true lets Compose flip this icon horizontally in right-to-left layouts, and the
    // viewport matches the default size, so one path unit maps to one dp.
    val builder = ImageVector.Builder(
        name = "AutoMirrored.Rounded.CallMade",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
        autoMirror = true,
    )
    val path = PathBuilder()
    path.moveTo(9f, 6f)
    path.curveToRelative(0f, 0.56f, 0.45f, 1f, 1f, 1f)
    path.horizontalLineToRelative(5.59f)
    path.lineTo(4.7f, 17.89f)
    path.curveToRelative(-0.39f, 0.39f, -0.39f, 1.02f, 0f, 1.41f)
    path.curveToRelative(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0f)
    path.lineTo(17f, 8.41f)
    path.verticalLineTo(14f)
    path.curveToRelative(0f, 0.55f, 0.45f, 1f, 1f, 1f)
    // A reflective curve mirrors the previous curve's second control point, which keeps the
    // rounded corner smooth.
    path.reflectiveCurveToRelative(1f, -0.45f, 1f, -1f)
    path.verticalLineTo(6f)
    path.curveToRelative(0f, -0.55f, -0.45f, -1f, -1f, -1f)
    path.horizontalLineToRelative(-8f)
    path.curveToRelative(-0.55f, 0f, -1f, 0.45f, -1f, 1f)
    path.close()
    builder.addPath(path.nodes, fill = SolidColor(Color.Black))
    // also stores the finished vector, so every later call returns this same instance.
    return builder.build().also { _callMade = it }
}

fun getLocalDining(): ImageVector {
    _localDining?.let { return it }
    val builder = ImageVector.Builder(
        name = "Rounded.LocalDining",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
        autoMirror = false,
    )
    val path = PathBuilder()
    path.moveTo(8.1f, 13.34f)
    path.lineToRelative(2.83f, -2.83f)
    path.lineToRelative(-6.19f, -6.18f)
    path.curveToRelative(-0.48f, -0.48f, -1.31f, -0.35f, -1.61f, 0.27f)
    path.curveToRelative(-0.71f, 1.49f, -0.45f, 3.32f, 0.78f, 4.56f)
    path.lineToRelative(4.19f, 4.18f)
    path.close()
    // A second closed subpath starts here, and both are filled in one addPath call.
    path.moveTo(14.88f, 11.53f)
    path.curveToRelative(1.53f, 0.71f, 3.68f, 0.21f, 5.27f, -1.38f)
    path.curveToRelative(1.91f, -1.91f, 2.28f, -4.65f, 0.81f, -6.12f)
    path.curveToRelative(-1.46f, -1.46f, -4.2f, -1.1f, -6.12f, 0.81f)
    path.curveToRelative(-1.59f, 1.59f, -2.09f, 3.74f, -1.38f, 5.27f)
    path.lineToRelative(-9.05f, 9.05f)
    path.curveToRelative(-0.39f, 0.39f, -0.39f, 1.02f, 0f, 1.41f)
    path.curveToRelative(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0f)
    path.lineTo(12f, 14.41f)
    path.lineToRelative(6.18f, 6.18f)
    path.curveToRelative(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0f)
    path.curveToRelative(0.39f, -0.39f, 0.39f, -1.02f, 0f, -1.41f)
    path.lineTo(13.41f, 13f)
    path.lineToRelative(1.47f, -1.47f)
    path.close()
    builder.addPath(path.nodes, fill = SolidColor(Color.Black))
    return builder.build().also { _localDining = it }
}

fun <T> setResultOrApiException(status: Status, result: T, source: TaskCompletionSource<T>) {
    // Any code of zero or below counts as success, and the status is otherwise ignored.
    if (status.statusCode <= 0) {
        source.setResult(result)
        return
    }
    // A status carrying a resolution becomes an InstallException, and one without becomes an
    // ApiException.
    source.setException(if (status.resolution != null) InstallException(status) else ApiException(status))
}

/**
 * The try variants return false rather than throwing when the source is already complete, so a
 * second completion attempt is harmless here.
 */
fun <T> trySetResultOrApiException(status: Status, result: T, source: TaskCompletionSource<T>) {
    if (status.statusCode <= 0) {
        source.trySetResult(result)
        return
    }
    source.trySetException(if (status.resolution != null) InstallException(status) else ApiException(status))
}
