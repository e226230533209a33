/*
 * Renders a WebRTC video track in Compose via one SurfaceViewRenderer hosted in an AndroidView;
 * effects attach it to the current track and release it when the composable leaves.
 */
package com.ralvavik.school.features.livelesson.media

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import org.webrtc.EglBase
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

@Composable
fun LessonVideo(
    track: VideoTrack?,
    base: EglBase,
    modifier: Modifier,
    scaleToFill: Boolean,
    mirror: Boolean,
    overlay: Boolean = false
) {
    val context = LocalContext.current
    // Unkeyed, so base, scaleToFill, mirror and overlay take effect only at first composition;
    // later changes to them are ignored.
    val renderer = remember {
        SurfaceViewRenderer(context).apply {
            init(base.eglBaseContext, null)
            setScalingType(
                if (scaleToFill) RendererCommon.ScalingType.SCALE_ASPECT_FILL
                else RendererCommon.ScalingType.SCALE_ASPECT_FIT
            )
            setEnableHardwareScaler(true)
            setMirror(mirror)
            if (overlay) setZOrderMediaOverlay(true)
        }
    }
    // Changing track removes the renderer from the old track before adding it to the new one; sink
    // errors are swallowed.
    DisposableEffect(track) {
        if (track != null) runCatching { track.addSink(renderer) }
        onDispose { if (track != null) runCatching { track.removeSink(renderer) } }
    }
    DisposableEffect(Unit) {
        onDispose { runCatching { renderer.release() } }
    }
    AndroidView(factory = { renderer }, modifier = modifier)
}
