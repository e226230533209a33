/*
 * Wraps a no-argument action whose behavior is picked by kind. Kind 0 invokes one of two callbacks
 * read from builder, depending on whether teacher is null. Any other kind passes teacher to a
 * one-argument callback read from builder.applicationContext.
 */
package com.ralvavik.school.features.classpoints.presentation

import coil.ImageLoader

import com.ralvavik.school.features.classpoints.data.BtTeacherDto

@Suppress("ClassName")
internal class ByTeacherActionLambda(
    val builder: ImageLoader.Builder,
    val teacher: BtTeacherDto?,
    val kind: Int,
) : Function0<Unit> {
    /**
     * The two-argument form always selects kind 0, and its parameter order differs from the
     * primary constructor.
     */
    constructor(teacher: BtTeacherDto?, builder: ImageLoader.Builder) : this(builder, teacher, 0)

    override fun invoke() {
        when (kind) {
            0 -> {
                val teacher = this.teacher
                (if (teacher != null) builder.defaults as Function0<*> else builder.memoryCache as Function0<*>).invoke()
            }

            1 -> {
                (builder.applicationContext as Function1<BtTeacherDto?, *>).invoke(teacher)
            }

            else -> {
                (builder.applicationContext as Function1<BtTeacherDto?, *>).invoke(teacher)
            }
        }
    }
}
