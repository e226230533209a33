/*
 * Renders the screen for building a chat group: name and description fields, chips for the people
 * already picked, a search box, scope filters, and a directory of people in collapsible sections,
 * with a create button pinned at the bottom. Everything it shows comes from CreateGroupViewModel's
 * state flow, collected once; the value is read directly, and the raw State holder is handed to
 * the chip-row helpers. Field edits, picks, section toggles and the create tap are forwarded to
 * model methods, and the screen changes only when the model emits new state. Two effects watch
 * that state: a created group id triggers a success haptic and onCreated, and an error triggers an
 * error haptic and a snackbar. Private helpers draw the text fields, the member chips and the
 * candidate rows.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.ExpandMore
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.MenuBook
import androidx.compose.material.icons.rounded.SelectAll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.chatcommon.presentation.ChatAvatar
import com.ralvavik.school.features.chatcommon.presentation.ChatTokens
import com.ralvavik.school.features.chatcommon.presentation.RoundIconButton
import com.ralvavik.school.features.chatcommon.presentation.primaryToSecondaryBrush
import com.ralvavik.school.features.chatcommon.presentation.rememberChatHaptics
import com.ralvavik.school.features.chatgroup.data.DirectoryPerson
import com.ralvavik.school.features.friends.domain.model.PotentialFriend
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

@Composable
fun CreateGroupScreen(
    onBack: () -> Unit,
    onCreated: (Int) -> Unit,
    model: CreateGroupViewModel = hiltViewModel(),
) {
    // The State object is kept as well as its delegated value, so SchoolChipsRow and the chip
    // helpers get the holder rather than a snapshot taken at this recomposition.
    val stateHolder = model.state.collectAsState()
    val state by stateHolder
    val ext = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    val haptics = rememberChatHaptics()
    val snackbar = remember { SnackbarHostState() }
    // This label leads every failure snackbar. For example, an error of "timeout" shows "Couldn't
    // create group — timeout", while a blank error shows the label alone.
    val failText = tr("chat.group.create_failed", "Couldn't create group")

    // Group created: confirm and hand the new id back.
    LaunchedEffect(state.createdGroupId) {
        // The effect is keyed on the id, so it runs again only when the id changes. A null id does
        // nothing, and the same id emitted twice calls onCreated only once.
        state.createdGroupId?.let {
            haptics.success()
            onCreated(it)
        }
    }
    // The effect is keyed on the error text, so an identical message emitted twice in a row does
    // not show a second snackbar unless error first changes to another value. showSnackbar
    // suspends while the snackbar is visible.
    LaunchedEffect(state.error) {
        state.error?.let {
            haptics.error()
            snackbar.showSnackbar(if (it.isNotBlank()) "$failText — $it" else failText)
        }
    }

    // The outer Box lets the SnackbarHost float over the Column instead of taking a place in its
    // layout.
    Box(Modifier.fillMaxSize().background(scheme.background)) {
        Column(Modifier.fillMaxSize()) {
            // Top bar.
            Row(
                Modifier.fillMaxWidth().padding(start = 4.dp, end = 16.dp, top = 6.dp, bottom = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RoundIconButton(
                    Icons.AutoMirrored.Rounded.ArrowBack,
                    onClick = { haptics.tap(); onBack() },
                )
                Spacer(Modifier.width(4.dp))
                // With weight(1f) the title column takes all the width left after the back button
                // and spacer.
                Column(Modifier.weight(1f)) {
                    Text(tr("chat.group.new_group", "New Group"), color = ext.inkStrong, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    // The count reads selectedUserIds, while the chip row below reads
                    // selectedUsers. For example, three ids give "3 selected".
                    Text(tr("chat.group.selected_count", "%d selected", state.selectedUserIds.size), color = ext.inkSub, fontSize = 12.sp)
                }
            }

            // weight(1f) makes the list fill the space between the top bar and the create button,
            // so the button stays visible however long the list is. Every item has a fixed string
            // key, so optional items that appear or vanish do not shift the remembered state of
            // the others.
            LazyColumn(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 4.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Name.
                item(key = "name") {
                    Text(tr("chat.group.name", "Group name"), color = ext.inkStrong, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(2.dp))
                    // The field always shows state.name and reports each keystroke through
                    // setName, so the visible text is whatever the model stores after each change.
                    GroupTextField(
                        value = state.name,
                        onValueChange = model::setName,
                        placeholder = tr("chat.group.name_hint", "e.g. Class 7A — Mr. Smith"),
                        emphasized = true,
                    )
                }
                item(key = "description") {
                    Text(tr("chat.group.description", "Description (optional)"), color = ext.inkStrong, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(2.dp))
                    GroupTextField(
                        value = state.description,
                        onValueChange = model::setDescription,
                        placeholder = tr("chat.group.description_hint", "What is this group for?"),
                        emphasized = false,
                    )
                }

                // Picked chips.
                if (state.selectedUsers.isNotEmpty()) {
                    // The members row exists only while at least one selected user is present. It
                    // scrolls sideways, so it never wraps.
                    item(key = "selected") {
                        Text(tr("chat.group.members", "Members"), color = ext.inkStrong, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(2.dp))
                        Row(
                            Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            // Each chip removes by userId through the model, and the row redraws
                            // from the next state.
                            state.selectedUsers.forEach { u ->
                                SelectedChip(u, onRemove = { haptics.tap(); model.removeUser(u.userId) })
                            }
                        }
                    }
                }

                // Search.
                item(key = "search") {
                    // Search text goes to setSearch. Once it is non-blank it enables the
                    // select-all button and the directory even when no department is picked.
                    GroupTextField(
                        value = state.search,
                        onValueChange = model::setSearch,
                        placeholder = tr("chat.group.search_all", "Search all members (e.g. \"Alex\")…"),
                        emphasized = false,
                    )
                }

                // Scope: school · audience.
                if (state.schools.size > 1) {
                    // The school row is shown only when there are two or more schools. With one
                    // school there is nothing to choose.
                    item(key = "schools") {
                        SchoolChipsRow(stateHolder, haptics, model)
                    }
                }

                item(key = "kinds") {
                    // The kind chips always show, whatever the school count or directory state.
                    CreateGroupKindChips(stateHolder, model, haptics)
                }

                // Department chips.
                if (state.departments.isNotEmpty()) {
                    item(key = "departments") {
                        Text(tr("chat.group.departments", "Departments"), color = ext.inkStrong, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(2.dp))
                        // Department chips appear only once the model has departments. Picking one
                        // sets departmentId, which opens the directory branch below.
                        CreateGroupDepartmentChips(stateHolder, model, haptics)
                    }
                }

                // Department access is limited for this user.
                if (state.departmentsRestricted) {
                    // This note depends only on departmentsRestricted, so it can show alongside a
                    // full department list.
                    item(key = "depaccess") {
                        Text(
                            tr("chat.group.departments_restricted", "Only departments you can access are shown."),
                            color = MaterialTheme.extended.inkHint, fontSize = 12.sp,
                        )
                    }
                }

                // Select-all button.
                if (state.departmentId != null || state.search.isNotBlank()) {
                    item(key = "selectall") {
                        // True only when the shown list is non-empty and every shown userId is
                        // selected. For example, 5 shown and 5 selected gives the primary border,
                        // and an empty list gives false and the neutral border. The click calls
                        // selectAllShown in either case.
                        val everyLoaded = state.shownPeople.isNotEmpty() &&
                            state.shownPeople.all { it.userId in state.selectedUserIds }
                        Box(
                            Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
                                .border(1.dp, if (everyLoaded) scheme.primary.copy(alpha = 0.5f) else ext.glassBorder, RoundedCornerShape(14.dp))
                                .clickable { haptics.tap(); model.selectAllShown() }
                                .padding(12.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(Icons.Rounded.SelectAll, null, modifier = Modifier.size(16.dp), tint = scheme.primary)
                                Spacer(Modifier.width(6.dp))
                                Text(
                                    tr("chat.group.select_all", "Select all shown"),
                                    color = scheme.primary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                                )
                            }
                        }
                    }
                }

                // Browsing directory.
                if (state.skeletonLoading && state.departments.isEmpty()) {
                    // The first matching branch wins. Skeleton bars show while loading with no
                    // departments yet, then the directory error, then the hint to pick a
                    // department, then "Searching…", then "No matches." For example, with no
                    // department, blank search and no sections, the pick-department hint shows,
                    // not "No matches."
                    item(key = "skel") {
                        // Four fixed 56dp placeholder bars sit inside one list item, so they share
                        // a single key.
                        repeat(4) {
                            Box(Modifier.fillMaxWidth().height(56.dp).clip(RoundedCornerShape(12.dp))
                                .background(scheme.onSurface.copy(alpha = 0.06f)))
                        }
                    }
                } else if (state.dirError != null && state.departments.isEmpty()) {
                    item(key = "direrr") {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text("⚠", color = MaterialTheme.colorScheme.error, fontSize = 14.sp)
                            Spacer(Modifier.width(8.dp))
                            // The error row shows only when departments are empty. A directory
                            // error that arrives after departments have loaded is not shown here.
                            Text(state.dirError.orEmpty(), color = MaterialTheme.colorScheme.error, fontSize = 13.sp)
                        }
                    }
                } else if (state.departmentId == null && state.search.isBlank()) {
                    item(key = "pickdep") {
                        Text(
                            tr("chat.group.pick_department", "Pick a department above to browse, or search across all members."),
                            color = ext.inkHint, fontSize = 12.sp, modifier = Modifier.padding(top = 6.dp),
                        )
                    }
                } else if (state.searching && state.sections.isEmpty()) {
                    // "Searching…" shows only while no sections exist. Once results arrive, the
                    // sections render even if searching is still true.
                    item(key = "searching") {
                        Text(tr("chat.search.searching", "Searching…"), color = ext.inkHint, fontSize = 12.sp, modifier = Modifier.padding(top = 6.dp))
                    }
                } else if (state.sections.isEmpty()) {
                    // This shows when a department or search is active, nothing is loading or
                    // searching, and the model produced no sections.
                    item(key = "nomatch") {
                        Text(
                            tr("chat.search.no_matches", "No matches."),
                            color = ext.inkHint, fontSize = 12.sp, textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                        )
                    }
                }

                // Group-by sections.
                state.sections.forEach { sec ->
                    val open = sec.key in state.openSections
                    // The header key uses the "h:" prefix, person rows use "section:userId" and
                    // the empty note uses "e:". This keeps them apart, and a person listed in two
                    // sections gets two distinct keys.
                    item(key = "h:${sec.key}") {
                        Row(
                            Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
                                .background(scheme.surface)
                                .clickable { haptics.tap(); model.toggleSection(sec.key) }
                                .padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                if (open) Icons.Rounded.ExpandMore else Icons.Rounded.ChevronRight,
                                null, modifier = Modifier.size(16.dp), tint = ext.inkSub,
                            )
                            Spacer(Modifier.width(6.dp))
                            Text(sec.title, color = ext.inkStrong, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                            Spacer(Modifier.weight(1f))
                            // The count comes from sec.people, so it shows even while the section
                            // is collapsed.
                            Text("${sec.people.size}", color = ext.inkHint, fontSize = 11.sp)
                        }
                    }
                    if (open) {
                        // Person rows are emitted only for open sections. Tapping a row hands the
                        // whole DirectoryPerson to togglePerson, and the selected look follows
                        // selectedUserIds.
                        items(sec.people, key = { "${sec.key}:${it.userId}" }) { person ->
                            CandidateRow(
                                friend = person,
                                selected = person.userId in state.selectedUserIds,
                                onClick = { haptics.tap(); model.togglePerson(person) },
                            )
                        }
                        // The empty note needs both loaded and no people, so a section that hasn't
                        // loaded yet shows nothing rather than a false "No direct members here."
                        if (sec.loaded && sec.people.isEmpty()) {
                            item(key = "e:${sec.key}") {
                                Text(tr("chat.group.no_students", "No direct members here."), color = ext.inkHint, fontSize = 12.sp)
                            }
                        }
                    }
                }
            }

            // Create button.
            val canCreate = state.canCreate
            // Modifier order matters here. System-bar and IME padding come first so the button
            // rises above the keyboard. The shadow comes before clip so it is drawn outside the
            // pill. When canCreate is false the button is dimmed to half opacity and its click is
            // disabled.
            Box(
                Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .imePadding()
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .shadow(
                        if (canCreate) 8.dp else 0.dp,
                        RoundedCornerShape(50),
                        ambientColor = scheme.primary.copy(alpha = 0.4f),
                        spotColor = scheme.primary.copy(alpha = 0.4f),
                    )
                    .clip(RoundedCornerShape(50))
                    .background(primaryToSecondaryBrush())
                    .alpha(if (canCreate) 1f else 0.5f)
                    .clickable(enabled = canCreate) { haptics.tap(); model.create() }
                    .height(52.dp),
                contentAlignment = Alignment.Center,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // While creating, a small white spinner appears before the label, and the
                    // label switches to "Creating…".
                    if (state.creating) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            strokeWidth = 2.dp,
                            color = Color.White,
                        )
                        Spacer(Modifier.width(10.dp))
                    }
                    Text(
                        if (state.creating)
                            tr("chat.group.creating", "Creating…")
                        else
                            tr("chat.group.create_button", "Create Group"),
                        color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold,
                    )
                }
            }
        }

        // Snackbar overlay anchored to the bottom.
        SnackbarHost(
            hostState = snackbar,
            modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 80.dp),
        )
    }
}

/**
 * Draws a single-line, sentence-capitalised input on a rounded, elevated card. The placeholder is
 * drawn under the editable text only while the value is empty, with the same size and weight so
 * the hint lines up with typed text. The emphasized flag switches both the text and the hint to
 * SemiBold.
 */
