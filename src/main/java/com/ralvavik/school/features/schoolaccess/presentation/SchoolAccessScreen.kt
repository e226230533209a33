/*
 * Shows one screen with two levels for managing which schools a staff account may open: a
 * filterable list of staff, and a per-user board with one switch per school. SchoolAccessScreen
 * reads a single SchoolAccessUiState from SchoolAccessViewModel and picks the level by whether
 * state.user is set. Opening a row calls vm.open, and closing calls vm.close. Toggles, bulk
 * actions and the note are sent to the view model, and the screen reads back the effective value
 * and pending diff (toAdd, toRemove, dirty). Saving needs two steps: the save bar opens a confirm
 * dialog, and only its confirm button calls vm.save. Results come back as a one-shot state.event
 * that is shown as a toast and then cleared.
 */
package com.ralvavik.school.features.schoolaccess.presentation

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Badge
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.VerifiedUser
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.schoolaccess.data.AccessUser
import com.ralvavik.school.features.schoolaccess.data.SchoolGrant
import com.ralvavik.school.features.transportcommon.presentation.BaFillBar
import com.ralvavik.school.features.transportcommon.presentation.baAmber
import com.ralvavik.school.features.transportcommon.presentation.baCardBorder
import com.ralvavik.school.features.transportcommon.presentation.baCardFill
import com.ralvavik.school.features.transportcommon.presentation.baGreen
import com.ralvavik.school.features.transportcommon.presentation.baRed
import com.ralvavik.school.features.transportcommon.presentation.fmt
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Button
import androidx.compose.material3.ColorScheme
import com.ralvavik.school.ui.theme.ExtendedColors
import androidx.compose.material.icons.rounded.Refresh
import com.ralvavik.school.features.transportcommon.presentation.BaTopBar
import com.ralvavik.school.features.transportcommon.presentation.BaGlassButton
import com.ralvavik.school.features.transportcommon.presentation.BaSearchBar
import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.features.transportcommon.presentation.BaLoading
import com.ralvavik.school.features.transportcommon.presentation.BaError
import com.ralvavik.school.features.transportcommon.presentation.BaMessage
import androidx.compose.foundation.layout.Arrangement

