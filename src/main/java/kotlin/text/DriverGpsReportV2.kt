/*
 * Draws the bottom sheets a driver screen uses to phone a guardian and to send a sound to one or
 * more drivers, along with the small pieces they are built from. CallSheet reads CallSheetState
 * and passes a tel: URI to the system dialer. SoundSheet lists every DriverSounds entry as a
 * SoundTile and previews a tapped sound through a SoundPreviewPlayer it owns. While the state says
 * it is confirming, SoundSheet also stacks one of two AlertDialogs whose buttons call back to the
 * caller. Wave animates the bars inside each tile, and a lazily built call icon and a Hilt
 * view-model factory helper sit alongside.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri

import androidx.activity.ComponentActivity
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner

import com.ralvavik.school.features.drivertransactions.domain.DriverSound
import com.ralvavik.school.features.drivertransactions.domain.DriverSounds
import com.ralvavik.school.features.drivertransactions.presentation.CallSheetState
import com.ralvavik.school.features.drivertransactions.presentation.Gr
import com.ralvavik.school.features.drivertransactions.presentation.SoundPreviewPlayer
import com.ralvavik.school.features.drivertransactions.presentation.SoundSheetState
import com.ralvavik.school.features.transportcommon.presentation.baCardBorder
import com.ralvavik.school.features.transportcommon.presentation.baCardFill
import com.ralvavik.school.features.transportcommon.presentation.fmt
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory

import java.util.regex.Matcher

import kotlinx.coroutines.delay

/**
 * ورقة الاتصال الهاتفي بولي الأمر.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CallSheet(
    state: CallSheetState,
    onDismiss: () -> Unit,
) {
    val ext = extended
    val ctx = LocalContext.current
    // skipPartiallyExpanded = true makes the sheet open straight to full height, with no half-open
    // stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // A swipe or scrim tap only invokes onDismiss; the sheet goes away only when the caller stops
    // composing it.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(
            topStart = 24.dp,
            topEnd = 24.dp,
            bottomStart = 0.dp, bottomEnd = 0.dp,
        ),
        containerColor = MaterialTheme.colorScheme.surface,
        dragHandle = { BottomSheetDefaults.DragHandle() },
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            val d = state.contacted
            Text(d.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            // Subtitle is the relation, or the translated guardian label when relation is empty,
            // followed by " • student" only when student is non-empty; relation "" and student "A"
            // give "<guardian label> • A".
            Text(
                d.relation.ifEmpty { tr("common.guardian", "ولي الأمر") } +
                    (if (d.student.isNotEmpty()) " • ${d.student}" else ""),
                style = MaterialTheme.typography.labelSmall,
                color = ext.inkHint,
            )
            // The whole row is the tap target; ACTION_DIAL opens the dialer with the number filled
            // in but does not place the call, and d.phone goes into the URI unchanged.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .border(1.dp, Gr.Ok.copy(alpha = 0.30f), RoundedCornerShape(16.dp))
                    .clickable { ctx.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${d.phone}"))) }
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Icons.Rounded.Call is the extension property defined at the end of this file;
                // the null content description leaves the icon unlabelled for accessibility.
                Icon(Icons.Rounded.Call, null, tint = Gr.Ok, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(14.dp))
                Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Text(tr("gps.call_phone", "الاتصال الهاتفي"), fontWeight = FontWeight.SemiBold)
                    Text(d.phone, style = MaterialTheme.typography.labelSmall, color = ext.inkHint)
                }
            }
        }
    }
}

/**
 * Tapping a tile here only previews a sound; the chosen sound and the open and confirming flags
 * all come from SoundSheetState, so the caller changes them in response to the four callbacks.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SoundSheet(
    state: SoundSheetState,
    onDismiss: () -> Unit,
    onCancel: () -> Unit,
    onOpen: () -> Unit,
    onSend: () -> Unit,
) {
    val ext = extended
    val targets = state.targets
    val n = targets.size
    // With n == 0 the plural branches are taken, so targets[0] is read only when exactly one
    // target exists.
    val one = n == 1

    // معاينة الصوت تعمل هنا اختيارياً فقط؛ لا تشغيل تلقائياً ولا تغيير للاختيار عند الفتح.
    val player = remember { SoundPreviewPlayer() }
    // Keyed on Unit, so the player is created once per sheet and released when the sheet leaves
    // composition.
    DisposableEffect(Unit) { onDispose { player.release() } }

    // مفتاح الصوت الذي تُعرض معاينته حالياً؛ يُصفَّر بعد انتهاء المعاينة.
    val playing = remember { mutableStateOf<String?>(null) }
    // The effect restarts whenever playing changes, so tapping another tile within 1.5 s cancels
    // the pending reset and starts a fresh 1_500 ms wait; tapping the same tile again leaves the
    // value unchanged, so the first timer still clears it.
    LaunchedEffect(playing.value) {
        if (playing.value != null) {
            delay(1_500)
            playing.value = null
        }
    }

    // One target shows that driver's name; three targets pass 3 into the "%s drivers" pattern
    // through fmt.
    val recipientLine = if (one) targets[0].name
        else fmt(tr("gps.snd_n_drivers", "%s drivers"), n)
    // If state.chosen maps to no sound, the first entry of DriverSounds.ALL supplies the name and
    // colour shown in the send dialog.
    val chosen = DriverSounds.of(state.chosen) ?: DriverSounds.ALL[0]
    // The translation key is built from the sound key, so key "k" is looked up as "gps.snd_k",
    // with the sound's own name as the second argument.
    val chosenName = tr("gps.snd_${chosen.key}", chosen.name)
    val openApp = tr("gps.open_app", "Open app")
    val openNoPush = tr(
        "gps.open_no_push",
        "No phone notifications set up yet: this reaches the driver only if the driver app is already open.",
    )
    val accent = if (state.open) Gr.Ok else Gr.Snd

    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(
            topStart = 24.dp,
            topEnd = 24.dp,
            bottomStart = 0.dp, bottomEnd = 0.dp,
        ),
        containerColor = MaterialTheme.colorScheme.surface,
        dragHandle = { BottomSheetDefaults.DragHandle() },
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                recipientLine,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = accent,
            )
            // Only targets whose pushReady equals false trigger the notice; if no target
            // qualifies, the line is omitted.
            if (state.targets.any { it.pushReady == false }) {
                Text(openNoPush, style = MaterialTheme.typography.labelSmall, color = ext.inkHint)
            }
            // selected compares against the raw state.chosen key, so an unknown key highlights no
            // tile even though the dialog falls back to ALL[0].
            DriverSounds.ALL.forEach { sound ->
                SoundTile(
                    sound = sound,
                    selected = sound.key == state.chosen,
                    playing = playing.value == sound.key,
                    horizontal = true,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        playing.value = sound.key
                        player.preview(sound, state.open)
                    },
                )
            }
        }
    }

    // The open branch is tested first: confirming with open shows the open-app dialog wired to
    // onOpen, and confirming alone shows the send dialog wired to onSend. Both dialogs call
    // onCancel on an outside tap or Cancel.
    if (state.confirming && state.open) {
        // With a single target, recipientLine already holds the driver's name and is inserted into
        // the question; otherwise the count n is used.
        val question = if (one) fmt(tr("gps.open_confirm", "Open the app on %s's phone?"), recipientLine)
            else fmt(tr("gps.open_confirm_n", "Open the app on the phones of %s drivers?"), n)
        // تنبيه يظهر فقط إن كان أحد السائقين بلا إشعارات هاتف.
        val note: (@Composable () -> Unit)? =
            if (targets.any { it.pushReady == false }) {
                { Text(openNoPush) }
            } else null
        AlertDialog(
            onDismissRequest = onCancel,
            confirmButton = {
                TextButton(onClick = onOpen) { Text(openApp) }
            },
            dismissButton = {
                TextButton(onClick = onCancel) { Text(tr("common.cancel", "Cancel")) }
            },
            title = { Text(question) },
            text = note,
        )
    } else if (state.confirming) {
        // The title joins the chosen sound's name and the recipient line, and the body is a 24 dp
        // dot in the chosen sound's colour.
        AlertDialog(
            onDismissRequest = onCancel,
            confirmButton = {
                TextButton(onClick = onSend) { Text(tr("gps.snd_send", "Send")) }
            },
            dismissButton = {
                TextButton(onClick = onCancel) { Text(tr("common.cancel", "Cancel")) }
            },
            title = { Text("$chosenName → $recipientLine") },
            text = {
                Box(Modifier.size(24.dp).background(Color(chosen.color), CircleShape))
            },
        )
    }
}

/**
 * خلية صوت واحدة: أفقية (أيقونة بجانب الاسم) أو عمودية (أيقونة فوق الاسم).
 */