@Composable
private fun GroupTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    emphasized: Boolean,
) {
    val ext = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                4.dp,
                RoundedCornerShape(14.dp),
                ambientColor = Color.Black.copy(alpha = 0.06f),
                spotColor = Color.Black.copy(alpha = 0.06f),
            )
            .clip(RoundedCornerShape(14.dp))
            .background(ext.cardElevated)
            .padding(horizontal = 14.dp, vertical = 13.dp),
        textStyle = TextStyle(
            color = ext.inkStrong,
            fontSize = 16.sp,
            fontWeight = if (emphasized) FontWeight.SemiBold else FontWeight.Normal,
        ),
        cursorBrush = SolidColor(scheme.primary),
        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
        singleLine = true,
        decorationBox = { inner ->
            Box {
                // The placeholder is drawn before inner() in the same Box, so typed text paints
                // over it. It disappears on the first character, but whitespace alone still hides
                // it.
                if (value.isEmpty()) {
                    Text(
                        placeholder,
                        color = ext.inkHint,
                        fontSize = 16.sp,
                        fontWeight = if (emphasized) FontWeight.SemiBold else FontWeight.Normal,
                    )
                }
                inner()
            }
        },
    )
}

/**
 * Draws one picked person as a primary-coloured pill, with the name cut to one ellipsized line and
 * a 20dp circular close target that calls onRemove. It takes a PotentialFriend, while the
 * directory rows take a DirectoryPerson.
 */
