/*
 * Extends a lazy list with one item per access user, wiring each row's click back to the
 * school-access view model.
 */
package com.ralvavik.school.features.schoolaccess.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.schoolaccess.data.AccessUser

/** User rows of the school-access list: each row is preceded by a small spacer. */
internal fun LazyListScope.userRows(users: List<AccessUser>, vm: SchoolAccessViewModel) {
    // No key is given, so items are identified by their position in users.
    items(users) { user ->
        Spacer(Modifier.height(8.dp))
        // Keying remember on vm and user keeps the same click lambda across recompositions until
        // either changes, so UserRow receives an unchanged callback.
        UserRow(
            user,
            remember(vm, user) { { vm.onUserClick(user) } },
            Modifier.padding(horizontal = 14.dp)
        )
    }
}