@Composable
fun SoundTile(
    sound: DriverSound,
    selected: Boolean,
    playing: Boolean,
    horizontal: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val ext = extended
    val shape = RoundedCornerShape(16.dp)
    // sound.color is passed as a single value to Color, so it is read as a packed ARGB colour.
    val tone = Color(sound.color)
    // Label and icon are stored as composable lambdas so the Row and Column layouts below can
    // place the same content.
    val label = @Composable {
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                tr("gps.snd_${sound.key}", sound.name),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                color = if (playing) Gr.Snd else ext.inkHint,
            )
            // The wave is always laid out and only moves while playing is true, so the tile keeps
            // its size when a preview starts or stops.
            Wave(active = playing, modifier = Modifier)
        }
    }
    val icon = @Composable {
        Box(
            modifier = Modifier.size(28.dp).background(tone.copy(alpha = 0.2f), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Box(Modifier.size(10.dp).background(tone, CircleShape))
        }
    }
    // Clip comes before background and clickable so the fill and ripple stay inside the rounded
    // shape; padding comes last, so the padded area is also tappable. When selected, the tile gets
    // a 13% Gr.Snd fill and a solid 2 dp Gr.Snd border.
    val tileModifier = modifier
        .clip(shape)
        .background(if (selected) Gr.Snd.copy(alpha = 0.13f) else baCardFill())
        .border(2.dp, if (selected) Gr.Snd else baCardBorder(), shape)
        .clickable(onClick = onClick)
        .padding(11.dp)
    if (horizontal) {
        Row(modifier = tileModifier, verticalAlignment = Alignment.CenterVertically) {
            icon()
            Spacer(Modifier.width(10.dp))
            label()
        }
    } else {
        Column(modifier = tileModifier) {
            icon()
            Spacer(Modifier.height(7.dp))
            label()
        }
    }
}

