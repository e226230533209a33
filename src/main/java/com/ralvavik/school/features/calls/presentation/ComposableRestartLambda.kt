/*
 * Holds the arguments of one composable call and replays that call when invoked with a composer,
 * so the same call can be run again later. Each constructor fills the three untyped slots, the
 * flag and the number in the order its target expects, and either fixes the kind or takes it as a
 * parameter. invoke then switches on kind, casts the slots back to their parameter types and calls
 * the matching composable. The class keeps no other state, and a slot whose type does not match
 * its kind fails with a cast error only when invoke runs.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.appcompat.widget.TooltipCompat
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.MuteSheet
import androidx.compose.ui.unit.ScheduledListSheet
import coil.ImageLoader
import com.ralvavik.school.features.chatcommon.presentation.ReplyQuoteBlock
import com.ralvavik.school.features.chatcommon.presentation.UiReplyPreview
import com.ralvavik.school.features.classpoints.data.BtRanked
import com.ralvavik.school.features.classpoints.presentation.ClassPeriod
import com.ralvavik.school.features.classpoints.presentation.CpIos
import com.ralvavik.school.features.classpoints.presentation.LeaderRow
import com.ralvavik.school.features.classpoints.presentation.PeriodSegmented
import com.ralvavik.school.features.directmessage.domain.model.DirectChatItem
import com.ralvavik.school.features.drivertransactions.presentation.GpsTripRow
import com.ralvavik.school.features.meal.presentation.Chip
import com.ralvavik.school.features.semestermarks.presentation.Segmented
import com.ralvavik.school.features.sessionattendance.presentation.DeviceClass
import com.ralvavik.school.features.sessionattendance.presentation.FailedSaveBar
import com.ralvavik.school.features.studentevaluation.presentation.EvLevelButton
import com.ralvavik.school.features.studentevaluation.presentation.EvSwitchRow
import com.ralvavik.school.features.teacherclasssessions.presentation.WeekTile
import com.ralvavik.school.ui.theme.ExtendedColors
import java.time.LocalDate
import kotlin.random.DmInboxRow
import kotlin.text.NightCard

/**
 * Re-invokes one of several composables with its captured arguments; [kind] selects which one.
 * [number] is either the changed flags, a default mask or a plain value, depending on [kind].
 */
class ComposableRestartLambda : Function2<Any?, Any?, Unit> {
    /**
     * Set by the constructor: eight constructors fix it (0, 1, 3, 5, 7, 9, 12, 14) and three take
     * it as a parameter. Any value that invoke does not list, 14 included, goes to the else
     * branch.
     */
    val kind: Int
    /**
     * The slots are untyped, and which slot holds which argument differs per kind; for example,
     * third is a Function0 for kinds 2, 3, 6 and 8 but a Modifier for kind 7.
     */
    val first: Any?
    val third: Any?
    val second: Any?
    val flag: Boolean
    /**
     * For kinds 0, 2, 3, 4, 8, 10, 11, 12 and else it holds the caller's changed flags. For kinds
     * 1 and 5 it holds a defaults mask, and for kinds 6, 7, 9 and 13 it holds a plain Int passed
     * through as a composable argument.
     */
    val number: Int

    /**
     * Kind 5 keeps defaults in number and drops changed, so invoke later restarts PeriodSegmented
     * with updateChangedFlags(1) and this defaults mask.
     */
    constructor(period: ClassPeriod, ios: CpIos, onSelect: Function1<*, *>, flag: Boolean, changed: Int, defaults: Int) {
        kind = 5
        first = period
        third = ios
        second = onSelect
        this.flag = flag
        number = defaults
    }

