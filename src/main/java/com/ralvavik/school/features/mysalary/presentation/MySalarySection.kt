/*
 * Picks one salary section to compose from an integer kind and passes it the dto and a
 * changed-flags value.
 */
package com.ralvavik.school.features.mysalary.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

import com.ralvavik.school.features.mysalary.data.MySalaryDto

// kind 0 = details, 1 = lessons card, 2 = timeline, 3 = server details; any other kind shows the details.
class MySalarySection(
    private val dto: MySalaryDto,
    private val kind: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, tracker: Int) {
        // The same flags value, derived from 1, goes to whichever section is chosen; the incoming
        // tracker is not used.
        val mask = AnchoredGroupPath.updateChangedFlags(1)
        when (kind) {
            0 -> Details(dto, composer, mask)
            1 -> LessonsCard(dto, composer, mask)
            2 -> Timeline(dto, composer, mask)
            3 -> ServerDetails(dto, composer, mask)
            else -> Details(dto, composer, mask)
        }
    }
}
