/*
 * Fetches contact subjects and contact content, and posts a contact message, through asynchronous
 * Retrofit calls. Each method enqueues its request and returns at once. The outcome later reaches
 * the caller only through the matching callback interface. All three map results the same way: a
 * non-null body goes to onSuccess. A null body goes to onFailure with the HTTP status message. A
 * transport or conversion error goes to onFailure with the throwable's message.
 */
package br.com.lanrovel.api.data.providers

import br.com.lanrovel.api.data.model.requests.ContactBody
import br.com.lanrovel.api.data.model.response.ContactSubjectsResponse
import br.com.lanrovel.api.data.model.response.ContactUsContent
import br.com.lanrovel.api.data.model.response.Message
import br.com.lanrovel.api.data.remote.ApiServices
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContactUsProvider {

    /**
     * One of the two methods is called per completed request. The message passed to onFailure may
     * be null.
     */
    interface ContactUsCallback {
        fun onSuccess(contactSubjectsResponseList: List<ContactSubjectsResponse>)
        fun onFailure(message: String?)
    }

    fun getContactUsSubject(callback: ContactUsCallback) {
        val call = ApiServices.endpoints().getContactUsSubject()
        call.enqueue(object : Callback<List<ContactSubjectsResponse>> {
            override fun onResponse(call: Call<List<ContactSubjectsResponse>>, response: 
                                                Response<List<ContactSubjectsResponse>>) {
                // Retrofit gives a null body for unsuccessful statuses, so those reach onFailure
                // with response.message(). An empty list is non-null and still reaches onSuccess.
                // The elvis only runs on a null body because onSuccess returns Unit.
                response.body()?.let {
                    callback.onSuccess(it)
                } ?: callback.onFailure(response.message())
            }

            // t?.message can be null, so implementers of onFailure must accept a null message.
            override fun onFailure(call: Call<List<ContactSubjectsResponse>>, t: Throwable?) {
                callback.onFailure(t?.message)
            }
        })
    }

    interface ContactUsContentCallback {
        fun onSuccess(contactUsContent: ContactUsContent)
        fun onFailure(message: String?)
    }

    fun getContactContent(callback: ContactUsContentCallback) {
        val call = ApiServices.endpoints().getContactContent()
        call.enqueue(object : Callback<ContactUsContent> {
            override fun onResponse(call: Call<ContactUsContent>, response: 
                                                Response<ContactUsContent>) {
                response.body()?.let {
                    callback.onSuccess(it)
                } ?: callback.onFailure(response.message())
            }

            override fun onFailure(call: Call<ContactUsContent>, t: Throwable?) {
                callback.onFailure(t?.message)
            }
        })
    }

    interface ContactEnviarUsCallback {
        fun onSuccess(message: Message)
        fun onFailure(message: String?)
    }

    /**
     * The four strings go into ContactBody in the same positional order as these parameters.
     * Swapping arguments at a call site would send, for example, the title as the email.
     */
    fun enviarContact(title: String, email: String, emailSubject: String, content: String, callback: ContactEnviarUsCallback) {
        val call = ApiServices.endpoints().enviarContact(ContactBody(title, email, emailSubject, content))
        call.enqueue(object : Callback<Message> {
            override fun onResponse(call: Call<Message>?, response:
            Response<Message>?) {
                // Here call and response are typed nullable. A null response therefore also ends
                // in onFailure, with a null message.
                response?.body()?.let {
                    callback.onSuccess(it)
                } ?: callback.onFailure(response?.message())
            }

            override fun onFailure(call: Call<Message>?, t: Throwable?) {
                callback.onFailure(t?.message)
            }
        })
    }

}
