/*
 * Dagger module that builds a single MySalaryApi implementation from the shared Retrofit instance,
 * scoped as a singleton.
 */
package com.ralvavik.school.features.mysalary.data

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object MySalaryModule {
    @Provides @Singleton fun provideMySalaryApi(retrofit: Retrofit): MySalaryApi = retrofit.create(MySalaryApi::class.java)
}
