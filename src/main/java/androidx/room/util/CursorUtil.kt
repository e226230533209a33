/*
 * Draws the school-access screens and also provides cursor column lookup, two cached vector icons
 * and a byte-masking helper. The screen root collects the view model's state and shows one of two
 * levels: the user list, or one user's school grants with a save/discard footer. A pending-changes
 * map from the state is merged over each grant's stored value to get what is shown. Toggles,
 * notes, selection, save and discard all go to the view model, and the screen reacts only to the
 * new state and its one-shot event. The cursor helpers and icon getters stand apart and share no
 * state with the screens.
 */
package androidx.room.util

import android.database.Cursor
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Badge
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Save
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.VerifiedUser
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.core.outbox.BackHandler
import com.ralvavik.school.features.schoolaccess.data.AccessUser
import com.ralvavik.school.features.schoolaccess.data.SchoolGrant
import com.ralvavik.school.features.schoolaccess.presentation.SaEvent
import com.ralvavik.school.features.schoolaccess.presentation.SchoolAccessUiState
import com.ralvavik.school.features.schoolaccess.presentation.SchoolAccessViewModel
import com.ralvavik.school.features.transportcommon.presentation.BaAmber
import com.ralvavik.school.features.transportcommon.presentation.BaFillBar
import com.ralvavik.school.features.transportcommon.presentation.BaGreen
import com.ralvavik.school.features.transportcommon.presentation.BaRed
import com.ralvavik.school.features.transportcommon.presentation.baCardBorder
import com.ralvavik.school.features.transportcommon.presentation.baCardFill
import com.ralvavik.school.features.transportcommon.presentation.fmt
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import okio.Buffer

/**
 * Backing cache for the DeleteForever getter below; it stays null until the first read builds the
 * vector.
 */
private var _deleteForever: ImageVector? = null
/**
 * Backing cache for the SpeakerNotesOff getter, filled on its first read.
 */
private var _speakerNotesOff: ImageVector? = null