/**
 * شارة نصية صغيرة؛ خلفيتها تأخذ لون النص ما لم يُحدَّد لون آخر.
 */
@Composable
fun StepChip(
    text: String,
    color: Color?,
    bg: Color? = color,
) {
    val ext = extended
    // A null color gives the hint ink at 70% alpha for the text.
    val textColor = color ?: ext.inkHint.copy(alpha = 0.7f)
    // Because bg defaults to color, passing only a colour tints the background at 13% alpha;
    // passing bg = null explicitly keeps the coloured text but switches to the neutral 10% hint
    // background.
    val background = bg?.copy(alpha = 0.13f) ?: ext.inkHint.copy(alpha = 0.10f)
    Text(
        text = text,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        color = textColor,
        maxLines = 1,
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .background(background)
            .padding(horizontal = 6.dp, vertical = 3.dp),
    )
}

/**
 * cycle runs from 1 to 0.3 and back over 500 ms each way for as long as Wave is composed; active
 * only decides whether the bars use that value or stay at scale 1. scaleY is applied in
 * graphicsLayer, so the bars shrink about their centres without a new layout pass.
 */
@Composable
fun Wave(active: Boolean, modifier: Modifier) {
    // ثمانية أعمدة بارتفاعات ثابتة تتذبذب عمودياً ما دام التشغيل نشطاً
    val infinite = rememberInfiniteTransition(label = "wave")
    val cycle = infinite.animateFloat(
        initialValue = 1f,
        targetValue = 0.3f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 500),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "waveK",
    )
    // Bar heights are in dp; the tallest, 14, matches the Row height, so unscaled bars fit without
    // clipping.
    val heights = listOf(6, 11, 8, 14, 9, 12, 5, 10)
    Row(
        modifier = modifier.height(14.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        heights.forEach { h ->
            Box(
                Modifier
                    .width(3.dp).height(h.dp)
                    .graphicsLayer { scaleY = if (active) cycle.value else 1f }
                    .clip(RoundedCornerShape(2.dp))
                    .background(Gr.Snd.copy(alpha = 0.5f)),
            )
        }
    }
}

