/*
 * Wraps one of two composable calls as a two-argument function that runs later with a composer:
 * the sheet for giving points to a target, or the date-range filter card. Each constructor fills
 * the same ten fields and fixes classId. invoke switches on classId, casts the fields back to the
 * types its branch expects and passes them on in order. The first argument must be a ComposerImpl,
 * the second is ignored, and both branches return Unit.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.ralvavik.school.features.teacherplan.presentation.GlassColors
import com.ralvavik.school.features.weeklyreportmanager.presentation.WeeklyReportManagerScreenKt
import java.time.LocalDate
import kotlin.internal.ProgressionUtilKt

class ClassPointsSheetsKtExternalSyntheticLambda4 : Function2<Any?, Any?, Any?> {
    // Selects which composable this lambda invokes: 0 = GiveSheet, otherwise DateFilterCard.
    val classId: Int
    /**
     * Holds the give target in variant 0 and the start date in variant 1, while payload holds the
     * list or the end date.
     */
    val subject: Any?
    val payload: Any?
    val flag: Boolean
    /**
     * Typed Any? because it carries GlassColors in variant 0 but a Function0 callback in variant
     * 1, so the cast in invoke must match what the constructor stored.
     */
    val extra: Any?
    val firstHandler: Function1<Any?, Unit>
    val action: Function0<Unit>
    val secondHandler: Function1<Any?, Unit>
    /**
     * Declared with the broad Function type because variant 0 stores one-argument callbacks here
     * and variant 1 stores zero-argument ones.
     */
    val thirdHandler: Function<*>
    val fourthHandler: Function<*>

    constructor(giveTarget: GiveTarget, list: List<*>, z: Boolean, glassColors: GlassColors, function1: Function1<Any?, Unit>, function0: Function0<Unit>, function12: Function1<Any?, Unit>, function13: Function1<Any?, Unit>, function14: Function1<Any?, Unit>, i: Int) {
        this.classId = 0
        this.subject = giveTarget
        this.payload = list
        this.flag = z
        this.extra = glassColors
        this.firstHandler = function1
        this.action = function0
        this.secondHandler = function12
        this.thirdHandler = function13
        this.fourthHandler = function14
    }

    constructor(localDate: LocalDate, localDate2: LocalDate, function1: Function1<Any?, Unit>, function12: Function1<Any?, Unit>, function0: Function0<Unit>, function02: Function0<Unit>, function03: Function0<Unit>, function04: Function0<Unit>, z: Boolean, i: Int) {
        // The order in which callbacks are stored here sets the order invoke passes them to
        // DateFilterCard: firstHandler, secondHandler, action, extra, thirdHandler, fourthHandler.
        this.classId = 1
        this.subject = localDate
        this.payload = localDate2
        this.firstHandler = function1
        this.secondHandler = function12
        this.action = function0
        this.extra = function02
        this.thirdHandler = function03
        this.fourthHandler = function04
        this.flag = z
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        when (this.classId) {
            0 -> {
                val composer = obj as ComposerImpl
                // The changed-flags value is computed again from the constant 1 on every call and
                // passed as the composable's last argument.
                val changed = AnchoredGroupPath.updateChangedFlags(1)
                ProgressionUtilKt.GiveSheet(this.subject as GiveTarget, this.payload as List<Nothing>, this.flag, this.extra as GlassColors, this.firstHandler, this.action, this.secondHandler, this.thirdHandler as Function1<Any?, Unit>, this.fourthHandler as Function1<Any?, Unit>, composer, changed)
                return Unit
            }
            else -> {
                // If a field holds the wrong type, the cast throws ClassCastException here when
                // invoke runs, not when the object is built.
                val start = this.subject as LocalDate
                val end = this.payload as LocalDate
                val composer = obj as ComposerImpl
                val changed2 = AnchoredGroupPath.updateChangedFlags(1)
                WeeklyReportManagerScreenKt.DateFilterCard(start, end, this.firstHandler, this.secondHandler, this.action, this.extra as Function0<Unit>, this.thirdHandler as Function0<Unit>, this.fourthHandler as Function0<Unit>, this.flag, composer, changed2)
                return Unit
            }
        }
    }
}
