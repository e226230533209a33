/*
 * Turns double taps and drags on an image in a box into zoom, pan, fling and swipe-to-dismiss,
 * working on shared Animatable scale and offset values plus the box and intrinsic image sizes held
 * in MutableState. A double tap toggles between scale 1 and 2.5 around the tapped point. During a
 * drag, the code pinch-zooms and pans when zoomed or when two fingers are down, and at scale 1 it
 * moves a dismiss offset for mostly vertical one-finger drags. On release it dismisses or springs
 * back, or it clamps, or it flings. zoomableImageBounds and zoomableImageClamp give the one offset
 * limit that all these paths share.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isUnspecified
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun PointerInputScope.zoomableImageTapGestures(
  scope: CoroutineScope,
  scale: Animatable<Float, AnimationVector1D>,
  offset: Animatable<Offset, AnimationVector2D>,
  boxSize: MutableState<IntSize>,
  intrinsicSize: MutableState<Size>,
) {
  // onDoubleTap is not a suspend callback, so the animation runs in a coroutine launched in the
  // caller's scope.
  detectTapGestures(onDoubleTap = { tapPoint ->
    scope.launch {
      zoomableImageDoubleTap(scale, offset, tapPoint, boxSize, intrinsicSize)
    }
  })
}

private suspend fun CoroutineScope.zoomableImageDoubleTap(
  scale: Animatable<Float, AnimationVector1D>,
  offset: Animatable<Offset, AnimationVector2D>,
  tapPoint: Offset,
  boxSize: MutableState<IntSize>,
  intrinsicSize: MutableState<Size>,
) {
  val boxCenter = Offset(boxSize.value.width / 2f, boxSize.value.height / 2f)
  // Any scale above 1.05 counts as zoomed in, and a double tap then springs both scale and offset
  // back to rest together.
  if (scale.value > 1.05f) {
    launch { scale.animateTo(1f, spring()) }
    offset.animateTo(Offset.Zero, spring())
    return
  }
  val targetScale = 2.5f
  // The offset moves the tapped point toward the centre. For example, a 1000x2000 box with a tap
  // at (200,500) gives (300,500)*1.5 = (450,750). A 1000x1000 image then has bounds (750,250), so
  // the offset clamps to (450,250).
  val rawOffset = (boxCenter - tapPoint) * (targetScale - 1f)
  val clamped =
    zoomableImageClamp(
      boxSize = boxSize,
      intrinsicSize = intrinsicSize,
      rawOffset = rawOffset,
      scale = targetScale,
    )
  launch { scale.animateTo(targetScale, spring()) }
  offset.animateTo(clamped, spring())
}

suspend fun PointerInputScope.zoomableImageDrag(
  scale: Animatable<Float, AnimationVector1D>,
  offset: Animatable<Offset, AnimationVector2D>,
  dismissOffset: Animatable<Float, AnimationVector1D>,
  onDismissProgress: (Float) -> Unit,
  onSwipeDismiss: () -> Unit,
  boxSize: MutableState<IntSize>,
  intrinsicSize: MutableState<Size>,
) {
  coroutineScope {
    awaitEachGesture {
      // requireUnconsumed = false lets a gesture start even when another handler took the down
      // event, and stopping both values ends any running fling or spring first.
      awaitFirstDown(requireUnconsumed = false)
      launch {
        offset.stop()
        scale.stop()
      }

      val velocityTracker = VelocityTracker()
      var multiTouch = false
      var dismissing = false
      var event = awaitPointerEvent()

      while (true) {
        val changes = event.changes
        val pressedCount = changes.count { it.pressed }
        if (pressedCount > 1) {
          // The flag stays set until the gesture ends, so lifting one finger of a pinch does not
          // switch to dismissing.
          multiTouch = true
        }

        val zoom = event.calculateZoom()
        val pan = event.calculatePan()
        // useCurrent = false takes the centroid from the previous positions, the point that the
        // zoom is anchored to.
        val centroid = event.calculateCentroid(useCurrent = false)
        changes
          .firstOrNull { it.pressed }
          ?.let {
            velocityTracker.addPosition(it.uptimeMillis, it.position)
          }

        val scaleVal = scale.value
        // This is the zoom and pan path. It is never entered once a dismiss drag has begun.
        if (
          !dismissing &&
            (
              multiTouch ||
                scaleVal > 1.01f
              )
        ) {
          // Scale may drop to 0.7 during the pinch. The release code springs anything below 1
          // back.
          val newScale = (scaleVal * zoom).coerceIn(0.7f, 6f)
          val boxCenter = Offset(boxSize.value.width / 2f, boxSize.value.height / 2f)
          val focus = if (centroid == Offset.Unspecified) boxCenter else centroid
          val center = focus - boxCenter
          val ratio = newScale / scaleVal
          val newOffset = offset.value - center
          val scaledOffset = newOffset * ratio
          // The result is (offset - c) * ratio + c + pan, where c is the focus relative to the
          // centre. This keeps the image point under the fingers fixed while scaling.
          val panOffset = scaledOffset + center + pan
          val target =
            if (multiTouch) {
              panOffset
            } else {
              zoomableImageClamp(
                boxSize = boxSize,
                intrinsicSize = intrinsicSize,
                rawOffset = panOffset,
                scale = newScale,
              )
            }
          // The pointer-event scope cannot call other suspend functions, so the snaps run in a
          // launched coroutine.
          launch {
            scale.snapTo(newScale)
            offset.snapTo(target)
          }
          changes.forEach { if (it.positionChanged()) it.consume() }
        } else if (!multiTouch && scaleVal <= 1.01f) {
          // Dismissing starts only for a mostly vertical move, for example pan (10,15), since 15 >
          // 14. After that, every move feeds it.
          if (
            dismissing ||
              kotlin.math.abs(pan.y) >
              kotlin.math.abs(pan.x) *
                1.4f
          ) {
            val next = dismissOffset.value + pan.y
            launch { dismissOffset.snapTo(next) }
            // Progress reaches 1 at 35% of the box height. On a 2000 px box, that is 700 px.
            val progress =
              (
                  kotlin
                    .math
                    .abs(next) /
                    ((boxSize.value.height) *
                      0.35f)
                ).coerceIn(
                  0f,
                  1f,
                )
            onDismissProgress(progress)
            changes.forEach { if (it.positionChanged()) it.consume() }
            dismissing = true
          }
        }

        // The gesture ends once no pointer is pressed.
        if (changes.all { !it.pressed }) {
          break
        }
        event = awaitPointerEvent()
      }

      if (dismissing) {
        // Releasing past 18% of the height (360 px on 2000) dismisses. A shorter drag springs back
        // and resets the progress.
        if (
          kotlin.math.abs(dismissOffset.value) >
            boxSize.value.height *
            0.18f
        ) {
          onSwipeDismiss()
        } else {
          launch {
            dismissOffset.animateTo(0f, spring())
            onDismissProgress(0f)
          }
        }
      } else if (scale.value < 1f) {
        launch { scale.animateTo(1f, spring()) }
        launch { offset.animateTo(Offset.Zero, spring()) }
      } else {
        val finalScale = scale.value
        val clampedOffset =
          zoomableImageClamp(
            boxSize = boxSize,
            intrinsicSize = intrinsicSize,
            rawOffset = offset.value,
            scale = finalScale,
          )
        // An out-of-bounds offset springs to the edge. Otherwise, a zoomed one-finger drag flings
        // with the tracked velocity.
        if (clampedOffset != offset.value) {
          launch { offset.animateTo(clampedOffset, spring()) }
        } else if (finalScale > 1.01f && !multiTouch) {
          val vel = velocityTracker.calculateVelocity()
          val bounds = zoomableImageBounds(boxSize, intrinsicSize, finalScale)
          // Bounds make the decay stop at the image edges, and the finally block lifts them
          // afterwards so later snaps and clamps are not limited.
          offset.updateBounds(
            lowerBound = Offset(-bounds.x, -bounds.y),
            upperBound = bounds,
          )
          launch {
            try {
              offset.animateDecay(Offset(vel.x, vel.y), exponentialDecay())
            } finally {
              offset.updateBounds(null, null)
            }
          }
        }
      }
    }
  }
}

/**
 * How far the image may move each way at [scale]: half of what the fitted, scaled image overhangs
 * the box on each axis (zero where it doesn't). An unknown intrinsic size fits the whole box.
 */
