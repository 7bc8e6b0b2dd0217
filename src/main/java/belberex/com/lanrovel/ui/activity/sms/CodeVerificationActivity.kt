/*
 * Confirms a password-reset code sent by SMS. The launching intent supplies a cpf and a phone,
 * which can be used to request the code again. The typed code is checked through SmsProvider, and
 * a confirmed code opens RedefinePasswordForgot with the cpf. At the same time the SMS Retriever
 * is started. Once it is running, a listener is bound on SmsReceiver that fills the code field
 * automatically, and the user still submits it with the button.
 */
package belberex.com.lanrovel.ui.activity.sms

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import br.com.lanrovel.api.data.model.response.Sms
import br.com.lanrovel.api.data.model.response.SmsValidate
import br.com.lanrovel.api.data.providers.SmsProvider

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.tasks.Task

import belberex.com.lanrovel.R
import belberex.com.lanrovel.ui.activity.senha.RedefinePasswordForgot
import belberex.com.lanrovel.utils.DialogService

import kotlinx.android.synthetic.main.activity_code_verification.*

class CodeVerificationActivity : AppCompatActivity() {

    // These live in the companion, so every instance of this activity shares them, and each
    // onCreate overwrites them with the newest extras.
    companion object {
        var cpf: String? = null
        var phone: String? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_code_verification)
        buttonBackView.setOnClickListener {finish()}

        // The cpf read here is later forwarded to the password screen, and the phone is used by
        // the resend link.
        val extras = intent.extras!!
        cpf = extras.getString("cpf")
        phone = extras.getString("phone")


        // A resend happens only when the intent carried a phone, and the server's reply text is
        // shown through showViewSms.
        eviar_new_cod.setOnClickListener {
            if (phone != null)
                callServiceSms(phone.toString())
        }


        button_recuperar_senha.setOnClickListener {
            // An empty field shows a message and makes no server call; any other text is sent for
            // validation as typed.
            if(etCode.text?.isEmpty()!!){
                DialogService.showMessage(this,getString(R.string.forgot_codigo_vazio))
            }else{
                callVerificar(etCode.text.toString())
            }


        }




        // Retrieval only fills etCode, so a received code is still submitted through
        // button_recuperar_senha.
        startSmsRetriever()


    }

    private fun callServiceSms(phone: String) {
        val provider = SmsProvider()
        // The catch covers exceptions thrown by the enviarSms call itself; a failure reported
        // through onFailure also shows the generic error dialog.
        try {
            provider.enviarSms(
                this, phone,
                object : SmsProvider.SmsCallback {

                    override fun onSuccess(sms: Sms) {
                        showViewSms(sms)
                    }

                    override fun onFailure(message: String?) {
                        DialogService.showMessageError(this@CodeVerificationActivity)
                    }

                }
            )
        } catch (e: Exception) {
            DialogService.showMessageError(this)
        }
    }

    private fun callVerificar(code: String) {
        val provider = SmsProvider()
        try {
            provider.validateSms(
                this, code,
                object : SmsProvider.ValidadeCallback {

                    override fun onSuccess(sms: SmsValidate) {
                        showViewSmsVerifica(sms)
                    }

                    // Unlike the send path, a rejected code shows the server's own message rather
                    // than the generic error.
                    override fun onFailure(message: String?) {
                        DialogService.showMessage(
                            this@CodeVerificationActivity,
                            message.toString()
                        )

                    }

                }
            )
        } catch (e: Exception) {
            DialogService.showMessageError(this)
        }
    }


    private fun showViewSms(sms: Sms) {
        DialogService.showMessage(
            this,
            sms.message.toString()
        )

    }

    private fun showViewSmsVerifica(sms: SmsValidate) {


        // A true flag opens the confirmation dialog; false shows the server message and keeps the
        // user here to retry.
        if (sms.hasBeenValidated!!) {

            val dialog = Dialog(this, R.style.df_dialog)
            dialog.setContentView(R.layout.dialog_create_message)
            dialog.setCancelable(true)
            val message = dialog.findViewById<TextView>(R.id.tv_message)
            message.text = sms.message
            dialog.setCanceledOnTouchOutside(true)
            // Only this button moves on, dismissing the dialog and passing the shared cpf as extra
            // "cpf". Closing the dialog by back or an outside touch leaves the user on this
            // screen.
            dialog.findViewById<View>(R.id.btnSpinAndWinRedeem)
                .setOnClickListener {
                    dialog.dismiss()
                    val bundle = Bundle()
                    bundle.putString("cpf", cpf)
                    val intent = Intent(this, RedefinePasswordForgot::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }


            dialog.show()


        } else {
            DialogService.showMessage(
                this,
                sms.message.toString()
            )
        }


    }


    // The listener is bound only after Play services report that retrieval started; if it fails,
    // the failure is just logged and the code can still be typed by hand.
    private fun startSmsRetriever() {
        val task: Task<Void> =
            SmsRetriever.getClient(this).startSmsRetriever()
        task.addOnSuccessListener {
            Log.d("CodeActivity", "Sms listener started!")
            listenSms()

        }
        task.addOnFailureListener {
            Log.e("CodeActivity", "Failed to start sms retriever: ${it.message}")
        }
    }


    private fun listenSms() {
        // Binding replaces any listener set before, so the newest activity receives codes. onError
        // does nothing, which leaves the field as it is on a timeout or on a message without a
        // code.
        SmsReceiver.bindListener(object : SmsListener {
            override fun onSuccess(code: String) {
                Log.d("ravel", "Sms code received")
                etCode.setText(code)
            }

            override fun onError() {
            }
        })
    }



}
