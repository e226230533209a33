/*
 * Builds the shared chat-room screen pieces. The room draws a wallpaper behind everything,
 * starting with a theme gradient and adding a cached bitmap once one is available. The scaffold
 * stacks the top bar, the content area and the composer above the keyboard and navigation-bar
 * insets, and floats the toast over the content. The top bar replaces its subtitle with network
 * status while offline or connecting. The message list shows messages newest-first in a reversed
 * LazyColumn, jumps once to the first unread message, follows new messages near the bottom, and
 * asks for older pages near the top.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.ChatBubbleOutline
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.core.realtime.ConnectionState
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.LocalAppTheme
import com.ralvavik.school.ui.theme.LocalExtendedColors
import com.ralvavik.school.ui.theme.colors
import com.ralvavik.school.ui.theme.extended

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Paints the room background in two layers. A brush built from the current theme appears at once,
 * and an optional bitmap for wallpaperRes is drawn over it, cropped to fill the box.
 */
@Composable
fun ChatWallpaper(
    modifier: Modifier = Modifier,
    wallpaperRes: Int = ChatWallpaperCache.DEFAULT,
) {
    // The dark flag picks both the gradient and, further down, the bitmap alpha, so the two always
    // stay matched to the same theme.
    val ext = MaterialTheme.extended
    // Szín-gradiens azonnali háttérnek, amíg a kép töltődik.
    val background = if (ext.isDark) {
        Brush.linearGradient(
            listOf(MaterialTheme.colorScheme.background,
                ext.heroStart.copy(alpha = .35f), MaterialTheme.colorScheme.background)
        )
    } else {
        Brush.linearGradient(
            listOf(MaterialTheme.colorScheme.primaryContainer.copy(alpha = .45f),
                MaterialTheme.colorScheme.background,
                MaterialTheme.colorScheme.secondary.copy(alpha = .12f))
        )
    }
    val context = LocalContext.current
    // A cache-ből azonnal (szinkron).
    var wallpaper by remember(wallpaperRes) { mutableStateOf(ChatWallpaperCache.bitmapFor(wallpaperRes)) }
    // Runs again whenever wallpaperRes changes, because the remember above is keyed on it too. It
    // only loads when the synchronous cache lookup missed. After preload on the IO dispatcher it
    // reads the cache again; if that still returns null, only the gradient is shown.
    LaunchedEffect(wallpaperRes) {
        if (wallpaper == null) {
            withContext(Dispatchers.IO) { ChatWallpaperCache.preload(context, wallpaperRes) }
            wallpaper = ChatWallpaperCache.bitmapFor(wallpaperRes)
        }
    }
    Box(modifier.background(background), contentAlignment = Alignment.TopStart) {
        // In dark mode the bitmap is drawn at 0.35 alpha, so the dark gradient shows through. In
        // light mode it covers the gradient fully.
        wallpaper?.let { bmp ->
            Image(
                bitmap = bmp,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                alpha = if (ext.isDark) 0.35f else 1f,
            )
        }
    }
}

/* ─────────────────────────── Scaffold ─────────────────────────── */

/**
 * Egységes chat-helyiség keret: a háttér KITÖLTI a teljes ablakot (behúzó
 * esetén is), a tartalom IME + gesztusszál fölé csúszik, a toast overlay-ként
 * ül a tartalom fölött, és a szoba rá-ékelt (bővített) témakészletet kap.
 */
@Composable
fun ChatRoomScaffold(
    topBar: @Composable () -> Unit,
    composer: @Composable () -> Unit,
    toast: ChatToastState,
    modifier: Modifier = Modifier,
    wallpaperRes: Int = ChatWallpaperCache.DEFAULT,
    content: @Composable BoxScope.() -> Unit,
) {
    // A szoba a téma bővített színkészletét és színsémáját kapja.
    val appTheme = LocalAppTheme.current
    // Both the extended colours and the Material colour scheme come from the same app theme with
    // the same false argument, so everything inside the room reads a matching pair. Shapes and
    // typography are passed through from the outer theme unchanged.
    CompositionLocalProvider(LocalExtendedColors provides appTheme.extended(false)) {
        MaterialTheme(
            colorScheme = appTheme.colors(false),
            shapes = MaterialTheme.shapes,
            typography = MaterialTheme.typography,
        ) {
            ChatRoomScaffoldBody(topBar, composer, toast, modifier, wallpaperRes, content)
        }
    }
}

