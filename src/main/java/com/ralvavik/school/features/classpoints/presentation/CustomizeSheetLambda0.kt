/*
 * Calls one of several composables again with the arguments captured when the object was built.
 * classId 0 calls Swatch, 1 to 3 call PickerBox from three different feature packages, and any
 * other value calls SendBar. extra holds GlassColors or a String, and each branch casts it, so the
 * constructor used must suit the classId. The first public constructor fixes classId 0, the second
 * fixes 4, and the third takes classId from its caller.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.ralvavik.school.features.teacherplan.presentation.GlassColors

// Restart lambda shared by several small composables; classId picks the one that is invoked again.
class CustomizeSheetLambda0 private constructor(
    private val classId: Int,
    private val slot: Int,
    private val flags: Int,
    private val selected: Boolean,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val extra: Any?,
) : (Any?, Any?) -> Any? {

    constructor(
        slot: Int,
        selected: Boolean,
        colors: GlassColors,
        enabled: Boolean,
        onClick: () -> Unit,
        flags: Int,
    ) : this(0, slot, flags, selected, enabled, onClick, colors)

    /**
     * classId is fixed to 4, so invoke always goes to the SendBar branch.
     */
    constructor(
        slot: Int,
        flags: Int,
        selected: Boolean,
        enabled: Boolean,
        onClick: () -> Unit,
        text: String,
        unused: Int,
    ) : this(4, slot, flags, selected, enabled, onClick, text)

    /**
     * The caller picks classId here. 1, 2 and 3 select a PickerBox, and values other than 0 to 3
     * select SendBar.
     */
    constructor(
        text: String,
        selected: Boolean,
        enabled: Boolean,
        onClick: () -> Unit,
        slot: Int,
        flags: Int,
        classId: Int,
    ) : this(classId, slot, flags, selected, enabled, onClick, text)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val impl = p1 as ComposerImpl
                p2 as Int
                // Swatch gets the stored flags with bit 1 set, passed through updateChangedFlags.
                // For example, flags 6 become 7 first.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(flags or 1)
                Swatch(slot, selected, extra as GlassColors, enabled, onClick, impl, updateChangedFlags)
                return Unit
            }
            1 -> {
                val impl = p1 as ComposerImpl
                p2 as Int
                // The PickerBox branches use slot with bit 1 set as the changed value and pass
                // flags last, unlike Swatch, which uses flags. For example, slot 4 gives 5.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(slot or 1)
                com.ralvavik.school.features.employeeleave.presentation.PickerBox(
                    extra as String, selected, enabled, onClick, impl, updateChangedFlags, flags
                )
                return Unit
            }
            2 -> {
                val impl = p1 as ComposerImpl
                p2 as Int
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(slot or 1)
                com.ralvavik.school.features.employeepenalties.presentation.PickerBox(
                    extra as String, selected, enabled, onClick, impl, updateChangedFlags, flags
                )
                return Unit
            }
            3 -> {
                val impl = p1 as ComposerImpl
                p2 as Int
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(slot or 1)
                com.ralvavik.school.features.studentexcuse.presentation.PickerBox(
                    extra as String, selected, enabled, onClick, impl, updateChangedFlags, flags
                )
                return Unit
            }
            else -> {
                val impl = p1 as ComposerImpl
                p2 as Int
                // SendBar always gets updateChangedFlags(1), and slot and flags are passed as
                // ordinary arguments.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                val s = extra as String
                com.ralvavik.school.features.weeklyreport.presentation.SendBar(
                    slot, flags, selected, enabled, onClick, s, impl, updateChangedFlags
                )
                return Unit
            }
        }
    }
}
