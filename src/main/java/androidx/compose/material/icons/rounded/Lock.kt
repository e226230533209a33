/*
 * Builds a saved-messages screen and provides helpers for accessibility and index checks.
 * SavedMessagesScreen collects the view model's state, optionally filters it with a search query,
 * and draws each item with SavedMessageRow. A tap opens the message's chat, and a long press opens
 * a bottom sheet built from SheetRow entries. The lock getter builds a vector icon once and caches
 * it in a private field. setCollectionItemInfo and calculateIfHorizontallyStacked give a semantics
 * node row and column positions in an accessibility collection. The three check functions throw
 * IndexOutOfBoundsException with a descriptive message when an index or range falls outside a
 * size.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.material.icons.rounded

import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.core.chat.SavedMessage
import com.ralvavik.school.features.chat.presentation.InboxCard
import com.ralvavik.school.features.chat.presentation.SavedMessagesViewModel
import com.ralvavik.school.features.chatcommon.presentation.ChatTokens
import com.ralvavik.school.features.chatcommon.presentation.RoundIconButton
import com.ralvavik.school.features.chatcommon.presentation.chatPreviewText
import com.ralvavik.school.features.chatcommon.presentation.primaryToSecondaryBrush
import com.ralvavik.school.features.chatcommon.presentation.rememberChatHaptics
import com.ralvavik.school.features.chatcommon.presentation.secondaryToPrimaryBrush
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import kotlin.math.abs
import kotlinx.coroutines.launch

/**
 * Draws one saved message as a card with a gradient avatar, the chat name, a small kind badge and
 * a preview of up to two lines. The kind comes from message.context, and any value other than
 * "dm", "group" or "class" takes the Support look. onLongClick is passed straight to InboxCard.
 */