/** One school: name + card-level on/off switch. */
@Composable
fun GrantRow(
    grant: SchoolGrant,
    granted: Boolean,
    changed: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {
    val ext = extended
    val cs = MaterialTheme.colorScheme
    // The border shows the pending change: green when a change will grant, red when it will
    // revoke, and the normal card border when nothing is pending for this school.
    val edge = when {
        changed && granted -> BaGreen.copy(alpha = .6f)
        changed && !granted -> BaRed.copy(alpha = .6f)
        else -> baCardBorder()
    }
    // The whole card is a tap target only when the grant may be changed and is not the home
    // school, so locked and home rows ignore taps. A pending change also thickens the border from
    // 1dp to 1.5dp.
    Row(
        modifier.fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(baCardFill())
            .border(if (changed) 1.5.dp else 1.dp, edge, RoundedCornerShape(16.dp))
            .clickable(enabled = grant.canChange && !grant.isHome, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The badge tint follows the effective state passed in as granted, not the stored one, so
        // a pending grant already shows in the primary colour.
        val tint = when {
            grant.isHome -> BaAmber
            granted -> cs.primary
            else -> ext.inkHint
        }
        Box(
            Modifier.size(38.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(tint.copy(alpha = .13f)),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                if (grant.isHome) Icons.Rounded.Home else Icons.Rounded.School,
                null,
                tint = tint,
                modifier = Modifier.size(19.dp)
            )
        }
        Spacer(Modifier.width(11.dp))
        Column(Modifier.weight(1f)) {
            Text(
                grant.name,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                color = ext.inkStrong,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The status line is chosen in priority order: home school first, then a pending grant
            // or revoke, then the stored granted details, and otherwise "Not granted".
            val status = when {
                grant.isHome -> tr("saccess.home_school", "Home school")

                changed && granted -> tr("saccess.will_grant_one", "Will be granted")

                changed && !granted -> tr("saccess.will_revoke_one", "Will be revoked")

                // Builds "By X · date" from whichever of grantedBy and grantedOn are present. If
                // both are null the joined string is empty and falls back to "Granted"; with only
                // grantedOn it shows just that value.
                grant.isGranted -> listOfNotNull(
                    grant.grantedBy?.let { tr("saccess.granted_by", "By %s").fmt(it) },
                    grant.grantedOn
                ).joinToString("  \u00B7  ")
                    .ifBlank { tr("saccess.granted", "Granted") }

                else -> tr("saccess.not_granted", "Not granted")
            }
            // The status colour uses the same priority as the text, so a pending revoke reads red
            // even when the grant is stored as granted.
            Text(
                status,
                fontSize = 11.5.sp,
                color = when {
                    grant.isHome -> BaAmber
                    changed && granted -> BaGreen
                    changed && !granted -> BaRed
                    else -> ext.inkHint
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The stored note is shown only for a stored grant with no pending change, so it never
            // sits under a "Will be revoked" line.
            val note = grant.note?.takeIf { grant.isGranted && !changed }
            if (note != null) {
                Text(
                    "\u201C$note\u201D",
                    fontSize = 11.sp,
                    color = ext.inkSub,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        Spacer(Modifier.width(8.dp))
        // The trailing control has three cases. The home school gets only a lock. A grant that
        // cannot be changed gets a lock beside a disabled switch with no callback. Otherwise an
        // active switch ignores the value it reports and calls onClick, so the row and the switch
        // use the same toggle.
        when {
            grant.isHome -> Icon(Icons.Rounded.Lock, null, tint = BaAmber, modifier = Modifier.size(18.dp))
            !grant.canChange -> Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    Icons.Rounded.Lock,
                    null,
                    tint = ext.inkHint,
                    modifier = Modifier.size(15.dp)
                )
                Spacer(Modifier.width(4.dp))
                Switch(checked = granted, onCheckedChange = null, enabled = false)
            }

            else -> Switch(
                checked = granted,
                onCheckedChange = { onClick() },
                colors = SwitchDefaults.colors(checkedTrackColor = cs.primary)
            )
        }
    }
}

/**
 * Single-line reason input with a placeholder. BasicTextField has no built-in hint, so a grey Text
 * is drawn in the same Box, under the field, while the text is empty.
 */
@Composable
fun NoteField(text: String, onChange: (String) -> Unit) {
    val ext = extended
    val shape = RoundedCornerShape(12.dp)
    Row(
        Modifier.fillMaxWidth()
            .clip(shape)
            .background(ext.glassFill)
            .border(1.dp, ext.glassBorder, shape)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Rounded.Badge, null, tint = ext.inkHint, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(8.dp))
        Box(Modifier.weight(1f)) {
            // The hint disappears on the first typed character and comes back when the field is
            // cleared to an empty string.
            if (text.isEmpty()) {
                Text(
                    tr("saccess.note_hint", "Reason (optional) \u2014 saved with new grants"),
                    fontSize = 12.5.sp,
                    color = ext.inkHint,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // The field fills the Box width so taps anywhere over the hint reach it.
            BasicTextField(
                value = text, onValueChange = onChange, singleLine = true,
                textStyle = TextStyle(color = ext.inkStrong, fontSize = 13.sp),
                cursorBrush = SolidColor(MaterialTheme.colorScheme.primary), modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

// ════════════════════════════════════════════════════════════════════
// SCREEN ROOT
// ════════════════════════════════════════════════════════════════════

@Composable
fun SchoolAccessScreen(
    onBack: () -> Unit,
    viewModel: SchoolAccessViewModel = hiltViewModel()
) {
    // Every redraw reads this state; the view model owns all of it, and this composable keeps only
    // the local flag for the leave dialog.
    val state by viewModel.state.collectAsState()
    val ctx = LocalContext.current
    var leaveOpen by remember { mutableStateOf(false) }
    // Back handling is tied to a user being open. With unsaved changes it opens the leave dialog
    // instead of closing, so pending toggles are not lost silently.
    BackHandler(state.user != null) {
        if (state.dirty) leaveOpen = true else viewModel.closeUser()
    }

    // Both toast templates are resolved here during composition, so the effect below only has to
    // format them with the event's numbers.
    val savedFmt = tr("saccess.toast_saved", "Saved: +%1\$s granted, \u2212%2\$s revoked")
    val skipFmt = tr("saccess.toast_skipped", "%s change(s) were not allowed and were skipped")
    // Keyed on the event value: a new event restarts the effect and shows one toast, and a null
    // event does nothing.
    LaunchedEffect(state.event) {
        val ev = state.event ?: return@LaunchedEffect
        when (ev) {
            is SaEvent.Saved ->
                Toast.makeText(ctx, savedFmt.fmt(ev.granted, ev.revoked), Toast.LENGTH_SHORT).show()
            is SaEvent.Skipped -> Toast.makeText(ctx, skipFmt.fmt(ev.n), Toast.LENGTH_SHORT).show()
            is SaEvent.LoadFailed -> Toast.makeText(ctx, ev.msg, Toast.LENGTH_SHORT).show()
            is SaEvent.SaveFailed -> Toast.makeText(ctx, ev.msg, Toast.LENGTH_SHORT).show()
        }
    }

    Box(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)
    ) {
        // The boolean target switches between the list (false) and one user's grants (true).
        AnimatedContent(
            targetState = state.user != null,
            transitionSpec = {
                if (targetState) {
                    // Opening a user slides the new level in from one third of the width and moves
                    // the list out the other way. For example, with a width of 900px the offsets
                    // are 300px and -300px. Closing mirrors the directions.
                    slideInHorizontally(spring(Spring.DampingRatioNoBouncy)) { it / 3 } +
                            fadeIn(tween(220)) togetherWith
                            slideOutHorizontally(spring(Spring.DampingRatioNoBouncy)) { -it / 3 } +
                            fadeOut(tween(180))
                } else {
                    slideInHorizontally(spring(Spring.DampingRatioNoBouncy)) { -it / 3 } +
                            fadeIn(tween(220)) togetherWith
                            slideOutHorizontally(spring(Spring.DampingRatioNoBouncy)) { it / 3 } +
                            fadeOut(tween(180))
                }
            },
            label = "saLevel"
        ) { inner ->
            when (inner) {
                false -> UserListContent(
                    state,
                    viewModel,
                    onBack
                )

                // In-screen back from the user level follows the same rule as system back: ask
                // first if dirty, otherwise close at once.
                true -> UserAccessContent(state, viewModel) {
                    if (state.dirty) leaveOpen = true else viewModel.closeUser()
                }
            }
        }
    }

    // ── Leave dialog: asks before dropping unsaved grant changes
    if (leaveOpen) {
        // Discard resets the pending changes before closing the user; Cancel only hides the dialog
        // and keeps the edits.
        AlertDialog(
            onDismissRequest = { leaveOpen = false },
            confirmButton = {
                TextButton(onClick = {
                    leaveOpen = false
                    viewModel.discardChanges()
                    viewModel.closeUser()
                }) {
                    Text(tr("saccess.discard", "Discard"))
                }
            },
            dismissButton = {
                TextButton(onClick = { leaveOpen = false }) {
                    Text(tr("common.cancel", "Cancel"))
                }
            },
            icon = { Icon(Icons.Rounded.Warning, null) },
            title = { Text(tr("saccess.unsaved_title", "Unsaved changes")) },
            text = { Text(tr("saccess.unsaved_body", "Leave without saving?")) }
        )
    }
}

/**
 * Card with the user's granted-school count, a fill bar and an optional home-school chip. It draws
 * nothing when no user is selected.
 */
@Composable
fun SummaryCard(state: SchoolAccessUiState, modifier: Modifier) {
    val ext = extended
    val cs = MaterialTheme.colorScheme
    val user = state.user ?: return
    // The total counts every grant of the user, which makes it the denominator of both the "/ N
    // schools" label and the bar.
    val size = state.grants.size
    Column(
        modifier.fillMaxWidth()
            .clip(RoundedCornerShape(22.dp))
            .background(baCardFill())
            .border(1.dp, baCardBorder(), RoundedCornerShape(22.dp))
            .padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.Bottom) {
            Column(Modifier.weight(1f)) {
                Text(
                    tr("saccess.can_open", "CAN OPEN"),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.4.sp,
                    color = ext.inkHint
                )
                Row(verticalAlignment = Alignment.Bottom) {
                    Text(
                        state.grantedCount.toString(),
                        fontSize = 34.sp,
                        fontWeight = FontWeight.Bold,
                        color = ext.inkStrong
                    )
                    Spacer(Modifier.width(6.dp))
                    Text(
                        "/ $size ${tr("saccess.schools", "schools")}",
                        modifier = Modifier.padding(bottom = 6.dp),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = ext.inkHint
                    )
                }
            }
            Icon(Icons.Rounded.VerifiedUser, null, tint = cs.primary, modifier = Modifier.size(30.dp))
        }
        Spacer(Modifier.height(8.dp))
        // The fill fraction is granted over total, with 0 when there are no grants so nothing is
        // divided by zero. For example, 3 of 12 gives 0.25.
        BaFillBar(
            if (size == 0) 0f else state.grantedCount.toFloat() / size,
            Modifier.fillMaxWidth(),
            cs.primary
        )
        // The home-school chip appears only when the user's homeSchool text is not blank.
        if (user.homeSchool.isNotBlank()) {
            Spacer(Modifier.height(12.dp))
            Row(
                Modifier.clip(RoundedCornerShape(10.dp))
                    .background(BaAmber.copy(alpha = .12f))
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Rounded.Home, null, tint = BaAmber, modifier = Modifier.size(14.dp))
                Spacer(Modifier.width(6.dp))
                Text(
                    "${tr("saccess.home_school", "Home school")}: ${user.homeSchool}",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    color = BaAmber
                )
            }
        }
    }
}

// ════════════════════════════════════════════════════════════════════
// USER ACCESS — school list with a sticky, dirty-aware footer
// ════════════════════════════════════════════════════════════════════

@Composable
fun UserAccessContent(
    state: SchoolAccessUiState,
    viewModel: SchoolAccessViewModel,
    onBack: () -> Unit
) {
    val ext = extended
    val cs = MaterialTheme.colorScheme
    val user = state.user ?: return
    // Local flag for the save confirmation. It is separate from the screen's leave dialog, so the
    // two can't be confused.
    var confirmOpen by remember { mutableStateOf(false) }

    Box(Modifier.fillMaxSize()) {
        // wrapContentWidth then widthIn(max = 720dp) then fillMaxWidth centres the list and caps
        // it at 720dp on wide screens, while it still fills narrow ones. The 150dp bottom padding
        // lets the last rows scroll clear of the footer that overlays the bottom.
        LazyColumn(
            Modifier.fillMaxSize().wrapContentWidth().widthIn(max = 720.dp).fillMaxWidth(),
            contentPadding = PaddingValues(bottom = 150.dp)
        ) {

            item("topbar") {
                Row(
                    Modifier.padding(horizontal = 18.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(
                        onClick = onBack,
                        modifier = Modifier.size(38.dp)
                            .clip(RoundedCornerShape(11.dp))
                            .background(baCardFill())
                            .border(1.dp, baCardBorder(), RoundedCornerShape(11.dp))
                    ) {
                        Icon(
                            Icons.AutoMirrored.Rounded.ArrowBack,
                            contentDescription = tr("common.back", "Back"),
                            tint = ext.inkStrong,
                            modifier = Modifier.size(19.dp)
                        )
                    }
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        Text(
                            tr("saccess.heading", "School access"),

                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 1.2.sp,
                            color = ext.inkHint
                        )
                        Text(
                            user.name,

                            fontSize = 19.sp,
                            fontWeight = FontWeight.Bold,
                            color = ext.inkStrong,
                            maxLines = 1
                        )
                    }
                }
            }

            item("summary") { SummaryCard(state, Modifier.padding(horizontal = 18.dp)) }

            // The header total counts every grant, not only those in the groups below.
            item("hdr") {
                Row(
                    Modifier.padding(horizontal = 18.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        tr("saccess.all_governorates", "\u062C\u0645\u064A\u0639 \u0627\u0644\u0645\u062D\u0627\u0641\u0638\u0627\u062A"),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = .6.sp,
                        color = ext.inkHint
                    )
                    Spacer(Modifier.weight(1f))
                    val total = state.grants.size
                    Text(
                        "$total ${tr("saccess.schools", "schools")}",
                        fontSize = 11.sp,
                        color = ext.inkHint
                    )
                }
            }

            // When there are no groups at all, one empty-state block replaces the list. Its
            // fallback strings come from the localization table.
            if (state.grantsByGov.isEmpty()) {
                item("empty") {
                    Column(Modifier.padding(horizontal = 18.dp, vertical = 24.dp)) {
                        Text(
                            tr(
                                "saccess.no_schools",
                                "\u0644\u0627 \u062A\u0648\u062C\u062F \u0645\u062F\u0627\u0631\u0633"
                            ),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            color = ext.inkStrong
                        )
                        Text(
                            tr(
                                "saccess.no_schools_sub",
                                "\u0628\u062D\u062B \u0623\u0648 \u0641\u0644\u062A\u0631\u0629 \u062E\u0627\u0637\u0626\u0629"
                            ),
                            fontSize = 12.sp,
                            color = ext.inkHint
                        )
                    }
                }
            } else {
                // Each governorate adds one header item followed by its grant rows, in the map's
                // own iteration order.
                state.grantsByGov.forEach { (gov, list) ->
                    item(key = "gov:$gov") {
                        // The "granted/total" figure counts stored grants only, so pending toggles
                        // don't change it until they are saved. For example, 2 stored of 5 shows
                        // "2/5".
                        val ownedIn = list.count { it.isGranted }
                        Row(
                            Modifier.padding(horizontal = 18.dp, vertical = 2.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                "$gov",

                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold,
                                letterSpacing = 1.sp,
                                color = ext.inkHint
                            )
                            Spacer(Modifier.weight(1f))
                            Text(
                                "$ownedIn/${list.size}",
                                fontSize = 10.sp,
                                color = ext.inkHint
                            )
                        }
                    }
                    // LazyColumn keys must be unique across the whole list, so each row key
                    // carries both the governorate and the grant id.
                    items(list, key = { "g:${gov}:${it.id}" }) { grant ->
                        val isGranted = (state.changes[grant.id] ?: grant.isGranted) && !grant.isHome
                        // The effective state is the pending change if there is one, otherwise the
                        // stored value, and it is always false for the home school. A row counts
                        // as changed only when the changes map holds an entry for its id.
                        GrantRow(
                            grant = grant,
                            granted = isGranted,
                            changed = state.changes[grant.id] != null,
                            onClick = { viewModel.toggle(grant.id) },
                            modifier = Modifier.padding(horizontal = 18.dp)
                        )
                    }
                }
            }

            // The reason field exists only while changes are pending, because the note applies to
            // the grants being saved.
            if (state.dirty) {
                item("note") {
                    NoteField(
                        text = state.note,
                        onChange = viewModel::setNote
                    )
                }
            }
        }

        // ── Footer — Discard + Save, shown while there are unsaved changes ──
        AnimatedVisibility(
            visible = state.dirty,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = slideInVertically { it } + fadeIn(),
            exit = slideOutVertically { it } + fadeOut()
        ) {
            // The count drives the singular or plural message; the plural template receives the
            // number through fmt.
            val count = state.changeCount
            Column(
                Modifier.fillMaxWidth()
                    .background(ext.glassFill)
                    .border(1.dp, ext.glassBorder)
                    .padding(horizontal = 18.dp, vertical = 14.dp)
                    .padding(bottom = 4.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Rounded.Info, null, tint = BaAmber, modifier = Modifier.size(14.dp))
                    Spacer(Modifier.width(6.dp))
                    Text(
                        if (count == 1) {
                            tr("saccess.one_unsaved", "\u062A\u063A\u064A\u064A\u0631 \u0648\u0627\u062D\u062F \u063A\u064A\u0631 \u0645\u062D\u0641\u0648\u0638")
                        } else {
                            tr("saccess.many_unsaved", "%d \u062A\u063A\u064A\u064A\u0631\u0627\u062A \u063A\u064A\u0631 \u0645\u062D\u0641\u0648\u0638\u0629").fmt(
                                count
                            )
                        },
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = BaAmber
                    )
                }
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // Discard acts at once without confirmation and clears the pending changes,
                    // which also hides this footer.
                    OutlinedButton(
                        onClick = viewModel::discardChanges,
                        shape = RoundedCornerShape(12.dp),
                        border = BorderStroke(1.dp, baCardBorder())
                    ) {
                        Icon(Icons.Rounded.Close, null, modifier = Modifier.size(14.dp))
                        Spacer(Modifier.width(5.dp))
                        Text(
                            tr("saccess.discard", "Discard"),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                    Spacer(Modifier.weight(1f))
                    // Save only opens the confirmation. It is disabled while a save is running,
                    // and during that time a small spinner replaces the save icon.
                    Button(
                        onClick = { confirmOpen = true },
                        enabled = !state.saving,
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = cs.primary,
                            contentColor = cs.onPrimary
                        )
                    ) {
                        if (state.saving) {
                            CircularProgressIndicator(
                                Modifier.size(11.dp),
                                strokeWidth = 2.dp,
                                color = cs.onPrimary
                            )
                        } else {
                            Icon(Icons.Rounded.Save, null, modifier = Modifier.size(13.dp))
                        }
                        Spacer(Modifier.width(5.dp))
                        Text(
                            tr("saccess.save", "Save"),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    }

    // ── Save confirmation for the selected user
    if (confirmOpen) {
        // Confirming closes the dialog first and then starts the save. The body repeats the
        // pending change count, and the title is the user's name.
        AlertDialog(
            onDismissRequest = { confirmOpen = false },
            confirmButton = {
                TextButton(onClick = {
                    confirmOpen = false
                    viewModel.saveChanges()
                }) {
                    Text(tr("saccess.save", "Save"))
                }
            },
            dismissButton = {
                TextButton(onClick = { confirmOpen = false }) {
                    Text(tr("common.cancel", "Cancel"))
                }
            },
            icon = { Icon(Icons.Rounded.VerifiedUser, null, tint = cs.primary) },
            title = { Text(user.name) },
            text = {
                Text(
                    tr("saccess.confirm_body", "%d change(s) will be applied").fmt(state.changeCount),
                    color = ext.inkSub
                )
            }
        )
    }
}

// ════════════════════════════════════════════════════════════════════
// USER LIST
// ════════════════════════════════════════════════════════════════════

@Composable
fun UserListContent(
    state: SchoolAccessUiState,
    viewModel: SchoolAccessViewModel,
    onBack: () -> Unit
) {
    // Top-level list of accounts. Tapping one asks the view model to select it, which switches the
    // screen to that user's grants.
    val ext = extended
    LazyColumn(
        Modifier.fillMaxSize().wrapContentWidth().widthIn(max = 720.dp).fillMaxWidth(),
        contentPadding = PaddingValues(bottom = 36.dp)
    ) {

        // Back button, heading and intro paragraph make up one list item, so they scroll away
        // together with the accounts.
        item("topbar") {
            Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(
                        onClick = onBack,
                        modifier = Modifier.size(38.dp)
                            .clip(RoundedCornerShape(11.dp))
                            .background(baCardFill())
                            .border(1.dp, baCardBorder(), RoundedCornerShape(11.dp))
                    ) {
                        Icon(
                            Icons.AutoMirrored.Rounded.ArrowBack,
                            contentDescription = tr("common.back", "Back"),
                            tint = ext.inkStrong,
                            modifier = Modifier.size(19.dp)
                        )
                    }
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        Text(

                            tr("saccess.heading", "\u0648\u0635\u0648\u0644 \u0625\u0644\u0649 \u0627\u0644\u0645\u062F\u0627\u0631\u0633"),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 1.2.sp,
                            color = ext.inkHint
                        )
                        Text(
                            tr("saccess.choose_user", "\u0627\u062E\u062A\u0631 \u062D\u0633\u0627\u0628\u0627\u064B \u0644\u0625\u062F\u0627\u0631\u0629 \u0648\u0635\u0648\u0644\u0647"),
                            fontSize = 19.sp,
                            fontWeight = FontWeight.Bold,
                            color = ext.inkStrong,
                            maxLines = 1
                        )
                    }
                }
                Text(
                    tr(
                        "saccess.intro",
                        "\u0627\u0644\u062D\u0633\u0627\u0628\u0627\u062A \u0627\u0644\u0639\u0644\u064A\u0627 (\u0633\u0648\u0628\u0631 \u0623\u062F\u0645\u0646 / \u0623\u062F\u0645\u0646) \u062A\u0633\u062A\u0637\u064A\u0639 \u062A\u062D\u062F\u064A\u062F \u0623\u064A \u0627\u0644\u0645\u062F\u0627\u0631\u0633 \u062A\u0633\u062A\u0637\u064A\u0639 \u0627\u0644\u062F\u062E\u0648\u0644 \u0625\u0644\u064A\u0647\u0627\u060C \u0628\u0635\u0631\u0641 \u0627\u0644\u0646\u0638\u0631 \u0639\u0646 \u0627\u0644\u0645\u062F\u0631\u0633\u0629 \u0627\u0644\u0631\u0626\u064A\u0633\u064A\u0629 \u0627\u0644\u0645\u062D\u062F\u062F\u0629 \u0644\u0643\u0644 \u062D\u0633\u0627\u0628. \u0644\u0627 \u064A\u0645\u0643\u0646 \u0644\u0623\u064A \u062D\u0633\u0627\u0628 \u0622\u062E\u0631 \u0627\u0644\u0645\u0644\u0643 \u0623\u0648 \u062A\u0639\u062F\u064A\u0644 \u0627\u0644\u0642\u064A\u0648\u062F \u0627\u0644\u0639\u0644\u064A\u0627."
                    ),
                    fontSize = 11.5.sp,
                    color = ext.inkHint,
                    lineHeight = 1.55f.em,
                    modifier = Modifier.padding(horizontal = 18.dp, vertical = 6.dp)
                )
            }
        }

        // An empty account list shows a two-line empty state instead of rows.
        if (state.users.isEmpty()) {
            item("empty-u") {
                Column(Modifier.padding(horizontal = 18.dp, vertical = 24.dp)) {
                    Text(
                        tr("saccess.no_users", "\u0644\u0627 \u062A\u0648\u062C\u062F \u062D\u0633\u0627\u0628\u0627\u062A"),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        color = ext.inkStrong
                    )
                    Text(
                        tr(
                            "saccess.no_users_sub",
                            "\u0644\u0627 \u062A\u0648\u062C\u062F \u062D\u0633\u0627\u0628\u0627\u062A \u0645\u062E\u0648\u0651\u0644\u0629 \u0628\u0645\u062A\u0627\u0628\u0639\u0629 \u0627\u0644\u0645\u062F\u0627\u0631\u0633"
                        ),
                        fontSize = 12.sp,
                        color = ext.inkHint
                    )
                }
            }
        } else {
            // Rows are keyed by userId, so user ids must be unique within the list.
            items(state.users, key = { it.userId }) { u ->
                UserRow(u, { viewModel.selectUser(u.userId) }, Modifier.padding(horizontal = 18.dp))
            }
        }
    }
}

// ════════════════════════════════════════════════════════════════════
// USER ROW
// ════════════════════════════════════════════════════════════════════

@Composable
fun UserRow(u: AccessUser, onClick: () -> Unit, modifier: Modifier) {
    // One account card with an initial avatar, name, role badge, code and home school, and a count
    // of extra schools.
    val ext = extended
    val cs = MaterialTheme.colorScheme
    // The role colour depends on an exact match of the type string; any other or differently
    // spelled type falls back to the primary colour.
    val tintColor = when (u.type) {
        "Super Admin" -> BaRed
        "Admin" -> BaAmber
        "Teacher" -> BaGreen
        "Accountant" -> MaterialTheme.colorScheme.tertiary
        else -> MaterialTheme.colorScheme.primary
    }
    Row(
        modifier.fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(baCardFill())
            .border(1.dp, baCardBorder(), RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Avatar — initial chip
        Box(
            Modifier.size(42.dp)
                .clip(CircleShape)
                .background(tintColor.copy(alpha = .15f)),
            contentAlignment = Alignment.Center
        ) {
            // The avatar letter is the first character after trimming, so "  ab" gives "a". A
            // blank name shows "?".
            val init = u.name.trim().firstOrNull()?.toString() ?: "?"
            Text(
                init,
                fontSize = 17.sp,

                color = tintColor,
                fontWeight = FontWeight.Bold
            )
        }
        Spacer(Modifier.width(11.dp))
        Column(Modifier.weight(1f)) {
            Text(
                u.name,

                fontSize = 14.5.sp,
                fontWeight = FontWeight.Bold,
                color = ext.inkStrong,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Role badge inline with code
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier.clip(RoundedCornerShape(6.dp))
                        .background(tintColor.copy(alpha = .12f))
                        .padding(horizontal = 6.dp, vertical = 1.dp)
                ) {
                    Text(
                        u.type,

                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                        color = tintColor,
                        maxLines = 1
                    )
                }
                Spacer(Modifier.width(6.dp))
                // The subtitle joins the code and home school with a middle dot. A null code is
                // dropped, and a blank home school becomes null and is dropped too, so a user with
                // neither shows an empty line.
                Text(
                    listOfNotNull(u.code, u.homeSchool.ifBlank { null }).joinToString("  \u00B7  "),
                    fontSize = 11.sp,
                    color = ext.inkHint,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        Spacer(Modifier.width(8.dp))
        // Extra-school pill with +N; otherwise a "Home only" label.
        if (u.extraSchools > 0) {
            // A positive extraSchools count shows a "+N" pill; zero or less shows the "Home only"
            // label instead.
            Row(
                Modifier.clip(RoundedCornerShape(10.dp))
                    .background(cs.primary.copy(alpha = .13f))
                    .padding(horizontal = 9.dp, vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Rounded.School, null, tint = cs.primary, modifier = Modifier.size(13.dp))
                Spacer(Modifier.width(4.dp))
                Text(
                    "+${u.extraSchools}",

                    fontSize = 13.sp,
                    fontWeight = FontWeight.Black,
                    color = cs.primary
                )
            }
        } else {
            Text(
                tr("saccess.home_only", "Home only"),
                fontSize = 11.sp,
                color = ext.inkHint
            )
        }
    }
}

/**
 * Finds a column index by name and returns -1 if none matches. It tries an exact match first, then
 * the name wrapped in backticks, then a suffix match on old platforms.
 */
fun getColumnIndex(c: Cursor, name: String): Int {
    var index = c.getColumnIndex(name)
    if (index >= 0) {
        return index
    }
    // Handles columns whose reported name keeps its backtick quoting, such as "`id`" for name
    // "id".
    index = c.getColumnIndex("`$name`")
    if (index >= 0) {
        return index
    }
    // On API 25 and below column names may come back prefixed ("table.column"); match by suffix.
    if (Build.VERSION.SDK_INT <= 25 && name.isNotEmpty()) {
        // On API 25 and below a name "id" also matches "user.id" or "`user.id`". Because && binds
        // tighter than ||, the backtick check applies only to the second ending.
        val dotSuffix = ".$name"
        val backtickSuffix = ".$name`"
        // The length test needs at least two extra characters before the name, so ".id" (3
        // characters for name "id", needing 4) is rejected, while "user.id" passes. The first
        // matching index is returned.
        c.columnNames.forEachIndexed { i, columnName ->
            if (columnName.length >= name.length + 2 &&
                (columnName.endsWith(dotSuffix) ||
                    columnName[0] == '`' && columnName.endsWith(backtickSuffix))
            ) {
                return i
            }
        }
    }
    return -1
}

/**
 * Same lookup as getColumnIndex, but a miss throws IllegalArgumentException instead of returning
 * -1.
 */
fun getColumnIndexOrThrow(c: Cursor, name: String): Int {
    val index = getColumnIndex(c, name)
    if (index >= 0) {
        return index
    }
    // Collecting the column names is only for the error message. If that call itself throws, the
    // failure is logged and the message says "unknown", so the original missing-column error is
    // still the one raised.
    val availableColumns = try {
        c.columnNames.joinToString()
    } catch (e: Exception) {
        Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
        "unknown"
    }
    throw IllegalArgumentException(
        "column '$name' does not exist. Available columns: $availableColumns"
    )
}

/**
 * Builds the vector on first read, stores it in the backing field, and returns that same instance
 * on later reads.
 */
val DeleteForever: ImageVector
    get() {
        _deleteForever?.let { return it }
        // The path is defined in a 24 by 24 viewport at a default size of 24dp. The black fill is
        // replaced by the tint when the vector is drawn through Icon with a tint.
        return ImageVector.Builder(
            name = "Rounded.DeleteForever",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            // One filled path with three closed subpaths. The middle one traces the cross-shaped
            // outline inside the body.
            path(fill = SolidColor(Color.Black)) {
                moveTo(6f, 19f)
                curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
                horizontalLineToRelative(8f)
                curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                verticalLineTo(7f)
                horizontalLineTo(6f)
                verticalLineTo(19f)
                close()
                moveTo(9.17f, 12.59f)
                curveToRelative(-0.39f, -0.39f, -0.39f, -1.02f, 0f, -1.41f)
                curveToRelative(0.39f, -0.39f, 1.02f, -0.39f, 1.41f, 0f)
                lineTo(12f, 12.59f)
                lineToRelative(1.41f, -1.41f)
                curveToRelative(0.39f, -0.39f, 1.02f, -0.39f, 1.41f, 0f)
                reflectiveCurveToRelative(0.39f, 1.02f, 0f, 1.41f)
                lineTo(13.41f, 14f)
                lineToRelative(1.41f, 1.41f)
                curveToRelative(0.39f, 0.39f, 0.39f, 1.02f, 0f, 1.41f)
                reflectiveCurveToRelative(-1.02f, 0.39f, -1.41f, 0f)
                lineTo(12f, 15.41f)
                lineToRelative(-1.41f, 1.41f)
                curveToRelative(-0.39f, 0.39f, -1.02f, 0.39f, -1.41f, 0f)
                curveToRelative(-0.39f, -0.39f, -0.39f, -1.02f, 0f, -1.41f)
                lineTo(10.59f, 14f)
                lineTo(9.17f, 12.59f)
                close()
                moveTo(18f, 4f)
                horizontalLineToRelative(-2.5f)
                lineToRelative(-0.71f, -0.71f)
                curveTo(14.61f, 3.11f, 14.35f, 3f, 14.09f, 3f)
                horizontalLineTo(9.91f)
                curveToRelative(-0.26f, 0f, -0.52f, 0.11f, -0.7f, 0.29f)
                lineTo(8.5f, 4f)
                horizontalLineTo(6f)
                curveTo(5.45f, 4f, 5f, 4.45f, 5f, 5f)
                reflectiveCurveToRelative(0.45f, 1f, 1f, 1f)
                horizontalLineToRelative(12f)
                curveToRelative(0.55f, 0f, 1f, -0.45f, 1f, -1f)
                reflectiveCurveTo(18.55f, 4f, 18f, 4f)
                close()
            }
        }.build().also { _deleteForever = it }
    }

/**
 * Cached the same way as DeleteForever: the first read builds the vector, and later reads return
 * the stored instance.
 */
val SpeakerNotesOff: ImageVector
    get() {
        _speakerNotesOff?.let { return it }
        return ImageVector.Builder(
            name = "Rounded.SpeakerNotesOff",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            // Several closed subpaths in one filled path, using the same 24 by 24 viewport as the
            // other icon.
            path(fill = SolidColor(Color.Black)) {
                moveTo(1.91f, 2.36f)
                curveToRelative(-0.35f, -0.35f, -0.92f, -0.35f, -1.27f, 0f)
                reflectiveCurveToRelative(-0.35f, 0.92f, 0f, 1.27f)
                lineToRelative(1.38f, 1.38f)
                lineTo(2f, 22f)
                lineToRelative(4f, -4f)
                horizontalLineToRelative(9f)
                lineToRelative(5.09f, 5.09f)
                curveToRelative(0.35f, 0.35f, 0.92f, 0.35f, 1.27f, 0f)
                reflectiveCurveToRelative(0.35f, -0.92f, 0f, -1.27f)
                lineTo(1.91f, 2.36f)
                close()
                moveTo(7f, 14f)
                curveToRelative(-0.55f, 0f, -1f, -0.45f, -1f, -1f)
                reflectiveCurveToRelative(0.45f, -1f, 1f, -1f)
                reflectiveCurveToRelative(1f, 0.45f, 1f, 1f)
                reflectiveCurveToRelative(-0.45f, 1f, -1f, 1f)
                close()
                moveTo(7f, 11f)
                curveToRelative(-0.55f, 0f, -1f, -0.45f, -1f, -1f)
                reflectiveCurveToRelative(0.45f, -1f, 1f, -1f)
                reflectiveCurveToRelative(1f, 0.45f, 1f, 1f)
                reflectiveCurveToRelative(-0.45f, 1f, -1f, 1f)
                close()
                moveTo(20f, 2f)
                lineTo(4.08f, 2f)
                lineToRelative(7f, 7f)
                lineTo(17f, 9f)
                curveToRelative(0.55f, 0f, 1f, 0.45f, 1f, 1f)
                reflectiveCurveToRelative(-0.45f, 1f, -1f, 1f)
                horizontalLineToRelative(-3.92f)
                lineToRelative(6.99f, 6.99f)
                curveTo(21.14f, 17.95f, 22f, 17.08f, 22f, 16f)
                lineTo(22f, 4f)
                curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f)
                close()
                moveTo(17f, 8f)
                horizontalLineToRelative(-6f)
                curveToRelative(-0.55f, 0f, -1f, -0.45f, -1f, -1f)
                reflectiveCurveToRelative(0.45f, -1f, 1f, -1f)
                horizontalLineToRelative(6f)
                curveToRelative(0.55f, 0f, 1f, 0.45f, 1f, 1f)
                reflectiveCurveToRelative(-0.45f, 1f, -1f, 1f)
                close()
            }
        }.build().also { _speakerNotesOff = it }
    }

/** XORs every byte under the cursor with the repeating [key], segment by segment. */
fun toggleMask(cursor: Buffer.UnsafeCursor, key: ByteArray) {
    // The key position carries over between segments, so the key continues where it stopped. For
    // example, with a 4-byte key and a first segment of 6 bytes, the next segment starts at key
    // index 2.
    var keyIndex = 0
    val keyLength = key.size
    do {
        val buffer = cursor.data
        var i = cursor.start
        val end = cursor.end
        // A segment with no data array is skipped, and the loop goes on to the next one.
        if (buffer != null) {
            while (i < end) {
                // The key index is wrapped before each use instead of after, so it may grow past
                // the key length between segments without ever indexing out of range.
                keyIndex %= keyLength
                buffer[i] = (buffer[i].toInt() xor key[keyIndex].toInt()).toByte()
                i++
                keyIndex++
            }
        }
    } while (cursor.next() != -1)
}
