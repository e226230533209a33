/*
 * Stand-in for Google Play services' fused location (com.google.android.gms:play-services-location), whose host,
 * the Google Play services app, this machine lacks: only the members that core/location/LocationService and
 * features/checkzone/location/LocationProvider call. It answers from Android's own LocationManager: the last fix of
 * its GPS provider, else of its network provider (a disabled provider gives none); no fix gives null, as fused
 * location does. Task and CancellationToken are the served play-services-tasks.
 */
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        FusedLocationProviderClient(context.applicationContext)
}

object Priority {
    const val PRIORITY_HIGH_ACCURACY = 100
}

/** The stand-in answers every request from the providers' last fix, so the settings are not kept. */
class CurrentLocationRequest private constructor() {
    class Builder {
        fun setPriority(priority: Int) = this
        fun setMaxUpdateAgeMillis(millis: Long) = this
        fun setDurationMillis(millis: Long) = this
        fun build() = CurrentLocationRequest()
    }
}

class FusedLocationProviderClient internal constructor(private val context: Context) {
    val lastLocation: Task<Location?> get() = fix()

    fun getCurrentLocation(priority: Int, cancellationToken: CancellationToken?): Task<Location?> = fix()

    fun getCurrentLocation(request: CurrentLocationRequest, cancellationToken: CancellationToken?): Task<Location?> = fix()

    @SuppressLint("MissingPermission")
    private fun fix(): Task<Location?> = try {
        val lm = context.getSystemService(LocationManager::class.java)
        Tasks.forResult(listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .firstNotNullOfOrNull { if (lm?.isProviderEnabled(it) == true) lm.getLastKnownLocation(it) else null })
    } catch (e: SecurityException) {
        Tasks.forException(e)
    }
}
