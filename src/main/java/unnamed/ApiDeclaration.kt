/*
 * Retrofit service for the panel API. Each method posts to the full URL passed in through @Url,
 * which replaces any base URL, and names the operation in the action query parameter. Credentials
 * and form fields travel as request headers. Every suspend function returns Retrofit's Response,
 * so callers check the status code and body themselves and get no exception on an HTTP error
 * status.
 */
package unnamed

import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/** The panel API: one action a call, named in the query, with the user's input in headers. */
interface ApiDeclaration {
    /**
     * The only call without headers; its body is read as ProductsPayload whatever action is
     * passed.
     */
    @POST
    suspend fun call(@Url url: String, @Query("action") action: String): Response<ProductsPayload>

    @POST
    suspend fun login(
        @Url url: String,
        @Query("action") action: String,
        @Header("X-User-Email") email: String,
        @Header("X-User-Password") password: String,
    ): Response<LoginResponse>

    @POST
    suspend fun signup(
        @Url url: String,
        @Query("action") action: String,
        @Header("X-User-Email") email: String,
        @Header("X-User-Password") password: String,
        @Header("X-User-Firstname") firstName: String,
        @Header("X-User-Lastname") lastName: String,
    ): Response<LoginResponse>

    @POST
    suspend fun resetPassword(
        @Url url: String,
        @Query("action") action: String,
        @Header("X-User-Email") email: String,
    ): Response<LoginResponse>

    /**
     * The goto query carries the page that the one-time sign-in link in Payload.url should open.
     */
    @POST
    suspend fun getAutoAuthRequest(
        @Url url: String,
        @Query("action") action: String,
        @Header("X-User-Email") email: String,
        @Header("X-User-Password") password: String,
        @Query("goto") siteUrl: String,
    ): Response<Payload>

    /**
     * ip is nullable, and Retrofit leaves out a header whose value is null, so the report is sent
     * without X-Public-Ip when no address is known. startedAt is sent as the Long's decimal text.
     */
    @POST
    suspend fun reportLatency(
        @Url url: String,
        @Query("action") action: String,
        @Header("X-User-Email") email: String,
        @Header("X-Latency-Kind") kind: String,
        @Header("X-Latency-Started") startedAt: Long,
        @Header("X-Latency-Results") results: String,
        @Header("X-Public-Ip") ip: String?,
    ): Response<Payload>
}

/** The answer to getautoauth: the one-time sign-in link to the requested page. */
data class Payload(
    val result: String? = null,
    val message: String? = null,
    val code: String? = null,
    val url: String? = null,
) {
    /**
     * The match is exact and case-sensitive: "Success", or a null result, counts as failure. url
     * is nullable even on success.
     */
    val isSuccess: Boolean get() = result == "success"
}
