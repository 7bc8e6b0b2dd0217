/*
 * Declares the backend HTTP API as a Retrofit interface, which ApiServices.endpoints() turns into
 * a proxy that builds each request from these annotations. Every path is relative, so it resolves
 * under the base URL's path, for example .../v2/api/Login. Each method only returns an unstarted
 * Call: nothing is sent until execute() or enqueue(), and a Call runs once, so a retry needs
 * clone(). Gson serializes the bodies and parses the responses.
 */
package br.com.lanrovel.api.data.remote

import br.com.lanrovel.api.data.model.requests.ContactBody
import br.com.lanrovel.api.data.model.requests.ForgotBody
import br.com.lanrovel.api.data.model.requests.LoginBody
import br.com.lanrovel.api.data.model.requests.LojasBody
import br.com.lanrovel.api.data.model.requests.RedefinirPassowordBody
import br.com.lanrovel.api.data.model.requests.RegistrarBody
import br.com.lanrovel.api.data.model.requests.UpdateUserBody
import br.com.lanrovel.api.data.model.response.CampaignActive
import br.com.lanrovel.api.data.model.response.ContactSubjectsResponse
import br.com.lanrovel.api.data.model.response.ContactUsContent
import br.com.lanrovel.api.data.model.response.CouponActive
import br.com.lanrovel.api.data.model.response.CouponActiveAll
import br.com.lanrovel.api.data.model.response.CouponAtivo
import br.com.lanrovel.api.data.model.response.CouponHistorico
import br.com.lanrovel.api.data.model.response.Encartes
import br.com.lanrovel.api.data.model.response.FooterBanner
import br.com.lanrovel.api.data.model.response.Forgot
import br.com.lanrovel.api.data.model.response.Login
import br.com.lanrovel.api.data.model.response.LojasProximas
import br.com.lanrovel.api.data.model.response.Menu
import br.com.lanrovel.api.data.model.response.Message
import br.com.lanrovel.api.data.model.response.MinhaLe
import br.com.lanrovel.api.data.model.response.PrivacyPolicy
import br.com.lanrovel.api.data.model.response.RegulamentoMinhaLe
import br.com.lanrovel.api.data.model.response.Resgistro
import br.com.lanrovel.api.data.model.response.Sms
import br.com.lanrovel.api.data.model.response.SmsValidate
import br.com.lanrovel.api.data.model.response.Social
import br.com.lanrovel.api.data.model.response.Splash
import br.com.lanrovel.api.data.model.response.StaticBanner
import br.com.lanrovel.api.data.model.response.TermsOfUse
import br.com.lanrovel.api.data.model.response.TermsOfUseAccepted
import br.com.lanrovel.api.data.model.response.UpdateUserResponse
import br.com.lanrovel.api.data.model.response.UserData
import br.com.lanrovel.api.data.model.response.UserResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface Endpoints {
    @GET("api/SplashScreen")
    fun getSplash(): Call<List<Splash>>

    @GET("api/MainApp")
    fun getMenu(): Call<List<Menu>>

    /**
     * The argument fills the {id} segment, and Retrofit URL-encodes path values, so a slash in it
     * becomes %2F instead of a new path level.
     */
    @GET("api/Users/{id}")
    fun getUser(@Path("id") cep: String
    ): Call<UserResponse>

    @Headers("Content-Type: application/json")
    @PUT("api/Users")
    fun updateUser(@Body updateUserBody : UpdateUserBody
    ): Call<UpdateUserResponse>

    @GET("api/StaticBanner/GetActives")
    fun getStaticBanner(): Call<List<StaticBanner>>

    /**
     * cpf becomes the last path segment exactly as given, so any formatting characters in it are
     * sent too, after URL encoding.
     */
    @GET("api/UserData/{cpf}")
    fun getPhone(@Path("cpf") cpf: String): Call<UserData>

    @POST("api/ChangePassword")
    fun forgotRedefinir( @Body redefinirPassowordBody: RedefinirPassowordBody) : Call<Message>

    @Headers("Content-Type: application/json")
    @POST("api/Users")
    fun registrarUser( @Body registrarBody:RegistrarBody): Call<Resgistro>

    @POST("api/Sms/send")
    fun enviarSms(@Query("phoneNumber") phoneNumber: String): Call<Sms>

    /**
     * When token is null, Retrofit leaves the parameter out of the URL entirely rather than
     * sending an empty value.
     */
    @GET("api/Sms/Validate")
    fun verifcarSms(@Query("token") token: String?): Call<SmsValidate>


    @POST("api/ForgotPassword")
    fun forgotEmail( @Body forgotBody: ForgotBody) : Call<Forgot>

    /*LOGIN*/
    @POST("api/Login")
    fun loginUser(@Body loginBody: br.com.lanrovel.api.data.model.requests.LoginBody): Call<Login>

    /*FOOTER*/
    @GET("api/FooterBanner")
    fun getFooterBanner(): Call<List<FooterBanner>>

    @GET("api/SocialMedia")
    fun getSocialMedia(): Call<List<Social>>

    /*POLITICA DE PRIVACIDADE*/
    @GET("api/PrivacyPolicy")
    fun getPrivacyPolicy(): Call<PrivacyPolicy>

    @GET("api/TermsOfUse")
    fun getTermsOfUse(): Call<TermsOfUse>

    @GET("api/TermOfUseAccepted/{credential}")
    fun getTermsOfUseAccepted(@Path("credential") credential: String): Call<TermsOfUseAccepted>

    /**
     * Same path as getTermsOfUseAccepted, so only the POST method separates recording acceptance
     * from reading it, and the request carries no body.
     */
    @POST("api/TermOfUseAccepted/{credential}")
    fun setTermsOfUseAccepted(@Path("credential") credential: String): Call<TermsOfUseAccepted>

    /*CONTATO*/
    @GET("api/ContactUsContent")
    fun getContactContent(): Call<ContactUsContent>

    @GET("api/ContactUsSubject")
    fun getContactUsSubject(): Call<List<ContactSubjectsResponse>>

    @POST("api/ContactUsApp")
    fun enviarContact (@Body contactBody : ContactBody) : Call<Message>

    /**
     * Although named get, this is a POST whose input travels as LojasBody JSON and whose answer is
     * a list.
     */
    @POST("api/StoreApp")
    fun getLojasLocation (@Body lojasBody : LojasBody) : Call<List<LojasProximas>>

    /*CAMPANHA*/
    @GET("api/Folder/GetActives")
    fun getEncartes(): Call<List<Encartes>>

    /**
     * Unlike getUser, the id here is a query parameter, giving api/Folder?id=...
     */
    @GET("api/Folder")
    fun getEncarteDetails(@Query("id") id: String): Call<Encartes>

    @GET("api/Campaign")
    fun getCampaign(@Query("cpf") cpf: String): Call<List<CampaignActive>>

    /**
     * Builds exactly the same request as getCampaign.
     */
    @GET("api/Campaign")
    fun getCampaignCPF(@Query("cpf") cpf: String): Call<List<CampaignActive>>

    /*CUPONS*/

    @GET("api/CouponActive/GetAll")
    fun getCouponActiveAll(@Query("userId") userId: String): Call<List<CouponActiveAll>>

    /**
     * Both parameters are non-null by type. setCouponActive POSTs to this same URL with the same
     * two parameters, so only the HTTP method tells reading a coupon apart from activating it.
     */
    @GET("api/CouponActive")
    fun getCouponActive(@Query("idCampaignImported") idCampaignImported: String, @Query("userId") userId: String): Call<CouponActive>

    @GET("api/CouponActive/GetAllHistory")
    fun getCouponHistory(@Query("userId") userId: String): Call<List<CouponHistorico>>

    /*Cupom Ativo*/
    @POST("api/CouponActive")
    fun setCouponActive(@Query("idCampaignImported") idCampaignImported: String,  @Query("userId") userId: String): Call<CouponAtivo>

    /*CARD*/
    @GET("api/MinhaLe")
    fun getMinhaLe(): Call<MinhaLe>

    @GET("api/RegulamentoMinhaLe")
    fun getTermsMinhaLe(): Call<RegulamentoMinhaLe>

}
