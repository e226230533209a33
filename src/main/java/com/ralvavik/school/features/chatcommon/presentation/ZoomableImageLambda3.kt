/*
 * Holds one Function1 body that can do three jobs, chosen by kind through the constructors. These
 * are the image-load callback, the GPS track bar painter and the glass progress-ring painter.
 * startOrColor holds the touch start time for the first job and a packed Color value for the two
 * drawing jobs. first and second carry that job's two objects, and invoke casts them back. p0 must
 * be the matching type: an AsyncImagePainter success state for kind 0 or a DrawScope for the
 * others, or the cast throws.
 */
package com.ralvavik.school.features.chatcommon.presentation

import android.os.SystemClock
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import com.ralvavik.school.core.perf.PerfReporter
import com.ralvavik.school.features.drivertransactions.domain.Track
import com.ralvavik.school.features.drivertransactions.presentation.GpsColors
import com.ralvavik.school.features.drivertransactions.presentation.trackBarX
import com.ralvavik.school.features.teacherplan.presentation.GlassColors

/**
 * Shared callback body: [kind] 0 records the loaded image size and reports the first open,
 * 1 draws the GPS track bar, 2 draws the glass progress ring.
 */
class ZoomableImageLambda3 private constructor(
  private val kind: Int,
  private val startOrColor: Long,
  private val first: Any?,
  private val second: Any?,
) : Function1<Any?, Unit> {

  /**
   * mediaTouchMs is subtracted from SystemClock.elapsedRealtime, so it has to come from that same
   * clock.
   */
  constructor(
    mediaTouchMs: Long,
    imageSize: MutableState<Size>,
    firstImageReady: MutableState<Boolean>,
  ) : this(0, mediaTouchMs, imageSize, firstImageReady)

  /**
   * color is the packed value of a Color and is rebuilt with Color(ULong) when drawing.
   */
  constructor(colors: GpsColors, track: Track, color: Long) : this(1, color, colors, track)

  constructor(colors: GlassColors, color: Long, progress: State<Float>) : this(2, color, colors, progress)

  @Suppress("UNCHECKED_CAST")
  public override fun invoke(p0: Any?) {
    when (kind) {
      0 -> {
        val imageSize = first as MutableState<Size>
        val firstImageReady = second as MutableState<Boolean>
        // Only a success state is expected here, because any other state fails this cast.
        val intrinsic = (p0 as AsyncImagePainter.State.Success).painter.intrinsicSize
        imageSize.value = intrinsic
        // The intrinsic size updates on every call, but the timing is logged and reported only
        // once, on the first load that sets firstImageReady.
        if (!firstImageReady.value) {
          firstImageReady.value = true
          val touchMs = SystemClock.elapsedRealtime() - startOrColor
          val source = p0.result.dataSource.name.lowercase()
          Log.d("ChatMediaPerf", "image_open ms=$touchMs source=$source ok=true")
          PerfReporter.mediaOpen(touchMs, "image_open", source, true)
        }
      }
      1 -> with(p0 as DrawScope) {
        val colors = first as GpsColors
        val track = second as Track
        val color = Color(startOrColor.toULong())
        // Every line is drawn on the one horizontal row at 11dp.
        val y = 11.dp.toPx()
        val strokeWidth = 4.dp.toPx()
        val dash = PathEffect.dashPathEffect(floatArrayOf(3.dp.toPx(), 3.dp.toPx()), 0f)
        // A full-width base line goes first so that the segments, gaps and markers draw over it.
        drawLine(colors.Track, Offset(0f, y), Offset(size.width, y), strokeWidth, StrokeCap.Round)
        for (span in track.segments) {
          val start = trackBarX(this, track, span.from)
          // Keep very short segments visible.
          val end = maxOf(trackBarX(this, track, span.to), 2.dp.toPx() + start)
          // Each segment gets a wider, 35%-alpha halo under the solid line.
          drawLine(
            color.copy(alpha = 0.35f),
            Offset(start, y),
            Offset(end, y),
            2.5f * strokeWidth,
            StrokeCap.Round,
          )
          drawLine(color, Offset(start, y), Offset(end, y), strokeWidth, StrokeCap.Round)
        }
        // Gaps are dashed red lines without round caps.
        for (span in track.gaps) {
          drawLine(
            colors.Red,
            Offset(trackBarX(this, track, span.from), y),
            Offset(trackBarX(this, track, span.to), y),
            strokeWidth,
            pathEffect = dash,
          )
        }
        track.missedUntil?.let {
          drawLine(colors.Red, Offset(0f, y), Offset(trackBarX(this, track, it), y), strokeWidth, pathEffect = dash)
        }
        track.lateUntil?.let {
          // lateUntil is drawn after missedUntil, so where both exist, amber covers the red over
          // their shared range.
          drawLine(colors.Amber, Offset(0f, y), Offset(trackBarX(this, track, it), y), strokeWidth, pathEffect = dash)
        }
        track.nowMin?.let {
          val x = trackBarX(this, track, it)
          // The now marker is a vertical tick from 3dp to 19dp, centred on the 11dp row.
          drawLine(colors.NowTick, Offset(x, 3.dp.toPx()), Offset(x, 19.dp.toPx()), 2.dp.toPx(), StrokeCap.Round)
        }
      }
      else -> with(p0 as DrawScope) {
        val colors = first as GlassColors
        val progress = second as State<Float>
        val strokeWidth = 12.dp.toPx()
        // Insetting by half the stroke keeps the 12dp stroke inside the canvas.
        val inset = strokeWidth / 2
        val topLeft = Offset(inset, inset)
        val arcSize = Size(size.width - strokeWidth, size.height - strokeWidth)
        drawArc(colors.track, 0f, 360f, false, topLeft, arcSize, style = Stroke(strokeWidth))
        // The arc starts at -90°, the top, and sweeps clockwise by progress * 360. For example,
        // 0.25 gives a 90° quarter ring, while zero or less draws only the base track.
        if (progress.value > 0f) {
          drawArc(
            Color(startOrColor.toULong()),
            -90f,
            progress.value * 360f,
            false,
            topLeft,
            arcSize,
            style = Stroke(strokeWidth, cap = StrokeCap.Round),
          )
        }
      }
    }
  }
}
