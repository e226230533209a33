/*
 * Shows a full-height modal bottom sheet that lists forward targets, narrows them by a search
 * query and hands the chosen target or targets back to the caller. The remembered query drives a
 * filtered list, which is laid out flat or, from four matches up, under per-kind section headers.
 * Every row goes through one shared row composable that calls either pickOne or toggle, depending
 * on whether a multi-pick callback was supplied. The multi-pick selection lives in a snapshot list
 * that the rows, the send bar and sendAll all read. Both finishing paths hide the sheet first,
 * then call the callback, then call onDismiss. The private helpers at the end map a kind string to
 * its avatar brush, icon and label.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Send
import androidx.compose.material.icons.rounded.SupportAgent
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import kotlinx.coroutines.launch

/**
 * Bottom sheet for picking the chat(s) a message is forwarded to.
 *
 * The target list can be filtered with a search query: every
 * whitespace-separated token must appear (case-insensitively) in the
 * target's name or subtitle. When [onPickMany] is null the sheet runs in
 * single-pick mode and tapping a row fires [onPick] directly; otherwise
 * rows toggle a selection that is sent in one go.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ForwardPickerSheet(
    onDismiss: () -> Unit,
    targets: List<ForwardTarget>,
    onPick: (ForwardTarget) -> Unit,
    title: String = tr("chat.forward.title", "Forward to…"),
    /** Optional: when set, the sheet allows multi-pick (up to [MAX_PICK]
     *  targets) and the bottom bar offers a *Send* button that fires this
     *  callback with the full list. When null, the sheet runs in
     *  single-shot mode and tapping a row fires [onPick] directly. */
    onPickMany: ((List<ForwardTarget>) -> Unit)? = null,
) {
    // Extended theme colours, read once here and shared by the rows, search field and header text
    // below.
    val ext = MaterialTheme.extended
    // Skip the half-expanded state so the sheet opens at full height.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
    )
    // Scope that runs the suspend hide() animation from click handlers, which cannot suspend
    // themselves.
    val scope = rememberCoroutineScope()
    // Haptic feedback fires once a pick or send is committed, not on every multi-pick toggle.
    val haptics = rememberChatHaptics()

    // Raw search text as typed; it is trimmed only inside the filter, so the empty-state message
    // shows it unchanged.
    var query by remember { mutableStateOf("") }
    // Multi-pick state. Only meaningful when onPickMany != null.
    val selectedKeys: SnapshotStateList<ForwardTarget> = remember { mutableStateListOf() }
    // Chosen once per composition from whether onPickMany is null; this flag decides what a row
    // tap does and whether check marks and the send bar appear.
    val isMultiPick = onPickMany != null

    // Recomputed only when targets or query change. Tokens are split on single spaces, and the
    // blank pieces left by repeated spaces are dropped. For example, "  ann  b " trims to "ann
    // b", splits to ["ann", "", "b"] and filters to ["ann", "b"]. "Anna Brown" matches because
    // each token is in the name. A row without a subtitle is tested against an empty string, so
    // only its name can match.
    val filtered = remember(targets, query) {
        val tokens = query.trim().split(" ").filter { it.isNotBlank() }
        if (tokens.isEmpty()) targets
        else targets.filter { row ->
            tokens.all { token ->
                row.name.contains(token, ignoreCase = true) ||
                        (row.subtitle ?: "").contains(token, ignoreCase = true)
            }
        }
    }

    // Identity used by toggle: two targets count as the same when kind and id match, even if their
    // names differ. The row's isSelected check applies the same kind-and-id test.
    fun key(t: ForwardTarget): String = "${t.kind}:${t.id}"

    // Single pick: hide the sheet, then fire onPick and close.
    fun pickOne(t: ForwardTarget) {
        // Feedback comes before the coroutine starts, so it fires right on tap rather than after
        // the hide animation.
        haptics.success()
        scope.launch {
            // hide() suspends until the sheet has animated away. runCatching absorbs any failure
            // there, so onPick and onDismiss still run in that order.
            runCatching { sheetState.hide() }
            onPick(t)
            onDismiss()
        }
    }

    // Multi pick: toggle inclusion in the selection, capped at MAX_PICK.
    fun toggle(target: ForwardTarget) {
        // Looks for the target by kind and id rather than object equality, so a row rebuilt from a
        // new list still matches its earlier selection.
        val idx = selectedKeys.indexOfFirst { key(it) == key(target) }
        if (idx >= 0) {
            // Tapping a selected row removes it, which also frees a slot under the cap.
            selectedKeys.removeAt(idx)
        } else if (selectedKeys.size < MAX_PICK) {
            // At the cap, a tap on an unselected row does nothing. With 20 selected, a 21st target
            // is ignored until one is removed. Items are appended, so the list keeps tap order.
            selectedKeys.add(target)
        }
    }

    // Hide the sheet and hand the whole selection to onPickMany.
    fun sendAll() {
        // The send bar only shows with a non-empty selection; this guard also keeps onPickMany
        // from ever receiving an empty list.
        if (selectedKeys.isEmpty()) return
        haptics.success()
        // Copies the selection before launching, so later changes to the state list while the
        // sheet hides do not change what is sent. Targets hidden by the current search stay
        // selected and are still included.
        val chosen = selectedKeys.toList()
        scope.launch {
            runCatching { sheetState.hide() }
            // The safe call is needed only because the parameter is nullable; this path is reached
            // only from the send bar, which exists only when onPickMany is set.
            onPickMany?.invoke(chosen)
            onDismiss()
        }
    }

    // Swiping down or tapping the scrim calls onDismiss directly, without any pick; the sheet is
    // capped at 90% of the available height.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        modifier = Modifier.fillMaxHeight(0.9f),
        containerColor = ext.cardElevated,
    ) {
        // One pressable row per target: selection check, per-kind avatar,
        // name with subtitle and a chevron.
        val pickRow: @Composable (ForwardTarget) -> Unit = { row ->
            val isSelected = isMultiPick && selectedKeys.any { it.kind == row.kind && it.id == row.id }
            // Each row scales on press for clear tactile feedback.
            val interactionSource = remember { MutableInteractionSource() }
            val pressed by interactionSource.collectIsPressedAsState()
            val scale by animateFloatAsState(
                targetValue = if (pressed) 0.97f else 1f,
                animationSpec = spring(dampingRatio = 0.7f, stiffness = 600f),
                label = "row_press",
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .graphicsLayer { scaleX = scale; scaleY = scale }
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                    ) {
                        // Multi-pick keeps the sheet open so the user can
                        // stage more targets.
                        if (isMultiPick) {
                            // Toggling changes the snapshot list, which recomposes this row's
                            // check mark and the send bar's count.
                            toggle(row)
                        } else {
                            // In single-pick mode the first tap ends the sheet; a second tap
                            // during the hide animation would launch another pickOne.
                            pickOne(row)
                        }
                    }
                    .padding(horizontal = 4.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Selection check (only shown in multi-pick mode).
                if (isSelected) {
                    // Only drawn in multi-pick mode, and its spacer shifts the avatar and text
                    // right for selected rows only.
                    Icon(
                        imageVector = Icons.Rounded.CheckCircle,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.primary,
                        modifier = Modifier.size(22.dp),
                    )
                    Spacer(Modifier.width(8.dp))
                }
                // Per-kind avatar with rich gradient.
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(CircleShape)
                        .background(forwardBrush(row.kind)),
                    contentAlignment = Alignment.Center,
                ) {
                    // Group, class and support kinds get a glyph; every other kind falls through
                    // to a letter avatar.
                    val icon = forwardIcon(row.kind)
                    if (icon != null) {
                        Icon(
                            imageVector = icon,
                            contentDescription = null,
                            tint = Color.White,
                            modifier = Modifier.size(22.dp),
                        )
                    } else {
                        // Uses the upper-cased first character of the name, or "?" when the name
                        // is empty. For example, "maria" shows "M".
                        Text(
                            text = row.name.firstOrNull()?.uppercaseChar()?.toString() ?: "?",
                            color = Color.White,
                            fontWeight = FontWeight.Bold,
                            fontSize = 16.sp,
                        )
                    }
                }
                // Gap between the avatar and the text column.
                Spacer(Modifier.width(12.dp))
                // Weight 1 lets the text column take all width left between the avatar and the
                // chevron, so long names ellipsize instead of pushing the chevron out.
                Column(modifier = Modifier.weight(1f)) {
                    // Kept to one line so the row height depends only on the two text lines.
                    Text(
                        text = row.name,
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.Medium,
                        color = ext.textPrimary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // A blank subtitle is treated the same as a missing one and replaced by the
                    // kind label.
                    val sub = row.subtitle
                    if (!sub.isNullOrBlank()) {
                        Text(
                            text = sub,
                            style = MaterialTheme.typography.bodySmall,
                            color = ext.textSecondary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    } else {
                        // Fallback description of the kind so every row has a
                        // consistent 2-line silhouette (keeps the list from
                        // jumpy height changes between single-line and
                        // multi-line names).
                        Text(
                            text = forwardKindLabel(row.kind),
                            style = MaterialTheme.typography.bodySmall,
                            color = ext.textSecondary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                // Shown in both modes as a plain affordance; it has no click handler of its own.
                Icon(
                    imageVector = Icons.Rounded.KeyboardArrowRight,
                    contentDescription = null,
                    tint = ChatTokens.neutralDim,
                )
            }
        }

        // Header, search field, results, optional send bar and bottom spacer all live in one lazy
        // list, so the search field scrolls away with the content.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
        ) {
            // ─── Header ──────────────────────────────────────────
            item {
                // Title text comes from the caller, with the localized default as fallback.
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                    color = ext.textPrimary,
                    modifier = Modifier.padding(bottom = 12.dp, top = 4.dp),
                )
            }

            // ─── Search bar ──────────────────────────────────────
            item {
                // Each keystroke writes query, which re-keys the remembered filter and rebuilds
                // the result items.
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        Text(
                            text = tr("common.search", "Search…"),
                            color = ChatTokens.neutralDim,
                        )
                    },
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Rounded.Search,
                            contentDescription = null,
                            tint = ChatTokens.neutralDim,
                        )
                    },
                    singleLine = true,
                    shape = RoundedCornerShape(14.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = MaterialTheme.colorScheme.primary,
                        unfocusedBorderColor = ChatTokens.neutralDim.copy(alpha = 0.3f),
                        unfocusedContainerColor = ext.cardHover,
                        focusedContainerColor = ext.cardHover,
                    ),
                )
                // Space between the search field and the first result or the empty state.
                Spacer(Modifier.height(8.dp))
            }

            // ─── Empty state ─────────────────────────────────────
            if (filtered.isEmpty()) {
                // Only this item is emitted when nothing matches, so no section headers or rows
                // appear.
                item {
                    // Centered placeholder shown in place of the result rows.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 32.dp, horizontal = 16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Decorative icon; the text below carries the message.
                        Icon(
                            imageVector = Icons.Rounded.Person,
                            contentDescription = null,
                            tint = ChatTokens.neutralDim,
                            modifier = Modifier.size(40.dp),
                        )
                        // Gap between the icon and the message text.
                        Spacer(Modifier.height(8.dp))
                        // With a non-blank query the message quotes what was typed, by replacing
                        // {0} in the translated template; otherwise it reports that the target
                        // list itself is empty.
                        Text(
                            text = if (query.isNotBlank())
                                tr(
                                    "chat.forward.empty_with_query",
                                    "No matches for \"{0}\"",
                                ).replace("{0}", query)
                            else
                                tr("chat.forward.empty", "No targets available"),
                            color = ChatTokens.neutralDim,
                            fontSize = 13.sp,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            } else {
                // ─── Group by kind for section headers ───────────
                val SECTION_THRESHOLD = 4
                // Sections appear only from four matches up: 3 matches give a flat list, 4 give
                // headed groups.
                if (filtered.size >= SECTION_THRESHOLD) {
                    // groupBy keeps each kind's rows in their original order.
                    val grouped = filtered.groupBy { it.kind }
                    // Fixed section order; only kinds exactly equal to one of these four strings
                    // get a header and rows in this branch.
                    val order = listOf("dm", "support", "class", "group")
                    // Walks kinds in the fixed order, not the order they first appear in the data.
                    for (kind in order) {
                        // Kinds with no matching rows are skipped, so no empty header is emitted.
                        val rows = grouped[kind] ?: continue
                        // Header keys use a different pattern from row keys, so the two can never
                        // collide.
                        item(key = "header-$kind") {
                            // Header text is the localized kind label in upper case.
                            Text(
                                text = forwardKindLabel(kind).uppercase(),
                                color = ChatTokens.neutralDim,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold,
                                letterSpacing = 0.6.sp,
                                modifier = Modifier.padding(
                                    start = 4.dp, end = 4.dp, top = 8.dp, bottom = 4.dp,
                                ),
                            )
                        }
                        // Row keys add the index so duplicate kind/id pairs in the data still get
                        // unique lazy-list keys. The index is counted within the section, and the
                        // kind prefix keeps keys from different sections apart.
                        itemsIndexed(
                            items = rows,
                            key = { i, r -> "${r.kind}-${r.id}-$i" },
                        ) { _, row ->
                            pickRow(row)
                        }
                    }
                } else {
                    // Flat list for fewer than four matches, keyed the same way as the sectioned
                    // rows.
                    itemsIndexed(
                        items = filtered,
                        key = { i, r -> "${r.kind}-${r.id}-$i" },
                    ) { _, row ->
                        pickRow(row)
                    }
                }
            }

            // ─── "Send" bar at the bottom (multi-pick only) ─────
            if (isMultiPick && selectedKeys.isNotEmpty()) {
                // This item appears only in multi-pick mode once at least one target is selected.
                // It sits after the results, so the user scrolls to it.
                item {
                    // Wraps the spacer and button so they form one lazy item.
                    Column {
                        // Small gap between the last row and the button.
                        Spacer(Modifier.height(6.dp))
                        // Fixed-height, full-width button; a tap runs sendAll, which hides the
                        // sheet and hands over the selection.
                        Button(
                            onClick = {
                                sendAll()
                            },
                            modifier = Modifier.fillMaxWidth().height(52.dp),
                            shape = RoundedCornerShape(14.dp),
                        ) {
                            // Decorative icon; the label carries the meaning.
                            Icon(
                                imageVector = Icons.Rounded.Send,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                            )
                            // Gap between the icon and the label.
                            Spacer(Modifier.width(8.dp))
                            // The count phrase is built here and put into the translated template
                            // at {0}. Three selected targets give "Send to 3 chats".
                            Text(
                                text = tr("chat.forward.send_n", "Send to {0}")
                                    .replace("{0}", when (selectedKeys.size) {
                                        // Singular wording is used only for exactly one selected
                                        // target.
                                        1 -> "1 chat"
                                        else -> "${selectedKeys.size} chats"
                                    }),
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                }
            }

            // Trailing space so the last row or the send button is not flush with the sheet's
            // bottom edge.
            item { Spacer(Modifier.height(24.dp)) }
        }
    }
}

/** Pick a glyph + gradient per target kind so the row scans visually. */
@Composable
private fun forwardBrush(kind: String): Brush = when (kind.lowercase()) {
    "group" -> secondaryToPrimaryBrush()
    "class" -> ChatTokens.subjectBrush(kind)
    "support" -> Brush.linearGradient(listOf(ChatTokens.roleAdmin, ChatTokens.roleAdmin.copy(alpha = 0.7f)))
    else -> primaryToSecondaryBrush()
}

/**
 * Case-insensitive like the brush and label helpers. A null result tells the avatar box to draw
 * the name's initial.
 */
private fun forwardIcon(kind: String): ImageVector? = when (kind.lowercase()) {
    "group" -> Icons.Rounded.Groups
    "class" -> Icons.Rounded.School
    "support" -> Icons.Rounded.SupportAgent
    else -> null // initial-letter avatar fallback
}

/**
 * Marked composable like the brush helper; any kind other than group, class or support, including
 * "dm", is labelled as a direct message.
 */
@Composable
private fun forwardKindLabel(kind: String): String = when (kind.lowercase()) {
    "group" -> tr("chat.group.group_chat", "Group chat")
    "class" -> tr("chat.forward.kind_class", "Class chat")
    "support" -> tr("chat.forward.kind_support", "Support")
    else -> tr("chat.forward.kind_dm", "Direct message")
}

/** Maximum number of targets that can be selected in multi-pick mode. */
private const val MAX_PICK = 20