/**
 * Lays the room out inside the theme set up by ChatRoomScaffold. Callers go through that wrapper,
 * so the wallpaper and all slots see the room colours.
 */
@Composable
private fun ChatRoomScaffoldBody(
    topBar: @Composable () -> Unit,
    composer: @Composable () -> Unit,
    toast: ChatToastState,
    modifier: Modifier,
    wallpaperRes: Int,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(modifier.fillMaxSize()) {
        // The wallpaper sits outside the inset-padded Column, so it fills the whole window while
        // only the bars and content move.
        ChatWallpaper(Modifier.fillMaxSize(), wallpaperRes)
        Column(
            Modifier
                .fillMaxSize()
                // A háttér a billentyűzet mögé is kirajzolódik, a tartalom fölé csúszik.
                .imePadding()
                .navigationBarsPadding(),
        ) {
            topBar()
            // weight(1f) gives the content whatever height is left between the top bar and the
            // composer. RoomToast is placed after content in the same Box, so it draws on top of
            // it, anchored bottom-centre.
            Box(Modifier.weight(1f).fillMaxWidth()) {
                content()
                RoomToast(toast, Modifier.align(Alignment.BottomCenter))
            }
            composer()
        }
    }
}

/* ─────────────────────────── Top bar ─────────────────────────── */

/**
 * Üveg-fejléc 1 dp választóval. A cím-blokk koppintható, ha van `onTitleClick`.
 *
 * * `leading` a vissza-gomb után jelenik meg; `trailing` hiányában egy 40.dp
 *   széles helykitöltő tartja a címet középen.
 */
