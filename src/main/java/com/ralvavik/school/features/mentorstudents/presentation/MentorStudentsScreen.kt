/*
 * Renders a mentor's student roster: a hero header with counts, a search field, and the students
 * grouped under sticky class headers, all over a themed background with a floating back and
 * refresh bar. MentorStudentsScreen collects the view model's state and shows exactly one body: a
 * loading spinner, an error card, an empty card or the grouped list. Search edits, clears, refresh
 * taps and retries all go back to the view model through setQuery and refresh. Screen width picks
 * a DeviceClass, whose extension properties below set the column count, maximum content width and
 * side padding. Headers and cards take their accent colour from a hash of the class text into a
 * fixed palette.
 */
package com.ralvavik.school.features.mentorstudents.presentation

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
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
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Badge
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.PersonOff
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.mentorstudents.domain.model.MentorStudent
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import kotlin.math.cos
import kotlin.math.sin

/**
 * The opt-in is required by stickyHeader in the grouped list. The screen is stateless apart from
 * the view model, and every user action is forwarded to it. The floating top bar's back callback
 * goes to the caller through onBack.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MentorStudentsScreen(
    onBack: () -> Unit,
    model: MentorStudentsViewModel = hiltViewModel(),
) {
    // Each new value emitted by the view model's state flow triggers recomposition. All branches
    // below read this one snapshot, so the header counts, the search text and the list body stay
    // consistent with each other.
    val state by model.state.collectAsState()
    val extended = MaterialTheme.extended

    // Responsive — phones narrow, tablet wide. The student list switches from a
    // single column on phones to a multi-column grid on bigger screens, and the
    // content stretches up to a wider max width.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // The checks run from widest to narrowest, so the first match wins. For example, 700 dp fails
    // the 840 check and passes the 600 check, giving MEDIUM. That means 2 columns, 24 dp side
    // padding and a 900 dp content cap. Anything under 600 dp, including 0, falls through to
    // COMPACT.
    val dc = when {
        screenWidthDp >= 840 -> DeviceClass.EXPANDED
        screenWidthDp >= 600 -> DeviceClass.MEDIUM
        else -> DeviceClass.COMPACT
    }
    val studentColumns = dc.studentColumns
    val outerPad = dc.outerHorizontalPadding

    // The outer Box fills the window and paints the theme background. Its children stack in
    // declaration order, so later children draw on top of earlier ones.
    Box(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.TopCenter,
    ) {
        // ThemedBg is declared first so it draws beneath the width-capped content box and the list
        // that follows.
        ThemedBg()
        // Outer Box centres the content within `contentMaxWidth` so the
        // screen keeps a constrained width on tablets / desktop. On phones
        // (compact) the cap is larger than the viewport so it's a no-op.
        Box(
            modifier = Modifier.fillMaxSize().wrapContentWidth().widthIn(max = dc.contentMaxWidth).fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The 48 dp bottom content padding lets the last card scroll clear of the screen edge
            // instead of stopping flush against it.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = 48.dp),
            ) {
                item {
                    // This top spacer reserves room for FloatingTopBar, which is drawn over the
                    // list rather than above it. Without the spacer, the hero header would start
                    // underneath the back and refresh buttons.
                    Spacer(Modifier.height(72.dp))
                }

                item {
                    // While loading, all three counts are forced to 0. This hides whatever totals
                    // the previous state still holds until fresh data arrives.
                    HeroHeader(
                        students = if (state.loading) 0 else state.total,
                        showing = if (state.loading) 0 else state.filtered.size,
                        classes = if (state.loading) 0 else state.grouped.size,
                        teacher = state.teacherName,
                        dc = dc,
                    )
                }

                item { Spacer(Modifier.height(20.dp)) }

                item {
                    SearchField(
                        query = state.query,
                        onQueryChange = { model.setQuery(it) },
                        onClear = { model.setQuery("") },
                        horizontalPadding = outerPad,
                    )
                }
                item { Spacer(Modifier.height(12.dp)) }

                when {
                    state.loading -> {
                        item {
                            Box(
                                modifier = Modifier.fillMaxWidth().padding(vertical = 48.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                CircularProgressIndicator(color = extended.gold)
                            }
                        }
                    }
                    // The error branch shows a single card whose retry button calls refresh, the
                    // same call made by the top bar's refresh button.
                    state.error != null -> {
                        item {
                            Box(Modifier.padding(horizontal = outerPad)) {
                                ErrorCard(
                                    message = state.error.orEmpty(),
                                    onRetry = { model.refresh() },
                                )
                            }
                        }
                    }
                    // An empty filtered list reaches this branch both when the mentor has no
                    // students and when the current query matches nobody. In both cases the same
                    // EmptyCard is shown.
                    state.filtered.isEmpty() -> {
                        item {
                            Box(Modifier.padding(horizontal = outerPad)) {
                                EmptyCard()
                            }
                        }
                    }
                    else -> {
                        // grouped is a list of pairs, destructured into a class name and its
                        // students. Each pair produces one pinned header followed by that class's
                        // rows.
                        state.grouped.forEachIndexed { idx, (className, students) ->
                            stickyHeader(key = "h-$idx") {
                                ClassStickyHeader(
                                    className = className,
                                    count = students.size,
                                    horizontalPadding = outerPad,
                                )
                            }
                            // Chunk into rows of N columns. Inside each row we
                            // use weight(1f) so tiles share the width — on
                            // compact (N=1) this collapses to a full-width card,
                            // on wide screens (N=3) it lays three side by side, and
                            // the row's own height is determined by the tallest
                            // tile (Row aligns Top by default).
                            val rows = students.chunked(studentColumns)
                            // LazyColumn needs every item key to be distinct across the whole
                            // list. Each row key combines the class name, the row index, and the
                            // first student's code and name. As an example, a class "5A" whose
                            // second row starts with code "S12" named "Ana" yields "5A-1-S12-Ana".
                            itemsIndexed(
                                items = rows,
                                key = { rowIdx, row -> "$className-$rowIdx-${row.first().externalCode}-${row.first().student}" },
                            ) { _, row ->
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = outerPad)
                                        .padding(bottom = 8.dp),
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                ) {
                                    // Every card in a row gets an equal weighted share of the
                                    // width left after the 8 dp gaps between cells.
                                    row.forEach { student ->
                                        Box(Modifier.weight(1f)) {
                                            StudentCard(student)
                                        }
                                    }
                                    // Pad remaining cells so cards keep a
                                    // consistent width on the last partial row.
                                    repeat(studentColumns - row.size) {
                                        // chunked never produces a row longer than studentColumns,
                                        // so this count is 0 or more. For example, with 7 students
                                        // in 3 columns the rows hold 3, 3 and 1, and the last row
                                        // gets 2 weighted spacers, keeping its single card one
                                        // third wide.
                                        Spacer(Modifier.weight(1f))
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // FloatingTopBar is placed after the list inside the width-capped Box, so it draws
            // above scrolling content. On wide screens its buttons also line up with the content
            // edges rather than the window edges.
            FloatingTopBar(
                onBack = onBack,
                onRefresh = { model.refresh() },
            )
        }
    }
}

/**
 * Sets how many student cards share one row in the list. It is used as the chunk size and as the
 * number of weighted cells per row.
 */
