/*
 * Wraps the fused location client to get device positions quickly: first the cached last fix, then
 * a fresh high-accuracy fix limited to 2.5 seconds. The stream method may emit both. The suspend
 * method returns the cached fix whenever one exists and asks for a fresh one only when none does.
 * Every client call is wrapped in runCatching, so failures end as no emission or as null rather
 * than as thrown exceptions. The permission lint check is suppressed, so callers must hold
 * location permission beforehand.
 */
package com.ralvavik.school.features.checkzone.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await

@Singleton
class LocationProvider @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val client: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Emite una última ubicación conocida (si existe) y luego una ubicación actual.
     * No depende de un loop continuo.
     */
    @SuppressLint("MissingPermission")
    fun locationStream(): Flow<Location> = flow {
        // 1) última conocida (rápida)
        val last = runCatching { client.lastLocation.await() }.getOrNull()
        if (last != null) emit(last)

        // 2) una ubicación actual (más precisa y fresca)
        val fresh = runCatching {
            // A zero max update age forces a new fix rather than a cached one, and the request
            // gives up after 2500 ms.
            val req = CurrentLocationRequest.Builder()
                .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                .setDurationMillis(2500)
                .setMaxUpdateAgeMillis(0)
                .build()
            client.getCurrentLocation(req, null).await()
        }.getOrNull()

        if (fresh != null) {
            // With no cached fix, the fresh one is always emitted; otherwise it is emitted only
            // when isBetter judges it an improvement.
            if (last == null || isBetter(fresh, last)) {
                emit(fresh)
            }
        }
    }

    /**
     * Devuelve lo mejor disponible y rápido.
     */
    @SuppressLint("MissingPermission")
    suspend fun getCurrentLocation(): Location? {
        val last = runCatching { client.lastLocation.await() }.getOrNull()
        if (last != null) return last

        return runCatching {
            val req = CurrentLocationRequest.Builder()
                .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                .setDurationMillis(2500)
                .setMaxUpdateAgeMillis(0)
                .build()
            client.getCurrentLocation(req, null).await()
        }.getOrNull()
    }

    /**
     * Example: a fresh fix 90 s newer passes; one 30 s newer passes only if its accuracy radius is
     * smaller.
     */
    private fun isBetter(a: Location, b: Location): Boolean {
        // criterio simple: más reciente y/o más preciso
        val aTime = a.time
        val bTime = b.time
        if (aTime - bTime > 60_000) return true         // 1 min más reciente
        if (a.accuracy < b.accuracy) return true        // más preciso
        return false
    }
}
