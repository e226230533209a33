/*
 * Renders the saved-account switcher from the view model's state flow, which supplies the saved
 * users, the active user, the user being switched to and the user waiting for delete confirmation.
 * A local search query filters the users before they reach a LazyColumn of UserRow items, and
 * StaggerIn fades each item in. A tap on a row goes to model.switchTo. A long press or the trash
 * button goes to model.requestDelete. While pendingDelete is non-null, ThemedAlert is shown and
 * its buttons call cancelDelete or confirmDelete. ThemedBackground paints an animated aurora in
 * dark theme and a static gradient in light theme.
 */
package com.ralvavik.school.features.switchuser.presentation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.DeleteOutline
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.profile.presentation.resolveImageUrl
import com.ralvavik.school.features.switchuser.util.gradientFor
import com.ralvavik.school.features.switchuser.util.initialsOf
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * Fixed red for the delete affordance in UserRow, used whatever the theme. It is internal, so
 * other files in the module can read it.
 */
internal val DangerC = Color(0xFFEF4444)

/**
 * Theme-aware Switch User screen: lists the accounts saved on this
 * device and lets the user search, switch to, add or remove one.
 */
@Composable
fun SwitchUserScreen(
    onBack: () -> Unit,
    onAddAccount: () -> Unit,
    onSwitched: () -> Unit,
    onNoUsersLeft: () -> Unit,
    onPaymentLock: (message: String?, amountOwed: Double) -> Unit,
    onSessionExpired: () -> Unit,
    onEvent: (soundKey: String, delaySeconds: Double) -> Unit = { _, _ -> },
    onAction: () -> Unit = {},
    model: SwitchUserViewModel = hiltViewModel(),
) {
    // Collecting the flow recomposes the screen on every new state. The list, badges, spinner and
    // dialog all read from this one snapshot, so they stay consistent with each other.
    val state by model.state.collectAsState()
    val cs = MaterialTheme.colorScheme
    val ext = MaterialTheme.extended
    // The query lives only in this composition and is never passed to the view model. It resets to
    // empty whenever the screen leaves composition.
    var query by remember { mutableStateOf("") }

    // Case-insensitive substring match across name, username,
    // user type and school.
    val filtered = remember(state.users, query) {
        // The enclosing remember is keyed on both the user list and the query, so filtering reruns
        // only when either changes. Trimming means "  ann " still matches "Joanne". An
        // all-whitespace query shows the full list instead of matching names that contain spaces.
        val q = query.trim()
        if (q.isBlank()) state.users
        else state.users.filter {
            // A match in any one field keeps the user. For example, "sci" keeps a user whose
            // school name contains "Science" even when the name, username and type do not match.
            it.fullName.contains(q, ignoreCase = true) ||
                it.username.contains(q, ignoreCase = true) ||
                it.userTypeName.contains(q, ignoreCase = true) ||
                it.schoolName.contains(q, ignoreCase = true)
        }
    }

    // ThemedBackground is the first child of the Box, so the content Column draws on top of it.
    Box(Modifier.fillMaxSize().background(cs.background)) {
        ThemedBackground()

        Column(Modifier.fillMaxSize()) {
            // The count is the unfiltered total, so the subtitle does not change while a search
            // narrows the list. With zero users it still renders, because TopBar comes before the
            // empty-state check.
            TopBar(onBack = onBack, count = state.users.size)

            // Empty state — no saved accounts.
            if (state.users.isEmpty()) {
                EmptyState(onAdd = onAddAccount)
                // Returning here skips the search field, the list and the bottom add button;
                // EmptyState brings its own add button. The delete dialog still renders, because
                // it sits outside this Column.
                return@Column
            }

            // Clearing sets the query to empty. That hides the clear button and brings back the
            // placeholder inside SearchField.
            SearchField(
                query = query,
                onChange = { query = it },
                onClear = { query = "" },
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
            )

            // weight(1f) gives the list the space left between the search field and the add
            // button, which keeps the button at the bottom. widthIn caps the rows at 640 dp on
            // wide screens, and align centres the capped list.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .widthIn(max = 640.dp)
                    .align(Alignment.CenterHorizontally),
                contentPadding = PaddingValues(top = 4.dp, bottom = 8.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // The hint is always the first item and takes stagger index 0, so it appears at
                // once. Its fixed string key cannot collide with user items, which are keyed by
                // user id.
                item(key = "hint") {
                    StaggerIn(index = 0) {
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Box(
                                Modifier.size(6.dp).clip(CircleShape).background(ext.inkHint),
                            )
                            Spacer(Modifier.width(8.dp))
                            Text(
                                text = tr("switch_user.live_hint",
                                    "Live account list — updates as you add or remove accounts."),
                                color = ext.inkHint,
                                fontSize = 11.5.sp,
                                fontWeight = FontWeight.Medium,
                            )
                        }
                    }
                }
                // This can only show when saved users exist but none match the query, because the
                // no-users case returned earlier. Index 1 makes it appear 80 ms after the hint.
                if (filtered.isEmpty()) {
                    item(key = "no_match") {
                        StaggerIn(index = 1) {
                            Text(
                                text = tr("switch_user.no_match",
                                    "No accounts match \"$query\"."),
                                color = ext.inkSub,
                                fontSize = 12.5.sp,
                                textAlign = TextAlign.Center,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 32.dp, horizontal = 24.dp),
                            )
                        }
                    }
                }
                // Keying by user id keeps each row's composition state, including its StaggerIn
                // flag, attached to the same user as filtering reorders the list. The stagger
                // index is the position plus 2, leaving room for the hint and no-match slots,
                // capped at 15. With the default 80 ms step, the first user waits 160 ms and no
                // row waits longer than 1200 ms.
                items(filtered, key = { it.id }) { user ->
                    StaggerIn(index = (filtered.indexOf(user) + 2).coerceAtMost(15)) {
                        // isActive and isBusy each compare one id from the state with this user's
                        // id. Every callback runs onAction before it reaches the model. switchTo
                        // receives the payment-lock and session-expired handlers unchanged and
                        // wraps onSwitched as its completion. A long press and the trash button
                        // both only request deletion; the actual removal waits for the dialog.
                        UserRow(
                            user = user,
                            isActive = state.activeUserId == user.id,
                            isBusy = state.switchingId == user.id,
                            onSwitch = {
                                onAction()
                                model.switchTo(user, onDone = { onSwitched() }, onLocked = onPaymentLock, onSessionExpired = onSessionExpired)
                            },
                            onLongPress = {
                                onAction()
                                model.requestDelete(user)
                            },
                            onDelete = {
                                onAction()
                                model.requestDelete(user)
                            },
                        )
                    }
                }
            }

            // The button sits after the weighted list inside the same Column, so it stays below
            // the list. It opens the same onAddAccount flow as the button in EmptyState.
            AddAccountButton(
                onClick = onAddAccount,
                modifier = Modifier.padding(20.dp),
            )
        }
    }

    // Themed delete confirmation dialog.
    state.pendingDelete?.let { target ->
        ThemedAlert(
            title = tr("switch_user.remove_title", "Remove account?"),
            body = String.format(
                tr("switch_user.remove_message",
                    "%s will be removed from this device. You can sign in again later."),
                target.fullName.ifBlank { target.username }
            ),
            confirmLabel = tr("switch_user.remove", "Remove"),
            cancelLabel = tr("common.cancel", "Cancel"),
            onDismiss = { model.cancelDelete() },
            onConfirm = { model.confirmDelete(onNoUsersLeft) },
        )
    }
}