@Composable
fun SavedMessageRow(
    message: SavedMessage,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    // Read once here so that the text colours below all come from the same extended palette.
    val extended = MaterialTheme.extended
    // Icon, label and tint of the chat kind the message was saved from.
    val (icon, label, tint) = when (message.context) {
        "dm" -> Triple(Icons.Rounded.Person, tr("chat.saved.ctx_dm", "Direct"), ChatTokens.tgBlue)
        "group" -> Triple(Icons.Rounded.Groups, tr("Groups", "Groups"), ChatTokens.roleAdmin)
        "class" -> Triple(Icons.Rounded.School, tr("Class Chat", "Class Chat"), ChatTokens.roleTeacher)
        else -> Triple(Icons.Rounded.SupportAgent, tr("Support", "Support"), ChatTokens.roleParent)
    }
    // The avatar gradient has fewer cases than the badge above: "dm", "support" and any unknown
    // context all share the primary-to-secondary brush, and class chats get a brush derived from
    // the chat name, which may be null.
    val gradient = when (message.context) {
        "group" -> secondaryToPrimaryBrush()
        "class" -> ChatTokens.subjectBrush(message.chatName)
        else -> primaryToSecondaryBrush()
    }
    // Keyed on type and text, so the preview is recomputed only when one of those two changes, not
    // on every recomposition of the row.
    val preview = remember(message.messageType, message.text) {
        chatPreviewText(message.messageType, message.text, "")
    }
    // The card background is the badge tint at 12% alpha, so each chat kind gets a faintly
    // coloured card that matches its badge.
    InboxCard(
        onClick = onClick,
        containerColor = tint.copy(alpha = 0.12f),
        onLongClick = onLongClick,
    ) {
        // A 44dp circular avatar is clipped before the background is applied, so the gradient
        // fills only the circle.
        Box(
            Modifier
                .size(44.dp)
                .clip(CircleShape)
                .background(gradient),
            contentAlignment = Alignment.Center,
        ) {
            // Decorative only, with a null content description, because the chat name and label
            // text next to it already carry the meaning.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = Color.White,
            )
        }
        Spacer(Modifier.width(12.dp))
        Column {
            // A null chat name shows as an empty line rather than being dropped, so the badge and
            // preview keep their vertical positions.
            Text(
                text = message.chatName ?: "",
                color = extended.inkStrong,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The badge repeats the avatar icon at 12dp in the kind's tint, followed by its label.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = tint,
                )
                Spacer(Modifier.width(4.dp))
                Text(
                    text = label,
                    color = tint,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
            // Long previews are cut to two lines with an ellipsis.
            Text(
                text = preview,
                color = extended.inkSub,
                fontSize = 13.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Screen listing the saved messages held in SavedMessagesViewModel state. It supports
 * pull-to-refresh, search for longer lists, opening the source chat and removing items through a
 * long-press sheet. The navigation callbacks receive a chat id, plus a chat name for every kind
 * except class chats.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SavedMessagesScreen(
    onBack: () -> Unit,
    onOpenDm: (Int, String) -> Unit,
    onOpenGroup: (Int, String) -> Unit,
    onOpenClassChat: (Int) -> Unit,
    onOpenSupport: (Int, String) -> Unit = { _, _ -> },
    viewModel: SavedMessagesViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen whenever the view model emits new state, so items,
    // refreshing and toast all come from one snapshot.
    val state by viewModel.state.collectAsState()
    val colorScheme = MaterialTheme.colorScheme
    val extended = MaterialTheme.extended
    val haptics = rememberChatHaptics()
    val coroutineScope = rememberCoroutineScope()
    // rememberSaveable keeps the typed query across configuration changes, while `selected` uses
    // plain remember and is lost then, so the sheet closes.
    var query by rememberSaveable { mutableStateOf("") }
    var selected by remember { mutableStateOf<SavedMessage?>(null) }
    val context = LocalContext.current

    // Opens the chat a saved message belongs to.
    fun open(message: SavedMessage) {
        // Uses the same haptic code as the back button and the sheet's remove action.
        haptics.perform(1)
        // A null chat name is passed to the callbacks as an empty string.
        val chatName = message.chatName ?: ""
        // Only these four context values navigate, so a message with any other context does
        // nothing when tapped.
        when (message.context) {
            "group" -> onOpenGroup(message.chatId, chatName)
            "class" -> coroutineScope.launch {
                // The class chat id is resolved asynchronously by the view model. A null result
                // means no navigation happens, and the coroutine runs in the composition's scope,
                // so it is cancelled if the screen leaves composition.
                viewModel.resolveClassChat(message)?.let(onOpenClassChat)
            }
            "dm" -> onOpenDm(message.chatId, chatName)
            "support" -> onOpenSupport(message.chatId, chatName)
        }
    }

    // The toast text is resolved during composition so that the effect below uses text built with
    // the current `tr` lookup.
    val toastText = state.toast?.let { tr(it.key, it.fallback) }
    // Keyed on the toast object, so the effect runs again whenever a different toast arrives.
    // consumeToast is called only after a toast has actually been shown.
    LaunchedEffect(state.toast) {
        if (toastText != null) {
            Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show()
            viewModel.consumeToast()
        }
    }

    // The search field only shows for longer lists.
    val showSearch = state.items.size > 6
    // Recomputed only when the items, the query or the search visibility change. When search is
    // hidden, a saved query is ignored and the full list is shown.
    val list = remember(state.items, query, showSearch) {
        // Surrounding spaces are ignored. A query of "  Math " matches any item whose text, chat
        // name or sender name contains "math" in any case, and a null field counts as an empty
        // string.
        val trimmed = query.trim()
        if (showSearch && trimmed.isNotEmpty()) {
            state.items.filter {
                (it.text ?: "").contains(trimmed, ignoreCase = true) ||
                    (it.chatName ?: "").contains(trimmed, ignoreCase = true) ||
                    (it.senderName ?: "").contains(trimmed, ignoreCase = true)
            }
        } else {
            state.items
        }
    }

    // The header, a divider and the refreshable content are stacked, and the content gets the
    // remaining height through weight(1f).
    Column(
        Modifier
            .fillMaxSize()
            .background(colorScheme.background)
            .statusBarsPadding()
    ) {
        // The header bar is drawn on a 92%-opaque elevated card colour.
        Row(
            Modifier
                .fillMaxWidth()
                .background(extended.cardElevated.copy(alpha = 0.92f))
                .padding(horizontal = 4.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The back button fires haptics before calling onBack.
            RoundIconButton(
                icon = Icons.AutoMirrored.Rounded.ArrowBack,
                onClick = {
                    haptics.perform(1)
                    onBack()
                },
                contentDescription = tr("common.back", "Back"),
            )
            Spacer(Modifier.width(4.dp))
            // weight(1f) lets the title column take all width left between the back button and the
            // bookmark icon, so a long title ellipsizes instead of pushing the icon out.
            Column(Modifier.weight(1f)) {
                Text(
                    text = tr("chat.saved.title", "Saved messages"),
                    color = extended.inkStrong,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The count line is hidden for an empty list. For 3 items, `tr` receives the key,
                // the fallback "%d saved" and 3.
                if (state.items.isNotEmpty()) {
                    Text(
                        text = tr("chat.saved.count", "%d saved", state.items.size),
                        color = extended.inkSub,
                        fontSize = 12.sp,
                        maxLines = 1,
                    )
                }
            }
            // A decorative gold bookmark at the right edge, with a 14dp end inset.
            Icon(
                imageVector = Icons.Rounded.Bookmark,
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 14.dp)
                    .size(20.dp),
                tint = extended.gold,
            )
        }
        // A 1dp divider under the header, drawn as a filled Box.
        Box(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(extended.glassBorder)
        )
        // The spinner follows state.refreshing, so it stays visible until the view model reports
        // that refreshing is finished.
        PullToRefreshBox(
            isRefreshing = state.refreshing,
            onRefresh = { viewModel.refresh() },
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
        ) {
            // The search field sits inside the refresh box, so pulling down from the field also
            // triggers a refresh.
            Column(Modifier.fillMaxSize()) {
                if (showSearch) {
                    // Every keystroke updates `query`, which re-runs the filter remembered above.
                    OutlinedTextField(
                        value = query,
                        onValueChange = { query = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        singleLine = true,
                        leadingIcon = {
                            Icon(
                                imageVector = Icons.Rounded.Search,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                            )
                        },
                        placeholder = {
                            Text(tr("chat.saved.search_placeholder", "Search saved messages"))
                        },
                        shape = RoundedCornerShape(12.dp),
                    )
                }
                // The empty state reads the raw query. A blank query shows the "nothing saved yet"
                // title with a hint, and any other query shows only the no-results title.
                if (list.isEmpty()) {
                    Column(
                        Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Icon(
                            imageVector = Icons.Rounded.Bookmark,
                            contentDescription = null,
                            modifier = Modifier.size(44.dp),
                            tint = MaterialTheme.extended.inkSub,
                        )
                        Spacer(Modifier.height(6.dp))
                        Text(
                            text = if (query.isBlank()) tr(
                                "chat.saved.empty_title",
                                "No saved messages yet"
                            ) else tr("search.empty", "No results"),
                            color = MaterialTheme.extended.inkMid,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        if (query.isBlank()) {
                            Text(
                                text = tr(
                                    "chat.saved.empty_body",
                                    "Tap a message → Save to bookmark it here for later."
                                ),
                                color = MaterialTheme.extended.inkSub,
                                fontSize = 11.sp,
                                modifier = Modifier.padding(horizontal = 32.dp, vertical = 4.dp),
                                textAlign = TextAlign.Center,
                                lineHeight = 14.sp,
                            )
                        }
                    }
                } else {
                    // The 100dp bottom padding lets the last card scroll clear of anything drawn
                    // over the bottom of the screen.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(8.dp, 4.dp, 8.dp, 100.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        // A tap opens the chat directly. A long press stores the item in
                        // `selected`, which makes the action sheet below appear.
                        items(list) { item: SavedMessage ->
                            SavedMessageRow(
                                message = item,
                                onClick = { open(item) },
                                onLongClick = {
                                    haptics.perform(4)
                                    selected = item
                                },
                            )
                        }
                    }
                }
            }
        }
    }

    // Long-press action sheet
    val sheetMessage = selected
    // The sheet exists only while a message is selected. The local val gives a non-null value that
    // the sheet's lambdas keep after `selected` is cleared.
    if (sheetMessage != null) {
        // skipPartiallyExpanded makes the sheet open fully expanded, with no half-height step.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // Dismissing by swipe or scrim only clears the selection, and that removes the sheet from
        // composition.
        ModalBottomSheet(
            onDismissRequest = { selected = null },
            sheetState = sheetState,
            containerColor = extended.cardElevated,
        ) {
            // Open chat: the sheet hides first, then the selection is cleared, then navigation
            // runs.
            SheetRow(
                icon = Icons.Rounded.Forum,
                label = tr("chat.saved.open", "Open chat"),
                onClick = {
                    coroutineScope.launch {
                        // hide() suspends until the slide-out animation ends. Clearing `selected`
                        // before then would remove the sheet mid-animation.
                        sheetState.hide()
                        selected = null
                        open(sheetMessage)
                    }
                },
            )
            // Remove: after the sheet has hidden, the message is passed to viewModel.toggleSaved.
            SheetRow(
                icon = Icons.Rounded.BookmarkRemove,
                label = tr("chat.action.unsave", "Remove from Saved Messages"),
                onClick = {
                    haptics.perform(1)
                    coroutineScope.launch {
                        sheetState.hide()
                        selected = null
                        viewModel.toggleSaved(sheetMessage)
                    }
                },
            )
            // Bottom spacing below the last action row.
            Spacer(Modifier.height(28.dp))
        }
    }
}

// Sheet row: icon and label, optionally tinted with one color.
@Composable
fun SheetRow(
    icon: ImageVector,
    label: String,
    color: Color? = null,
    onClick: () -> Unit,
) {
    // Read once so that both fallbacks come from the same palette.
    val extended = MaterialTheme.extended
    // Clipping comes before clickable so the ripple keeps the rounded corners, and padding comes
    // after clickable so the whole padded area takes touches.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null `color` uses inkMid for the icon and, below, inkStrong for the label. A given
        // colour tints both.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = color ?: extended.inkMid,
        )
        Spacer(Modifier.width(16.dp))
        Text(
            text = label,
            color = color ?: extended.inkStrong,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * The rounded lock icon, built once and cached.
 */
public val lock: ImageVector
    get() {
        // The first call builds the vector and stores it in _lock, and later calls return the
        // stored instance.
        if (_lock != null) {
            return _lock!!
        }
        // The drawing uses a 24x24 viewport at a default size of 24dp, so one path unit equals one
        // dp.
        _lock = ImageVector.Builder(
            name = "Rounded.Lock",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            // Three subpaths are filled in black, and tinting when drawn replaces that colour.
            path(
                fill = SolidColor(Color.Black),
            ) {
                // The first subpath outlines the body, with corners of radius 2 spanning x 4..20
                // and y 8..22, together with the outer edge of the shackle, an arc of radius 5
                // from (17,6) to (7,6).
                moveTo(18f, 8f)
                horizontalLineToRelative(-1f)
                lineTo(17f, 6f)
                curveToRelative(0f, -2.76f, -2.24f, -5f, -5f, -5f)
                reflectiveCurveTo(7f, 3.24f, 7f, 6f)
                verticalLineToRelative(2f)
                lineTo(6f, 8f)
                curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f)
                verticalLineToRelative(10f)
                curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
                horizontalLineToRelative(12f)
                curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                lineTo(20f, 10f)
                curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f)
                close()
                // The second subpath is a circle of radius 2 centred at (12,15), drawn as four
                // reflected quarter curves.
                moveTo(12f, 17f)
                curveToRelative(-1.1f, 0f, -2f, -0.9f, -2f, -2f)
                reflectiveCurveToRelative(0.9f, -2f, 2f, -2f)
                reflectiveCurveToRelative(2f, 0.9f, 2f, 2f)
                reflectiveCurveToRelative(-0.9f, 2f, -2f, 2f)
                close()
                // The third subpath traces the inner edge of the shackle: up from (9,8), an arc of
                // radius 3 to (15,6), then down to (15,8).
                moveTo(9f, 8f)
                lineTo(9f, 6f)
                curveToRelative(0f, -1.66f, 1.34f, -3f, 3f, -3f)
                reflectiveCurveToRelative(3f, 1.34f, 3f, 3f)
                verticalLineToRelative(2f)
                lineTo(9f, 8f)
                close()
            }
        }.build()
        return _lock!!
    }

/**
 * Cache for the lock getter; null until the getter runs for the first time.
 */
private var _lock: ImageVector? = null

private var _exitToApp: ImageVector? = null

/**
 * Sets Android CollectionItemInfo on `compat` from a semantics node. Explicit item info is used
 * when present. Otherwise the position is derived from the node's order among selectable siblings
 * inside a parent marked as a selectable group, and in every other case nothing is set.
 */
fun setCollectionItemInfo(compat: AccessibilityNodeInfoCompat, node: SemanticsNode) {
    // Item info set explicitly on the node is applied as declared.
    val itemInfo = node.config.getOrNull(SemanticsProperties.CollectionItemInfo)
    if (itemInfo != null) {
        // The fifth argument of obtain is the heading flag, set to false. The selected flag falls
        // back to false when the node has no Selected property.
        compat.unwrap().setCollectionItemInfo(
            AccessibilityNodeInfo.CollectionItemInfo.obtain(
                itemInfo.rowIndex,
                itemInfo.rowSpan,
                itemInfo.columnIndex,
                itemInfo.columnSpan,
                false,
                node.config.getOrNull(SemanticsProperties.Selected) ?: false
            )
        )
        return
    }

    // A root node without a parent has no group to be an item of, so nothing is set.
    val parent = node.parent ?: return

    // Lists are only handled in selectable groups
    if (parent.config.getOrNull(SemanticsProperties.SelectableGroup) == null) return

    val collectionInfo = parent.config.getOrNull(SemanticsProperties.CollectionInfo)
    // A parent that declares a negative row or column count is skipped; a parent with no
    // CollectionInfo at all still goes on.
    if (collectionInfo != null && (collectionInfo.rowCount < 0 || collectionInfo.columnCount < 0)) {
        return
    }

    // Only nodes that carry a Selected value themselves, true or false, are positioned.
    if (!node.config.contains(SemanticsProperties.Selected)) return

    // The index counts the selectable siblings placed before this node. With siblings of
    // placeOrder 0, 1 and 2 and this node at 2, the index is 2.
    var indexWithinSelectableGroup = 0
    val siblings = ArrayList<SemanticsNode>()
    // The node itself is collected into `siblings` as well, because it also carries Selected.
    parent.children.forEach { sibling ->
        if (sibling.config.contains(SemanticsProperties.Selected)) {
            siblings.add(sibling)
            if (sibling.layoutNode.placeOrder < node.layoutNode.placeOrder) indexWithinSelectableGroup++
        }
    }

    if (siblings.isNotEmpty()) {
        // With three siblings in a horizontal row, a node at index 2 gets row 0 and column 2.
        // Stacked vertically, it gets row 2 and column 0. Spans are always 1.
        val horizontallyStacked = calculateIfHorizontallyStacked(siblings)
        val rowIndex = if (horizontallyStacked) 0 else indexWithinSelectableGroup
        val columnIndex = if (horizontallyStacked) indexWithinSelectableGroup else 0

        compat.unwrap().setCollectionItemInfo(
            AccessibilityNodeInfo.CollectionItemInfo.obtain(
                rowIndex,
                1,
                columnIndex,
                1,
                false,
                node.config.getOrNull(SemanticsProperties.Selected) ?: false
            )
        )
    }
}

/**
 * Determines if a set of [SemanticsNode]s is horizontally stacked.
 * Returns true for fewer than two nodes; otherwise true when the summed vertical distance
 * between the centers of neighbouring nodes is less than the summed horizontal one.
 */
fun calculateIfHorizontallyStacked(siblings: ArrayList<SemanticsNode>): Boolean {
    // Zero or one node counts as horizontal.
    if (siblings.size < 2) return true
    // Each adjacent pair in list order produces the absolute x and y distance between the centres
    // of their bounds in root coordinates.
    val deltaPoints = siblings.zipWithNext { previous, next ->
        val previousMidpoint = previous.boundsInRoot.center
        val nextMidpoint = next.boundsInRoot.center

        Offset(
            x = abs(previousMidpoint.x - nextMidpoint.x),
            y = abs(previousMidpoint.y - nextMidpoint.y),
        )
    }

    // Centres at (10,50), (60,52) and (110,49) give deltas (50,2) and (50,3), which sum to
    // (100,5). Since 5 < 100, the result is horizontal.
    val summedDeltas = if (deltaPoints.size == 1) {
        deltaPoints.first()
    } else {
        deltaPoints.reduce { sum, delta -> sum + delta }
    }
    // A tie between the summed distances yields false, so the nodes count as vertical.
    val horizontallyStacked = summedDeltas.y < summedDeltas.x
    return horizontallyStacked
}

/**
 * Accepts 0 <= index < size and returns silently. For index 5 and size 3 it throws with the "must
 * be less than size" message, and for index -1 with the "must not be negative" message.
 */
fun checkElementIndex(index: Int, size: Int) {
    if (index >= 0 && index < size) {
        return
    }
    val message = if (index >= 0) {
        // A non-negative index against a negative size throws IllegalArgumentException instead of
        // IndexOutOfBoundsException.
        if (size < 0) {
            throw IllegalArgumentException("negative size: $size")
        }
        // index >= size
        lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
    } else {
        lenientFormat("%s (%s) must not be negative", "index", index)
    }
    throw IndexOutOfBoundsException(message)
}

/**
 * Validates the range [start, end) against size. end may equal size and start may equal end, so an
 * empty range at the end is valid.
 */
fun checkPositionIndexes(start: Int, end: Int, size: Int) {
    if (start < 0 || end < start || end > size) {
        throw IndexOutOfBoundsException(
            if (start < 0 || start > size) {
                badPositionIndex("start index", start, size)
            } else if (end < 0 || end > size) {
                badPositionIndex("end index", end, size)
            } else {
                // Reached only when both ends lie within 0..size but are reversed. Start 3 and end
                // 1 with size 5 report end (1) less than start (3).
                lenientFormat("end index (%s) must not be less than start index (%s)", end, start)
            }
        )
    }
}

/**
 * Builds the message for a position index that is out of range, which is valid from 0 up to and
 * including size. It returns the text rather than throwing it, except when size is negative.
 */
fun badPositionIndex(desc: String, index: Int, size: Int): String {
    if (index < 0) {
        return lenientFormat("%s (%s) must not be negative", desc, index)
    } else if (size < 0) {
        // With a non-negative index, a negative size is reported as an argument error rather than
        // returned as an index message.
        throw IllegalArgumentException("negative size: $size")
    } else { // index > size
        return lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
    }
}
