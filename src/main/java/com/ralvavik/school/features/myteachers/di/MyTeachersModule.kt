/*
 * Dagger module that builds the teachers API client from the Retrofit instance injected from
 * elsewhere in the graph.
 */
package com.ralvavik.school.features.myteachers.di

import com.ralvavik.school.features.myteachers.data.remote.MyTeachersApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object MyTeachersModule {

    /**
     * Singleton scope keeps one generated proxy per component.
     */
    @Provides
    @Singleton
    fun provideMyTeachersApi(retrofit: Retrofit): MyTeachersApi =
        retrofit.create(MyTeachersApi::class.java)
}
