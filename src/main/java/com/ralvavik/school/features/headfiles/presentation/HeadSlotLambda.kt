/*
 * Recomposes by calling one of two composables with the stored label, detail and size, picked by
 * kind.
 */
package com.ralvavik.school.features.headfiles.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/** Recompose callback: redraws [HeadAvatar] (kind 0) or [LargeTitle]
 *  with the same arguments. */
class HeadSlotLambda(
	private val label: String,
	private val detail: String?,
	private val size: Float,
	private val unused: Int,
	private val kind: Int,
) : (Composer, Int) -> Unit {
	override fun invoke(
		composer: Composer,
		changed: Int
	) {
		// Any kind other than 0 draws the large title instead of the avatar.
		if (kind == 0) {
			HeadAvatar_6a0pyJM(label, detail, size,
				composer, updateChangedFlags(1))
		} else {
			LargeTitle_TDGSqEk(label, detail, size,
				composer, updateChangedFlags(1))
		}
	}
}
