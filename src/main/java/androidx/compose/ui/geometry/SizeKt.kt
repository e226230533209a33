package androidx.compose.ui.geometry

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Call
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.RoundIconButton
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.calls.data.CallsRepository
import com.ralvavik.school.features.calls.di.CallsEntryPoint
import com.ralvavik.school.features.calls.domain.CallPeer
import com.ralvavik.school.features.calls.domain.CallsConfig
import com.ralvavik.school.features.calls.presentation.CallColors
import com.ralvavik.school.features.calls.presentation.ChatCall
import com.ralvavik.school.features.calls.presentation.directoryCallButtonPeer
import com.ralvavik.school.features.calls.presentation.onChatCallClick
import com.ralvavik.school.features.calls.presentation.onDirectoryCallClick
import com.ralvavik.school.features.calls.presentation.onRowCallClick
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.getExtended
import com.google.android.gms.common.api.internal.ListenerHolder
import com.google.android.gms.common.internal.zzah
import dagger.hilt.android.EntryPointAccessors

private var _assignment: ImageVector? = null

private var _lightbulb: ImageVector? = null

/**
 * Creates a [ListenerHolder.ListenerKey] for [listener] of the given [type].
 */
fun <L> createListenerKey(type: String, listener: L): ListenerHolder.ListenerKey<L> {
    zzah.checkNotNull(listener, "Listener must not be null")
    zzah.checkNotEmpty(type, "Listener type must not be empty")
    return ListenerHolder.ListenerKey(type, listener)
}

/**
 * Creates a [Size] with [width] and [height]. [width] and [height] should both
 * be non-negative, although this is not enforced.
 */
fun Size(width: Float, height: Float): Size =
    Size((width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xFFFFFFFFL))

/**
 * The center of this size; an unspecified size has no center.
 */
val Size.center: Offset
    get() {
        // Two packed NaNs: the unspecified size
        if (packedValue == 0x7FC000007FC00000L) error("Size is unspecified")
        // The width sits in the high 32 bits of packedValue and the height in the low 32 bits.
        // Each half is halved, so Size(4f, 6f) gives Offset(2f, 3f).
        return Offset(
            Float.fromBits((packedValue shr 32).toInt()) / 2f,
            Float.fromBits((packedValue and 0xFFFFFFFFL).toInt()) / 2f,
        )
    }

/**
 * Built on first use and cached in _assignment, so later calls return the same instance.
 */
fun getAssignment(): ImageVector {
    _assignment?.let {
        return it
    }
    // autoMirror flips the icon in right-to-left layouts.
    return ImageVector.Builder(
        name = "AutoMirrored.Rounded.Assignment",
        defaultWidth = 24f.dp,
        defaultHeight = 24f.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
        autoMirror = true,
    ).apply {
        addPath(
            pathData = PathBuilder().apply {
                moveTo(19f, 3f)
                horizontalLineToRelative(-4.18f)
                curveTo(14.4f, 1.84f, 13.3f, 1f, 12f, 1f)
                reflectiveCurveToRelative(-2.4f, 0.84f, -2.82f, 2f)
                lineTo(5f, 3f)
                curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f)
                verticalLineToRelative(14f)
                curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
                horizontalLineToRelative(14f)
                curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                lineTo(21f, 5f)
                curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f)
                close()
                moveTo(12f, 3f)
                curveToRelative(0.55f, 0f, 1f, 0.45f, 1f, 1f)
                reflectiveCurveToRelative(-0.45f, 1f, -1f, 1f)
                reflectiveCurveToRelative(-1f, -0.45f, -1f, -1f)
                reflectiveCurveToRelative(0.45f, -1f, 1f, -1f)
                close()
                moveTo(13f, 17f)
                horizontalLineTo(8f)
                curveToRelative(-0.55f, 0f, -1f, -0.45f, -1f, -1f)
                reflectiveCurveToRelative(0.45f, -1f, 1f, -1f)
                horizontalLineToRelative(5f)
                curveToRelative(0.55f, 0f, 1f, 0.45f, 1f, 1f)
                reflectiveCurveToRelative(-0.45f, 1f, -1f, 1f)
                close()
                moveTo(16f, 13f)
                horizontalLineTo(8f)
                curveToRelative(-0.55f, 0f, -1f, -0.45f, -1f, -1f)
                reflectiveCurveToRelative(0.45f, -1f, 1f, -1f)
                horizontalLineToRelative(8f)
                curveToRelative(0.55f, 0f, 1f, 0.45f, 1f, 1f)
                reflectiveCurveToRelative(-0.45f, 1f, -1f, 1f)
                close()
                moveTo(16f, 9f)
                horizontalLineTo(8f)
                curveToRelative(-0.55f, 0f, -1f, -0.45f, -1f, -1f)
                reflectiveCurveToRelative(0.45f, -1f, 1f, -1f)
                horizontalLineToRelative(8f)
                curveToRelative(0.55f, 0f, 1f, 0.45f, 1f, 1f)
                reflectiveCurveToRelative(-0.45f, 1f, -1f, 1f)
                close()
            }.nodes,
            fill = SolidColor(Color.Black)
        )
    }.build().also { _assignment = it }
}

