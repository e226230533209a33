package com.ralvavik.school.features.mysalary.presentation

import androidx.compose.runtime.MutableIntState
import com.ralvavik.school.core.chat.MessageInfoPerson

// Cases 0-2 store the given index in the state; the last case builds an "<index>_<userId>" key.
internal class MySalaryStateLambda(
    private val kind: Int,
    private val state: MutableIntState,
) : Function1<Any?, Any?> {
    /**
     * value must have the type its case expects: an Int for cases 0-2, a MessageInfoPerson otherwise.
     * Any other type throws ClassCastException.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            val index = value as Int
            state.intValue = index
            Unit
        }
        1 -> {
            val index = value as Int
            state.intValue = index
            Unit
        }
        2 -> {
            val index = value as Int
            state.intValue = index
            Unit
        }
        else -> {
            val person = value as MessageInfoPerson
            // For example, state 4 and userId 17 give the key "4_17".
            state.intValue.toString() + "_" + person.userId.toString()
        }
    }
}
