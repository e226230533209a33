/*
 * Contributes the penalty and reward records as rows to a lazy list's content block, so it can sit
 * among other items.
 */
package com.ralvavik.school.features.employeepenalties.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.employeepenalties.domain.model.EmployeePenaltyReward

// Emits one movement card per record, each preceded by an 8dp gap.
fun LazyListScope.prItemContent(items: List<EmployeePenaltyReward>) {
    // No key is passed, so each row is tracked by its position in the list.
    items(items) { rec ->
        Spacer(Modifier.height(8.dp))
        // Padding here is only horizontal, so the spacer above supplies all vertical separation
        // between cards.
        MovementCard(rec, Modifier.padding(horizontal = 14.dp))
    }
}
