/*
 * Dagger module that binds SubjectRepositoryImpl as the single SubjectRepository and creates
 * SubjectsApi from the graph's Retrofit instance.
 */
package com.ralvavik.school.features.subjects.di

import com.ralvavik.school.features.subjects.data.SubjectRepositoryImpl
import com.ralvavik.school.features.subjects.data.SubjectsApi
import com.ralvavik.school.features.subjects.presentation.SubjectRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
abstract class SubjectsModule {

    @Binds
    @Singleton
    abstract fun bindSubjectRepository(impl: SubjectRepositoryImpl): SubjectRepository

    companion object {
        @Provides
        @Singleton
        fun provideSubjectsApi(retrofit: Retrofit): SubjectsApi =
            retrofit.create(SubjectsApi::class.java)
    }
}
