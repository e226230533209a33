/*
 * Draws a shimmer placeholder row as an indexed lazy-list item, padded by the device's horizontal
 * padding.
 */
package com.ralvavik.school.features.announcement.presentation.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class ShimmerRowsItem(
    private val device: DeviceClass
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        ShimmerRow(device.getHPadding())
    }
}
