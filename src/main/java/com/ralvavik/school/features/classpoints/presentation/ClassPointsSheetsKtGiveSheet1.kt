/*
 * Draws a modal bottom sheet for giving a skill's points to a target that is one student, the
 * whole class or a group of students. A header shows who the target is, and for a single student
 * it also shows point totals and a menu. Below it, a two-way toggle picks the positive or the
 * needs-work skills, which are laid out as tappable tiles in rows of three. While `giving` is true
 * the tiles are disabled and a spinner appears. The selected tab and the menu's open flag live in
 * remembered Compose state, and every user action goes out through the callbacks the caller passes
 * in.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Chat
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.Insights
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.classpoints.domain.BoardStudent
import com.ralvavik.school.features.classpoints.domain.ClassPointsRules
import com.ralvavik.school.features.classpoints.domain.Skill
import com.ralvavik.school.features.teacherplan.presentation.GlassColors
import com.ralvavik.school.localization.tr

/**
 * Give sheet: an identity header with an overflow menu, a Positive /
 * Needs-work segmented control that filters a 3-per-row skill grid,
 * and quick actions when the target is a single student. Tapping a
 * skill tile calls [onGive] with that skill.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun GiveSheet(
    target: GiveTarget,
    skills: List<Skill>,
    giving: Boolean,
    colors: GlassColors,
    onGive: (Skill) -> Unit,
    onRewards: (BoardStudent) -> Unit,
    onReport: (BoardStudent) -> Unit,
    onMessage: (BoardStudent) -> Unit,
    onDismiss: () -> Unit,
) {
    // Segmented selection. true = positive, false = needs work.
    var positiveTab by remember { mutableStateOf(true) }
    // Whole-class sheets have no single student to surface.
    val student = target.student

    // Swiping the sheet down or tapping the scrim only calls onDismiss. The sheet stays on screen
    // as long as the caller keeps composing GiveSheet.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        // verticalScroll lets a long skill list scroll inside the sheet. The horizontal and bottom
        // paddings sit inside the scroll area, so they scroll along with the content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(bottom = 24.dp),
        ) {
            // Identity row: creature avatar (or a group chip), name,
            // point totals and an overflow menu.
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The student reference is read once above, so both branches of the header and the
                // quick actions below all agree on whether there is a single student.
                if (student != null) {
                    CreatureView(avatar = student.avatar, modifier = Modifier.width(72.dp))
                } else {
                    // Group chip for targets without a single student.
                    Box(
                        modifier = Modifier
                            .size(64.dp)
                            .clip(RoundedCornerShape(18.dp))
                            .background(colors.tile),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = Icons.Rounded.Groups,
                            contentDescription = null,
                            tint = colors.blue,
                            modifier = Modifier.size(34.dp),
                        )
                    }
                }
                Spacer(Modifier.width(12.dp))

                // weight(1f) gives this column all the width left over after the avatar and the
                // menu icon, so a long name wraps or ellipsizes before it can push the icon off
                // the row.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = when {
                            // The branches are checked in order: a single student wins over
                            // wholeClass. With neither set and 4 students in the target, the
                            // English fallback reads "4 students".
                            student != null -> student.name
                            target.wholeClass -> tr("cp.whole_class", "Whole class")
                            else -> tr("cp.n_students", "%s students").replace("%s", target.students.size.toString())
                        },
                        color = colors.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis, maxLines = 2,
                    )
                    if (student != null) {
                        // This is today's net total, so it can be negative even though the
                        // variable is called positive.
                        val positive = student.today.net
                        val m = student.month.plus
                        val md = student.month.minus
                        // If both monthly parts are null, the label shows the signed net. If
                        // either part is present, the label shows plus and minus, with a missing
                        // part counted as 0. For example, plus 5 and minus null gives plus(5) /
                        // minus(0).
                        val monthLabel = if (m == null && md == null) {
                            ClassPointsRules.signed(student.month.net)
                        } else {
                            "${ClassPointsRules.plus(m ?: 0)} / ${ClassPointsRules.minus(md ?: 0)}"
                        }
                        // U+2066 (left-to-right isolate) and U+2069 (pop directional isolate) wrap
                        // the month label, so signs and the slash keep their order inside
                        // right-to-left translations.
                        Text(
                            text = tr("cp.today_n", "Today %s").replace("%s", ClassPointsRules.signed(positive)) +
                                " · " + tr("cp.month_n", "this month %s").replace("%s", "\u2066$monthLabel\u2069"),
                            color = colors.muted, fontSize = 13.sp, maxLines = 2,
                        )
                    } else if (target.wholeClass) {
                        // Whole-class sheets show the student count.
                        Text(
                            text = tr("cp.n_students", "%s students").replace("%s", target.students.size.toString()),
                            color = colors.muted, fontSize = 13.sp,
                        )
                    }
                }

                // menuOpen is remembered inside this branch, so it is dropped and starts as false
                // again if the target stops being a single student.
                if (student != null) {
                    var menuOpen by remember { mutableStateOf(false) }
                    // The Box acts as the anchor, so the DropdownMenu opens next to the overflow
                    // icon.
                    Box {
                        // Clip comes before clickable so the ripple is rounded. Padding comes
                        // after clickable, so the whole 40dp square stays tappable while the glyph
                        // draws at 24dp (40 minus 2 × 8).
                        Icon(
                            imageVector = Icons.Rounded.MoreVert,
                            contentDescription = tr("cp.more", "More"),
                            tint = colors.ink,
                            modifier = Modifier
                                .size(40.dp)
                                .clip(RoundedCornerShape(20.dp))
                                .clickable { menuOpen = true }
                                .padding(8.dp),
                        )
                        DropdownMenu(
                            expanded = menuOpen,
                            onDismissRequest = { menuOpen = false },
                        ) {
                            // The menu is closed before onRewards runs, so it is not left open if
                            // the sheet stays on screen.
                            DropdownMenuItem(
                                text = { Text(tr("cp.rewards", "Rewards")) },
                                onClick = {
                                    menuOpen = false
                                    onRewards(student)
                                },
                            )
                        }
                    }
                }
            }
            Spacer(Modifier.height(14.dp))

            // Positive / Needs-work segmented control; filters the
            // skill grid below.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(colors.track)
                    .padding(3.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Each pair holds the flag that positiveTab is compared with and the label to
                // show. Tapping a segment stores its flag.
                listOf(
                    true to tr("cp.positive", "Positive"),
                    false to tr("cp.needs_work", "Needs work"),
                ).forEach { (isPositive, label) ->
                    val selected = positiveTab == isPositive
                    // Both segments take weight 1, so each gets half of the track. The selected
                    // label is green or red depending on its tab, and the other label is muted.
                    Text(
                        text = label,
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(14.dp))
                            .background(if (selected) colors.segSelected else Color.Transparent)
                            .clickable { positiveTab = isPositive }
                            .padding(vertical = 8.dp),
                        color = if (selected) (if (isPositive) colors.green else colors.red) else colors.muted,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            Spacer(Modifier.height(12.dp))

            // The filter runs again on every recomposition. Only skills whose positive flag
            // matches the selected tab are kept.
            val visibleSkills = skills.filter { it.positive == positiveTab }
            // This message also appears when skills exist but all of them belong to the other tab.
            if (visibleSkills.isEmpty()) {
                Text(
                    text = tr("cp.no_skills", "No skills set up yet."),
                    modifier = Modifier.fillMaxWidth().padding(20.dp),
                    color = colors.muted, fontSize = 14.sp, textAlign = TextAlign.Center,
                )
            } else {
                // chunked(3) splits the list into rows of three. For example, 7 skills become rows
                // of 3, 3 and 1.
                visibleSkills.chunked(3).forEach { row ->
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        row.forEach { skill ->
                            SkillCard(
                                skill = skill,
                                colors = colors,
                                enabled = !giving,
                                modifier = Modifier.weight(1f),
                                onClick = { onGive(skill) },
                            )
                        }
                        // Weighted spacers fill the missing slots. The 1-skill last row in the
                        // example gets 2 spacers, so its tile stays one third wide instead of
                        // stretching across the row.
                        repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
                    }
                }
            }

            // Only the skill tiles check `giving`. The overflow menu and the quick-action buttons
            // stay active while the spinner shows.
            if (giving) {
                Box(modifier = Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(modifier = Modifier.size(22.dp), color = colors.blue, strokeWidth = 2.dp)
                }
            }

            // Quick actions, only for a single student.
            if (student != null) {
                Spacer(Modifier.height(8.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The report button is shown for every single student. When the message button
                    // is left out, this button takes the whole row because of its weight.
                    SheetButton(
                        icon = Icons.Rounded.Insights,
                        label = tr("cp.points_report", "Points report"),
                        colors = colors,
                        modifier = Modifier.weight(1f),
                        onClick = { onReport(student) },
                    )
                    // Message parents only when the student has a user id.
                    if (student.userId > 0) {
                        // Sharing weight 1 with the report button, this button gets half of the
                        // row when it is shown.
                        SheetButton(
                            icon = Icons.Rounded.Chat,
                            label = tr("cp.message_parents", "Message parents"),
                            colors = colors,
                            modifier = Modifier.weight(1f),
                            onClick = { onMessage(student) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Compact skill tile for the give sheet's grid: the skill name on a
 * rounded card with its signed points below.
 */
