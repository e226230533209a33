/*
 * Turns one picked option value into an updated avatar and passes it to actions.onChange. classId
 * decides which positional field of the copy receives the value. Every earlier field is passed
 * through unchanged, and later fields are not passed.
 */
package com.ralvavik.school.features.classpoints.presentation

import com.ralvavik.school.features.classpoints.domain.CreatureAvatar

// Option callbacks; classId selects which avatar field takes the new value.
class CustomizeAvatarChangeLambda(
    private val actions: CustomizeActions,
    private val avatar: CreatureAvatar,
    private val classId: Int,
) : (Any?) -> Any? {

    /**
     * p1 is cast before onChange runs, so an Int for a string slot, or the reverse, throws
     * ClassCastException and nothing changes. The result is always Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> { val intValue = p1 as Int; actions.onChange(avatar.copy(intValue)); return Unit }
            1 -> { val s = p1 as String; actions.onChange(avatar.copy(avatar.component1(), s)); return Unit }
            // Example: classId 2 keeps component1 and component2 as they are and puts the string
            // third.
            2 -> { val s = p1 as String; actions.onChange(avatar.copy(avatar.component1(), avatar.component2(), s)); return Unit }
            3 -> { val s = p1 as String; actions.onChange(avatar.copy(avatar.component1(), avatar.component2(), avatar.component3(), s)); return Unit }
            4 -> { val s = p1 as String; actions.onChange(avatar.copy(avatar.component1(), avatar.component2(), avatar.component3(), avatar.component4(), s)); return Unit }
            5 -> { val s = p1 as String; actions.onChange(avatar.copy(avatar.component1(), avatar.component2(), avatar.component3(), avatar.component4(), avatar.component5(), s)); return Unit }
            else -> { val s = p1 as String; actions.onChange(avatar.copy(avatar.component1(), avatar.component2(), avatar.component3(), avatar.component4(), avatar.component5(), avatar.component6(), s)); return Unit }
        }
    }
}
