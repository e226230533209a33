/*
 * Holds the arguments of one of several card or row composables in generic slots and, when called
 * with a composer, casts them back and re-runs that composable. Each typed constructor fixes the
 * variant and writes its arguments into the slots primary, secondary, tertiary, extra and
 * callback, plus two flags. invoke reads them back with the matching casts. A value's slot does
 * not always follow its parameter position, so a constructor and its branch must change together,
 * or the casts throw ClassCastException when the scope restarts.
 */
package com.ralvavik.school.features.timetable.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.classpoints.domain.BoardStudent
import com.ralvavik.school.features.classpoints.domain.CreatureAvatar
import com.ralvavik.school.features.classpoints.presentation.CpIos
import com.ralvavik.school.features.classpoints.presentation.GiveFx
import com.ralvavik.school.features.classpoints.presentation.PickCard
import com.ralvavik.school.features.classpoints.presentation.StudentCard
import com.ralvavik.school.features.switchuser.presentation.UserRow
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionWeek
import com.ralvavik.school.features.teacherclasssessions.presentation.PeriodCard
import com.ralvavik.school.features.teacherplan.presentation.GlassColors
import com.ralvavik.school.features.weeklyreport.presentation.DropdownField
import java.io.Serializable
import java.time.LocalDate

/**
 * The fields are untyped so that one class can carry every variant, and their meaning depends
 * entirely on variant.
 */