private val DeviceClass.studentColumns: Int
    get() = when (this) {
        DeviceClass.COMPACT -> 1
        DeviceClass.MEDIUM -> 2
        DeviceClass.EXPANDED -> 3
    }

/**
 * Caps the content width. On a compact screen (under 600 dp wide) the 600 dp cap never binds,
 * while wider classes stop stretching at 900 or 1240 dp.
 */
private val DeviceClass.contentMaxWidth: Dp
    get() = when (this) {
        DeviceClass.COMPACT -> 600.dp
        DeviceClass.MEDIUM -> 900.dp
        DeviceClass.EXPANDED -> 1240.dp
    }

/**
 * Sets the horizontal inset shared by the search field, the sticky headers, the card rows and the
 * status cards. The hero header adds 4 dp on top of this value.
 */
private val DeviceClass.outerHorizontalPadding: Dp
    get() = when (this) {
        DeviceClass.COMPACT -> 16.dp
        DeviceClass.MEDIUM -> 24.dp
        DeviceClass.EXPANDED -> 32.dp
    }

/** Clickable without a ripple indication. */
@Composable
private fun Modifier.clickableNoRipple(onClick: () -> Unit): Modifier {
    // The interaction source is remembered so the same instance survives recomposition. Passing a
    // null indication keeps click handling but draws no ripple.
    val interaction = remember { MutableInteractionSource() }
    return this.clickable(interactionSource = interaction, indication = null, onClick = onClick)
}

/**
 * Shows the eyebrow, a two-line title, an optional teacher line and three stat tiles. The caller
 * supplies every number, so this composable does no counting of its own.
 */
