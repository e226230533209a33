/*
 * Captures a name, a flag, a Long colour and a size, then draws SkillIcon_K6bRomo with them when
 * invoked with a ComposerImpl as the first argument; the second argument is ignored.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import kotlin.internal.ProgressionUtilKt

class ClassPointsSheetsKtExternalSyntheticLambda6 : Function2<Any?, Any?, Any?> {
    val classId: Int
    val name: String
    val flag: Boolean
    val color: Long
    val size: Float

    constructor(str: String, z: Boolean, j: Long, f: Float, i: Int, i2: Int) {
        // classId comes from the last constructor argument, but both branches of invoke make the
        // same call with the same arguments, so its value does not change the output.
        this.classId = i2
        this.name = str
        this.flag = z
        this.color = j
        this.size = f
    }

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        when (this.classId) {
            0 -> {
                ProgressionUtilKt.SkillIcon_K6bRomo(this.name, this.flag, this.color, this.size, obj as ComposerImpl, AnchoredGroupPath.updateChangedFlags(3073))
                return Unit
            }
            else -> {
                ProgressionUtilKt.SkillIcon_K6bRomo(this.name, this.flag, this.color, this.size, obj as ComposerImpl, AnchoredGroupPath.updateChangedFlags(3073))
                return Unit
            }
        }
    }
}