class TimetableScreenLambda28 private constructor(
    val variant: Int,
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val firstFlag: Boolean,
    val extra: Any?,
    val secondFlag: Boolean,
    val callback: Function<*>,
) : Function2<Any?, Any?, Any?> {

    /**
     * Variant 5 stores onSecondaryClick in extra and onClick in callback, and branch 5 reads them
     * back from those slots.
     */
    constructor(
        icon: ImageVector,
        title: String,
        subtitle: String,
        firstFlag: Boolean,
        secondFlag: Boolean,
        onClick: () -> Unit,
        onSecondaryClick: () -> Unit,
        flags: Int,
    ) : this(5, icon, title, subtitle, firstFlag, onSecondaryClick, secondFlag, onClick)

    /**
     * Variant 3 puts the second and third actions in secondary and tertiary, the modifier in
     * extra, and onClick in callback.
     */
    constructor(
        user: User,
        firstFlag: Boolean,
        secondFlag: Boolean,
        onClick: () -> Unit,
        onSecondAction: () -> Unit,
        onThirdAction: () -> Unit,
        modifier: Modifier,
        flags: Int,
    ) : this(3, user, onSecondAction, onThirdAction, firstFlag, modifier, secondFlag, onClick)

    /**
     * Variant 1 keeps its arguments in parameter order, with colors in secondary, ios in tertiary
     * and fx in extra.
     */
    constructor(
        student: BoardStudent,
        colors: GlassColors,
        ios: CpIos,
        firstFlag: Boolean,
        secondFlag: Boolean,
        fx: GiveFx,
        onClick: () -> Unit,
        flags: Int,
    ) : this(1, student, colors, ios, firstFlag, fx, secondFlag, onClick)

    /**
     * Variant 4 keeps onSelect in extra and onRangeSelect in callback, whose declared type only
     * says it is a Function.
     */
    constructor(
        week: SessionWeek,
        date: LocalDate,
        firstFlag: Boolean,
        otherDate: LocalDate,
        secondFlag: Boolean,
        onSelect: (SessionWeek) -> Unit,
        onRangeSelect: (LocalDate, LocalDate) -> Unit,
        flags: Int,
    ) : this(4, week, date, otherDate, firstFlag, onSelect, secondFlag, onRangeSelect)

    /**
     * The caller supplies the variant here. Branches 0 and 2 have no typed constructor of their
     * own, so they are reached through this one. Variant 0 expects a DaySlot, an ArrayList, a List
     * and an Int or null in extra. Variant 2 expects two Strings, a CreatureAvatar and
     * GlassColors. Typing secondary as Serializable admits both the ArrayList and the String.
     */
    constructor(
        primary: Any?,
        secondary: Serializable?,
        tertiary: Any?,
        firstFlag: Boolean,
        extra: Any?,
        secondFlag: Boolean,
        onClick: () -> Unit,
        flags: Int,
        variant: Int,
    ) : this(variant, primary, secondary, tertiary, firstFlag, extra, secondFlag, onClick)

    /**
     * Variant 6 stores the icon in tertiary and the content lambda in extra, and the else branch
     * reads them back from there.
     */
    constructor(
        label: String,
        value: String,
        firstFlag: Boolean,
        secondFlag: Boolean,
        icon: ImageVector,
        onClick: () -> Unit,
        content: ComposableLambdaImpl,
        flags: Int,
    ) : this(6, label, value, icon, firstFlag, content, secondFlag, onClick)

    // Re-invokes the captured composable when its scope restarts; the variant picks which one.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?, changed: Any?): Any? {
        when (variant) {
            0 -> {
                val composer = arg as ComposerImpl
                // Each branch derives the changed flags for the nested call from a fixed constant
                // and passes them along with the composer.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                val slot = primary as DaySlot
                val list = secondary as ArrayList<*>
                val otherList = tertiary as List<*>
                val flag = secondFlag
                val onClick = callback as () -> Unit
                // extra is cast to a nullable Int, so a variant 0 built with null in extra still
                // draws.
                DayCard(slot, list, otherList, firstFlag, extra as Int?, flag, onClick, composer, updateChangedFlags)
                return Unit
            }
            1 -> {
                val composer = arg as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                val student = primary as BoardStudent
                val fx = extra as GiveFx
                val onClick = callback as () -> Unit
                StudentCard(
                    student, secondary as GlassColors, tertiary as CpIos, firstFlag, secondFlag, fx, onClick,
                    composer, updateChangedFlags,
                )
                return Unit
            }
            2 -> {
                val composer = arg as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                val avatar = tertiary as CreatureAvatar
                val colors = extra as GlassColors
                val flag = secondFlag
                val onClick = callback as () -> Unit
                PickCard(
                    primary as String, secondary as String, avatar, firstFlag, colors, flag, onClick,
                    composer, updateChangedFlags,
                )
                return Unit
            }
            3 -> {
                val composer = arg as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1572865)
                val user = primary as User
                val onThirdAction = tertiary as () -> Unit
                val modifier = extra as Modifier
                // UserRow receives callback before secondary, which restores onClick as the first
                // action and onSecondAction as the second.
                UserRow(
                    user, firstFlag, secondFlag, callback as () -> Unit, secondary as () -> Unit, onThirdAction,
                    modifier, composer, updateChangedFlags,
                )
                return Unit
            }
            4 -> {
                val date = secondary as LocalDate
                val otherDate = tertiary as LocalDate
                val composer = arg as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1572865)
                val week = primary as SessionWeek
                val onSelect = extra as (SessionWeek) -> Unit
                val onRangeSelect = callback as (LocalDate, LocalDate) -> Unit
                PeriodCard(
                    week, date, firstFlag, otherDate, secondFlag, onSelect, onRangeSelect,
                    composer, updateChangedFlags,
                )
                return Unit
            }
            5 -> {
                val composer = arg as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                val icon = primary as ImageVector
                val title = secondary as String
                val subtitle = tertiary as String
                val onClick = callback as () -> Unit
                val onSecondaryClick = extra as () -> Unit
                PrintRow(
                    icon, title, subtitle, firstFlag, secondFlag, onClick, onSecondaryClick,
                    composer, updateChangedFlags,
                )
                return Unit
            }
            else -> {
                val composer = arg as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1572865)
                val label = primary as String
                val value = secondary as String
                val content = extra as ComposableLambdaImpl
                DropdownField(
                    label, value, firstFlag, secondFlag, tertiary as ImageVector, callback as () -> Unit, content,
                    composer, updateChangedFlags,
                )
                return Unit
            }
        }
    }
}
