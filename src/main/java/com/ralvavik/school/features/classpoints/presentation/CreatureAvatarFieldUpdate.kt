package com.ralvavik.school.features.classpoints.presentation

import com.ralvavik.school.features.classpoints.domain.CreatureAvatar

// Copy of the avatar with one option field set to the given value.
internal class CreatureAvatarFieldUpdate(
    private val avatar: CreatureAvatar,
    private val field: Int
) : (String) -> CreatureAvatar {
    /**
     * Fields 0 to 4 set body, eyes, mouth, top and pattern. Any other index, including negatives,
     * sets the accessory.
     */
    override fun invoke(value: String): CreatureAvatar {
        return when (field) {
            0 -> avatar.copy(body = value)
            1 -> avatar.copy(eyes = value)
            2 -> avatar.copy(mouth = value)
            3 -> avatar.copy(top = value)
            4 -> avatar.copy(pat = value)
            else -> avatar.copy(acc = value)
        }
    }
}