    /**
     * composer must be a ComposerImpl or the cast throws, and the second argument is never read.
     * Each branch computes its flags through AnchoredGroupPath.updateChangedFlags before calling
     * its target.
     */
    override fun invoke(composer: Any?, changed: Any?) {
        when (kind) {
            0 -> {
                val composerImpl = composer as ComposerImpl
                // number or 1 forces the lowest bit on while keeping the caller's bits; for
                // example, stored flags 6 become 7 and 7 stays 7.
                val updatedFlags = AnchoredGroupPath.updateChangedFlags(number or 1)
                VoiceNoteButton(first as String, second as Function1<*, *>, third as Function0<*>, flag, composerImpl,
                    updatedFlags)
            }
            1 -> {
                val composerImpl = composer as ComposerImpl
                // Kind 1 stores no changed flags, so a constant 7 is passed and number serves only
                // as the defaults mask.
                val updatedFlags = AnchoredGroupPath.updateChangedFlags(7)
                val function = first as Function0<*>
                val defaults = number
                MuteSheet(third as Function0<*>, second as Function1<*, *>, flag, function, composerImpl, updatedFlags,
                    defaults)
            }
            2 -> {
                val composerImpl = composer as ComposerImpl
                val updatedFlags = AnchoredGroupPath.updateChangedFlags(number or 1)
                val function = third as Function0<*>
                val modifier = second as Modifier
                ReplyQuoteBlock(first as UiReplyPreview, flag, function, modifier, composerImpl, updatedFlags)
            }
            3 -> {
                val composerImpl = composer as ComposerImpl
                val updatedFlags = AnchoredGroupPath.updateChangedFlags(number or 1)
                val function = second as Function1<*, *>
                ScheduledListSheet(first as List<*>, third as Function0<*>, function, flag, composerImpl, updatedFlags)
            }
            4 -> {
                val composerImpl = composer as ComposerImpl
                val updatedFlags = AnchoredGroupPath.updateChangedFlags(number or 1)
                LeaderRow(first as BtRanked, flag, second as CpIos, third as Function0<*>, composerImpl, updatedFlags)
            }
            5 -> {
                val composerImpl = composer as ComposerImpl
                // The flags are the constant 1 here because number holds defaults, not changed
                // bits.
                val updatedFlags = AnchoredGroupPath.updateChangedFlags(1)
                val ios = third as CpIos
                val defaults = number
                PeriodSegmented(first as ClassPeriod, ios, second as Function1<*, *>, flag, composerImpl, updatedFlags,
                    defaults)
            }
            6 -> {
                val composerImpl = composer as ComposerImpl
                // In this kind number is a plain argument of DmInboxRow, so only the constant 1 is
                // passed as flags.
                val updatedFlags = AnchoredGroupPath.updateChangedFlags(1)
                val item = first as DirectChatItem
                val action = third as Function0<*>
                val otherAction = second as Function0<*>
                DmInboxRow(item, number, flag, action, otherAction, composerImpl, updatedFlags)
            }
            7 -> {
                val composerImpl = composer as ComposerImpl
                val updatedFlags = AnchoredGroupPath.updateChangedFlags(1)
                val row = first as GpsTripRow
                // second holds an ImageLoader.Builder only in this kind, where it is set by the
                // GpsTripRow constructor.
                val builder = second as ImageLoader.Builder
                val modifier = third as Modifier
                NightCard(row, number, flag, builder, modifier, composerImpl, updatedFlags)
            }
            8 -> {
                val composerImpl = composer as ComposerImpl
                val updatedFlags = AnchoredGroupPath.updateChangedFlags(number or 1)
                Chip(first as String, flag, second as ExtendedColors, third as Function0<*>, composerImpl, updatedFlags)
            }
            9 -> {
                val composerImpl = composer as ComposerImpl
                val updatedFlags = AnchoredGroupPath.updateChangedFlags(1)
                // Both lists must be ArrayList instances for these casts to pass, whereas kind 3
                // accepts any List.
                val list = first as ArrayList<*>
                val otherList = third as ArrayList<*>
                val function = second as Function1<*, *>
                Segmented(list, otherList, number, flag, function, composerImpl, updatedFlags)
            }
            10 -> {
                val composerImpl = composer as ComposerImpl
                val updatedFlags = AnchoredGroupPath.updateChangedFlags(number or 1)
                FailedSaveBar(first as String, flag, second as DeviceClass, third as Function0<*>, composerImpl,
                    updatedFlags)
            }
            11 -> {
                val composerImpl = composer as ComposerImpl
                val updatedFlags = AnchoredGroupPath.updateChangedFlags(number or 1)
                // first may be null here because it is cast to Int?.
                EvLevelButton(first as Int?, flag, third as Function0<*>, second as Function1<*, *>, composerImpl,
                    updatedFlags)
            }
            12 -> {
                val composerImpl = composer as ComposerImpl
                val updatedFlags = AnchoredGroupPath.updateChangedFlags(number or 1)
                val label = first as String
                val function = second as Function1<*, *>
                // For this kind third holds a nullable Boolean, filled by the label and value
                // constructor.
                EvSwitchRow(label, third as Boolean?, flag, function, composerImpl, updatedFlags)
            }
            13 -> {
                val date = first as LocalDate
                val composerImpl = composer as ComposerImpl
                val updatedFlags = AnchoredGroupPath.updateChangedFlags(1)
                val function = third as Function0<*>
                val modifier = second as Modifier
                WeekTile(date, number, flag, function, modifier, composerImpl, updatedFlags)
            }
            else -> {
                // Reached by kind 14 and by any kind outside 0..13. A wrong kind passed to a
                // generic constructor therefore ends up here and throws if first is not a String.
                val composerImpl = composer as ComposerImpl
                val updatedFlags = AnchoredGroupPath.updateChangedFlags(number or 1)
                val label = first as String
                val function = second as Function0<*>
                TooltipCompat.ExportMenuItems(flag, third as Function0<*>, label, function, composerImpl, updatedFlags)
            }
        }
    }