@Composable
fun HeroHeader(
    students: Int,
    showing: Int,
    classes: Int,
    teacher: String,
    dc: DeviceClass,
) {
    val extended = MaterialTheme.extended
    // Title scales with device class so the hero stays proportionate on a
    // wider canvas.
    val titleSize = when (dc) {
        DeviceClass.COMPACT -> 38.sp
        DeviceClass.MEDIUM -> 46.sp
        DeviceClass.EXPANDED -> 54.sp
    }
    val titleLineHeight = when (dc) {
        DeviceClass.COMPACT -> 42.sp
        DeviceClass.MEDIUM -> 50.sp
        DeviceClass.EXPANDED -> 58.sp
    }
    // The extra 4 dp indents the header slightly past the search field and cards that sit below
    // it.
    val outerPad = dc.outerHorizontalPadding + 4.dp
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = outerPad)) {
        // Eyebrow
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.size(6.dp)
                    .background(extended.gold, androidx.compose.foundation.shape.CircleShape),
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = tr("mentor.eyebrow", "MY STUDENTS"),
                color = extended.gold,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 2.sp,
            )
        }
        Spacer(Modifier.height(8.dp))

        Text(
            text = tr("mentor.title_top", "Mentor"),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = titleSize,
            fontWeight = FontWeight.Black,
            lineHeight = titleLineHeight,
        )
        Text(
            text = tr("mentor.title_bot", "Roster"),
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.82f),
            fontSize = titleSize,
            fontWeight = FontWeight.Thin,
            lineHeight = titleLineHeight,
        )
        // The teacher line and the 6 dp spacer above it are skipped together when the name is
        // empty or whitespace, so no gap is left behind.
        if (teacher.isNotBlank()) {
            Spacer(Modifier.height(6.dp))
            Text(
                text = String.format(tr("mentor.teacher_label", "Teacher: %s"), teacher),
                color = extended.inkSub,
                fontSize = 12.sp,
            )
        }
        Spacer(Modifier.height(18.dp))

        // The three tiles carry equal weights, so each gets one third of the row after the two 10
        // dp gaps. Top alignment keeps the labels level even if the tiles differ in height.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            StatTile(
                label = tr("mentor.stat_students", "STUDENTS"),
                value = "$students",
                color = extended.gold,
                modifier = Modifier.weight(1f),
            )
            StatTile(
                label = tr("mentor.stat_classes", "CLASSES"),
                value = "$classes",
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.weight(1f),
            )
            StatTile(
                label = tr("mentor.stat_showing", "SHOWING"),
                value = "$showing",
                color = MaterialTheme.colorScheme.tertiary,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * Shows a small coloured label above a large value. The accent colour tints both the label and the
 * top of the border gradient, which fades into the glass border colour.
 */
@Composable
private fun StatTile(label: String, value: String, color: Color, modifier: Modifier = Modifier) {
    val extended = MaterialTheme.extended
    // clip comes before background so the gradient is cut to the rounded shape. padding comes last
    // so it insets the text inside the border rather than outside it.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(18.dp))
            .background(
                Brush.verticalGradient(
                    listOf(
                        extended.cardElevated.copy(alpha = 0.9f),
                        extended.cardElevated.copy(alpha = 0.6f),
                    )
                )
            )
            .border(
                width = 0.8.dp,
                brush = Brush.verticalGradient(
                    listOf(
                        color.copy(alpha = 0.45f),
                        extended.glassBorder,
                    )
                ),
                shape = RoundedCornerShape(18.dp),
            )
            .padding(horizontal = 14.dp, vertical = 14.dp),
    ) {
        Text(
            text = label,
            color = color,
            fontSize = 9.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.5.sp,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text = value,
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 28.sp,
            fontWeight = FontWeight.Black,
            lineHeight = 30.sp,
        )
    }
}

/**
 * The field is fully controlled: it shows the query it is given and only reports edits. Text
 * changes on screen only after the view model updates state.query and the screen recomposes.
 */
