package com.ralvavik.school.features.classpoints.data

import com.ralvavik.school.features.classpoints.domain.CreatureAvatar

// ===================== Avatar =====================

/** Choix d'avatar d'un élève :
 *  - [Creature] créature seule.
 *  - [Gallery] rendu galerie ([styleId], [imageUrl] éventuelle), accompagné de
 *    la créature source ([base]). */
sealed interface AvatarChoice {
    /** La créature d'origine (base ; sa seule forme si Creature). */
    val base: CreatureAvatar

    /**
     * Two Creature choices are equal exactly when their bases are.
     */
    data class Creature(override val base: CreatureAvatar) : AvatarChoice
    /**
     * Data-class equality covers base, styleId and imageUrl, and imageUrl may be null.
     */
    data class Gallery(
        override val base: CreatureAvatar,
        val styleId: String,
        val imageUrl: String?,
    ) : AvatarChoice
}
