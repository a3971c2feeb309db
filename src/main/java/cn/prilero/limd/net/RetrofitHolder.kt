/*
 * The shared HTTP objects of limd. The service's base URL is a setting, the system property
 * limd.http.baseUrl, and points at this machine unless it is set. Logging is off until
 * Bang.setLIMDHttpLogEnable turns it on; Bang.addHttpHeader replaces httpService.
 */
package cn.prilero.limd.net

import com.orhanobut.logger.Logger
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHolder {

    private val baseUrl: String = System.getProperty("limd.http.baseUrl", "http://127.0.0.1:8080/")

    val loggingInterceptor: HttpLoggingInterceptor =
        HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message -> Logger.d(message) })
            .setLevel(HttpLoggingInterceptor.Level.NONE)

    val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(loggingInterceptor).build()

    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    @Volatile
    var httpService: HttpService = retrofit.create(HttpService::class.java)
}
