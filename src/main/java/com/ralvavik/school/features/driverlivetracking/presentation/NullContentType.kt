/*
 * Content-type function that ignores its driver and always returns null, giving every item the
 * same content type.
 */
package com.ralvavik.school.features.driverlivetracking.presentation

import com.ralvavik.school.features.driverlivetracking.domain.model.DriverLive

private object NullContentType : (DriverLive) -> Any? {
    override fun invoke(driver: DriverLive): Any? = null
}
