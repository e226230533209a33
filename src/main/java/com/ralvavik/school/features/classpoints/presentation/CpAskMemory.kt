package com.ralvavik.school.features.classpoints.presentation

import java.time.ZoneId

/** The fixed Baghdad time zone. */
val BAGHDAD: ZoneId = ZoneId.of("Asia/Baghdad")