@Composable
private fun SearchField(
    query: String,
    onQueryChange: (String) -> Unit,
    onClear: () -> Unit,
    horizontalPadding: androidx.compose.ui.unit.Dp = 16.dp,
) {
    val extended = MaterialTheme.extended
    val shape = RoundedCornerShape(16.dp)
    // singleLine keeps Enter from adding a newline. The container colour is the same whether
    // focused or not, so only the border colour changes on focus.
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding),
        placeholder = {
            Text(
                text = tr("mentor.search_hint", "Search by name or ID"),
                color = MaterialTheme.extended.inkSub,
            )
        },
        leadingIcon = {
            Icon(
                Icons.Rounded.Search,
                contentDescription = null,
                tint = extended.inkSub,
            )
        },
        trailingIcon = {
            if (query.isNotEmpty()) {
                // The clear button appears only while the query is non-empty. It resets the query
                // through onClear, which the screen wires to setQuery with an empty string.
                IconButton(onClick = onClear) {
                    Icon(
                        Icons.Rounded.Refresh,
                        contentDescription = tr("common.clear", "Clear"),
                        tint = extended.inkSub,
                    )
                }
            }
        },
        singleLine = true,
        shape = shape,
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = extended.cardElevated.copy(alpha = 0.55f),
            unfocusedContainerColor = extended.cardElevated.copy(alpha = 0.55f),
            focusedBorderColor = extended.gold.copy(alpha = 0.6f),
            unfocusedBorderColor = extended.glassBorder,
        ),
    )
}

/**
 * Draws a class badge, the student count and a faint rule filling the rest of the row. The opaque
 * background keeps scrolled cards from showing through while this header is pinned.
 */
@Composable
private fun ClassStickyHeader(
    className: String,
    count: Int,
    horizontalPadding: androidx.compose.ui.unit.Dp = 16.dp,
) {
    val extended = MaterialTheme.extended
    // The colour depends only on the class name, so a given class keeps the same badge colour
    // across groups, recompositions and launches.
    val color = classColor(className)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background) // prevents bleed-through
            .padding(horizontal = horizontalPadding, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(color.copy(alpha = 0.18f))
                .padding(horizontal = 10.dp, vertical = 4.dp),
        ) {
            Text(
                text = className,
                color = color,
                fontSize = 12.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 0.6.sp,
            )
        }
        Spacer(Modifier.width(10.dp))
        // The singular pattern is used only for exactly one student. Zero and every other count
        // take the plural pattern, whose %d receives the count.
        val countOne = count == 1
        Text(
            text = if (countOne) {
                String.format(tr("mentor.student_one", "%d student"), count)
            } else {
                String.format(tr("mentor.student_many", "%d students"), count)
            },
            color = extended.inkSub,
            fontSize = 11.sp,
        )
        Spacer(Modifier.width(10.dp))
        // The rule is placed last in the Row, so fillMaxWidth gives it only the width the badge,
        // the text and the spacers leave over.
        Box(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(color.copy(alpha = 0.2f)),
        )
    }
}

/**
 * Draws one student as a rounded card with a left accent rail, an initial avatar, the name and,
 * when present, the external code.
 */
