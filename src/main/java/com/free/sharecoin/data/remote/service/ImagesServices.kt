/*
 * Sends a POST with no body to merchantsLogos, and Retrofit parses the reply into a MerchantsLogo.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.responses.MerchantsLogo
import retrofit2.http.POST

interface ImagesServices {
    @POST("merchantsLogos")
    suspend fun merchantsImages(): MerchantsLogo
}