@Composable
fun DmCallButton(dmChatId: Int, displayName: String?, callLabel: String?) {
    val call = rememberChatCall(dmChatId, displayName, callLabel)
    // A null call from rememberChatCall, for example when calls are off, renders nothing.
    ChatCallButton(call)
}

/**
 * The round call button. Renders only when there
 * is a [call]; a locked call is drawn dimmed.
 */
@Composable
fun ChatCallButton(call: ChatCall?) {
    // No call means no button, so this composable emits nothing.
    call ?: return
    val c = getExtended()
    // A locked call keeps its strong ink but drops to 35% alpha.
    val color = call.locked.takeIf { it }?.let { c.inkStrong.copy(alpha = 0.35f) } ?: c.inkStrong
    RoundIconButton(
        icon = Icons.Rounded.Call,
        onClick = call.tap,
        tint = color,
        label = tr("calls.call", "Call"),
    )
}

/**
 * Per-row call button: shown only while calls are on and [userId]
 * is callable. Tinted green when the call is allowed, dimmed but
 * still visible when it is not.
 */
@Composable
fun DirectoryCallButton(userId: Int, name: String) {
    val cfg = callsOnNow() ?: return
    // Non-positive ids never get a button.
    if (userId <= 0) return
    val repo = rememberCallsRepository()
    val ctx = androidx.compose.ui.platform.LocalContext.current
    // Re-resolve when the peer or the signed-in account changes.
    val peer = androidx.compose.runtime.produceState<
        com.ralvavik.school.features.calls.domain.CallPeer?
    >(null, userId, cfg.userId) {
        // Runs once per userId and account, and shows nothing while loading.
        value = directoryCallButtonPeer(repo, userId)
    }
    val p = peer.value?.takeIf { it.callable } ?: return // still loading or not callable: hide
    val notAllowed = tr("calls.err.not_allowed", "You can't call this person.")
    val c = getExtended()
    val tint = if (p.canCall) CallColors.green else c.inkHint
    androidx.compose.foundation.layout.Box(
        modifier = Modifier
            .padding(end = 8.dp)
            .size(34.dp) // compact
            .clip(androidx.compose.foundation.shape.CircleShape)
            .background(tint.copy(alpha = 0.12f))
            .clickable {
                // The click is wired whether or not p.canCall. The not-allowed text is passed
                // along for that case.
                onDirectoryCallClick(p, ctx, name, notAllowed)
            },
        contentAlignment = androidx.compose.ui.Alignment.Center,
    ) {
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Call,
            contentDescription = tr("calls.call", "Call"),
            modifier = Modifier.size(18.dp), // compact
            tint = tint,
        )
    }
}

/**
 * Loads the call peers of the first [max] [userIds] while calls are on.
 */
@Composable
fun DirectoryCallPrefetch(userIds: List<Int>, max: Int = 40) {
    val cfg = callsOnNow() ?: return
    val repo = rememberCallsRepository()
    // A list shorter than max is taken whole, and a max of 0 prefetches nothing. A negative max
    // makes take throw IllegalArgumentException.
    val ids = userIds.take(max)
    // Keyed on list equality, so a recomposition with the same ids does not prefetch again. A
    // changed list or account starts a new prefetch.
    LaunchedEffect(ids, cfg.userId) {
        repo.prefetchPeers(ids)
    }
}

