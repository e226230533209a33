/*
 * Exposes, for each creature part, the list of selectable keys taken from the matching
 * CreatureParts map, plus a fixed palette of sixteen colour pairs.
 */
package com.ralvavik.school.features.classpoints.domain

object CreatureOptions {
    /**
     * Each list is copied once when the object initialises, in the map's key iteration order.
     */
    val BODY = CreatureParts.BODY.keys.toList()
    val EYES = CreatureParts.EYES.keys.toList()
    val MOUTH = CreatureParts.MOUTH.keys.toList()
    val TOP = CreatureParts.TOP.keys.toList()
    val PAT = CreatureParts.PAT.keys.toList()
    val ACC = CreatureParts.ACC.keys.toList()

    // Colour pairs as 0xAARRGGBB
    val COL: List<Pair<Long, Long>> = listOf(
        0xFF7BD389L to 0xFF4FA862L,
        0xFF6EA8FFL to 0xFF3F78D6L,
        0xFFFF8FB1L to 0xFFD9607FL,
        0xFFB58CFFL to 0xFF8059D6L,
        0xFFFFB347L to 0xFFE08A1EL,
        0xFF5FD3D0L to 0xFF2FA6A3L,
        0xFFFF6B6BL to 0xFFD14545L,
        0xFFF7D35AL to 0xFFD4A92AL,
        0xFF9AD0F5L to 0xFF5FA3D1L,
        0xFFC4E86BL to 0xFF93B83AL,
        0xFFF4A6E8L to 0xFFC46BB3L,
        0xFFA0E7C8L to 0xFF5DB894L,
        0xFFFFD1A1L to 0xFFE0A066L,
        0xFFC9C9D9L to 0xFF8E8EA8L,
        0xFF7FD6FFL to 0xFF2FA0D6L,
        0xFFFFB3B3L to 0xFFD97676L,
    )
}
