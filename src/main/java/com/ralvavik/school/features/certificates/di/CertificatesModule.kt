package com.ralvavik.school.features.certificates.di

import com.ralvavik.school.features.certificates.data.remote.CertificatesApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * Dagger bindings for the certificates feature. The repository is `@Singleton`
 * + `@Inject constructor` so it wires automatically; only the API needs
 * explicit provision because Retrofit fabricates the interface impl.
 */
@Module
object CertificatesModule {

    /**
     * Scoped as a singleton, so every injection shares one Retrofit-generated implementation
     * instead of calling create again.
     */
    @Provides
    @Singleton
    fun provideCertificatesApi(retrofit: Retrofit): CertificatesApi =
        retrofit.create(CertificatesApi::class.java)
}