@Composable
fun ChatRoomTopBar(
    title: String,
    subtitle: String?,
    onBack: () -> Unit,
    showAction: Boolean = false,
    leading: (@Composable () -> Unit)? = null,
    trailing: (@Composable RowScope.() -> Unit)? = null,
    onTitleClick: (() -> Unit)? = null,
) {
    val ext = MaterialTheme.extended
    val haptics = rememberChatHaptics()
    // Offline vagy csatlakozás közben a felirat helyett az állapotszöveg látszik.
    val isOnline = LocalIsOnline.current
    val connState = LocalConnectionState.current
    // Being offline takes precedence over CONNECTING. Any other connection state yields null, and
    // the caller's subtitle is shown instead.
    val reconnecting = when {
        !isOnline -> tr("net.waiting", "Waiting for network\u2026")
        connState == ConnectionState.CONNECTING -> tr("net.connecting", "Connecting\u2026")
        else -> null
    }
    val headerSubtitle = reconnecting ?: subtitle
    // The highlight applies only when no status text is showing. For example, with showAction true
    // while offline, "Waiting for network…" is still drawn in inkSub at normal weight.
    val highlightSubtitle = showAction && reconnecting == null
    Row(
        Modifier
            .fillMaxWidth()
            .background(ext.cardElevated.copy(alpha = .92f))
            .padding(horizontal = 4.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RoundIconButton(Icons.AutoMirrored.Rounded.ArrowBack,
            onClick = { haptics.tap(); onBack() })
        if (leading != null) {
            leading()
            Spacer(Modifier.width(8.dp))
        }
        // The clip comes before the optional clickable, so the ripple stays inside the rounded
        // title block. Without onTitleClick the block has no click handling at all.
        Column(
            Modifier
                .weight(1f)
                .clip(RoundedCornerShape(10.dp))
                .then(
                    if (onTitleClick != null) Modifier.clickable { haptics.tap(); onTitleClick() }
                    else Modifier
                )
                .padding(horizontal = 6.dp, vertical = 2.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(title, color = ext.inkStrong, fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center,
                maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (!headerSubtitle.isNullOrBlank()) {
                // Kiemelt felirat: elsődleges szín és közepes vastagság.
                Text(headerSubtitle,
                    color = if (highlightSubtitle) MaterialTheme.colorScheme.primary else ext.inkSub,
                    fontSize = 11.sp,
                    fontWeight = if (highlightSubtitle) FontWeight.Medium else FontWeight.Normal,
                    textAlign = TextAlign.Center, maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        if (trailing != null) {
            // trailing is a RowScope extension, so it gets this Row's scope and can use weight or
            // align like any other child.
            trailing.invoke(this)
        } else {
            // Helykitöltő, hogy a cím középen maradjon.
            Spacer(Modifier.width(40.dp))
        }
    }
    // The 1 dp divider is a sibling drawn below the Row, not part of its background. It therefore
    // spans the full width outside the Row's padding.
    Box(Modifier.fillMaxWidth().height(1.dp).background(ext.glassBorder))
}

/* ─────────────────────────── Üzenet-lista ─────────────────────────── */

/**
 * Az üzenetek megjelenítője: fordított elrendezés, görgetés az első olvasatlan
 * üzenethez, lapozás felfelé és lebegő „aljhoz” gomb.
 *
 * Tartalom-elrendezés (`bubble`): a hívó rajzolja ki a saját buborék-komponensét.
 *
 * @param messages        időrendi lista (legrégebbi elöl).
 * @param firstUnreadId   első olvasatlan üzenet azonosítója — megnyitáskor ide görget a lista.
 * @param onReachTop      a lista tetejének közelében hívódik (lapozás).
 * @param bubble          (üzenet, kap-e nap-elválasztót, első olvasatlan-e) → UI.
 */
@Composable
fun ChatMessageList(
    messages: List<UiMessage>,
    listState: LazyListState = rememberLazyListState(),
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 14.dp, vertical = 12.dp),
    firstUnreadId: Int? = null,
    onReachTop: (() -> Unit)? = null,
    bubble: @Composable (message: UiMessage, showDay: Boolean, isFirstUnread: Boolean) -> Unit,
) {
    val focus = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    val today = tr("common.today", "Today")
    val yesterday = tr("common.yesterday", "Yesterday")

    // Az első olvasatlan üzenet indexe, és az onnan a lista végéig tartó üzenetek száma.
    val unreadIndex = remember(messages, firstUnreadId) {
        if (firstUnreadId == null) -1
        else messages.indexOfFirst { it.id == firstUnreadId }
    }
    // Counts the messages from the unread one to the newest. With 10 messages and unreadIndex 7
    // this gives 3, and the unread item then sits at reversed index 2 (see the isFirstUnread
    // check).
    val unreadReverseIndex = if (unreadIndex >= 0) messages.size - unreadIndex else 0
    // Megnyitáskor egyszer az első olvasatlan üzenethez görget (az azonosítónként megőrizve).
    var scrolledToUnread by rememberSaveable(firstUnreadId) { mutableStateOf(false) }
    // The flag is set before any scrolling. The jump is therefore attempted at most once per id,
    // even when the target turns out to need no scroll.
    LaunchedEffect(firstUnreadId, unreadIndex) {
        if (scrolledToUnread) return@LaunchedEffect
        if (firstUnreadId == null || unreadIndex < 0) return@LaunchedEffect
        scrolledToUnread = true
        // Converts the chronological index into a reversed-list index: 10 messages with
        // unreadIndex 7 give target 2. A target of 0 means the unread message is the newest, which
        // the reversed list already shows.
        val target = messages.lastIndex - unreadIndex
        if (target <= 0) return@LaunchedEffect
        // Any failure while scrolling or measuring is caught and ignored, so the screen stays at
        // whatever position it reached.
        runCatching {
            listState.scrollToItem(target)
            val layoutInfo = listState.layoutInfo
            val anchorInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.index == target }
            if (anchorInfo != null) {
                // After the first jump the target sits at the bottom edge of the reversed list.
                // The offset is the viewport height minus the item's height minus 48 pixels.
                // Scrolling again with its negative moves the item up to about 48 pixels below the
                // top, so the messages after it stay visible. If the item is taller than that
                // space, the second scroll is skipped.
                val offset = layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset - anchorInfo.size - 48
                if (offset > 0) {
                    listState.scrollToItem(target, -offset)
                }
            }
        }
    }

    // Új üzenet érkezésekor az aljára görget, ha a lista az aljához közel van.
    val lastMessage = messages.lastOrNull()
    // The key includes the attachment count and the status. The effect below therefore reruns when
    // the newest message gains attachments or changes status, not only when the message count
    // changes.
    val lastKey = lastMessage?.let { "${it.id}:${it.attachments.size}:${it.status}" }
    LaunchedEffect(messages.size, lastKey) {
        // Holds back auto-scroll while a pending jump to the first unread message has not yet run,
        // so it cannot override that jump.
        if (firstUnreadId != null && unreadIndex >= 0 && !scrolledToUnread) return@LaunchedEffect
        // Follows new messages only when fewer than 3 items are hidden below the viewport. A user
        // reading older history stays where they are.
        if (messages.isEmpty() || listState.firstVisibleItemIndex >= 3) return@LaunchedEffect
        val size = messages.size
        // Waits up to 250 ms for the lazy list to report at least as many items as messages. After
        // that it animates to the newest item whether or not the wait succeeded.
        withTimeoutOrNull(250L) {
            snapshotFlow { listState.layoutInfo.totalItemsCount }.first { it >= size }
        }
        listState.animateScrollToItem(0)
    }

    // Lapozás: fordított elrendezésben a lista vége van a képernyő tetején.
    // A visszahívás mindig a legfrissebb onReachTop-ot hívja.
    if (onReachTop != null) {
        val latestOnReachTop = rememberUpdatedState(onReachTop)
        // The collector starts once per listState, and rememberUpdatedState lets it call the
        // newest callback without restarting.
        LaunchedEffect(listState) {
            snapshotFlow {
                val layout = listState.layoutInfo
                val total = layout.totalItemsCount
                // The flag is true for a non-empty list that can scroll backward whose last
                // visible index is within the final three items. For example, with total 50 and
                // last visible index 47 it is true.
                if (total > 0 && listState.canScrollBackward) {
                    val lastVisible = layout.visibleItemsInfo.lastOrNull()?.index ?: -1
                    lastVisible >= total - 3
                } else false
            }
                .distinctUntilChanged()
                .collect { triggered -> if (triggered) latestOnReachTop.value() }
        }
    }

    // Az „aljhoz” gomb, ha a lista már több elemnyit felfelé görgetett.
    val showJump by remember {
        // derivedStateOf recomposes readers only when the boolean flips. The button appears once
        // firstVisibleItemIndex reaches 5.
        derivedStateOf {
            listState.firstVisibleItemIndex > 4
        }
    }

    Box(modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        LazyColumn(
            Modifier
                .fillMaxSize()
                // Érintésre a fókusz (és vele a billentyűzet) elengedése.
                .pointerInput(Unit) {
                    // A tap anywhere in the list that no child consumes clears focus, which also
                    // dismisses the keyboard.
                    detectTapGestures(onTap = { focus.clearFocus() })
                },
            state = listState,
            contentPadding = contentPadding,
            reverseLayout = true,
        ) {
            // Reversed index 0 is the newest message, which reverseLayout puts at the bottom.
            // Message ids are used as lazy keys, so they must be unique within the list.
            val ref = messages.asReversed()
            itemsIndexed(ref, key = { _, m -> m.id }) { reverseIndex, msg ->
                val prevPeer = if (reverseIndex + 1 <= ref.lastIndex) ref[reverseIndex + 1] else null
                // Cached per item and recomputed when the older neighbour changes. It is true only
                // when that neighbour falls on a different day according to sameChatDay.
                val showDay = remember(prevPeer) {
                    prevPeer != null && !sameChatDay(prevPeer.createdAt, msg.createdAt)
                }
                val isFirstUnread = firstUnreadId != null && unreadIndex >= 0 &&
                    reverseIndex == unreadReverseIndex - 1
                bubble(msg, showDay, isFirstUnread)
            }
        }

        AnimatedVisibility(
            visible = showJump,
            modifier = Modifier.align(Alignment.BottomEnd).padding(12.dp),
            enter = fadeIn() + slideInVertically { it / 2 },
            exit = fadeOut() + slideOutVertically { it / 2 },
        ) {
            Box(
                Modifier
                    .size(40.dp)
                    .shadow(4.dp, CircleShape)
                    .clip(CircleShape)
                    .background(MaterialTheme.extended.cardElevated)
                    .clickable { scope.launch { listState.scrollToItem(0) } },
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Rounded.KeyboardArrowDown, null, tint = MaterialTheme.extended.inkMid)
            }
        }
    }
}

/** Nap-elválasztó pirula. */
@Composable
fun DateChip(label: String) {
    // A blank label renders nothing, so callers can pass an empty day label without adding an
    // empty row.
    if (label.isBlank()) return
    val ext = MaterialTheme.extended
    Box(
        Modifier.fillMaxWidth().padding(vertical = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            label,
            Modifier
                .clip(RoundedCornerShape(50))
                .background(ext.cardElevated.copy(alpha = .85f))
                .padding(horizontal = 12.dp, vertical = 5.dp),
            color = ext.inkSub, fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
        )
    }
}

/* ─────────────────────────── Állapot-képernyők ─────────────────────────── */

/** Betöltés-jelző. */
@Composable
fun ChatRoomLoading(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = MaterialTheme.colorScheme.primary, strokeWidth = 2.5.dp)
    }
}

/** Üres állapot, ha még nincs üzenet. */
@Composable
fun ChatRoomEmpty(subtitle: String, modifier: Modifier = Modifier) {
    ChatEmptyState(
        Icons.Rounded.ChatBubbleOutline,
        tr("chat.empty.no_messages", "No messages yet"),
        subtitle,
        modifier.fillMaxSize(),
    )
}

/* ─────────────────────────── Toast ─────────────────────────── */

/** A szobához tartozó toast-állapot. */
@Composable
fun rememberChatToast(): ChatToastState {
    // The state is created once per call site and given the composition's coroutine scope. That
    // scope is cancelled when this call leaves the composition.
    val scope = rememberCoroutineScope()
    return remember { ChatToastState(scope) }
}

/**
 * Shows the toast message as a pill 90 dp above the bottom of the content area, sliding and fading
 * in and out.
 */
@Composable
private fun RoomToast(state: ChatToastState, modifier: Modifier = Modifier) {
    val ext = MaterialTheme.extended
    AnimatedVisibility(
        visible = state.message != null,
        modifier = modifier.padding(bottom = 90.dp),
        enter = fadeIn() + slideInVertically { it / 2 },
        exit = fadeOut() + slideOutVertically { it / 2 },
    ) {
        Text(
            state.message.orEmpty(),
            Modifier
                .padding(horizontal = 24.dp)
                .clip(RoundedCornerShape(50))
                .background(ext.inkStrong.copy(alpha = .92f))
                .padding(horizontal = 16.dp, vertical = 10.dp),
            color = MaterialTheme.colorScheme.onPrimary, fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/* ─────────────────────────── Haptika ─────────────────────────── */

/**
 * Gomb-érzet: lenyomáskor enyhén összehúzódó és halványuló kis-animáció.
 */
@Composable
fun Modifier.pressScale(
    interaction: MutableInteractionSource,
): Modifier {
    // Reacts only if the same interaction source is also passed to the clickable or button that
    // receives the press.
    val pressed by interaction.collectIsPressedAsState()
    val scale by animateFloatAsState(
        targetValue = if (pressed) 0.97f else 1f,
        animationSpec = spring(dampingRatio = 0.6f, stiffness = 600f),
        label = "press",
    )
    val alpha by animateFloatAsState(if (pressed) 0.9f else 1f, label = "pressAlpha")
    // The animated values are read inside the graphicsLayer block. The press animation therefore
    // updates the layer's scale and alpha without relaying out the element.
    return this.graphicsLayer { scaleX = scale; scaleY = scale; this.alpha = alpha }
}
