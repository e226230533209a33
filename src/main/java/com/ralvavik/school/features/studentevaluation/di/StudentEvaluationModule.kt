/*
 * A Dagger module that builds StudentEvaluationApi from the shared Retrofit instance, scoped as a
 * singleton.
 */
package com.ralvavik.school.features.studentevaluation.di

import com.ralvavik.school.features.studentevaluation.data.StudentEvaluationApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object StudentEvaluationModule {

    @Provides
    @Singleton
    fun provideStudentEvaluationApi(retrofit: Retrofit): StudentEvaluationApi = retrofit.create(StudentEvaluationApi::class.java)
}
