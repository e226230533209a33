/*
 * Builds a bottom-sheet editor for trimming an audio file, plus a float-packing helper, a context
 * lookup and a cached vector icon. VoiceTrimSheet keeps the trim range, playing flag, position and
 * closing flag as remembered state. It also prepares a MediaPlayer for the file and hands all of
 * these to the sheet's content lambda. TrimTrack keeps its own start and end copies, re-seeded
 * from its arguments, and gives them to both a pointer-input block and a Canvas draw block, with
 * onTrim passed to the pointer block. Each composable stores a restart block so it can be
 * recomposed later with the same arguments.
 */
package androidx.compose.ui.unit

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.media.MediaPlayer

import androidx.collection.`IntListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheetKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NeverEqualPolicy
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt
import androidx.compose.ui.text.TextRangeKt

import coil.disk.`DiskLruCache$$ExternalSyntheticLambda0`

import com.ralvavik.school.core.realtime.`DeepLink$$ExternalSyntheticOutline0`
import com.ralvavik.school.features.chat.presentation.`ChatScreenKt$$ExternalSyntheticLambda22`
import com.ralvavik.school.features.chatcommon.presentation.`VoiceTrimSheetKt$$ExternalSyntheticLambda3`
import com.ralvavik.school.features.chatcommon.presentation.`VoiceTrimSheetKt$$ExternalSyntheticLambda4`
import com.ralvavik.school.features.chatcommon.presentation.`VoiceTrimSheetKt$TrimTrack$1$1`
import com.ralvavik.school.features.chatcommon.presentation.`VoiceTrimSheetKt$VoiceTrimSheet$2$1`
import com.ralvavik.school.features.chatcommon.presentation.`VoiceTrimSheetKt$VoiceTrimSheet$3$1`
import com.ralvavik.school.features.chatcommon.presentation.`VoiceTrimSheetKt$VoiceTrimSheet$5`
import com.ralvavik.school.features.home.presentation.`HomeScreenKt$$ExternalSyntheticLambda22`
import com.ralvavik.school.ui.theme.AppColorsKt
import com.google.android.gms.internal.mlkit_common.zzak

import java.io.File

@JvmField
var _alarm: ImageVector? = null

/**
 * Cache for getPeople; stays null until the first call builds the icon.
 */
@JvmField
var _people: ImageVector? = null

/**
 * Draws a track from bars and the trim range, with its remembered start, end and drag states
 * shared by the pointer block and the draw block.
 */
fun TrimTrack_1YH7lEI(
    bars: List<Float>,
    durationMs: Int,
    startMs: Int,
    endMs: Int,
    playheadMs: Int?,
    accentColor: Long,
    onTrim: (newStartMs: Int, newEndMs: Int) -> Unit,
    modifier: Modifier,
    composer: ComposerImpl,
    changedFlags: Int,
) {
    composer.startRestartGroup(-691459595)
    // Each argument owns a bit slot, and the composer's verdict adds the higher value when it
    // changed and the lower one when not; for example, startMs adds 256 if changed and 128 if not,
    // so (dirty and 0x380) == 256 later means startMs changed.
    val dirty = changedFlags or (if (composer.changedInstance(bars)) 4 else 2) or
        (if (composer.changed(durationMs)) 32 else 16) or
        (if (composer.changed(startMs)) 256 else 128) or
        (if (composer.changed(endMs)) 2048 else 1024) or
        (if (composer.changed(playheadMs)) 16384 else 8192) or
        (if (composer.changed(accentColor)) 131072 else 65536)
    // Skips only when bit 0 is clear, every slot has its unchanged bit set and the composer allows
    // skipping; the mask also covers the two slots after accentColor, which come from changedFlags
    // alone.
    if ((0x492493 and dirty) == 4793490 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val extended = AppColorsKt.getExtended(composer)
        val haptics = TextRangeKt.rememberChatHaptics(composer)
        val inkHint = extended.inkHint
        val empty = `Composer$Companion`.Empty

        composer.startReplaceGroup(-849805465)
        // Drag state starts at 0 and, unlike start and end, is never re-seeded from the arguments.
        var dragValue = composer.rememberedValue()
        if (dragValue === empty) {
            dragValue = AnchoredGroupPath.mutableIntStateOf(0)
            composer.updateRememberedValue(dragValue)
        }
        val dragState = dragValue as ParcelableSnapshotMutableIntState
        composer.end(false)

        // Trim start is re-initialised whenever the start argument changes.
        composer.startReplaceGroup(-849803722)
        val startChanged = (dirty and 0x380) == 256
        var startValue = composer.rememberedValue()
        if (startChanged || startValue === empty) {
            startValue = AnchoredGroupPath.mutableIntStateOf(startMs)
            composer.updateRememberedValue(startValue)
        }
        val startState = startValue as ParcelableSnapshotMutableIntState
        composer.end(false)

        // Trim end is re-initialised whenever the end argument changes.
        composer.startReplaceGroup(-849801582)
        val endChanged = (dirty and 0x1c00) == 2048
        var endValue = composer.rememberedValue()
        if (endChanged || endValue === empty) {
            endValue = AnchoredGroupPath.mutableIntStateOf(endMs)
            composer.updateRememberedValue(endValue)
        }
        val endState = endValue as ParcelableSnapshotMutableIntState
        composer.end(false)

        composer.startReplaceGroup(-849797221)
        // Bits 0x70 equal to 32 mean durationMs changed; both the pointer block and the draw block
        // capture durationMs by value, so both are rebuilt then.
        val durationBits = dirty and 0x70
        // A new pointer block is built when durationMs, either trim state object or the haptics
        // instance changes; otherwise the remembered block is reused.
        val pointerChanged = (durationBits == 32) or composer.changed(startState) or
            composer.changed(endState) or composer.changedInstance(haptics)
        var pointerBlock = composer.rememberedValue()
        if (pointerChanged || pointerBlock === empty) {
            pointerBlock = `VoiceTrimSheetKt$TrimTrack$1$1`(haptics, startState, durationMs, endState, dragState, onTrim, null)
            composer.updateRememberedValue(pointerBlock)
        }
        composer.end(false)
        // pointerInput is also keyed on durationMs, so a new duration restarts the running pointer
        // handler as well as rebuilding its block.
        val trackModifier = SuspendingPointerInputFilterKt.pointerInput(
            modifier,
            durationMs,
            pointerBlock as Function2<*, *, *>,
        )

        composer.startReplaceGroup(-849754898)
        val colorBits = dirty and 0x70000
        // The draw block captures bars, duration, colors, playhead and both trim states, so a
        // change in any of them rebuilds it; playhead is detected by (dirty and 0xe000) == 16384
        // and accentColor by 0x70000 == 131072.
        val drawChanged = composer.changedInstance(bars) or composer.changed(startState) or
            (durationBits == 32) or composer.changed(endState) or (colorBits == 131072) or
            composer.changed(inkHint) or ((dirty and 0xe000) == 16384) or (colorBits == 131072)
        var drawBlock = composer.rememberedValue()
        if (drawChanged || drawBlock === empty) {
            drawBlock = `VoiceTrimSheetKt$$ExternalSyntheticLambda3`(
                bars, durationMs, accentColor, inkHint, playheadMs, startState, endState, accentColor
            )
            composer.updateRememberedValue(drawBlock)
        }
        composer.end(false)
        // The Canvas uses the pointer-enabled modifier, so the same area both renders the track
        // and receives the drags.
        ImageKt.Canvas(trackModifier, drawBlock as Function1<*, *>, composer, 0)
    }
    // When a restart scope exists, its block calls TrimTrack again with the original arguments and
    // changedFlags.
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.block = `VoiceTrimSheetKt$$ExternalSyntheticLambda4`(
            bars, durationMs, startMs, endMs, playheadMs, accentColor, onTrim, modifier, changedFlags
        )
    }
}

/**
 * Packs x's raw float bits into the high 32 bits and y's into the low 32; for example, x = 1f
 * (0x3F800000) and y = 0f give 0x3F80000000000000.
 */
fun Velocity(x: Float, y: Float): Long {
    val xBits = x.toRawBits().toLong()
    // y is masked because a negative float gives a negative Int whose toLong sign-extends into the
    // high half and would overwrite x; x needs no mask because shl 32 pushes its extension bits
    // out.
    return (y.toRawBits().toLong() and 0xffffffffL) or (xBits shl 32)
}

/**
 * Shows the trim sheet for file. onDismiss is wrapped together with the closing state before it
 * reaches the sheet, and onSend and onDismiss are also handed to the content lambda.
 */
fun VoiceTrimSheet(
    file: File,
    durationMs: Int,
    onDismiss: () -> Unit,
    onSend: (File) -> Unit,
    composer: ComposerImpl,
    changedFlags: Int,
) {
    composer.startRestartGroup(1482281109)
    val flags = changedFlags or (if (composer.changedInstance(file)) 4 else 2) or
        (if (composer.changed(durationMs)) 32 else 16) or
        (if (composer.changedInstance(onDismiss)) 256 else 128)
    val dirty = (if (composer.changedInstance(onSend)) 2048 else 1024) or flags
    // 0x493 tests bit 0 and the unchanged bits of file, durationMs, onDismiss and onSend; all four
    // must be set, with bit 0 clear, to skip.
    if ((dirty and 0x493) == 1170 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val extended = AppColorsKt.getExtended(composer)
        val primary = MaterialTheme.getColorScheme(composer).primary
        val sheetState = ModalBottomSheetKt.rememberModalBottomSheetState(6, 2, composer, true)
        var scopeHolder = composer.rememberedValue()
        val empty = `Composer$Companion`.Empty
        if (scopeHolder === empty) {
            scopeHolder = `IntListKt$$ExternalSyntheticOutline0`.m(
                AnchoredGroupPath.createCompositionCoroutineScope(composer),
                composer
            )
        }
        // This coroutine scope is tied to the composition and handed to the sheet content together
        // with the sheet state.
        val coroutineScope = (scopeHolder as CompositionScopedCoroutineScopeCanceller).coroutineScope
        val haptics = TextRangeKt.rememberChatHaptics(composer)
        // Clips shorter than one second are treated as one second long.
        val totalMs = if (durationMs < 1000) 1000 else durationMs

        composer.startReplaceGroup(592896911)
        var startValue = composer.rememberedValue()
        // Trim start begins at 0 and trim end at totalMs, so the first range spans the whole clip;
        // these are never re-seeded when durationMs changes later.
        if (startValue === empty) {
            startValue = AnchoredGroupPath.mutableIntStateOf(0)
            composer.updateRememberedValue(startValue)
        }
        val startState = startValue as ParcelableSnapshotMutableIntState
        var endValue = `DeepLink$$ExternalSyntheticOutline0`.m_2(592898547, composer, false)
        if (endValue === empty) {
            endValue = AnchoredGroupPath.mutableIntStateOf(totalMs)
            composer.updateRememberedValue(endValue)
        }
        val endState = endValue as ParcelableSnapshotMutableIntState
        var playingValue = `DeepLink$$ExternalSyntheticOutline0`.m_2(592900368, composer, false)
        val neverEqual = NeverEqualPolicy.`INSTANCE$3`
        if (playingValue === empty) {
            // With NeverEqualPolicy, every write notifies readers, even when the same Boolean is
            // written again.
            playingValue = AnchoredGroupPath.mutableStateOf(false, neverEqual)
            composer.updateRememberedValue(playingValue)
        }
        val playingState = playingValue as MutableState<*>
        var positionValue = `DeepLink$$ExternalSyntheticOutline0`.m_2(592902191, composer, false)
        if (positionValue === empty) {
            positionValue = AnchoredGroupPath.mutableIntStateOf(0)
            composer.updateRememberedValue(positionValue)
        }
        // Position starts at 0 and is shared by the playback effect and the sheet content.
        val positionState = positionValue as ParcelableSnapshotMutableIntState
        var closingValue = `DeepLink$$ExternalSyntheticOutline0`.m_2(592903920, composer, false)
        if (closingValue === empty) {
            closingValue = AnchoredGroupPath.mutableStateOf(false, neverEqual)
            composer.updateRememberedValue(closingValue)
        }
        val closingState = closingValue as MutableState<*>
        composer.end(false)

        val wavePath = file.path
        composer.startReplaceGroup(592905655)
        val wavePathChanged = composer.changed(wavePath)
        var barsValue = composer.rememberedValue()
        if (wavePathChanged || barsValue === empty) {
            // Computes 48 bar heights seeded from the path's hashCode; they are recomputed only
            // when the path string changes.
            barsValue = zzak.generateWaveformHeights(file.path.hashCode(), 48)
            composer.updateRememberedValue(barsValue)
        }
        val bars = barsValue as List<*>
        composer.end(false)

        val playerPath = file.path
        composer.startReplaceGroup(592909553)
        val playerPathChanged = composer.changed(playerPath)
        var playerValue = composer.rememberedValue()
        if (playerPathChanged || playerValue === empty) {
            // A file that cannot be prepared leaves the player null.
            playerValue = runCatching {
                val mediaPlayer = MediaPlayer()
                // The inner runCatching releases the partly set-up player before rethrowing, so a
                // failed setDataSource or prepare leaves no live player behind; the outer one
                // turns that rethrow, or a failing constructor, into null.
                runCatching {
                    mediaPlayer.setDataSource(file.absolutePath)
                    // prepare() is synchronous, so the file is opened on the composing thread.
                    mediaPlayer.prepare()
                }.onFailure { mediaPlayer.release() }.getOrThrow()
                mediaPlayer
            }.getOrNull()
            composer.updateRememberedValue(playerValue)
        }
        val player = playerValue as MediaPlayer?
        composer.end(false)

        composer.startReplaceGroup(592914657)
        val playerChanged = composer.changedInstance(player)
        var disposeBlock = composer.rememberedValue()
        if (playerChanged || disposeBlock === empty) {
            disposeBlock = `DiskLruCache$$ExternalSyntheticLambda0`(17, player)
            composer.updateRememberedValue(disposeBlock)
        }
        composer.end(false)
        // Keyed on player, so a new player (from a new path) disposes the previous effect before
        // the rebuilt block, which captures the new player, runs.
        AnchoredGroupPath.DisposableEffect(player, disposeBlock as Function1<*, *>, composer)

        val playing = playingState.value as Boolean
        composer.startReplaceGroup(592918747)
        val playerChangedForPlayback = composer.changedInstance(player)
        var playbackBlock = composer.rememberedValue()
        if (playerChangedForPlayback || playbackBlock === empty) {
            playbackBlock = `VoiceTrimSheetKt$VoiceTrimSheet$2$1`(player, playingState, startState, positionState, endState, null)
            composer.updateRememberedValue(playbackBlock)
        }
        composer.end(false)
        // Keyed on playing, so each flip of the playing flag cancels the running coroutine and
        // starts the playback block again.
        AnchoredGroupPath.LaunchedEffect(composer, playing, playbackBlock as Function2<*, *, *>)

        val trimStart = startState.intValue
        val trimEnd = endState.intValue
        composer.startReplaceGroup(592940402)
        var trimChangedBlock = composer.rememberedValue()
        if (trimChangedBlock === empty) {
            trimChangedBlock = `VoiceTrimSheetKt$VoiceTrimSheet$3$1`(playingState, null)
            composer.updateRememberedValue(trimChangedBlock)
        }
        composer.end(false)
        // Keyed on trim start and end, so each change to the range restarts this effect; its block
        // is built once and receives only the playing state.
        AnchoredGroupPath.LaunchedEffect(trimStart, trimEnd, trimChangedBlock as Function2<*, *, *>, composer)

        composer.startReplaceGroup(592957164)
        // 0x380 equal to 256 means onDismiss changed, so the wrapper is rebuilt to capture the new
        // callback together with closingState.
        val dismissChanged = (dirty and 0x380) == 256
        var dismissBlock = composer.rememberedValue()
        if (dismissChanged || dismissBlock === empty) {
            dismissBlock = `HomeScreenKt$$ExternalSyntheticLambda22`(onDismiss, closingState, 3)
            composer.updateRememberedValue(dismissBlock)
        }
        composer.end(false)
        // The dismiss wrapper is the sheet's first argument and extended.cardElevated is its
        // color; the content lambda captures every state above plus file, onDismiss and onSend.
        ModalBottomSheetKt.ModalBottomSheet_dYc4hso(
            dismissBlock as Function0<*>, null, sheetState, 0.0f, null, extended.cardElevated, 0L,
            0.0f, 0L, null, null, null,
            ThreadMap_jvmKt.rememberComposableLambda(
                1932072152,
                `VoiceTrimSheetKt$VoiceTrimSheet$5`(
                    extended, bars, totalMs, primary, onDismiss, closingState, startState, endState,
                    playingState, positionState, player, haptics, coroutineScope, file, sheetState, onSend
                ),
                composer
            ),
            composer, 0, 4058
        )
    }
    // When a restart scope exists, its block calls VoiceTrimSheet again with the same file,
    // duration, callbacks and changedFlags.
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.block = `ChatScreenKt$$ExternalSyntheticLambda22`(file, durationMs, onDismiss, onSend, changedFlags)
    }
}

/**
 * Returns the Boolean held by state; the cast throws if the state holds null or a non-Boolean
 * value.
 */
fun `VoiceTrimSheet$lambda$13`(state: MutableState<*>): Boolean {
    return state.value as Boolean
}

/**
 * Finds the Application behind context by unwrapping ContextWrapper base contexts until one of
 * them is an Application.
 */
fun getApplication(context: Context?): Application {
    if (context is Application) {
        return context
    }
    var current: Context? = context
    // The loop ends when a baseContext is not a wrapper, null included; a null context, or a chain
    // that never reaches an Application, falls through to the exception.
    while (current is ContextWrapper) {
        current = current.baseContext
        if (current is Application) {
            return current
        }
    }
    throw IllegalStateException("Could not find an Application in the given context: $context")
}

/**
 * The first call builds the 24x24 people icon and stores it in _people; later calls return that
 * same instance.
 */
fun getPeople(): ImageVector {
    val cached = _people
    if (cached != null) {
        return cached
    }
    val people = ImageVector.Builder(
        name = "Rounded.People",
        defaultWidth = 24.0.dp,
        defaultHeight = 24.0.dp,
        viewportWidth = 24.0f,
        viewportHeight = 24.0f,
        autoMirror = false,
    )
        .path(
            fill = SolidColor(Color.Black),
            fillAlpha = 1.0f,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            pathFillType = PathFillType.NonZero,
        ) {
            // The two heads are closed curves of radius 3 centered at (16, 8) and (8, 8).
            moveTo(16.0f, 11.0f)
            curveToRelative(1.66f, 0.0f, 2.99f, -1.34f, 2.99f, -3.0f)
            reflectiveCurveTo(17.66f, 5.0f, 16.0f, 5.0f)
            reflectiveCurveToRelative(-3.0f, 1.34f, -3.0f, 3.0f)
            reflectiveCurveToRelative(1.34f, 3.0f, 3.0f, 3.0f)
            close()
            moveTo(8.0f, 11.0f)
            curveToRelative(1.66f, 0.0f, 2.99f, -1.34f, 2.99f, -3.0f)
            reflectiveCurveTo(9.66f, 5.0f, 8.0f, 5.0f)
            reflectiveCurveTo(5.0f, 6.34f, 5.0f, 8.0f)
            reflectiveCurveToRelative(1.34f, 3.0f, 3.0f, 3.0f)
            close()
            // The left body runs from the shoulders at y 13 to a rounded base at y 19, spanning x
            // 1 to 15.
            moveTo(8.0f, 13.0f)
            curveToRelative(-2.33f, 0.0f, -7.0f, 1.17f, -7.0f, 3.5f)
            lineTo(1.0f, 18.0f)
            curveToRelative(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
            horizontalLineToRelative(12.0f)
            curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
            verticalLineToRelative(-1.5f)
            curveToRelative(0.0f, -2.33f, -4.67f, -3.5f, -7.0f, -3.5f)
            close()
            // The right body starts at (16, 13), tucks in beside the left one and ends at x 23 on
            // the base line y 19.
            moveTo(16.0f, 13.0f)
            curveToRelative(-0.29f, 0.0f, -0.62f, 0.02f, -0.97f, 0.05f)
            curveToRelative(0.02f, 0.01f, 0.03f, 0.03f, 0.04f, 0.04f)
            curveToRelative(1.14f, 0.83f, 1.93f, 1.94f, 1.93f, 3.41f)
            lineTo(17.0f, 18.0f)
            curveToRelative(0.0f, 0.35f, -0.07f, 0.69f, -0.18f, 1.0f)
            lineTo(22.0f, 19.0f)
            curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
            verticalLineToRelative(-1.5f)
            curveToRelative(0.0f, -2.33f, -4.67f, -3.5f, -7.0f, -3.5f)
            close()
        }
        .build()

    // Stored so that later calls return early with the same icon.
    _people = people
    return people
}