/** Null = calls off. */
@Composable
fun callsOnNow(): CallsConfig? {
    val repo = rememberCallsRepository()
    // Collecting the flow recomposes here whenever the config changes.
    val cfg = repo.config.collectAsState().value
    // A collected config of another account than the current one is ignored;
    // `repo.configNow()` reads the current config at use time.
    if (!cfg.enabled || cfg.userId == 0 || cfg.userId != repo.configNow().userId) {
        // Calls count as off when disabled, when the collected userId is 0, or when it belongs to
        // another account than configNow(). A non-null result therefore always has a non-zero
        // userId.
        return null
    }
    return cfg
}

@Composable
fun rememberCallsRepository(): CallsRepository {
    val context = LocalContext.current
    // Resolved once per call site with no keys. Using applicationContext means the entry point
    // does not hold on to an Activity context.
    return remember {
        EntryPointAccessors.fromApplication(context.applicationContext, CallsEntryPoint::class.java)
            .callsRepository()
    }
}

/**
 * The call of a chat with [userId]; null while calls are off.
 * Locked when the peer may not be called.
 */
@Composable
fun rememberChatCall(userId: Int, name: String?, avatar: String?): ChatCall? {
    val cfg = callsOnNow() ?: return null
    if (userId <= 0) return null
    val repo = rememberCallsRepository()
    val ctx = LocalContext.current
    // Shown until the real peer is loaded.
    val placeholder = remember(userId) { CallPeer(userId, "", null, null) }
    // Keyed on userId and cfg.userId, so a new peer or a switched account restarts loading. The
    // placeholder stays until repo.peer returns.
    val peer = produceState<CallPeer?>(placeholder, userId, cfg.userId) {
        value = repo.peer(userId)
    }
    // Only a null from repo.peer reaches this line, because the placeholder itself is non-null.
    val p = peer.value ?: return null
    val notAllowed = tr("calls.err.not_allowed", "You can't call this person.")
    // The same ChatCall is reused until the peer, name, avatar or message text changes.
    return remember(p, name, avatar, notAllowed) {
        ChatCall(
            locked = !p.canCall,
            tap = { onChatCallClick(p, ctx, avatar, notAllowed, name) },
        )
    }
}

/**
 * The call of a contact; null while calls are off or for the signed-in
 * user. Without a valid [userId] the call stays locked and tapping it only
 * tells why.
 */
@Composable
fun rememberContactCall(userId: Int, name: String, avatar: String? = null): ChatCall? {
    val cfg = callsOnNow() ?: return null
    // The signed-in user is never offered a call to themselves. This check runs before the id
    // check below.
    if (userId == cfg.userId) return null
    val ctx = LocalContext.current
    val cantCall = tr("calls.cant_call", "You can't call this person now")
    // A non-positive id still yields a visible, locked call whose tap only shows the toast.
    // rememberRowCall would return null for it instead.
    if (userId <= 0) {
        return remember(cantCall) {
            ChatCall(
                locked = true,
                tap = { Toast.makeText(ctx, cantCall, Toast.LENGTH_SHORT).show() },
            )
        }
    }
    // rememberRowCall repeats the calls-on and own-id checks, so it is correct when called
    // directly.
    return rememberRowCall(userId, name, avatar)
}

/**
 * The call of a list row; null while calls are off, for the signed-in
 * user, while the peer is loading or when it is not callable.
 */
@Composable
fun rememberRowCall(userId: Int, name: String, avatar: String?): ChatCall? {
    val cfg = callsOnNow() ?: return null
    if (userId <= 0 || userId == cfg.userId) return null
    val repo = rememberCallsRepository()
    val ctx = LocalContext.current
    // Unlike rememberChatCall, this starts at null, so the row shows no call until the peer has
    // loaded.
    val peer = produceState<CallPeer?>(null, userId, cfg.userId) {
        value = repo.peer(userId)
    }
    val p = peer.value?.takeIf { it.callable } ?: return null
    val notAllowed = tr("calls.err.not_allowed", "You can't call this person.")
    return remember(p, name, avatar, notAllowed) {
        ChatCall(
            locked = !p.canCall,
            tap = { onRowCallClick(p, ctx, avatar, notAllowed, name) },
        )
    }
}
