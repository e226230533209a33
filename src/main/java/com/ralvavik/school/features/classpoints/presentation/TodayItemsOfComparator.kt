package com.ralvavik.school.features.classpoints.presentation

import com.ralvavik.school.features.classpoints.data.PointItemDto

/** Newest first by timestamp, with a space separator read as 'T'. */
internal val newestFirst: Comparator<PointItemDto> =
    compareByDescending { it.at.orEmpty().trim().replace(' ', 'T') }
