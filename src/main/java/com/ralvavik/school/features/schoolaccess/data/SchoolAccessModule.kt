/*
 * Dagger module that supplies a singleton-scoped SchoolAccessApi proxy created from the injected
 * Retrofit.
 */
package com.ralvavik.school.features.schoolaccess.data

import dagger.Module
import dagger.Provides
import retrofit2.Retrofit
import javax.inject.Singleton

@Module
object SchoolAccessModule {
    @Provides @Singleton
    fun provideSchoolAccessApi(retrofit: Retrofit): SchoolAccessApi = retrofit.create(SchoolAccessApi::class.java)
}