@Composable
fun StudentCard(student: MentorStudent) {
    val extended = MaterialTheme.extended
    // The accent is keyed on class name plus group name. Cards can therefore differ in colour from
    // their sticky header, which hashes the class name alone.
    val accent = classColor(student.className + student.groupName)

    val shape = RoundedCornerShape(18.dp)
    // IntrinsicSize.Min gives the row a definite height taken from its content. That lets the 4 dp
    // rail's fillMaxSize stretch to the card's full height instead of collapsing.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .clip(shape)
            .background(
                Brush.linearGradient(
                    listOf(
                        extended.cardElevated.copy(alpha = 0.92f),
                        accent.copy(alpha = 0.06f),
                    )
                )
            )
            .border(
                width = 0.8.dp,
                brush = Brush.verticalGradient(
                    listOf(
                        accent.copy(alpha = 0.45f),
                        extended.glassBorder,
                    )
                ),
                shape = shape,
            ),
        verticalAlignment = Alignment.Top,
    ) {
        // Left accent rail
        Box(
            modifier = Modifier
                .width(4.dp)
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(accent, accent.copy(alpha = 0.3f))
                    )
                ),
        )

        // The 12 dp padding applies only to the avatar and text block; the rail stays flush
        // against the card's edge.
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Initial avatar
            val initial = student.student.trim().firstOrNull { it.isLetter() }?.uppercase() ?: "?"
            // The initial is the first letter found after trimming, uppercased. For example, " 3b
            // anna" gives "B", while a name with no letters, or an empty one, shows "?".
            Box(
                modifier = Modifier
                    .size(42.dp)
                    .clip(androidx.compose.foundation.shape.CircleShape)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                accent.copy(alpha = 0.95f),
                                accent.copy(alpha = 0.55f),
                            )
                        )
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = initial,
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Black,
                )
            }
            Spacer(Modifier.width(12.dp))

            // weight(1f) gives the text column the space left after the avatar. Without a bounded
            // width there, the name would never ellipsize at maxLines 1.
            Column(modifier = Modifier.weight(1f)) {
                // A blank name falls back to a translated placeholder, so the text line is never
                // empty.
                Text(
                    text = student.student.ifBlank { tr("mentor.unnamed_student", "Unnamed student") },
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The badge row and the 3 dp spacer above it are skipped together when the code is
                // blank, which keeps such cards shorter.
                if (student.externalCode.isNotBlank()) {
                    Spacer(Modifier.height(3.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            Icons.Rounded.Badge,
                            contentDescription = null,
                            modifier = Modifier.size(12.dp),
                            tint = accent,
                        )
                        Spacer(Modifier.width(4.dp))
                        Text(
                            text = student.externalCode,
                            color = accent,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
            }
        }
    }
}

/**
 * These are the eight accent colours available to classColor. Its modulo runs over this list's
 * size, so adding or removing entries changes which colour each class receives.
 */
private val palette = listOf(
    Color(0xFF3B82F6),
    Color(0xFF8B5CF6),
    Color(0xFF0D9488),
    Color(0xFFEA580C),
    Color(0xFFE11D48),
    Color(0xFF059669),
    Color(0xFF4F46E5),
    Color(0xFFD97706),
)

/**
 * hashCode can be negative, and Kotlin's % keeps the sign of the left operand, so the size is
 * added back before a second modulo. For example, a hash of -13 gives -13 % 8 = -5, then -5 + 8 =
 * 3, then 3 % 8 = 3. A hash of 13 gives 5 either way.
 */
private fun classColor(key: String): Color {
    // Deterministic colour from hashCode so the same class always reads the same.
    val idx = ((key.hashCode() % palette.size) + palette.size) % palette.size
    return palette[idx]
}

/**
 * The status-bar inset padding keeps both buttons below the system bar. SpaceBetween pushes back
 * to the start edge and refresh to the end edge.
 */
@Composable
private fun FloatingTopBar(onBack: () -> Unit, onRefresh: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.statusBars)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        GlassIconButton(
            icon = Icons.AutoMirrored.Rounded.ArrowBack,
            contentDescription = tr("common.back", "Back"),
            onClick = onBack,
        )
        GlassIconButton(
            icon = Icons.Rounded.Refresh,
            contentDescription = tr("common.refresh", "Refresh"),
            onClick = onRefresh,
        )
    }
}

/**
 * A 42 dp circular glass button that uses clickableNoRipple, so a tap gives no ripple feedback.
 * Its contentDescription is the text read out by accessibility services.
 */
@Composable
private fun GlassIconButton(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
) {
    val extended = MaterialTheme.extended
    Box(
        modifier = Modifier
            .size(42.dp)
            .clip(androidx.compose.foundation.shape.CircleShape)
            .background(extended.cardElevated.copy(alpha = 0.85f))
            .border(0.8.dp, extended.glassBorder, androidx.compose.foundation.shape.CircleShape)
            .clickableNoRipple(onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.onBackground,
        )
    }
}

/**
 * Shows a fixed translated title above the raw message passed in, followed by a retry button that
 * simply invokes onRetry. The error-tinted border and icon set it apart from EmptyCard.
 */
@Composable
fun ErrorCard(message: String, onRetry: () -> Unit) {
    val extended = MaterialTheme.extended
    val shape = RoundedCornerShape(20.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(extended.cardElevated.copy(alpha = 0.9f))
            .border(0.8.dp, MaterialTheme.colorScheme.error.copy(alpha = 0.5f), shape)
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(64.dp)
                .clip(androidx.compose.foundation.shape.CircleShape)
                .background(extended.dangerSoft),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                Icons.Rounded.ErrorOutline,
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = MaterialTheme.colorScheme.error,
            )
        }
        Spacer(Modifier.height(14.dp))
        Text(
            text = tr("mentor.error_title", "Couldn't load students"),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text = message,
            color = extended.inkSub,
            fontSize = 12.sp,
        )
        Spacer(Modifier.height(14.dp))
        // The icon and text sit side by side inside TextButton's row content, with a 6 dp gap
        // between them.
        TextButton(onClick = onRetry) {
            Icon(Icons.Rounded.Refresh, contentDescription = null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(6.dp))
            Text(
                text = tr("common.retry", "Retry"),
                fontWeight = FontWeight.SemiBold,
                fontSize = 13.sp,
            )
        }
    }
}

