/*
 * Lets code without injection obtain the singleton OkHttpClient from Hilt's application-wide
 * component.
 */
package com.ralvavik.school.ui.academiccalendar

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import okhttp3.OkHttpClient

@EntryPoint
@InstallIn(SingletonComponent::class)
interface CalendarNetworkEntryPoint {
    fun okHttpClient(): OkHttpClient
}
