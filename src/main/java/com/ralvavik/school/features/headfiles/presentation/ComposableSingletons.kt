/*
 * Holds one shared composable lambda for column content that draws nothing and only ends its group
 * early when skipping is allowed.
 */
package com.ralvavik.school.features.headfiles.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletons {
	/** Empty column content: only skips when nothing changed. */
	val lambda_1 = composableLambdaInstance(
	-534355128,
	false,
	{ scope: ColumnScope, composer: Composer, changed: Int ->
		if ((changed and 0x11) == 16 && composer.skipping) {
			// Reached only when the changed bits report no changed input and the composer is
			// skipping.
			composer.skipToGroupEnd()
		}
	}
	)
}
