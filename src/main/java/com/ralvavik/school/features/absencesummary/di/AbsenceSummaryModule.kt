/*
 * Gives Dagger one shared AbsenceSummaryApi, which Retrofit builds from that interface.
 */
package com.ralvavik.school.features.absencesummary.di

import com.ralvavik.school.features.absencesummary.data.remote.AbsenceSummaryApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object AbsenceSummaryModule {

    @Provides
    @Singleton
    fun provideAbsenceSummaryApi(retrofit: Retrofit): AbsenceSummaryApi {
        return retrofit.create(AbsenceSummaryApi::class.java)
    }
}
