/*
 * Lazy-list item holding a horizontally scrolling row of school chips. Tapping a chip asks the
 * view model to select that school, and the chip whose id equals the state's schoolId is drawn
 * active. Because state is fixed at construction, the highlight only moves once the caller builds
 * a new item from updated state.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.School
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.transportcommon.presentation.BaChip

internal class DriversLazyRowItem(

    private val state: DriversUiState,

    private val vm: DriversViewModel,

) : @Composable LazyItemScope.() -> Unit {


    @Composable
    override fun invoke(scope: LazyItemScope) {


        LazyRow(

            contentPadding = PaddingValues(horizontal = 14.dp),

            horizontalArrangement = Arrangement.spacedBy(8.dp),

        ) {


            items(
                items = state.schools,
                key = { it.id },
            ) { school ->

                BaChip(
                    label = school.name,
                    active = school.id == state.schoolId,
                    onClick = {
                        vm.selectSchool(school)
                    },
                    icon = Icons.Rounded.School,
                )
            }
        }

        Spacer(Modifier.height(10.dp))
    }

}
