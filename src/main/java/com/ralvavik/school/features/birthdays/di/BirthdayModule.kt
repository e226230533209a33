/*
 * Gives Dagger one BirthdayApi per component, generated by Retrofit from that interface's
 * annotations; the graph must also provide a Retrofit.
 */
package com.ralvavik.school.features.birthdays.di

import com.ralvavik.school.features.birthdays.data.BirthdayApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.create

@Module
object BirthdayModule {

    @Provides
    @Singleton
    fun provideBirthdayApi(retrofit: Retrofit): BirthdayApi = retrofit.create()
}