// MARK: - Themed background

@Composable
private fun ThemedBackground() {
    // Theme values are read during composition, so the background is rebuilt whenever the theme
    // switches between dark and light.
    val ext = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme

    // The infinite transition is created only in the dark branch, so light theme runs no
    // background animation.
    if (ext.isDark) {
        val infinite = rememberInfiniteTransition(label = "sw_aurora")
        // phase sweeps linearly from 0 to 2π radians over 18 seconds, then restarts at 0.
        val phase by infinite.animateFloat(
            initialValue = 0f,
            targetValue = (Math.PI * 2).toFloat(),
            animationSpec = infiniteRepeatable(
                animation = tween(18_000, easing = LinearEasing),
                repeatMode = RepeatMode.Restart,
            ),
            label = "phase",
        )
        Box(
            Modifier
                .fillMaxSize()
                .drawBehind {
                    // phase is read inside drawBehind, the draw phase. Each animation frame
                    // therefore redraws the Box without recomposing the screen.
                    val w = size.width
                    val h = size.height
                    val p = phase
                    // Each glow centre is a base fraction of the canvas plus a small sine or
                    // cosine wobble. c1 moves between 0.10w and 0.30w horizontally and between
                    // 0.12h and 0.24h vertically. On a 1000×2000 canvas at phase 0 it sits at
                    // (300, 360).
                    val c1 = Offset(
                        x = (0.20f + Math.cos(p.toDouble()).toFloat() * 0.10f) * w,
                        y = (0.18f + Math.sin(p.toDouble()).toFloat() * 0.06f) * h,
                    )
                    // c2 uses slower multiples of the phase (0.8 and 0.9). At phase 0 it sits at
                    // 0.85w, 0.38h; its x swings between 0.75w and 0.95w.
                    val c2 = Offset(
                        x = (0.85f + Math.sin((p * 0.8f).toDouble()).toFloat() * 0.10f) * w,
                        y = (0.30f + Math.cos((p * 0.9f).toDouble()).toFloat() * 0.08f) * h,
                    )
                    // c3 swings widest horizontally, from 0.32w to 0.68w, near the bottom of the
                    // screen. The 1.2-radian offset keeps it out of step with c1.
                    val c3 = Offset(
                        x = (0.50f + Math.cos((p * 0.6f + 1.2f).toDouble()).toFloat() * 0.18f) * w,
                        y = (0.85f + Math.sin((p * 0.7f).toDouble()).toFloat() * 0.05f) * h,
                    )

                    // Layers are painted in order. First comes the opaque background, then three
                    // translucent radial glows in primary, secondary and tertiary, each fading to
                    // transparent. Each glow's radius scales with width only.
                    drawRect(brush = SolidColor(cs.background))
                    drawRect(
                        brush = Brush.radialGradient(
                            colors = listOf(cs.primary.copy(alpha = 0.42f), Color.Transparent),
                            center = c1,
                            radius = w * 0.85f,
                        ),
                    )
                    drawRect(
                        brush = Brush.radialGradient(
                            colors = listOf(cs.secondary.copy(alpha = 0.30f), Color.Transparent),
                            center = c2,
                            radius = w * 0.95f,
                        ),
                    )
                    drawRect(
                        brush = Brush.radialGradient(
                            colors = listOf(cs.tertiary.copy(alpha = 0.30f), Color.Transparent),
                            center = c3,
                            radius = w * 0.80f,
                        ),
                    )
                    // This vertical scrim is painted last, so it darkens the top and bottom edges
                    // over all three glows while the middle stays clear.
                    drawRect(
                        brush = Brush.verticalGradient(
                            listOf(
                                Color(0x55000000), Color(0x00000000), Color(0x66000000),
                            ),
                        ),
                    )
                },
        )
    } else {
        // Light theme uses background, then surface, then background again, so the surface colour
        // is strongest mid-screen.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            cs.background,
                            cs.surface,
                            cs.background,
                        ),
                    ),
                ),
        )
    }
}

