/*
 * Holds a fixed set of small Compose bodies in one three-argument function: empty-state messages,
 * loading spinners and button labels. The constructor's classId picks which body every invoke
 * runs, and ext supplies the theme colours. Each call gets a receiver scope in p1, the Composer in
 * p2 and a change bitmask in p3. It casts them, then either skips to the end of its group or emits
 * its layout. Branches 23 and 25 to 28 pass the same three arguments on to private helpers that
 * follow the same cast-then-skip pattern, so callers must supply the scope type that the chosen
 * branch casts to.
 */
package com.ralvavik.school.features.saves

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Inbox
import androidx.compose.material.icons.rounded.PersonOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.meal.presentation.SectionLabel
import com.ralvavik.school.features.problems.Green as ProblemsGreen
import com.ralvavik.school.features.studentcontacts.presentation.WarningC
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

// Composable bodies shared by several screens; classId selects which one runs.
class ComposableBlocks(
    private val ext: ExtendedColors,
    private val classId: Int,
) : Function3<Any?, Any?, Any?, Unit> {
    /**
     * Dispatches on classId with a when expression whose branches all yield Unit. p1 must be the
     * scope the branch casts to (LazyItemScope, RowScope, AnimatedVisibilityScope or ColumnScope),
     * p2 a Composer and p3 a non-null Number. A wrong scope type or a null flag makes the cast
     * throw before anything is drawn. Since classId is a constructor val, one instance always
     * renders the same body, so a caller needing several bodies builds several instances.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Unit = when (classId) {
        // Empty-state item for a lazy list. It shows a check icon tinted Green above a SemiBold
        // 16sp line, and the whole column is pushed 60dp below the top of the item.
        0 -> {
            val `$this$item` = p1 as LazyItemScope
            val `$composer` = p2 as Composer
            val `$changed1` = (p3 as Number).toInt()
            // The skip test keeps only bits 0x01 and 0x10 of the flags. When the result is 16
            // (0x10 set, 0x01 clear) and the composer reports skipping, skipToGroupEnd keeps the
            // earlier output and nothing is re-emitted. For example, flags 16 give 16 and 0x11 =
            // 16, so the body may skip. Flags 17 give 17 and flags 0 give 0, so the Column is
            // emitted. Every branch except 9 uses this same test.
            if ((`$changed1` and 0x11) == 16 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 60.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(
                        imageVector = Icons.Rounded.CheckCircle,
                        contentDescription = null,
                        tint = Green,
                        modifier = Modifier.size(48.dp),
                    )
                    // A fixed 10dp gap separates the icon from the text, the same gap used by the
                    // problems and meal empty states further down.
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(
                        text = tr("saves.empty", "No saves in the last 30 days"),
                        color = ext.inkStrong, fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            // The explicit Unit makes the branch value Unit whichever side of the if ran, which
            // the expression-bodied invoke needs.
            Unit
        }
    
        // Content for a TextButton's RowScope: a cancel label in ext.inkSub. Branch 24 emits
        // exactly the same key and colour, and branch 8 differs only in its key.
        1 -> {
            val `$this$TextButton` = p1 as RowScope
            val `$composer` = p2 as Composer
            val `$changed` = (p3 as Number).toInt()
            if ((`$changed` and 0x11) == 16 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                Text(
                    text = tr("common.cancel", "Cancel"),
                    color = ext.inkSub,
                )
            }
            Unit
        }
    
        // Small bold 11sp header with uneven padding (16dp start, 10dp top, 4dp bottom), so it
        // sits closer to the rows below it than to the content above.
        2 -> {
            val `$this$item` = p1 as LazyItemScope
            val `$composer` = p2 as Composer
            val `$changed` = (p3 as Number).toInt()
            if ((`$changed` and 0x11) == 16 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                Text(
                    text = tr("chat.read_by.not_yet", "Not read yet"),
                    color = ext.inkHint,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(start = 16.dp, top = 10.dp, bottom = 4.dp),
                )
            }
            Unit
        }
    
        // Reset button label. SemiBold weight sets it apart from the plain cancel labels that
        // share the ext.inkSub colour.
        3 -> {
            val `$this$TextButton` = p1 as RowScope
            val `$composer` = p2 as Composer
            val `$changed` = (p3 as Number).toInt()
            if ((`$changed` and 0x11) == 16 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                Text(
                    text = tr("chat.voice.trim.reset", "Reset"),
                    color = ext.inkSub,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            Unit
        }
    
        // Placeholder row for a section with no members, indented 14dp at the start with tight
        // padding of 2dp above and 6dp below.
        4 -> {
            val `$this$item` = p1 as LazyItemScope
            val `$composer` = p2 as Composer
            val `$changed1` = (p3 as Number).toInt()
            if ((`$changed1` and 0x11) == 16 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                Text(
                    text = tr("chat.group.section_empty", "Nobody in here"),
                    color = ext.inkHint,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(start = 14.dp, top = 2.dp, bottom = 6.dp),
                )
            }
            Unit
        }
    
        // Caption at a fractional 11.5sp with no padding of its own, so all spacing around it
        // comes from the enclosing list.
        5 -> {
            val `$this$item` = p1 as LazyItemScope
            val `$composer` = p2 as Composer
            val `$changed1` = (p3 as Number).toInt()
            if ((`$changed1` and 0x11) == 16 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                Text(
                    text = tr("chat.group.dep_access", "Departments from your access"),
                    color = ext.inkHint,
                    fontSize = 11.5.sp,
                )
            }
            Unit
        }
    
        // Cancel label whose key and fallback are the same string. Its colour is ext.inkMid, not
        // the ext.inkSub used by the other cancel labels.
        6 -> {
            val `$this$TextButton` = p1 as RowScope
            val `$composer` = p2 as Composer
            val `$changed` = (p3 as Number).toInt()
            if ((`$changed` and 0x11) == 16 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                Text(
                    text = tr("Cancel", "Cancel"),
                    color = ext.inkMid,
                )
            }
            Unit
        }
    
        // Full-width Box placed 60dp below the item top. contentAlignment centres the text inside
        // the Box's own bounds, which wrap the text height.
        7 -> {
            val `$this$item` = p1 as LazyItemScope
            val `$composer` = p2 as Composer
            val `$changed1` = (p3 as Number).toInt()
            if ((`$changed1` and 0x11) == 16 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 60.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = tr("empdir.empty", "No employees found"),
                        color = ext.inkHint,
                    )
                }
            }
            Unit
        }
    
        // Cancel label in ext.inkSub under its own key, with otherwise the same look as branch 1.
        8 -> {
            val `$this$TextButton` = p1 as RowScope
            val `$composer` = p2 as Composer
            val `$changed` = (p3 as Number).toInt()
            if ((`$changed` and 0x11) == 16 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                Text(
                    text = tr("exam_schedule.cancel", "Cancel"),
                    color = ext.inkSub,
                )
            }
            Unit
        }
    
        // Small 18dp spinner with a 2dp stroke coloured ext.onHero, placed as the content of an
        // AnimatedVisibility block.
        9 -> {
            val `$this$AnimatedVisibility` = p1 as AnimatedVisibilityScope
            val `$composer` = p2 as Composer
            val `$changed` = (p3 as Number).toInt()
            // This branch has no skip test, so the spinner is emitted on every invocation whatever
            // flags arrive in p3.
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = ext.onHero,
                strokeWidth = 2.dp,
            )
            Unit
        }
    
        // Loading row: an 18dp ext.inkSub spinner centred in a full-width Box with 10dp padding on
        // every side.
        10 -> {
            val `$this$item` = p1 as LazyItemScope
            val `$composer` = p2 as Composer
            val `$changed1` = (p3 as Number).toInt()
            if ((`$changed1` and 0x11) == 16 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = ext.inkSub,
                        strokeWidth = 2.dp,
                    )
                }
            }
            Unit
        }
    
        // Larger 26dp gold spinner with 20dp padding all round. Branches 12 and 16 use the same
        // spinner but with 24dp padding.
        11 -> {
            val `$this$item` = p1 as LazyItemScope
            val `$composer` = p2 as Composer
            val `$changed1` = (p3 as Number).toInt()
            if ((`$changed1` and 0x11) == 16 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(26.dp),
                        color = ext.gold,
                        strokeWidth = 2.dp,
                    )
                }
            }
            Unit
        }
    
        // Same layout as branch 16: a 26dp gold spinner with a 2dp stroke, centred with 24dp
        // padding.
        12 -> {
            val `$this$item` = p1 as LazyItemScope
            val `$composer` = p2 as Composer
            val `$changed1` = (p3 as Number).toInt()
            if ((`$changed1` and 0x11) == 16 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(26.dp),
                        color = ext.gold,
                        strokeWidth = 2.dp,
                    )
                }
            }
            Unit
        }
    
        // Empty-list text with 16dp vertical padding only. No horizontal centring is applied here,
        // so horizontal placement comes from the list item.
        13 -> {
            val `$this$item` = p1 as LazyItemScope
            val `$composer` = p2 as Composer
            val `$changed1` = (p3 as Number).toInt()
            if ((`$changed1` and 0x11) == 16 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                Text(
                    text = tr("social.people.empty", "No one yet"),
                    color = ext.inkHint,
                    fontSize = 13.sp,
                    modifier = Modifier.padding(vertical = 16.dp),
                )
            }
            Unit
        }
    
        // Retry label in ext.gold and SemiBold, which makes it stand out from the inkSub cancel
        // and discard labels.
        14 -> {
            val `$this$TextButton` = p1 as RowScope
            val `$composer` = p2 as Composer
            val `$changed` = (p3 as Number).toInt()
            if ((`$changed` and 0x11) == 16 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                Text(
                    text = tr("common.retry", "Retry"),
                    color = ext.gold,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            Unit
        }
    
        // Discard label in plain ext.inkSub with default size and weight.
        15 -> {
            val `$this$TextButton` = p1 as RowScope
            val `$composer` = p2 as Composer
            val `$changed` = (p3 as Number).toInt()
            if ((`$changed` and 0x11) == 16 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                Text(
                    text = tr("social.upload.discard", "Discard"),
                    color = ext.inkSub,
                )
            }
            Unit
        }
    
        // Same gold 26dp spinner with 24dp padding as branch 12.
        16 -> {
            val `$this$item` = p1 as LazyItemScope
            val `$composer` = p2 as Composer
            val `$changed1` = (p3 as Number).toInt()
            if ((`$changed1` and 0x11) == 16 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(26.dp),
                        color = ext.gold,
                        strokeWidth = 2.dp,
                    )
                }
            }
            Unit
        }
    
        // Empty-voters message. It uses the same 13sp size, inkHint colour and 16dp vertical
        // padding as branch 13, and differs only in its text.
        17 -> {
            val `$this$item` = p1 as LazyItemScope
            val `$composer` = p2 as Composer
            val `$changed1` = (p3 as Number).toInt()
            if ((`$changed1` and 0x11) == 16 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                Text(
                    text = tr("social.poll.voters_empty", "No votes for this option yet"),
                    color = ext.inkHint,
                    fontSize = 13.sp,
                    modifier = Modifier.padding(vertical = 16.dp),
                )
            }
            Unit
        }
    
        // Cancel label with an explicit 16sp size, larger than the other cancel labels, which use
        // the default text size.
        18 -> {
            val `$this$TextButton` = p1 as RowScope
            val `$composer` = p2 as Composer
            val `$changed` = (p3 as Number).toInt()
            if ((`$changed` and 0x11) == 16 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                Text(
                    text = tr("meeting.confirm.cancel", "Cancel"),
                    color = ext.inkSub,
                    fontSize = 16.sp,
                )
            }
            Unit
        }
    
        // Close label at 13sp in ext.inkSub.
        19 -> {
            val `$this$TextButton` = p1 as RowScope
            val `$composer` = p2 as Composer
            val `$changed` = (p3 as Number).toInt()
            if ((`$changed` and 0x11) == 16 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                Text(
                    text = tr("ll.check.close", "Close"),
                    color = ext.inkSub,
                    fontSize = 13.sp,
                )
            }
            Unit
        }
    
        // SectionLabel receives the whole colour set. The 12dp Spacer below it sits inside the
        // same item, so the gap scrolls together with the label.
        20 -> {
            val `$this$item` = p1 as LazyItemScope
            val `$composer` = p2 as Composer
            val `$changed` = (p3 as Number).toInt()
            if ((`$changed` and 0x11) == 16 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                SectionLabel(ext)
                Spacer(modifier = Modifier.height(12.dp))
            }
            Unit
        }
    
        // No-match block with a fixed 300dp height. The inbox icon and text are centred in that
        // height rather than sitting at the top of the list.
        21 -> {
            val `$this$item` = p1 as LazyItemScope
            val `$composer` = p2 as Composer
            val `$changed1` = (p3 as Number).toInt()
            if ((`$changed1` and 0x11) == 16 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The inner Column centres the 56dp icon and the text horizontally against
                    // each other, while the outer Box centres the pair as a whole.
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Icon(
                            imageVector = Icons.Rounded.Inbox,
                            contentDescription = null,
                            tint = ext.inkHint,
                            modifier = Modifier.size(56.dp),
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        Text(
                            text = tr("meal_schedule.no_matches", "No meals match your filters"),
                            color = ext.inkMid,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
            Unit
        }
    
        // Default-size gold spinner centred with 64dp vertical padding. weeksLoading (branch 27)
        // emits the same layout.
        22 -> {
            val `$this$item` = p1 as LazyItemScope
            val `$composer` = p2 as Composer
            val `$changed1` = (p3 as Number).toInt()
            if ((`$changed1` and 0x11) == 16 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 64.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = ext.gold)
                }
            }
            Unit
        }
    
        // Passes the raw arguments on unchanged. The helper does its own casts and skip test, and
        // its Unit return becomes the branch value.
        23 -> {
            this.appProblemsItem(p1, p2, p3)
        }
    
        24 -> {
            val `$this$TextButton` = p1 as RowScope
            val `$composer` = p2 as Composer
            val `$changed` = (p3 as Number).toInt()
            if ((`$changed` and 0x11) == 16 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                Text(
                    text = tr("common.cancel", "Cancel"),
                    color = ext.inkSub,
                )
            }
            Unit
        }
    
        // emptyBlock expects a ColumnScope in p1, not the LazyItemScope that most branches take.
        25 -> {
            this.emptyBlock(p1, p2, p3)
        }
    
        // switchUserHint takes a LazyItemScope and draws one padded hint line.
        26 -> {
            this.switchUserHint(p1, p2, p3)
        }
    
        // weeksLoading takes a LazyItemScope and draws a centred gold spinner.
        27 -> {
            this.weeksLoading(p1, p2, p3)
        }
    
        // emptyCard takes a ColumnScope and draws a centred title and hint.
        28 -> {
            this.emptyCard(p1, p2, p3)
        }
    
        else -> {
            // Any classId outside 0 to 28, negative values included, lands here and must be given
            // a ColumnScope in p1.
            val `$this$IosCard` = p1 as ColumnScope
            val `$composer` = p2 as Composer
            val `$changed` = (p3 as Number).toInt()
            if ((`$changed` and 0x11) == 16 && `$composer`.skipping) {
                `$composer`.skipToGroupEnd()
            } else {
                Text(
                    text = tr(
                        "m.tcs.no_sessions_day",
                        "No sessions saved this day",
                    ),
                    color = ext.inkSub,
                    fontSize = 16.sp,
                )
            }
            Unit
        }
    }

    /**
     * Same layout as branch 0: a 48dp check icon, a 10dp gap and SemiBold 16sp text, 60dp from the
     * top. The icon is tinted with the imported ProblemsGreen instead of Green.
     */
    private fun appProblemsItem(p1: Any?, p2: Any?, p3: Any?) {
        val `$this$item` = p1 as LazyItemScope
        val `$composer` = p2 as Composer
        val `$changed1` = (p3 as Number).toInt()
        if ((`$changed1` and 0x11) == 16 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 60.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(
                    imageVector = Icons.Rounded.CheckCircle,
                    contentDescription = null,
                    tint = ProblemsGreen,
                    modifier = Modifier.size(48.dp),
                )
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = tr("problems.row.none", "No problems \u2713"),
                    color = ext.inkStrong, fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }

    /**
     * Card body shown when there are no contacts. A round tinted badge sits on the left, and a
     * title and body column fills the rest of the row.
     */
    private fun emptyBlock(p1: Any?, p2: Any?, p3: Any?) {
        val `$this$IosCard` = p1 as ColumnScope
        val `$composer` = p2 as Composer
        val `$changed` = (p3 as Number).toInt()
        if ((`$changed` and 0x11) == 16 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // clip comes before background, so the 15% alpha WarningC fill is cut to a 52dp
                // circle. The icon inside uses WarningC at full strength at half the badge size.
                Box(
                    modifier = Modifier
                        .size(52.dp)
                        .clip(CircleShape)
                        .background(WarningC.copy(alpha = 0.15f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Rounded.PersonOff,
                        contentDescription = null,
                        tint = WarningC,
                        modifier = Modifier.size(26.dp),
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))
                // weight(1f) is available because this Column sits in the Row's scope. The text
                // takes whatever width remains after the 52dp badge and 16dp spacer, so long body
                // text wraps instead of widening the row.
                Column(modifier = Modifier.weight(1f)) {
                    // Letter spacing of -0.3sp tightens the bold 17sp title.
                    Text(
                        text = tr("contacts.empty_title", "No contacts yet"),
                        color = ext.inkStrong,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = (-0.3).sp,
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // An 18sp lineHeight on 13.5sp text keeps wrapped lines evenly spaced when the
                    // body runs over several lines.
                    Text(
                        text = tr(
                            "contacts.empty_body",
                            "Your school hasn't linked mentor / driver / manager contacts yet.",
                        ),
                        color = ext.inkSub,
                        fontSize = 13.5.sp,
                        lineHeight = 18.sp,
                    )
                }
            }
        }
    }

    /**
     * Single hint line for a lazy list in 12sp Medium ext.inkSub, padded 20dp horizontally and 4dp
     * vertically.
     */
    private fun switchUserHint(p1: Any?, p2: Any?, p3: Any?) {
        val `$this$item` = p1 as LazyItemScope
        val `$composer` = p2 as Composer
        val `$changed1` = (p3 as Number).toInt()
        if ((`$changed1` and 0x11) == 16 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            Text(
                text = tr(
                    "switch_user.hint",
                    "Tap an account to switch. Long-press or use the trash icon to remove.",
                ),
                color = ext.inkSub,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp),
            )
        }
    }

    /**
     * Produces the same layout as branch 22: a default-size gold spinner with 64dp vertical
     * padding.
     */
    private fun weeksLoading(p1: Any?, p2: Any?, p3: Any?) {
        val `$this$item` = p1 as LazyItemScope
        val `$composer` = p2 as Composer
        val `$changed1` = (p3 as Number).toInt()
        if ((`$changed1` and 0x11) == 16 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 64.dp),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = ext.gold)
            }
        }
    }

    /**
     * Card body with a bold 22sp ext.inkStrong title over a 15sp ext.inkSub hint, both centred
     * across the full width.
     */
    private fun emptyCard(p1: Any?, p2: Any?, p3: Any?) {
        val `$this$IosCard` = p1 as ColumnScope
        val `$composer` = p2 as Composer
        val `$changed` = (p3 as Number).toInt()
        if ((`$changed` and 0x11) == 16 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = tr("m.tcs.no_sessions", "No sessions"),
                    color = ext.inkStrong,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                )
                // A 10dp gap separates the title from the hint line below it.
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = tr("m2.50791021", "Try clearing filters or pull to refresh."),
                    color = ext.inkSub,
                    fontSize = 15.sp,
                )
            }
        }
    }
}