@Composable
private fun SelectedChip(friend: PotentialFriend, onRemove: () -> Unit) {
    val scheme = MaterialTheme.colorScheme
    Row(
        Modifier.clip(RoundedCornerShape(50)).background(scheme.primary)
            .padding(start = 12.dp, end = 6.dp, top = 6.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            friend.fullName,
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(Modifier.width(4.dp))
        Box(
            Modifier.size(20.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.22f))
                .clickable(onClick = onRemove),
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Rounded.Close, null, modifier = Modifier.size(13.dp), tint = Color.White)
        }
    }
}

/**
 * Draws one directory person as a tappable card. Selection changes three things together: a faint
 * primary tint, a border that thickens from 1dp to 1.5dp in primary, and a filled check circle at
 * the end. The whole row, not only the circle, calls onClick.
 */
@Composable
private fun CandidateRow(
    friend: DirectoryPerson,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val ext = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(if (selected) scheme.primary.copy(alpha = 0.08f) else ext.cardElevated)
            .border(
                if (selected) 1.5.dp else 1.dp,
                if (selected) scheme.primary.copy(alpha = 0.4f) else ext.glassBorder,
                RoundedCornerShape(16.dp),
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The photo URL is always null here, so the avatar is built from the name and a brush
        // picked by role.
        ChatAvatar(
            photoUrl = null,
            name = friend.fullName,
            size = 46.dp,
            brush = ChatTokens.roleBrush(friend.role),
        )
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(
                friend.fullName,
                color = ext.inkStrong,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The role line appears only for a non-blank role. A null or empty role leaves just
            // the name.
            friend.role?.takeIf { it.isNotBlank() }?.let { role ->
                Text(
                    role,
                    color = ChatTokens.roleColor(role),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        Spacer(Modifier.width(8.dp))
        Box(
            Modifier.size(24.dp).clip(CircleShape)
                .background(if (selected) scheme.primary else Color.Transparent)
                .border(
                    1.5.dp,
                    if (selected) scheme.primary else ext.inkHint,
                    CircleShape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The check icon is drawn only when selected. Unselected, the circle is a transparent
            // ring with a hint-coloured border.
            if (selected) {
                Icon(Icons.Rounded.Check, null, modifier = Modifier.size(15.dp), tint = Color.White)
            }
        }
    }
}