@Composable
private fun SkillCard(
    skill: Skill,
    colors: GlassColors,
    enabled: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // The caller's modifier, which in the grid is weight(1f), goes on the outer column, so the
    // tile and the points label below it share one width.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
        modifier = modifier,
    ) {
        // enabled = false turns off taps but still draws the tile. Clip comes before clickable so
        // the ripple follows the rounded corners, and the padding inside keeps the whole card
        // tappable.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(colors.tile)
                .clickable(enabled = enabled, onClick = onClick)
                .padding(start = 8.dp, end = 8.dp, top = 12.dp, bottom = 10.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = skill.name,
                color = colors.ink,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                lineHeight = 17.sp,
            )
        }

        Spacer(Modifier.height(4.dp))

        // The colour follows the skill's positive flag, not the sign of skill.points.
        val tone = if (skill.positive) colors.green else colors.red
        // The same directional isolates as in the header keep the sign in front of the number in
        // right-to-left layouts.
        Text(
            text = "\u2066${ClassPointsRules.signed(skill.points)}\u2069",
            color = tone,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Rounded tile button with an icon and a one-line label. The whole row handles the tap, and the
 * caller's modifier is applied first so a weight from the parent row takes effect.
 */
@Composable
private fun SheetButton(
    icon: ImageVector,
    label: String,
    colors: GlassColors,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(colors.tile)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // contentDescription is null because the Text next to the icon already names the action.
        Icon(icon, contentDescription = null, tint = colors.blue, modifier = Modifier.size(16.dp))
        Text(
            text = label,
            color = colors.ink,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