/**
 * A static card with no inputs or actions. It shows the same text whether the mentor has no
 * students at all or the search has filtered them all out.
 */
@Composable
fun EmptyCard() {
    val extended = MaterialTheme.extended
    val shape = RoundedCornerShape(20.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(extended.cardElevated.copy(alpha = 0.7f))
            .border(0.8.dp, extended.glassBorder, shape)
            .padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(72.dp)
                .clip(androidx.compose.foundation.shape.CircleShape)
                .background(extended.gold.copy(alpha = 0.18f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                Icons.Rounded.PersonOff,
                contentDescription = null,
                modifier = Modifier.size(36.dp),
                tint = extended.gold,
            )
        }
        Spacer(Modifier.height(14.dp))
        Text(
            text = tr("mentor.empty_title", "No students"),
            color = extended.gold,
            fontSize = 20.sp,
            fontWeight = FontWeight.Black,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = tr("mentor.empty_body", "No students found in your mentored classes."),
            color = extended.inkSub,
            fontSize = 13.sp,
        )
    }
}

/**
 * Paints a full-screen backdrop behind all content. Dark themes get an animated aurora of three
 * coloured blobs; light themes get a static vertical gradient.
 */
@Composable
private fun ThemedBg() {
    val extended = MaterialTheme.extended
    val colors = MaterialTheme.colorScheme
    if (extended.isDark) {
        // Animated aurora — three radial blobs drifting on an 18 s linear
        // phase loop.
        val transition = rememberInfiniteTransition(label = "mentor_aurora")
        // phase sweeps from 0 to 2π at constant speed and then restarts. Since sin and cos take
        // the same values at 0 and 2π, the blobs loop without a visible jump.
        val phase by transition.animateFloat(
            initialValue = 0f,
            targetValue = 2f * Math.PI.toFloat(),
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 18_000, easing = LinearEasing),
                repeatMode = RepeatMode.Restart,
            ),
            label = "phase",
        )
        // The theme colours are read here during composition and captured as plain values, because
        // the draw lambda runs outside composition and cannot read MaterialTheme.
        val background = colors.background
        val primary = colors.primary
        val secondary = colors.secondary
        val tertiary = colors.tertiary
        Box(
            modifier = Modifier
                .fillMaxSize()
                .drawBehind {
                    // The blob positions are fractions of the current draw size, so the pattern
                    // scales with the screen rather than using fixed offsets.
                    val w = size.width
                    val h = size.height
                    // Blob 1 swings 10% of the width and 6% of the height around (22%, 18%). At
                    // phase 0 its centre is (0.32w, 0.18h); at phase π/2 it is (0.22w, 0.24h).
                    val cx1 = (0.22f + 0.10f * cos(phase)) * w
                    val cy1 = (0.18f + 0.06f * sin(phase)) * h
                    val cx2 = (0.82f + 0.10f * sin(phase)) * w
                    val cy2 = (0.30f + 0.08f * cos(phase)) * h
                    // The 1.2 radian shift puts blob 3's horizontal swing out of step with the
                    // other two, so the three do not all move in unison.
                    val cx3 = (0.50f + 0.18f * cos(phase + 1.2f)) * w
                    val cy3 = (0.85f + 0.05f * sin(phase)) * h

                    // The opaque fill is drawn first so that the translucent gradients blend over
                    // the theme background instead of over whatever lies beneath.
                    drawRect(brush = SolidColor(background))
                    // Each radial gradient fades from a partly transparent theme colour to fully
                    // transparent. Its radius is a fraction of the width, so wider screens get
                    // proportionally larger blobs.
                    drawRect(
                        brush = Brush.radialGradient(
                            listOf(primary.copy(alpha = 0.36f), Color.Transparent),
                            center = Offset(cx1, cy1),
                            radius = w * 0.85f,
                        ),
                    )
                    drawRect(
                        brush = Brush.radialGradient(
                            listOf(secondary.copy(alpha = 0.26f), Color.Transparent),
                            center = Offset(cx2, cy2),
                            radius = w * 0.95f,
                        ),
                    )
                    drawRect(
                        brush = Brush.radialGradient(
                            listOf(tertiary.copy(alpha = 0.26f), Color.Transparent),
                            center = Offset(cx3, cy3),
                            radius = w * 0.80f,
                        ),
                    )
                },
        )
    } else {
        // The light theme draws no animation, just background to surface and back to background
        // from top to bottom.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(colors.background, colors.surface, colors.background)
                    )
                ),
        )
    }
}
