/*
 * Binds a fixed SmKey to a two-argument callback, producing a one-argument function. It casts its
 * argument and calls the callback with the key first, then returns Unit regardless of the
 * callback's result.
 */
package com.ralvavik.school.features.semestermarks.presentation

import com.ralvavik.school.features.semestermarks.domain.SmKey

// classId 0 forwards a Boolean for the key, any other value a String.
class SmKeyCallbackLambda(val callback: Function2<*, *, *>, val key: SmKey, i: Int) : Function1<Any?, Any?> {
    val classId: Int = i

    override fun invoke(obj: Any?): Any? {
        when (this.classId) {
            0 -> {
                // The cast throws ClassCastException if the argument is not the type this branch
                // expects.
                val b = obj as Boolean
                (this.callback as Function2<SmKey, Boolean, Any?>).invoke(this.key, b)
                return Unit
            }
            else -> {
                val s = obj as String
                (this.callback as Function2<SmKey, String, Any?>).invoke(this.key, s)
                return Unit
            }
        }
    }
}