    /**
     * Kind 7 treats number as a plain value passed to NightCard and drops changed, since invoke
     * uses updateChangedFlags(1) for this kind.
     */
    constructor(row: GpsTripRow, number: Int, flag: Boolean, builder: ImageLoader.Builder, modifier: Modifier,
        changed: Int) {
        kind = 7
        first = row
        this.number = number
        this.flag = flag
        second = builder
        third = modifier
    }

    /**
     * The field order suits targets called as (first, number, flag, third, second), namely
     * DmInboxRow in kind 6 and WeekTile in kind 13. changed is not stored, because those kinds
     * keep a plain value in number.
     */
    constructor(first: Any?, number: Int, flag: Boolean, function: Function0<*>, second: Any?, changed: Int,
        kind: Int) {
        this.kind = kind
        this.first = first
        this.number = number
        this.flag = flag
        third = function
        this.second = second
    }

    /**
     * The field order matches targets called as (first, flag, second, third): LeaderRow, Chip and
     * FailedSaveBar in kinds 4, 8 and 10.
     */
    constructor(first: Any?, flag: Boolean, second: Any?, function: Function0<*>, changed: Int, kind: Int) {
        this.kind = kind
        this.first = first
        this.flag = flag
        this.second = second
        third = function
        number = changed
    }

    /**
     * This differs from the previous constructor only in putting function before second, which
     * matches ReplyQuoteBlock and EvLevelButton in kinds 2 and 11.
     */
    constructor(first: Any?, flag: Boolean, function: Function0<*>, second: Any?, changed: Int, kind: Int) {
        this.kind = kind
        this.first = first
        this.flag = flag
        third = function
        this.second = second
        number = changed
    }

    constructor(label: String, value: Boolean?, flag: Boolean, function: Function1<*, *>, changed: Int) {
        kind = 12
        first = label
        third = value
        this.flag = flag
        second = function
        number = changed
    }

    /**
     * Kind 0 puts the label, the Function1 and the Function0 into first, second and third, the
     * order in which VoiceNoteButton takes them.
     */
    constructor(label: String, function: Function1<*, *>, otherFunction: Function0<*>, flag: Boolean, changed: Int) {
        kind = 0
        first = label
        second = function
        third = otherFunction
        this.flag = flag
        number = changed
    }

    /**
     * Kind 9 stores number as the plain Int that Segmented receives between the lists and the
     * flag, and changed is dropped.
     */
    constructor(list: ArrayList<*>, otherList: ArrayList<*>, number: Int, flag: Boolean, function: Function1<*, *>,
        changed: Int) {
        kind = 9
        first = list
        third = otherList
        this.number = number
        this.flag = flag
        second = function
    }

    constructor(list: List<*>, function: Function0<*>, otherFunction: Function1<*, *>, flag: Boolean, changed: Int) {
        kind = 3
        first = list
        third = function
        second = otherFunction
        this.flag = flag
        number = changed
    }

    /**
     * In kind 1, lastFunction goes to first and is passed to MuteSheet after flag, while changed
     * is dropped in favour of defaults.
     */
    constructor(function: Function0<*>, otherFunction: Function1<*, *>, flag: Boolean, lastFunction: Function0<*>,
        changed: Int, defaults: Int) {
        kind = 1
        third = function
        second = otherFunction
        this.flag = flag
        first = lastFunction
        number = defaults
    }

    /**
     * Kind 14 has no branch of its own and is handled by else in invoke.
     */
    constructor(flag: Boolean, function: Function0<*>, label: String, otherFunction: Function0<*>, changed: Int) {
        kind = 14
        this.flag = flag
        third = function
        first = label
        second = otherFunction
        number = changed
    }
}