/**
 * find(from) resets the matcher and searches from that index; a miss returns null, and a hit wraps
 * the matcher with the input it ran on.
 */
private fun Matcher.findNext(from: Int, input: CharSequence): MatcherMatchResult? =
    if (!find(from)) null else MatcherMatchResult(this, input)

/**
 * Must be called inside composition because it reads LocalContext. It returns null when the owner
 * has no default factory. Otherwise it builds the factory from the enclosing ComponentActivity,
 * using the owner's default factory as the delegate.
 */
@Composable
fun createHiltViewModelFactory(
    viewModelStoreOwner: ViewModelStoreOwner,
): HiltViewModelFactory? {
    if (viewModelStoreOwner !is HasDefaultViewModelProviderFactory) return null
    var context: Context = LocalContext.current
    val delegateFactory = viewModelStoreOwner.defaultViewModelProviderFactory
    // يُفكّ تغليف السياق حتى الوصول إلى النشاط المضيف.
    while (true) {
        // The non-wrapper check must come first: a ComponentActivity is itself a ContextWrapper,
        // and reaching a plain Context means no activity was found in the chain, so an
        // IllegalStateException is thrown.
        if (context !is ContextWrapper) {
            throw IllegalStateException(
                "Expected an activity context for creating a HiltViewModelFactory but instead found: $context"
            )
        }
        if (context is ComponentActivity) {
            return HiltViewModelFactory.createInternal(context, delegateFactory)
        }
        // Moving to baseContext peels one wrapper per loop pass until an activity or a non-wrapper
        // is reached.
        context = context.baseContext
    }
}

/**
 * The first read builds the vector and stores it in _call, and every later read returns that
 * cached instance. Path coordinates lie in the 24 × 24 viewport, and the black fill is replaced by
 * whatever tint Icon applies.
 */
val Icons.Rounded.Call: ImageVector
    get() {
        if (_call != null) {
            return _call!!
        }
        _call = ImageVector.Builder(
            name = "Rounded.Call",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                moveTo(19.23f, 15.26f)
                lineToRelative(-2.54f, -0.29f)
                curveToRelative(-0.61f, -0.07f, -1.21f, 0.14f, -1.64f, 0.57f)
                lineToRelative(-1.84f, 1.84f)
                curveToRelative(-2.83f, -1.44f, -5.15f, -3.75f, -6.59f, -6.59f)
                lineToRelative(1.85f, -1.85f)
                curveToRelative(0.43f, -0.43f, 0.64f, -1.03f, 0.57f, -1.64f)
                lineToRelative(-0.29f, -2.52f)
                curveToRelative(-0.12f, -1.01f, -0.97f, -1.77f, -1.99f, -1.77f)
                horizontalLineTo(5.03f)
                curveToRelative(-1.13f, 0.0f, -2.07f, 0.94f, -2.0f, 2.07f)
                curveToRelative(0.53f, 8.54f, 7.36f, 15.36f, 15.89f, 15.89f)
                curveToRelative(1.13f, 0.07f, 2.07f, -0.87f, 2.07f, -2.0f)
                verticalLineToRelative(-1.73f)
                curveToRelative(0.01f, -1.01f, -0.75f, -1.86f, -1.76f, -1.98f)
                close()
            }
        }.build()

        return _call!!
    }

/**
 * Cache behind the Call getter; it stays null until the icon is first read.
 */
private var _call: ImageVector? = null
private var _remove: ImageVector? = null
