/*
 * Supplies TimetableApi to Dagger by having the graph's Retrofit instance implement the interface.
 */
package com.ralvavik.school.features.timetable.di

import com.ralvavik.school.features.timetable.data.TimetableApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object TimetableModule {
    /**
     * With Singleton scope, create runs once per component and every injection gets that same
     * instance.
     */
    @Provides
    @Singleton
    fun provideTimetableApi(retrofit: Retrofit): TimetableApi =
        retrofit.create(TimetableApi::class.java)
}