// MARK: - Top bar

@Composable
private fun TopBar(onBack: () -> Unit, count: Int) {
    val ext = MaterialTheme.extended
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        GlassIconButton(Icons.AutoMirrored.Rounded.ArrowBack, onBack)
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(
                tr("switch_user.title", "Switch account"),
                color = ext.inkStrong,
                fontSize = 19.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = (-0.4).sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Exactly one account uses its own translation key. Every other count, including 0,
            // goes through the %d format; for example, 3 gives "3 accounts on this device".
            Text(
                if (count == 1) tr("switch_user.subtitle_one",
                    "1 account on this device")
                else String.format(
                    tr("switch_user.subtitle_many", "%d accounts on this device"), count
                ),
                color = ext.inkHint,
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Composable
private fun SearchField(
    query: String,
    onChange: (String) -> Unit,
    onClear: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val ext = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    // The same shape drives clip and border, so the outline follows the clipped corners.
    val shape = RoundedCornerShape(16.dp)
    Row(
        modifier
            .fillMaxWidth()
            .clip(shape)
            .background(ext.glassFill)
            .border(1.dp, ext.glassBorder, shape)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            Icons.Rounded.Search,
            null,
            modifier = Modifier.size(18.dp),
            tint = ext.inkSub,
        )
        Spacer(Modifier.width(10.dp))
        Box(Modifier.weight(1f)) {
            // BasicTextField has no placeholder of its own. This hint is drawn under the field in
            // the same Box, and only while the query is empty.
            if (query.isEmpty()) {
                Text(
                    tr("switch_user.search_hint", "Search by name, type or school\u2026"),
                    color = ext.inkHint,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // onValueChange passes the raw text up unchanged. Trimming happens only in the
            // screen's filter, so typed spaces stay visible in the field.
            BasicTextField(
                value = query,
                onValueChange = onChange,
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                textStyle = TextStyle(
                    color = ext.inkStrong,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                ),
                cursorBrush = SolidColor(cs.primary),
            )
        }
        // Any non-empty text shows the clear button, including whitespace that the filter ignores.
        AnimatedVisibility(
            visible = query.isNotEmpty(),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // clip comes before clickable, so the touch ripple stays inside the circle.
            Box(
                Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(ext.glassBorder)
                    .clickable(onClick = onClear),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Rounded.Close, null, Modifier.size(14.dp), tint = ext.inkSub)
            }
        }
    }
}

@Composable
private fun GlassIconButton(vector: ImageVector, onClick: () -> Unit) {
    val ext = MaterialTheme.extended
    // The 40 dp circle is clipped before the background, border and clickable, so all three stay
    // round.
    Box(
        Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(ext.glassFill)
            .border(1.dp, ext.glassBorder, CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(vector, null, Modifier.size(18.dp), tint = ext.inkStrong)
    }
}

// MARK: - User row

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun UserRow(
    user: User,
    isActive: Boolean,
    isBusy: Boolean,
    onSwitch: () -> Unit,
    onLongPress: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val ext = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme

    // pulse swings between 0.65 and 1 over 1.6 seconds each way. Only an active row feeds it into
    // the rim colour.
    val infinite = rememberInfiniteTransition(label = "active_pulse")
    val pulse by infinite.animateFloat(
        initialValue = 0.65f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1_600, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "p",
    )

    // The rim colour is chosen in order. An active row gets primary at the pulsing alpha.
    // Otherwise dark theme gets the glass border and light theme gets outlineVariant.
    val rimBrush = when {
        isActive -> cs.primary.copy(alpha = pulse)
        ext.isDark -> ext.glassBorder
        else -> cs.outlineVariant
    }

    val shape = RoundedCornerShape(20.dp)
    // Modifier order matters here. The shadow comes before clip, so the clip does not cut it off.
    // Clip comes before the background and border, so both follow the rounded shape.
    // combinedClickable comes before padding, so the whole card is touchable. A tap is ignored
    // while this row is switching, but a long press is not.
    Row(
        modifier
            .fillMaxWidth()
            // Soft shadow in light mode only.
            .then(
                if (!ext.isDark) Modifier.shadow(
                    elevation = if (isActive) 4.dp else 2.dp,
                    shape = shape,
                ) else Modifier,
            )
            .clip(shape)
            .background(if (ext.isDark) ext.glassFill else ext.cardElevated)
            .border(if (isActive) 2.dp else 1.dp, rimBrush, shape)
            .combinedClickable(
                onClick = { if (!isBusy) onSwitch() },
                onLongClick = onLongPress,
            )
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Avatar — the user's image when present, otherwise white
        // initials on the gradient.
        val avatarUrl = resolveImageUrl(user.imageUrl)
        // The gradient is chosen from the user id, so the same user gets the same colours across
        // recompositions. The loaded image, when present, covers it.
        Box(
            Modifier
                .size(52.dp)
                .clip(CircleShape)
                .background(gradientFor(user.id))
                .border(1.dp, ext.glassBorder, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // When resolveImageUrl returns null, initials are drawn instead, taken from the full
            // name or from the username when the name is blank.
            if (avatarUrl != null) {
                AsyncImage(
                    model = avatarUrl,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize().clip(CircleShape),
                )
            } else {
                Text(
                    text = initialsOf(user.fullName.ifBlank { user.username }),
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }

        Spacer(Modifier.width(12.dp))

        Column(Modifier.weight(1f)) {
            // A blank full name falls back to the username, the same fallback the avatar initials
            // and the delete dialog use.
            Text(
                text = user.fullName.ifBlank { user.username },
                color = ext.inkStrong,
                fontSize = 14.5.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = (-0.2).sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.height(2.dp))
            // An em dash stands in for a blank type, so this line always occupies space.
            Text(
                text = user.userTypeName.ifBlank { "\u2014" },
                color = ext.inkSub,
                fontSize = 11.5.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A blank school name drops this line entirely, so rows without a school are shorter.
            if (!user.schoolName.isBlank()) {
                Spacer(Modifier.height(1.dp))
                Text(
                    text = user.schoolName,
                    color = ext.inkHint,
                    fontSize = 10.5.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

        Spacer(Modifier.width(10.dp))

        // The trailing slot shows one thing, in priority order: busy beats active, which beats the
        // trash button. A row that is switching, or the active row, therefore has no trash button
        // here, though a long press still requests deletion.
        when {
            isBusy -> CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                color = cs.primary,
                strokeWidth = 2.4.dp,
            )
            isActive -> Icon(
                Icons.Rounded.CheckCircle,
                tr("switch_user.active_indicator", "Active"),
                modifier = Modifier.size(26.dp),
                tint = cs.primary,
            )
            else -> Box(
                Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(DangerC.copy(alpha = 0.10f))
                    .border(0.6.dp, DangerC.copy(alpha = 0.28f), CircleShape)
                    .clickable(onClick = onDelete),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Rounded.DeleteOutline,
                    tr("switch_user.delete_account", "Remove"),
                    modifier = Modifier.size(16.dp),
                    tint = DangerC,
                )
            }
        }
    }
}

// MARK: - Add account button

@Composable
private fun AddAccountButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    val cs = MaterialTheme.colorScheme
    val shape = RoundedCornerShape(16.dp)
    // The gradient runs from primary to secondary. The clip comes before the background and
    // clickable, so the fill and ripple share the rounded corners.
    Row(
        modifier
            .fillMaxWidth()
            .clip(shape)
            .background(
                Brush.linearGradient(
                    listOf(cs.primary, cs.secondary),
                ),
            )
            .clickable(onClick = onClick)
            .padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        Icon(Icons.Rounded.Add, null, modifier = Modifier.size(18.dp), tint = Color.White)
        Spacer(Modifier.width(8.dp))
        Text(
            tr("switch_user.add_account", "Add another account"),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = (-0.1).sp,
        )
    }
}

// MARK: - Empty state

@Composable
private fun EmptyState(onAdd: () -> Unit) {
    val ext = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    // fillMaxSize fills the space under the top bar, and the centred arrangement puts the content
    // in the middle of that space.
    Column(
        Modifier
            .fillMaxSize()
            .padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The radial gradient uses the Box's own centre and size, so the primary glow fades to
        // transparent toward the circle's edge.
        Box(
            Modifier
                .size(100.dp)
                .clip(CircleShape)
                .background(
                    Brush.radialGradient(
                        listOf(cs.primary.copy(alpha = 0.55f), Color.Transparent),
                    ),
                ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Rounded.Person, null, modifier = Modifier.size(46.dp), tint = cs.primary)
        }
        Spacer(Modifier.height(18.dp))
        Text(
            tr("switch_user.empty_title", "No saved accounts"),
            color = ext.inkStrong,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            tr("switch_user.empty_body",
                "Sign in once and we'll keep this account ready for next time."),
            color = ext.inkSub,
            fontSize = 13.sp,
            lineHeight = 18.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(24.dp))
        AddAccountButton(onClick = onAdd)
    }
}

// MARK: - Themed alert (delete confirm)

@Composable
private fun ThemedAlert(
    title: String,
    body: String,
    confirmLabel: String,
    cancelLabel: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    val ext = MaterialTheme.extended
    // Tapping outside the dialog and pressing Cancel both call onDismiss. The dialog does not
    // close itself; it disappears when the caller stops rendering it, which happens once
    // pendingDelete becomes null.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) { Text(confirmLabel) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(cancelLabel, color = ext.inkSub) }
        },
        title = {
            Text(
                text = title,
                color = ext.inkStrong,
                fontWeight = FontWeight.Bold,
            )
        },
        text = {
            Text(body, color = ext.inkSub)
        },
        shape = RoundedCornerShape(20.dp),
        containerColor = ext.cardElevated,
    )
}

// MARK: - Stagger helper

@Composable
private fun StaggerIn(
    index: Int,
    perItemDelay: Int = 80,
    content: @Composable () -> Unit,
) {
    // appeared is remembered per composed item. An item composed again, for example after
    // scrolling away in the LazyColumn, starts hidden and replays its entrance.
    var appeared by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        // The wait is index × perItemDelay; for example, index 3 waits 240 ms. If the item leaves
        // composition first, the effect is cancelled and appeared is never set.
        kotlinx.coroutines.delay((index * perItemDelay).toLong())
        appeared = true
    }
    // Entry fades in over 280 ms while sliding up over 360 ms. The slide starts one sixth of the
    // content's height below its final place, so a 120 px row starts 20 px lower.
    AnimatedVisibility(
        visible = appeared,
        enter = fadeIn(tween(280)) +
            slideInVertically(tween(360, easing = EaseOutCubic)) { it / 6 },
        exit = fadeOut(),
    ) {
        content()
    }
}
