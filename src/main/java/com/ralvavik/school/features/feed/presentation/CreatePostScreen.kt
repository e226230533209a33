/*
 * Renders the post composer as one vertically scrolling column. Every control reads from
 * CreatePostViewModel.state and reports edits back through a model method, so the composables hold
 * no form values of their own. Data moves one way: a tap or keystroke calls the model, the model
 * emits a new state, and the screen recomposes from it. Completion is signalled only when that
 * state reports posted, which the LaunchedEffect turns into the onPosted callback. ScopeChip
 * styles every pill-shaped choice (audience, class groups, schools, targets and poll durations),
 * and PollComposer draws the optional poll section from the same state and model.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.AddPhotoAlternate
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Poll
import androidx.compose.material.icons.rounded.Quiz
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.profile.presentation.resolveImageUrl
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/** Correct-answer marker colour for quiz polls (green). */
val QuizCorrectGreen = Color(0xFF16A34A)

/**
 * "New post" composer for class / school / family feeds.
 * The publish scope is a chip row; scopes that are not available stay visible but disabled.
 */
@Composable
fun CreatePostScreen(
    onBack: () -> Unit,
    onPosted: () -> Unit,
    model: CreatePostViewModel = hiltViewModel(),
) {
    // Every section below renders from this one snapshot, and each new emission from the model
    // recomposes the parts that read it.
    val state by model.state.collectAsState()
    // Mention suggestions arrive on their own flow and are passed unchanged to MentionSuggestions,
    // apart from the caption state.
    val mentions by model.mentions.collectAsState()
    // The effect restarts only when posted changes value, so onPosted fires once per change to
    // true rather than on every recomposition. Because the effect also runs on entering
    // composition, a state that is already posted triggers it immediately.
    LaunchedEffect(state.posted) { if (state.posted) onPosted() }

    // The system picker allows at most 10 items per launch. The callback passes whatever list
    // comes back straight to addMedia, including an empty one when the user backs out. Nothing
    // here counts media already picked, so any limit across several launches is up to addMedia.
    val picker = rememberLauncherForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(maxItems = 10),
    ) { uris -> model.addMedia(uris) }

    // The outer Box exists only so the centred column can use align(TopCenter).
    Box(Modifier.fillMaxSize()) {
    // The background comes before the width cap, so it covers the whole screen. wrapContentWidth
    // with widthIn(max = 640.dp) centres the content and caps it at 640dp on wide displays.
    // verticalScroll comes last, so scrolling happens inside that capped column.
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .wrapContentWidth()
            .widthIn(max = 640.dp)
            .fillMaxWidth()
            .align(Alignment.TopCenter)
            .verticalScroll(rememberScrollState()),
    ) {
        // ── Header ──────────────────────────────────────────────────────────
        Row(
            Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
                .padding(horizontal = 8.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Back goes straight to the caller, and the model is not told about it.
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Rounded.ArrowBack, null, tint = MaterialTheme.colorScheme.onSurface)
            }
            Spacer(Modifier.width(4.dp))
            // The counter under the title shows the caption length against 2000 for display only.
            // Nothing in this composable stops typing past that number.
            Column(Modifier.weight(1f)) {
                Text(tr("m.post.new", "New post"), fontSize = 18.sp, fontWeight = FontWeight.Bold)
                // Live character counter.
                Text(
                    "${state.caption.length} / 2000",
                    fontSize = 11.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // canPost is read once, so the pill's colour, its label colour and its click gating
            // all agree within a single composition.
            val canPost = state.canPost
            // Clicks call model.post and are gated only by canPost. The posting flag just swaps
            // the label for a spinner, so whether a second tap during a post is blocked depends on
            // how the model computes canPost.
            Box(
                Modifier
                    .clip(RoundedCornerShape(50))
                    .background(if (canPost) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant)
                    .clickable(enabled = canPost, onClick = model::post)
                    .padding(horizontal = 14.dp, vertical = 8.dp),
            ) {
                // While posting, the spinner takes the label's place and is drawn in onPrimary,
                // which matches the primary background used when canPost is true.
                if (state.posting) {
                    CircularProgressIndicator(
                        Modifier.size(18.dp),
                        strokeWidth = 2.dp,
                        color = MaterialTheme.colorScheme.onPrimary,
                    )
                } else {
                    // The label colour mirrors the pill: onPrimary on primary when posting is
                    // allowed, onSurfaceVariant on surfaceVariant otherwise.
                    Text(
                        tr("m2.03d947a2", "Post"),
                        color = if (canPost) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }

        // The banner appears only while state.error is non-null and shows the model's message text
        // as given.
        state.error?.let { err ->
            Text(
                err,
                color = MaterialTheme.colorScheme.onErrorContainer,
                fontSize = 12.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.errorContainer)
                    .padding(horizontal = 16.dp, vertical = 6.dp),
            )
        }

        // ── Scope chips ─────────────────────────────────────────────────────
        Text(
            tr("m2.ef1e6887", "Audience"),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        )
        // This row has no horizontal scroll, unlike the picker rows below it, so all scope chips
        // share the available width.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Chips follow the enum's declaration order, and every scope is drawn. Scopes outside
            // availableScopes render greyed and ignore taps. Selection is plain equality with
            // state.scope, so a selected scope that is unavailable still looks disabled, because
            // ScopeChip checks enabled before selected.
            FeedScope.values().forEach { scope ->
                ScopeChip(
                    label = scope.label,
                    selected = state.scope == scope,
                    enabled = scope in state.availableScopes,
                ) { model.setScope(scope) }
            }
        }

        // ── Class-group picker, shown under the chips when the class scope has
        // groups to choose from.
        if (state.scope == FeedScope.CLASS && state.classGroups.isNotEmpty()) {
            // This block shows only for the class scope when at least one group exists. A chip is
            // highlighted when its id equals selectedClassGroupId, so an id that matches no group
            // leaves every chip unhighlighted.
            Spacer(Modifier.height(10.dp))
            Text(tr("m.post.choose_class", "Choose class group"), style = MaterialTheme.typography.labelMedium, modifier = Modifier.padding(horizontal = 12.dp))
            Spacer(Modifier.height(6.dp))
            Row(
                Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                state.classGroups.forEach { opt ->
                    ScopeChip(opt.name, selected = state.selectedClassGroupId == opt.id, enabled = true) { model.setClassGroup(opt.id) }
                }
            }
        }

        // School scope: a school picker (only when there is more than one school),
        // then an optional finer-grained target.
        if (state.scope == FeedScope.SCHOOL && state.schools.isNotEmpty()) {
            // With exactly one school, no school chip is drawn and setSchool is never called from
            // this screen.
            if (state.schools.size > 1) {
                Spacer(Modifier.height(10.dp))
                Text(tr("common.school", "School"), style = MaterialTheme.typography.labelMedium, modifier = Modifier.padding(horizontal = 12.dp))
                Spacer(Modifier.height(6.dp))
                Row(
                    Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    state.schools.forEach { opt ->
                        ScopeChip(opt.name, selected = state.selectedSchoolId == opt.id, enabled = true) { model.setSchool(opt.id) }
                    }
                }
            }
            // Finer-grained target within the school.
            if (state.departments.isNotEmpty()) {
                // The target row sits inside the school check, so it appears only in the school
                // scope with a non-empty school list, however many schools that list holds.
                Spacer(Modifier.height(10.dp))
                Text(tr("m.post.choose_target", "Send to"), style = MaterialTheme.typography.labelMedium, modifier = Modifier.padding(horizontal = 12.dp))
                Spacer(Modifier.height(6.dp))
                Row(
                    Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    state.departments.forEach { opt ->
                        ScopeChip(opt.name, selected = state.selectedDepartmentId == opt.id, enabled = true) { model.setDepartment(opt.id) }
                    }
                }
            }
        }

        Spacer(Modifier.height(12.dp))

        // ── Caption ─────────────────────────────────────────────────────────
        OutlinedTextField(
            value = state.captionField,
            onValueChange = model::setCaption,
            placeholder = { Text("What's on your mind?") },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .height(220.dp),
            maxLines = 16,
        )

        // @mention autocomplete inline under the caption.
        MentionSuggestions(
            state = mentions,
            resolveUrl = { resolveImageUrl(it) },
            onPick = model::pickMention,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
        )

        Spacer(Modifier.height(8.dp))

        // ── Photos / Videos ─────────────────────────────────────────────────
        Row(
            Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The pill launches the picker with ImageAndVideo, so photos and videos can both be
            // chosen. The results arrive through the picker callback defined at the top, not here.
            Row(
                Modifier
                    .clip(RoundedCornerShape(50))
                    .background(MaterialTheme.colorScheme.primaryContainer)
                    .clickable {
                        picker.launch(
                            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo),
                        )
                    }
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Rounded.AddPhotoAlternate, null, tint = MaterialTheme.colorScheme.onPrimaryContainer, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(6.dp))
                Text(tr("m2.b475ca53", "Add photos / videos"), color = MaterialTheme.colorScheme.onPrimaryContainer, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            }
            // The count appears only once something is picked. It reads the size of pickedMedia,
            // so it follows removals as well as additions.
            if (state.pickedMedia.isNotEmpty()) {
                Spacer(Modifier.weight(1f))
                Text("${state.pickedMedia.size} selected", fontSize = 11.sp, fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }

        // Thumbnails appear only when media exists. Each one is an 84dp rounded square with a
        // close badge in its top-end corner.
        if (state.pickedMedia.isNotEmpty()) {
            LazyRow(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // No item key is given, so cells are identified by their position; the uri is used
                // for display and removal.
                itemsIndexed(state.pickedMedia) { _, uri ->
                    Box(
                        Modifier
                            .size(84.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(MaterialTheme.colorScheme.surfaceVariant),
                    ) {
                        // The uri is handed to AsyncImage as is, and Crop fills the square, so
                        // portrait and landscape media take the same space.
                        coil.compose.AsyncImage(uri, null, contentScale = androidx.compose.ui.layout.ContentScale.Crop, modifier = Modifier.fillMaxSize())
                        // The badge looks up the uri's position in the current list at tap time
                        // and passes it to removeMediaAt. indexOf returns the first match, so for
                        // [a, b], tapping b's badge sends index 1.
                        Row(
                            Modifier
                                .align(Alignment.TopEnd)
                                .size(22.dp)
                                .clip(androidx.compose.foundation.shape.CircleShape)
                                .background(MaterialTheme.colorScheme.scrim.copy(alpha = 0.45f))
                                .clickable { model.removeMediaAt(state.pickedMedia.indexOf(uri)) },
                            verticalAlignment = Alignment.CenterVertically,
                        ) { Icon(Icons.Rounded.Close, "Remove", tint = MaterialTheme.colorScheme.inverseOnSurface, modifier = Modifier.size(14.dp).padding(3.dp)) }
                    }
                }
            }
        }

        // ── Poll composer ───────────────────────────────────────────────────
        PollComposer(state, model)

        // The approval notice shows only for the family scope. It is text only and does not change
        // what post sends.
        if (state.scope == FeedScope.FAMILY) {
            Text(
                tr("m2.37a2d2f9", "Family posts may need teacher/admin approval before they appear in everyone's feed."),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 11.sp,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
            )
        }
    }
        }
}

/**
 * This is the shared pill used for audience scopes, class groups, schools, targets and poll
 * durations. Colours are chosen disabled first, then selected, so a chip that is both selected and
 * disabled is drawn at half alpha rather than in primary. Disabled chips also drop taps through
 * clickable(enabled = false).
 */
@Composable
private fun ScopeChip(label: String, selected: Boolean, enabled: Boolean, onClick: () -> Unit) {
    // Example: enabled = false with selected = true gives surfaceVariant at alpha 0.5, the same as
    // any other disabled chip.
    val bg = when {
        !enabled -> MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
        selected -> MaterialTheme.colorScheme.primary
        else -> MaterialTheme.colorScheme.surfaceVariant
    }
    // Text colour follows the same order as the background. Disabled text is half-alpha
    // onSurfaceVariant, and selected text is onPrimary so it stands out against primary.
    val txt = when {
        !enabled -> MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)
        selected -> MaterialTheme.colorScheme.onPrimary
        else -> MaterialTheme.colorScheme.onSurfaceVariant
    }
    Box(
        Modifier
            .clip(RoundedCornerShape(50))
            .background(bg)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 6.dp),
    ) {
        Text(label, color = txt, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

// ── Poll composer: question + N options (add/remove) +
// quiz/allow-multiple/anonymous toggles + correct-option picker (quiz) + duration.
@Composable
private fun PollComposer(state: CreatePostUiState, model: CreatePostViewModel) {
    // Draws the poll section from state and sends every change back through a model setter. The
    // toggle pill always shows. The card with the question, options, the quiz, multiple-answer and
    // anonymous switches, duration chips and validation hint appears only while pollEnabled is
    // true. Turning the poll off hides the card, but nothing here clears the poll fields. ext
    // supplies the extended theme colours used inside the card.
    val ext = MaterialTheme.extended
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp),
    ) {
        // Add / remove poll toggle (pill).
        Row(
            Modifier
                .clip(RoundedCornerShape(50))
                .background(
                    if (state.pollEnabled) MaterialTheme.colorScheme.primary
                    else MaterialTheme.colorScheme.primaryContainer,
                )
                .clickable { model.setPollEnabled(!state.pollEnabled) }
                .padding(horizontal = 14.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon and text both switch between onPrimary and onPrimaryContainer to match the
            // pill, which is primary while a poll is on.
            Icon(
                Icons.Rounded.Poll,
                null,
                tint =
                    if (state.pollEnabled) MaterialTheme.colorScheme.onPrimary
                    else MaterialTheme.colorScheme.onPrimaryContainer,
                modifier = Modifier.size(18.dp),
            )
            Spacer(Modifier.width(6.dp))
            Text(
                if (state.pollEnabled) {
                    tr("social.poll.remove", "Remove poll")
                } else {
                    tr("social.poll.add", "Add poll")
                },
                color =
                    if (state.pollEnabled) MaterialTheme.colorScheme.onPrimary
                    else MaterialTheme.colorScheme.onPrimaryContainer,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }

        // The card is a muted, bordered panel whose children stack in a fixed order, ending with
        // the validation hint.
        if (state.pollEnabled) {
            Spacer(Modifier.height(10.dp))
            Column(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(ext.cardMuted)
                    .border(1.dp, ext.glassBorder, RoundedCornerShape(14.dp))
                    .padding(12.dp),
            ) {
                // Question.
                OutlinedTextField(
                    value = state.pollQuestion,
                    onValueChange = model::setPollQuestion,
                    placeholder = { Text(tr("social.poll.question_hint", "Ask a question…")) },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                )

                Spacer(Modifier.height(8.dp))

                // Options — between 2 and 10, added and removed in place.
                state.pollOptions.forEachIndexed { i, opt ->
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 3.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Correct-answer control (quiz only) — radio marking THE right option.
                        if (state.pollIsQuiz) {
                            // This radio appears only in quiz mode. It is disabled while its
                            // option is blank, so a blank option cannot be picked from here.
                            // Selection depends only on pollCorrectIndex == i, so a row chosen
                            // earlier stays marked even if its text is cleared later.
                            RadioButton(
                                selected = state.pollCorrectIndex == i,
                                onClick = { model.setPollCorrectIndex(i) },
                                enabled = opt.isNotBlank(),
                                colors =
                                    RadioButtonDefaults.colors(
                                        selectedColor = QuizCorrectGreen,
                                    ),
                            )
                        }
                        // The placeholder counts from 1, so row index 0 reads "Option 1" and index
                        // 9 reads "Option 10". Edits go to setPollOption with the row index.
                        OutlinedTextField(
                            value = opt,
                            onValueChange = { model.setPollOption(i, it) },
                            placeholder = { Text(tr("social.poll.option_hint", "Option %s", "${i + 1}")) },
                            modifier = Modifier.weight(1f),
                            singleLine = true,
                        )
                        // Remove buttons appear only with more than two options, so the screen
                        // cannot take the list below two. With exactly two rows, neither row has a
                        // remove button.
                        if (state.pollOptions.size > 2) {
                            Spacer(Modifier.width(4.dp))
                            IconButton(onClick = { model.removePollOption(i) }) {
                                Icon(
                                    Icons.Rounded.Close,
                                    contentDescription = tr("m.pol.remove_option_1ab531", "Remove option"),
                                    tint = ext.inkSub,
                                    modifier = Modifier.size(18.dp),
                                )
                            }
                        }
                    }
                }

                // The add control disappears at ten options, so the list stays at ten or fewer
                // from this screen. From 9 options, one tap gives 10 and the control vanishes.
                if (state.pollOptions.size < 10) {
                    Row(
                        Modifier
                            .clip(RoundedCornerShape(50))
                            .clickable { model.addPollOption() }
                            .padding(horizontal = 8.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            Icons.Rounded.Add,
                            null,
                            tint = MaterialTheme.colorScheme.primary,
                            modifier = Modifier.size(16.dp),
                        )
                        Spacer(Modifier.width(4.dp))
                        Text(
                            tr("social.poll.add_option", "Add option"),
                            color = MaterialTheme.colorScheme.primary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }

                Spacer(Modifier.height(6.dp))

                // Quiz mode; the allow-multiple toggle is hidden while quiz mode is on.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clickable { model.setPollQuiz(!state.pollIsQuiz) },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(Icons.Rounded.Quiz, null, tint = ext.gold, modifier = Modifier.size(16.dp))
                    Spacer(Modifier.width(8.dp))
                    Column(Modifier.weight(1f)) {
                        Text(tr("social.poll.quiz_mode", "Quiz mode"), color = ext.inkStrong, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                        Text(
                            if (state.pollIsQuiz) {
                                tr("social.poll.quiz_pick_hint", "Mark the correct answer with the radio")
                            } else {
                                tr("social.poll.quiz_desc", "One right answer, revealed after voting")
                            },
                            color = ext.inkHint,
                            fontSize = 11.sp,
                        )
                    }
                    // Both the whole row and the switch toggle quiz mode. The row passes the
                    // negated current value and the switch passes its new checked value, so both
                    // end in the same setPollQuiz call.
                    Switch(checked = state.pollIsQuiz, onCheckedChange = model::setPollQuiz)
                }

                // Allow-multiple is hidden in quiz mode, but its value is not reset here.
                // pollAllowMultiple keeps whatever it held before quiz mode was switched on.
                if (!state.pollIsQuiz) {
                    Spacer(Modifier.height(6.dp))
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .clickable { model.setPollAllowMultiple(!state.pollAllowMultiple) },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            tr("social.poll.allow_multiple", "Allow multiple answers"),
                            modifier = Modifier.weight(1f),
                            color = ext.inkStrong,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                        )
                        // As with quiz mode, tapping the row or flipping the switch both reach
                        // setPollAllowMultiple with the opposite of the current value.
                        Switch(checked = state.pollAllowMultiple, onCheckedChange = model::setPollAllowMultiple)
                    }
                }

                Spacer(Modifier.height(6.dp))
                // The anonymous row toggles the same way, and its subtitle describes the current
                // setting, not the one a tap would pick.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clickable { model.setPollAnonymous(!state.pollAnonymous) },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        Icons.Rounded.VisibilityOff,
                        null,
                        tint = ext.inkSub,
                        modifier = Modifier.size(16.dp),
                    )
                    Spacer(Modifier.width(8.dp))
                    Column(Modifier.weight(1f)) {
                        Text(tr("social.poll.anonymous", "Anonymous voting"), color = ext.inkStrong, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                        Text(
                            if (state.pollAnonymous) {
                                tr("social.poll.anonymous_on", "Nobody can see who voted")
                            } else {
                                tr("social.poll.anonymous_off", "Voters are shown per option")
                            },
                            color = ext.inkHint,
                            fontSize = 11.sp,
                        )
                    }
                    Switch(checked = state.pollAnonymous, onCheckedChange = model::setPollAnonymous)
                }

                Spacer(Modifier.height(6.dp))
                Text(
                    tr("social.poll.ends", "Poll ends"),
                    color = ext.inkSub,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Spacer(Modifier.height(6.dp))
                Row(
                    Modifier
                        .fillMaxWidth()
                        .horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Every PollEnd constant gets a chip, in declaration order. The when has no
                    // else branch, so adding a constant to PollEnd fails to compile until a label
                    // is given here. These chips reuse ScopeChip with enabled always true.
                    PollEnd.values().forEach { end ->
                        val endLabel =
                            when (end) {
                                PollEnd.NEVER -> tr("social.poll.end_never", "Never")
                                PollEnd.ONE_DAY -> tr("social.poll.end_1d", "1 day")
                                PollEnd.THREE_DAYS -> tr("social.poll.end_3d", "3 days")
                                PollEnd.ONE_WEEK -> tr("social.poll.end_1w", "1 week")
                            }
                        ScopeChip(endLabel, selected = state.pollEnd == end, enabled = true) {
                            model.setPollEnd(end)
                        }
                    }
                }

                // The hint shows only when pollValid is false. The quiz message appears only when
                // the trimmed question is non-empty, at least two cleaned options exist and
                // pollQuizOk is false; any other failure gets the generic text. Example: question
                // "Capital?", options "Oslo" and "Bergen", quiz on and pollQuizOk false gives
                // "Pick the correct answer". A question of only spaces gives the generic text
                // instead.
                if (!state.pollValid) {
                    Spacer(Modifier.height(6.dp))
                    val whyInvalid =
                        if (state.pollQuestion.trim().isNotEmpty()
                            && state.pollCleanOptions.size >= 2
                            && !state.pollQuizOk
                        ) {
                            tr("social.poll.quiz_invalid", "Pick the correct answer")
                        } else {
                            tr("social.poll.invalid", "Add a question and at least 2 options")
                        }
                    Text(whyInvalid, color = ext.inkHint, fontSize = 11.sp)
                }
            }
        }
    }
}