// ─────────────────────────────────────────────────────────────────────────────
// School Access
//
// Grant which schools another staff account may open.
//   list view  → every staff account; tap a row → their matrix
//   user view  → grant tick-board: one Switch per school, home school locked
//
// Changes are saved explicitly, after a confirm dialog that lists the diff.
// ─────────────────────────────────────────────────────────────────────────────
@Composable
fun SchoolAccessScreen(
    onBack: () -> Unit,
    model: SchoolAccessViewModel = hiltViewModel(),
) {
    val cs = MaterialTheme.colorScheme
    // Each recomposition reads one state snapshot, so the level choice, the dirty check and the
    // lists below always agree with each other.
    val state by model.state.collectAsState()
    val ctx = LocalContext.current

    // The saved text takes two positional placeholders, added first and removed second. The
    // skipped text takes one count. Both are filled later with fmt when an event arrives.
    val savedMsg = tr("saccess.toast_saved", "Saved: +%1${'$'}s granted, −%2${'$'}s revoked")
    val skippedMsg = tr("saccess.toast_skipped", "%s change(s) were not allowed and were skipped")

    // Local to this composable, so the leave-confirmation shows only while this screen is in
    // composition. It is set from two places: the system back press and the board's own close
    // action.
    var confirmLeave by remember { mutableStateOf(false) }

    // One-shot events → toast.
    LaunchedEffect(state.event) {
        // The effect also runs when the event becomes null after being consumed. This early return
        // makes that run do nothing.
        val ev = state.event ?: return@LaunchedEffect
        val text = when (ev) {
            is SaEvent.Saved -> {
                // With added 2, removed 1 and skipped 0, the toast is the saved line alone. With
                // skipped 3, the skipped line is appended after a newline as a second line of the
                // same toast.
                var t = savedMsg.fmt(ev.added, ev.removed)
                if (ev.skipped > 0) t += "\n" + skippedMsg.fmt(ev.skipped)
                t
            }
            is SaEvent.Failed -> ev.message
        }
        Toast.makeText(ctx, text, Toast.LENGTH_LONG).show()
        // Clearing the event resets the key to null, so a later event equal to this one still
        // counts as a change and shows another toast.
        model.consumeEvent()
    }

    // ── Back: leave the matrix → return to the list; leave the list → out.
    //    Unsaved work asks first. ────────────────────────────────────────────
    BackHandler(enabled = state.user != null) {
        // The handler is enabled only while a user's board is open. On the list level it is
        // disabled, so the back press passes to whatever handler sits below this screen. A clean
        // board closes at once, while a dirty one asks first.
        if (state.dirty) confirmLeave = true else model.close()
    }

    Box(
        Modifier
            .fillMaxSize()
            .background(cs.background),
    ) {
        // The target is a plain Boolean, so switching between two different users does not
        // animate. Only moving between the list and a board does.
        AnimatedContent(
            targetState = state.user != null,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "saLevel",
        ) { inMatrix ->
            if (inMatrix) UserAccessContent(state, model) {
                // The board's close button follows the same dirty check as system back, so unsaved
                // toggles cannot be dropped silently either way.
                if (state.dirty) confirmLeave = true else model.close()
            } else UserListContent(state, model, onBack)
        }
    }

    // Confirming only closes the board through vm.close. Nothing is saved on this path.
    if (confirmLeave) {
        AlertDialog(
            onDismissRequest = { confirmLeave = false },
            confirmButton = {
                TextButton(onClick = { confirmLeave = false; model.close() }) {
                    Text(tr("saccess.discard_confirm", "Leave without saving"))
                }
            },
            dismissButton = {
                TextButton(onClick = { confirmLeave = false }) {
                    Text(tr("common.cancel", "Cancel"))
                }
            },
            icon = { Icon(Icons.Rounded.Lock, null, tint = baAmber) },
            title = { Text(tr("saccess.discard_title", "Leave without saving?")) },
            text = { Text(tr("saccess.discard_body", "You have unsaved changes to this staff member's school access.")) },
        )
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// USER LIST
// ─────────────────────────────────────────────────────────────────────────────

@Composable
private fun UserListContent(
    state: SchoolAccessUiState,
    model: SchoolAccessViewModel,
    onBack: () -> Unit,
) {
    val ext = MaterialTheme.extended
    // The modifier order caps the list at 720dp and centres it on wide screens. On narrower
    // screens the final fillMaxWidth fills the space the cap allows.
    LazyColumn(
        contentPadding = PaddingValues(bottom = 36.dp),
        modifier = Modifier
            .fillMaxSize()
            .wrapContentWidth(Alignment.CenterHorizontally)        // wide stays centred
            .widthIn(max = 720.dp)
            .fillMaxWidth(),
    ) {
        // Header, intro, type chips and filter chips are always present with fixed keys, so they
        // stay in place while the body below changes.
        item(key = "top") { UserListHeader(state, onBack, model) }

        item(key = "intro") { UserListIntro(ext, state, model) }

        item(key = "types") { UserTypesCard(state, model) }

        item(key = "filters") { UserFiltersCard(state, model) }

        when {
            // The order of these cases matters. The full loading and error items appear only while
            // the list is empty. Once users exist, they stay visible during a reload or after a
            // failed refresh, and progress then shows in the header instead.
            state.users.isEmpty() && state.loading ->
                item(key = "loading") { UserListLoading() }
            state.users.isEmpty() && state.error != null ->
                item(key = "err") { UserListError(state, model) }
            // This case is reached only when the list is empty, not loading and has no error.
            state.users.isEmpty() ->
                item(key = "none") { UserListEmpty() }
            else -> items(state.users, key = { "u${it.id}" }) { user ->
                UserListItem(user, model)
            }
        }
    }
}


// ─────────────────────────────────────────────────────────────────────────────
// USER LIST — subcomposables
// ─────────────────────────────────────────────────────────────────────────────

@Composable
private fun typeTint(type: String): Color = when (type) {
    "Super Admin" -> baRed
    "Admin"       -> baAmber
    "Teacher"     -> baGreen
    "Accountant"  -> MaterialTheme.colorScheme.tertiary
    else          -> MaterialTheme.colorScheme.primary
}

/**
 * One staff member. The trailing count is how many extra schools they hold.
 */
@Composable
private fun UserRow(
    user: AccessUser,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val ext = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    // typeTint matches the exact type string. Any other spelling or case falls back to the theme's
    // primary colour.
    val tint = typeTint(user.type)

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(baCardFill())
            .border(1.dp, baCardBorder(), RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The circular badge shows user.initial in the type colour over a faint wash of the same
        // colour.
        Box(
            Modifier
                .size(42.dp)
                .clip(CircleShape)
                .background(tint.copy(alpha = 0.15f)),
            contentAlignment = Alignment.Center,
        ) {
            Text(user.initial, color = tint, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        }

        Spacer(Modifier.width(11.dp))

        Column(Modifier.weight(1f)) {
            Text(
                user.name,
                color = ext.inkStrong,
                fontSize = 14.5.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(tint.copy(alpha = 0.12f))
                        .padding(horizontal = 6.dp, vertical = 1.dp),
                ) {
                    Text(user.type, color = tint, fontSize = 10.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                }
                Spacer(Modifier.width(6.dp))
                // A null code or a blank home school is dropped before joining. With both missing,
                // the line is empty, and with one present no separator appears.
                Text(
                    listOfNotNull(
                        user.code,
                        user.homeSchool.takeIf { it.isNotBlank() },
                    ).joinToString("  ·  "),
                    color = ext.inkHint,
                    fontSize = 11.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

        Spacer(Modifier.width(8.dp))
        // Any value of zero or below shows the "Home only" label instead of a count.
        if (user.extraSchools > 0) {
            Row(
                Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(cs.primary.copy(alpha = 0.13f))
                    .padding(horizontal = 9.dp, vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Rounded.School, null, Modifier.size(13.dp), tint = cs.primary)
                Spacer(Modifier.width(4.dp))
                Text("+${user.extraSchools}", color = cs.primary, fontSize = 13.sp, fontWeight = FontWeight.Black)
            }
        } else {
            Text(tr("saccess.home_only", "Home only"), color = ext.inkHint, fontSize = 11.sp)
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// USER MATRIX  the tick-board
// ─────────────────────────────────────────────────────────────────────────────

@Composable
private fun UserAccessContent(
    state: SchoolAccessUiState,
    vm: SchoolAccessViewModel,
    onClose: () -> Unit,
) {
    val ext = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    // Without an open user nothing is drawn. This can happen briefly while AnimatedContent fades
    // this level out after close.
    val user = state.user ?: return
    // The save confirmation is local to this board, so leaving the board drops an open dialog
    // without saving.
    var confirmSave by remember { mutableStateOf(false) }

    Box(Modifier.fillMaxSize()) {
        // The bottom padding lets the last grant rows scroll above the save bar that overlays the
        // bottom edge.
        LazyColumn(
            contentPadding = PaddingValues(bottom = 150.dp), // clear the save bar
            modifier = Modifier
                .fillMaxSize()
                .wrapContentWidth(Alignment.CenterHorizontally)    // wide stays centred
                .widthIn(max = 720.dp)
                .fillMaxWidth(),
        ) {
            item(key = "top") { UserAccessTop(user, state, onClose, vm) }

            when {
                // As in the list, the loading and error items replace the body only when no grants
                // are loaded yet. An empty list with no loading and no error shows just the top
                // bar.
                state.grants.isEmpty() && state.matrixLoading ->
                    item(key = "loading") { UserAccessLoading() }
                state.grants.isEmpty() && state.matrixError != null ->
                    item(key = "err") { UserAccessError(state, vm) }
                state.grants.isNotEmpty() -> {
                    item(key = "summary") { SummaryCard(state) }
                    // Bulk chips appear only when at least one school can be changed, and the
                    // locked notice only when lockedCount is above zero.
                    if (state.changeable.isNotEmpty()) {
                        item(key = "bulk") { BulkActions(vm) }
                    }
                    if (state.lockedCount > 0) {
                        item(key = "locked") { LockedNotice(ext, user, state) }
                    }
                    // Rows are keyed by school id, so each switch keeps its place while the
                    // pending state changes.
                    items(state.grants, key = { "g${it.schoolId}" }) { grant ->
                        GrantListItem(grant, state, vm)
                    }
                }
            }
        }

        // Save bar slides up while there are unsaved changes.
        AnimatedVisibility(
            visible = state.dirty,
            enter = slideInVertically { it } + fadeIn(),
            exit = slideOutVertically { it } + fadeOut(),
            modifier = Modifier.align(Alignment.BottomCenter),
        ) {
            // The save button only raises confirmSave, so vm.save is never called without the
            // dialog.
            UserAccessSaveBar(cs, state, vm, ext) { confirmSave = true }
        }
    }

    // ── Confirm — lists what will be granted and revoked before saving. ─
    if (confirmSave) {
        // The dialog closes first and then vm.save runs. While saving, the save bar's buttons are
        // disabled through state.saving.
        AlertDialog(
            onDismissRequest = { confirmSave = false },
            confirmButton = {
                TextButton(onClick = { confirmSave = false; vm.save() }) {
                    Text(tr("saccess.save", "Save access"))
                }
            },
            dismissButton = {
                TextButton(onClick = { confirmSave = false }) {
                    Text(tr("common.cancel", "Cancel"))
                }
            },
            icon = {
                Icon(Icons.Rounded.VerifiedUser, null, tint = cs.primary)
            },
            title = {
                Text(tr("saccess.confirm_title", "Save school access for %s?").fmt(user.name))
            },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    // The grant and revoke sections each appear only when their list is non-empty.
                    // The Column scrolls, so a long diff stays readable inside the dialog.
                    if (state.toAdd.isNotEmpty()) {
                        Text(
                            tr("saccess.will_grant", "Will be granted"),
                            color = baGreen,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        state.toAdd.forEach {
                            Text("+  ${it.name}", color = ext.inkStrong, fontSize = 13.sp)
                        }
                        Spacer(Modifier.height(8.dp))
                    }
                    if (state.toRemove.isNotEmpty()) {
                        Text(
                            tr("saccess.will_revoke", "Will be revoked"),
                            color = baRed,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        state.toRemove.forEach {
                            Text("−  ${it.name}", color = ext.inkStrong, fontSize = 13.sp)
                        }
                    }
                }
            },
        )
    }
}


// ─────────────────────────────────────────────────────────────────────────────
// MATRIX — subcomposables
// ─────────────────────────────────────────────────────────────────────────────

@Composable
private fun SummaryCard(
    state: SchoolAccessUiState,
    modifier: Modifier = Modifier,
) {
    val ext = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    val user = state.user ?: return
    // The total counts every listed school, including the home school and locked ones.
    val total = state.grants.size

    Column(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(22.dp))
            .background(baCardFill())
            .border(1.dp, baCardBorder(), RoundedCornerShape(22.dp))
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.Bottom) {
            Column(Modifier.weight(1f)) {
                Text(
                    tr("saccess.can_open", "CAN OPEN"),
                    color = ext.inkHint,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.4.sp,
                )
                Row(verticalAlignment = Alignment.Bottom) {
                    Text(
                        "${state.grantedCount}",
                        color = ext.inkStrong,
                        fontSize = 34.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.width(6.dp))
                    Text(
                        "/ $total ${tr("saccess.schools", "schools")}",
                        color = ext.inkHint,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.padding(bottom = 6.dp),
                    )
                }
            }
            Icon(Icons.Rounded.VerifiedUser, null, Modifier.size(30.dp), tint = cs.primary)
        }

        Spacer(Modifier.height(8.dp))
        // Guarded against zero schools. With 3 granted out of 12, the bar fills to 0.25.
        BaFillBar(
            if (total == 0) 0f else state.grantedCount.toFloat() / total.toFloat(),
            Modifier.fillMaxWidth(),
            cs.primary,
        )

        // Home school banner, when one is set.
        if (user.homeSchool.isNotBlank()) {
            Spacer(Modifier.height(12.dp))
            Row(
                Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(baAmber.copy(alpha = 0.12f))
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Rounded.Home, null, Modifier.size(14.dp), tint = baAmber)
                Spacer(Modifier.width(6.dp))
                Text(
                    tr("saccess.home_school", "Home school") + ": ${user.homeSchool}",
                    color = baAmber,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * One school on the tick-board. A [Switch] — on/off. Locked rows (the home
 * school, or schools that cannot be changed) carry a lock and do not respond.
 */
@Composable
private fun GrantRow(
    grant: SchoolGrant,
    checked: Boolean,
    changed: Boolean,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val ext = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme

    // The border marks pending edits: green when a school will be granted, red when it will be
    // revoked. Pending rows also get a thicker 1.5dp line.
    val edge = when {
        changed && checked  -> baGreen.copy(alpha = 0.6f)
        changed && !checked -> baRed.copy(alpha = 0.6f)
        else                -> baCardBorder()
    }
    // The home school always takes the amber colour, whatever its switch state.
    val dot = when {
        grant.isHome -> baAmber
        checked      -> cs.primary
        else         -> ext.inkHint
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(baCardFill())
            .border(if (changed) 1.5.dp else 1.dp, edge, RoundedCornerShape(16.dp))
            .clickable(enabled = grant.canChange && !grant.isHome, onClick = onToggle)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .size(38.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(dot.copy(alpha = 0.13f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                if (grant.isHome) Icons.Rounded.Home else Icons.Rounded.School,
                null,
                Modifier.size(19.dp),
                tint = dot,
            )
        }

        Spacer(Modifier.width(11.dp))

        Column(Modifier.weight(1f)) {
            Text(
                grant.name,
                color = ext.inkStrong,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )

            // The cases are checked in order, so the home label wins over any pending change. For
            // a granted school with no change, the granted details are shown.
            val status = when {
                grant.isHome -> tr("saccess.home_school", "Home school")
                changed && checked  -> tr("saccess.will_grant_one", "Will be granted")
                changed && !checked -> tr("saccess.will_revoke_one", "Will be revoked")
                // With only grantedBy set, this shows just the "By …" part. With neither grantedBy
                // nor grantedOn, the joined text is blank and falls back to the plain granted
                // label.
                grant.isGranted ->
                    listOfNotNull(
                        grant.grantedBy?.let { tr("saccess.granted_by", "By %s").fmt(it) },
                        grant.grantedOn,
                    ).joinToString("  ·  ").ifBlank { tr("saccess.granted", "Granted") }
                else -> tr("saccess.not_granted", "Not granted")
            }
            Text(
                status,
                color = when {
                    grant.isHome -> baAmber
                    changed && checked  -> baGreen
                    changed && !checked -> baRed
                    else -> ext.inkHint
                },
                fontSize = 11.5.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )

            // Scope note, shown for existing grants that are not being changed.
            grant.note?.takeIf { grant.isGranted && !changed }?.let {
                // The quoted note shows only while the school is granted and not being changed, so
                // a pending revoke hides it.
                Text(
                    "“$it”",
                    color = ext.inkSub,
                    fontSize = 11.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

        Spacer(Modifier.width(8.dp))
        // Home rows show only a lock. Other locked rows show a lock beside a disabled switch that
        // still reflects the state. Changeable rows get an active switch that calls the same
        // onToggle as a row tap.
        when {
            grant.isHome ->
                Icon(Icons.Rounded.Lock, null, Modifier.size(18.dp), tint = baAmber)
            !grant.canChange ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Rounded.Lock, null, Modifier.size(15.dp), tint = ext.inkHint)
                    Spacer(Modifier.width(4.dp))
                    // A null onCheckedChange, together with enabled set to false, makes this
                    // switch display-only.
                    Switch(checked = checked, onCheckedChange = null, enabled = false)
                }
            else ->
                Switch(
                    checked = checked,
                    onCheckedChange = { onToggle() },
                    colors = SwitchDefaults.colors(checkedTrackColor = cs.primary),
                )
        }
    }
}

/**
 * The optional scope label, saved with new grants.
 */
@Composable
private fun NoteField(note: String, onNoteChange: (String) -> Unit) {
    val ext = MaterialTheme.extended
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(ext.glassFill)
            .border(1.dp, ext.glassBorder, RoundedCornerShape(12.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Rounded.Badge, null, Modifier.size(16.dp), tint = ext.inkHint)
        Spacer(Modifier.width(8.dp))
        Box(Modifier.weight(1f)) {
            // The hint sits in the same Box underneath the text field and appears only while the
            // note is empty, which acts as a placeholder.
            if (note.isEmpty()) {
                Text(
                    tr("saccess.note_hint", "Reason (optional) — saved with new grants"),
                    color = ext.inkHint,
                    fontSize = 12.5.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The field is single line, and each keystroke goes straight to the view model, which
            // holds the note.
            BasicTextField(
                value = note,
                onValueChange = onNoteChange,
                singleLine = true,
                textStyle = TextStyle(color = ext.inkStrong, fontSize = 13.sp),
                cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// List and matrix rows
// ─────────────────────────────────────────────────────────────────────────────

@Composable
private fun UserListHeader(state: SchoolAccessUiState, onBack: () -> Unit, vm: SchoolAccessViewModel) {
    // The subtitle shows "Loading…" during any load, otherwise the user count. The top bar's
    // progress flag is set only when loading with users already listed, because an empty list
    // shows the full loading item instead.
    BaTopBar(
        tr("saccess.title", "School Access"),
        if (state.loading) tr("common.loading", "Loading…") else tr("saccess.users_n", "%s users").fmt(state.users.size),
        state.loading && state.users.isNotEmpty(), onBack,
    ) { BaGlassButton(Icons.Rounded.Refresh, vm::refresh) }
}

/**
 * Shows the intro text and a search bar bound to state.query. Each edit goes to vm.setQuery.
 */
@Composable
private fun UserListIntro(ext: ExtendedColors, state: SchoolAccessUiState, vm: SchoolAccessViewModel) {
    Text(
        tr("saccess.intro", "Choose a user to decide which schools they can open, besides their home school."),
        modifier = Modifier.padding(horizontal = 20.dp), color = ext.inkSub, fontSize = 12.sp,
    )
    Spacer(Modifier.height(12.dp))
    BaSearchBar(state.query, tr("saccess.search", "Search name or code…"), vm::setQuery, Modifier.padding(horizontal = 14.dp))
}

/**
 * The "All staff" chip is selected when no type filter is set. Type chips are keyed by name and
 * show each type's user count.
 */
@Composable
private fun UserTypesCard(state: SchoolAccessUiState, vm: SchoolAccessViewModel) {
    Spacer(Modifier.height(10.dp))
    LazyRow(contentPadding = PaddingValues(horizontal = 14.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        item { BaChip(tr("saccess.all_staff", "All staff"), state.type == null, { vm.setType(null) }) }
        items(state.types, key = { it.name }) { t -> BaChip(t.name, state.type == t.name, { vm.setType(t.name) }, count = t.users) }
    }
}

/**
 * The extra-schools chip toggles a flag in the view model. Home-school chips appear only when
 * state.mySchools holds more than one school. "Any home school" clears the filter by passing null.
 */
@Composable
private fun UserFiltersCard(state: SchoolAccessUiState, vm: SchoolAccessViewModel) {
    Spacer(Modifier.height(8.dp))
    LazyRow(contentPadding = PaddingValues(horizontal = 14.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        item { BaChip(tr("saccess.only_extra", "Only with extra schools"), state.onlyExtra, vm::toggleOnlyExtra) }
        // With one school or none, no school filter is offered.
        if (state.mySchools.size > 1) {
            item { BaChip(tr("saccess.any_home", "Any home school"), state.schoolId == null, { vm.setSchool(null) }) }
            items(state.mySchools, key = { it.id }) { school -> BaChip(school.name, state.schoolId == school.id, { vm.setSchool(school.id) }) }
        }
    }
}

/**
 * Shown only while the user list is empty and loading.
 */
@Composable
private fun UserListLoading() = BaLoading(Modifier.fillMaxWidth().padding(32.dp))

/**
 * The retry runs the same refresh as the header's refresh button.
 */
@Composable
private fun UserListError(state: SchoolAccessUiState, vm: SchoolAccessViewModel) = BaError(state.error, vm::refresh)

/**
 * Shown when the list is empty with no load in progress and no error.
 */
@Composable
private fun UserListEmpty() =
    BaMessage(Icons.Rounded.VerifiedUser, tr("saccess.no_users", "No users match these filters."))

/**
 * The spacer sits inside each item, so every row, including the first, gets an 8dp gap above it.
 */
@Composable
private fun UserListItem(user: AccessUser, vm: SchoolAccessViewModel) {
    Spacer(Modifier.height(8.dp))
    UserRow(user, { vm.open(user) }, Modifier.padding(horizontal = 14.dp))
}

/**
 * The subtitle joins code, type and home school, skipping any that are null or blank. The empty
 * trailing lambda leaves the top bar without actions.
 */
@Composable
private fun UserAccessTop(user: AccessUser, state: SchoolAccessUiState, onClose: () -> Unit, vm: SchoolAccessViewModel) {
    BaTopBar(user.name, listOfNotNull(user.code, user.type, user.homeSchool.ifBlank { null }).joinToString(" · "),
        state.matrixLoading && state.grants.isNotEmpty(), onClose) {}
}

@Composable
private fun UserAccessLoading() = BaLoading(Modifier.fillMaxWidth().padding(32.dp))

/**
 * The retry reopens the current user through vm.open. If no user is set, it does nothing.
 */
@Composable
private fun UserAccessError(state: SchoolAccessUiState, vm: SchoolAccessViewModel) =
    BaError(state.matrixError) { state.user?.let(vm::open) }

/**
 * Both chips are never shown as selected. They act as plain buttons that call grantAll and
 * revokeAll.
 */
@Composable
private fun BulkActions(vm: SchoolAccessViewModel) {
    Row(Modifier.padding(horizontal = 14.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        BaChip(tr("saccess.grant_all", "Grant all"), false, vm::grantAll)
        BaChip(tr("saccess.revoke_all", "Revoke all"), false, vm::revokeAll)
    }
}

/**
 * With lockedCount 2, the first placeholder gets 2 and the second gets the user's name.
 */
@Composable
private fun LockedNotice(ext: ExtendedColors, user: AccessUser, state: SchoolAccessUiState) {
    Text(
        tr("saccess.locked", "%1\$s school(s) of %2\$s can only be changed by their own school.").fmt(state.lockedCount, user.name),
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp), color = ext.inkSub, fontSize = 12.sp,
    )
}

/**
 * checked is the value the board currently shows, and changed means it differs from the saved
 * grant. For example, a saved grant switched off gives checked false and changed true, which draws
 * a red border and the revoke label.
 */
@Composable
private fun GrantListItem(grant: SchoolGrant, state: SchoolAccessUiState, vm: SchoolAccessViewModel) {
    val checked = state.effective(grant)
    GrantRow(grant, checked, checked != grant.isGranted, { vm.toggle(grant) }, Modifier.padding(horizontal = 14.dp, vertical = 4.dp))
}

/**
 * The counts come from the pending diff, so +2 −1 means two grants and one revoke to save. Discard
 * and Save are disabled while a save is running. Save only opens the confirm dialog.
 */
@Composable
private fun UserAccessSaveBar(cs: ColorScheme, state: SchoolAccessUiState, vm: SchoolAccessViewModel, ext: ExtendedColors, onSave: () -> Unit) {
    Column(Modifier.fillMaxWidth().background(cs.surface).padding(14.dp)) {
        NoteField(state.note, vm::setNote)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("+${state.toAdd.size}  −${state.toRemove.size}", Modifier.weight(1f), color = ext.inkStrong)
            TextButton(onClick = vm::discard, enabled = !state.saving) { Text(tr("saccess.discard", "Discard")) }
            Button(onClick = onSave, enabled = !state.saving) { Text(tr("saccess.save", "Save access")) }
        }
    }
}
