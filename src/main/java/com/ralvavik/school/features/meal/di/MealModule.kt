/*
 * Dagger module that builds MealScheduleApi from the injected Retrofit instance, so the repository
 * can receive it through its constructor.
 */
package com.ralvavik.school.features.meal.di

import com.ralvavik.school.features.meal.data.remote.MealScheduleApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object MealModule {

    @Provides
    @Singleton
    fun provideMealScheduleApi(retrofit: Retrofit): MealScheduleApi {
        return retrofit.create(MealScheduleApi::class.java)
    }
}
