/*
 * Runs password recovery for a CPF taken from the launching intent. On start it asks the API for
 * the user's contact data and shows the e-mail option only when an e-mail address comes back.
 * Pressing send starts one of two flows: an e-mail reset through ForgotProvider, or an SMS flow
 * that first fetches the phone number through SmsProvider and then sends the SMS. The cpf and
 * phone values live in the companion object, where the verification screen hand-off reads them.
 * SMS success leads to CodeVerificationActivity, while e-mail success and SMS failure lead back to
 * login.
 */
package belberex.com.lanrovel.ui.activity.senha

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton

import br.com.lanrovel.api.data.model.response.Forgot
import br.com.lanrovel.api.data.model.response.Sms
import br.com.lanrovel.api.data.model.response.UserData
import br.com.lanrovel.api.data.providers.ForgotProvider
import br.com.lanrovel.api.data.providers.SmsProvider
import br.com.lanrovel.api.data.remote.ApiServices

import belberex.com.lanrovel.R
import belberex.com.lanrovel.ui.activity.login.ActivityLogin
import belberex.com.lanrovel.ui.activity.sms.CodeVerificationActivity
import belberex.com.lanrovel.utils.DialogService
import belberex.com.lanrovel.utils.LeInternetDialog

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActivityForgot : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView( R.layout.activity_forgot)
        // The back arrow replaces this screen with the login screen instead of simply popping it.
        findViewById<ImageView>( R.id.buttonBackView)!!.setOnClickListener {
            mostrarLogin()
        }

        val bundle = intent.extras
        // The launching intent must carry extras, or the !! throws. The cpf is kept in the
        // companion for every later request and for the verification screen.
        cpf = bundle!!.getString("cpf")
        val call = ApiServices.endpoints().getPhone(cpf.toString())
        // Passing false only shows the lookup spinner. The form is revealed again by either
        // callback below.
        setVisibility(false)
        call.enqueue(object : Callback<UserData?> {
            override fun onFailure(call: Call<UserData?>, t: Throwable) {
                // On a network failure the form is still revealed, so the user can go on with the
                // SMS option.
                DialogService.showMessage(this@ActivityForgot, t.message.toString())
                setVisibility(true)
            }

            override fun onResponse(call: Call<UserData?>, response: Response<UserData?>) {
                val userData = response.body()
                // The e-mail option becomes visible only for a non-null body with a non-empty
                // e-mail. Otherwise it keeps whatever visibility the layout gives it.
                if (userData != null) {
                    val email = userData.email
                    if (!email.isNullOrEmpty()) {
                        findViewById<RadioButton>( R.id.radioButtonEmail)
                            .visibility = View.VISIBLE
                    }
                }
                // Whatever the body contains, the lookup spinner is hidden and the form is shown.
                setVisibility(true)
            }

        })
        findViewById<AppCompatButton?>( R.id.buttonEnviar)?.setOnClickListener {
            // Disabling the button blocks double taps while a request is in flight. Each path
            // below that starts no request turns it back on.
            findViewById<AppCompatButton>(R.id.buttonEnviar).isEnabled = false
            // Neither option is selected, so the user is asked to pick one and the button is
            // restored.
            if (findViewById<RadioButton>( R.id.radioButtonEmail).isChecked == false && findViewById<RadioButton>( R.id.radioButtonSms).isChecked == false) {
                DialogService.showMessage(this@ActivityForgot, getString( R.string.forgot_selecione))
                findViewById<AppCompatButton?>( R.id.buttonEnviar)?.isEnabled = true
            } else {
                 if (findViewById<RadioButton>( R.id.radioButtonEmail).isChecked) {
                     // Connectivity is checked before sending. When there is no connection the
                     // button is re-enabled and nothing is sent.
                     if (LeInternetDialog(
                             this@ActivityForgot
                         ).internetStatus
                    ){
                        if (cpf != null) {
                            findViewById<AppCompatButton?>( R.id.buttonEnviar)?.isEnabled = false
                            showProgress(true)
                            callService(cpf.toString())
                        }
                    } else findViewById<AppCompatButton?>( R.id.buttonEnviar)?.isEnabled = true
                }
            // This check is a separate if rather than an else of the e-mail branch, so it is
            // evaluated independently.
            if (findViewById<RadioButton>( R.id.radioButtonSms).isChecked) {
                if (LeInternetDialog(
                        this@ActivityForgot
                    ).internetStatus
                ) {
                    findViewById<AppCompatButton?>( R.id.buttonEnviar)?.isEnabled = false
                    showProgress(true)
                    // The SMS flow begins by looking up the phone for the CPF. The SMS itself is
                    // sent later, from showViewUser.
                    callServiceCpf(cpf.toString())
                } else findViewById<AppCompatButton?>( R.id.buttonEnviar)?.isEnabled = true
            }
            }
        }
    }

    /**
     * Passing true hides the lookup spinner and shows the form. Passing false shows the spinner
     * but leaves the form's visibility unchanged.
     */
    private fun setVisibility(isVisibility: Boolean) {
        if (isVisibility) {
            findViewById<ProgressBar>( R.id.pbProgressoLeForgot)!!.visibility = View.GONE
            findViewById<LinearLayout>( R.id.linear_forgot)!!.visibility = View.VISIBLE
        } else {
            findViewById<ProgressBar>( R.id.pbProgressoLeForgot)!!.visibility = View.VISIBLE
        }
    }

    /**
     * As companion properties, these values are shared by every instance of the activity and
     * outlive any single one.
     */
    companion object{
        var cpf : String? = null
        var phone : String? = null
    }

    /**
     * Second step of the SMS flow. Success opens a dialog that leads to code verification, failure
     * opens a dialog that leads to login, and both hide the send progress bar. The catch only
     * covers exceptions thrown while the request is being issued, not errors reported through the
     * callback.
     */
    private fun callServiceSms(phone: String) {
        val  smsProvider = SmsProvider()
        try {
            smsProvider.enviarSms(this, phone,  object : SmsProvider.SmsCallback {
                override fun onSuccess(sms: Sms) {
                    showViewSms(sms)
                    showProgress(false)
                }

                override fun onFailure(message: String?) {
                    showProgress(false)
                    showDialogFailSms(getString( R.string.msg_sms_fail_send))
                }
            })

        }catch (e: Exception){
            showProgress(false)
            DialogService.showMessageError(this@ActivityForgot)
        }

    }

    private fun showViewSms(sms : Sms) {

        // The server's message is shown in the same dialog layout that the e-mail and failure
        // dialogs use.
        val dialogCreateMessage = Dialog(this, R.style.df_dialog)
        dialogCreateMessage.setContentView( R.layout.dialog_create_message)
        dialogCreateMessage.setCancelable(true)

        val message = dialogCreateMessage.findViewById<TextView>( R.id.tv_message)
        message.text = sms.message




        dialogCreateMessage.setCanceledOnTouchOutside(true)
        dialogCreateMessage.findViewById<View>( R.id.btnSpinAndWinRedeem)

            .setOnClickListener {
                // Confirming opens code verification with the cpf and phone from the companion.
                // This activity is not finished, so pressing back returns here.
                dialogCreateMessage.dismiss()
                val bundle = Bundle()
                bundle.putString("cpf", cpf)
                bundle.putString("phone", phone)

                val intent = Intent(this@ActivityForgot, CodeVerificationActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        dialogCreateMessage.show()
    }



    /**
     * First step of the SMS flow. On success the button is re-enabled, but the progress bar stays
     * visible until the SMS callback hides it.
     */
    private fun callServiceCpf(cpf: String) {

        val smsProvider = SmsProvider()
        try {
                smsProvider.getPhone(this, cpf , object : SmsProvider.PhoneCallback{
                    override fun onSuccess(userData: UserData) {
                            showViewUser(userData)
                        findViewById<AppCompatButton>( R.id.buttonEnviar)?.isEnabled = true
                    }

                    override fun onFailure(message: String?) {
                        showDialogFailSms(getString( R.string.msg_sms_fail_send))
                        findViewById<AppCompatButton?>( R.id.buttonEnviar)?.isEnabled = true
                            showProgress(false)
                        }

                    })
            }catch (e: Exception){
            DialogService.showMessageError(this@ActivityForgot)
            findViewById<AppCompatButton?>( R.id.buttonEnviar)?.isEnabled = true
        }

        }
        /**
         * The SMS request is issued before phone is assigned. This works because phone is read
         * only when the user taps the success dialog's button, which comes after this method has
         * returned.
         */
        private fun showViewUser(userData: UserData) {

            callServiceSms(userData.phone.toString())
            phone = userData.phone.toString()


        }

    /**
     * Requests the e-mail reset for the CPF. On either outcome it restores the button and hides
     * the progress bar.
     */
    private fun callService(cpf: String) {
            val forgotProvider = ForgotProvider()

            try {
                forgotProvider.enviarEmail(this, cpf, object :  ForgotProvider.ForgotEmailCallback{
                    override fun onSuccess(email: Forgot) {
                            showViewEmail(email)
                            showProgress(false)
                            findViewById<AppCompatButton>(R.id.buttonEnviar)?.isEnabled = true
                        }

                    override fun onFailure(message: String?) {
                        DialogService.showMessage(this@ActivityForgot, getString( R.string.error_ao_forgot))
                        findViewById<AppCompatButton?>(R.id.buttonEnviar)?.isEnabled = true
                            showProgress(false)
                        }

                 })

        } catch (exception: Exception) {
            DialogService.showMessageError(this@ActivityForgot)
            showProgress(false)

                findViewById<AppCompatButton?>(R.id.buttonEnviar)?.isEnabled = true
        }
    }

    /**
     * After a successful e-mail reset, confirming the dialog returns to login. Cancelling it by
     * touching outside leaves the user on this screen.
     */
    private fun showViewEmail(forgot: Forgot) {
        val dialogCreateMessage = Dialog(this, R.style.df_dialog)
        dialogCreateMessage.setContentView( R.layout.dialog_create_message)
        dialogCreateMessage.setCancelable(true)

        val message = dialogCreateMessage.findViewById<TextView>( R.id.tv_message)
        message.text = forgot.message

        dialogCreateMessage.setCanceledOnTouchOutside(true)

        dialogCreateMessage.findViewById<View>( R.id.btnSpinAndWinRedeem)
            .setOnClickListener {
                dialogCreateMessage.dismiss()
                mostrarLogin()
            }
        dialogCreateMessage.show()
        showProgress(false)
    }

    /**
     * Shown when the phone lookup or the SMS send fails. Confirming goes to login, while
     * cancelling keeps the form open.
     */
    private fun showDialogFailSms(msg: String) {
        val dialogCreateMessage = Dialog(this, R.style.df_dialog)
        dialogCreateMessage.setContentView( R.layout.dialog_create_message)
        dialogCreateMessage.setCancelable(true)

        val message = dialogCreateMessage.findViewById<TextView>( R.id.tv_message)
        message.text = msg

        dialogCreateMessage.setCanceledOnTouchOutside(true)
        dialogCreateMessage.findViewById<View>( R.id.btnSpinAndWinRedeem)
            .setOnClickListener {
                dialogCreateMessage.dismiss()
                mostrarLogin()
            }
        dialogCreateMessage.show()

    }

    /**
     * A touch anywhere hides the soft keyboard if a view has focus, before the event is dispatched
     * as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (currentFocus != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Finishing after starting login keeps the back button from returning to this screen.
     */
    private fun mostrarLogin() {
        val intent = Intent(this@ActivityForgot, ActivityLogin::class.java)
        this.startActivity(intent)
        finish()
    }

    /**
     * Controls the send progress bar, which is separate from the lookup spinner driven by
     * setVisibility.
     */
    private fun showProgress(show: Boolean) {
        if (show) {
            findViewById<ProgressBar>( R.id.pbProgresoForgot)!!.visibility = View.VISIBLE
        } else {
            findViewById<ProgressBar>( R.id.pbProgresoForgot)!!.visibility = View.GONE
        }
    }
}