internal fun zoomableImageBounds(boxSize: MutableState<IntSize>, intrinsicSize: MutableState<Size>, scale: Float): Offset {
  val box = boxSize.value
  val image = intrinsicSize.value
  // An unspecified or non-positive intrinsic size counts as unknown.
  val known = !image.isUnspecified && image.width > 0f && image.height > 0f
  // The fit is the uniform scale that fits the image inside the box. For example, 1000x500 in
  // 1000x2000 gives min(1,4) = 1.
  val fit = if (known) minOf(box.width / image.width, box.height / image.height) else 1f
  val width = if (known) image.width * fit else box.width.toFloat()
  val height = if (known) image.height * fit else box.height.toFloat()
  return Offset(
    ((width * scale - box.width) / 2f).coerceAtLeast(0f),
    ((height * scale - box.height) / 2f).coerceAtLeast(0f),
  )
}

/** [rawOffset] kept within [zoomableImageBounds] at [scale], so the image never leaves a gap at an edge. */
internal fun zoomableImageClamp(boxSize: MutableState<IntSize>, intrinsicSize: MutableState<Size>, rawOffset: Offset, scale: Float): Offset {
  val bounds = zoomableImageBounds(boxSize, intrinsicSize, scale)
  return Offset(rawOffset.x.coerceIn(-bounds.x, bounds.x), rawOffset.y.coerceIn(-bounds.y, bounds.y))
}
