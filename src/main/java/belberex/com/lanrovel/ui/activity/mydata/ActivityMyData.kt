/*
 * Shows the signed-in user's profile and lets them edit and save it. onCreate attaches input
 * masks, asks Firebase for the instance token and stores it in `token`, then setListeners wires
 * the clicks and live field validators. If the device is online, setListeners also calls
 * callService, which loads the user through UserProvider and fills read-only fields in
 * showViewUser. The edit icon unlocks fields and shows the save button. Save runs verificarUser,
 * which validates and then calls updateUser with whatever token has arrived by then. A successful
 * update shows a dialog whose button restarts the screen through recarregar; logout clears the
 * session and opens the login screen.
 */
package belberex.com.lanrovel.ui.activity.mydata

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import br.com.lanrovel.api.data.model.response.TermsOfUseAccepted
import br.com.lanrovel.api.data.model.response.UpdateUserResponse
import br.com.lanrovel.api.data.model.response.UserResponse
import br.com.lanrovel.api.data.providers.TermsOfUseProvider
import br.com.lanrovel.api.data.providers.UserProvider

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId

import belberex.com.lanrovel.R
import belberex.com.lanrovel.data.pesistence.LeSessionManager
import belberex.com.lanrovel.ui.activity.login.ActivityLogin
import belberex.com.lanrovel.ui.activity.senha.RedefinePassword
import belberex.com.lanrovel.ui.activity.terms.TermsOfUse
import belberex.com.lanrovel.utils.DialogService
import belberex.com.lanrovel.utils.LeInternetDialog
import belberex.com.lanrovel.utils.LeMask
import belberex.com.lanrovel.utils.LeTagIntegration
import belberex.com.lanrovel.utils.StringUtils
import belberex.com.lanrovel.utils.Utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_meus_dados.*

class ActivityMyData : AppCompatActivity() {

    // Created in onCreate before any listener runs; every use goes through ?. so a null session
    // quietly skips the step.
    private var leSession: LeSessionManager? = null
    // Filled asynchronously by getFireBaseToken; it stays null until the Firebase task succeeds,
    // and verificarUser then sends an empty string in its place.
    var token: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meus_dados)

        leSession = LeSessionManager(this)

        // The date mask produces the dd/MM/yyyy shape, 10 characters long, that verificarUser
        // later parses and year-checks.
        if (input_cpf != null) input_cpf.addTextChangedListener(LeMask.mask("###.###.###-##", input_cpf))
        if (input_telefone != null) input_telefone.addTextChangedListener(LeMask.mask("(##)#####-####", input_telefone))
        if (input_data != null) input_data.addTextChangedListener(LeMask.mask("##/##/####", input_data))

        // The token is requested before the profile loads so it has time to arrive before the user
        // can press save.
        getFireBaseToken()

        setListeners()
    }

    private fun setListeners() {
        // Saving only proceeds when LeInternetDialog reports a connection; otherwise the click
        // does nothing here.
        bt_salvar.setOnClickListener {
            val lInternet = LeInternetDialog(this)
            if (lInternet.internetStatus) {
                LeTagIntegration().logEvents(applicationContext, "editar_salvar", "click")
                verificarUser()
            }
        }

        image_back.setOnClickListener {
            mostrarHome()
        }

        // The profile is loaded only when online; offline the fields stay empty and disabled state
        // comes from the layout.
        if (LeInternetDialog(this).internetStatus)
            callService()

        // Edit mode enables name, surname, email, date and phone, but CPF and password stay
        // disabled, so their loaded values are what get sent back.
        image_edit.setOnClickListener {
            if (input_nome != null) input_nome.isEnabled = true
            if (input_email != null) input_email.isEnabled = true
            if (input_sobrenome != null) input_sobrenome.isEnabled = true
            if (input_data != null) input_data.isEnabled = true
            if (input_telefone != null) input_telefone.isEnabled = true
            if (bt_salvar != null) bt_salvar.visibility = View.VISIBLE
            if (bt_termos != null) bt_termos.visibility = View.GONE
            if (linear_sair != null) linear_sair.visibility = View.GONE
            if (redefinir_senha != null) redefinir_senha.visibility = View.VISIBLE
            if (image_linha != null) image_linha.visibility = View.GONE
            LeTagIntegration().logEvents(applicationContext, "meus_dados_editar", "click")
        }

        redefinir_senha.setOnClickListener {
            LeTagIntegration().logEvents(applicationContext, "editar_redefinir_senha", "click")
            mostrarRedSenha()
        }

        bt_termos.setOnClickListener {
            LeTagIntegration().logEvents(applicationContext, "meus_dados_termo_de_uso", "click")
            mostrarTermos()
        }

        linear_sair.setOnClickListener {
            LeTagIntegration().logEvents(applicationContext, "meus_dados_sair", "click")
            logout()
        }

        // Each watcher rechecks its field after every change, and also when showViewUser calls
        // setText, so loaded data is validated at once; an empty string clears the error text.
        input_nome.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (StringUtils.isNomeLongo(input_nome.text.toString())) {
                    nomeLayoutMy.error = resources.getString(R.string.error_field_nome_longo)
                } else {
                    nomeLayoutMy.error = ""
                }
            }
        })

        input_sobrenome.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (StringUtils.isSobrenomeLongo(input_sobrenome.text.toString())) {
                    sobrenomeLayoutMy.error = resources.getString(R.string.error_field_sobrenome_longo)
                } else {
                    sobrenomeLayoutMy.error = ""
                }
            }
        })

        input_email.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (!StringUtils.validateEmailFormat(input_email.text.toString())) {
                    emailLayoutMy.error = resources.getString(R.string.error_email)
                } else {
                    emailLayoutMy.error = ""
                }
            }
        })

        input_telefone.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (!StringUtils.isCelularValid(input_telefone.text.toString())) {
                    phoneLayoutMy.error = resources.getString(R.string.error_celular)
                } else {
                    phoneLayoutMy.error = ""
                }
            }
        })

        input_data.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (!StringUtils.isDateValid(input_data.text.toString())) {
                    dataLayoutMy.error = resources.getString(R.string.error_data)
                } else {
                    dataLayoutMy.error = ""
                }
            }
        })
    }

    // Each failing check writes its layout error and overwrites focusView, so the last failing
    // check in the sequence is the one that receives focus.
    private fun verificarUser() {
        val userId = leSession?.userId
        val inNome = input_nome.text.toString()
        val inSobrenome = input_sobrenome.text.toString()
        val inEmail = input_email.text.toString()
        // The date is converted by StringUtils.enviarDate for sending, and the later emptiness
        // check tests this converted value, not the raw text.
        val date = StringUtils.enviarDate(input_data.text.toString())
        val inTelefone = input_telefone.text.toString()
        val inCpf = input_cpf.text.toString()
        val inSenha = input_senha.text.toString()
        val inConfirmarSenha = input_senha.text.toString()
        // Read from the session; if it is null, validation still runs but no update is sent.
        val isOferts = leSession?.isOfertas
        var cancel = false
        var focusView: View? = null

        if (!StringUtils.isCelularValid(inTelefone)) {
            phoneLayoutMy.error = resources.getString(R.string.error_celular)
            focusView = phoneLayoutMy
            cancel = true
        }

        // When the format check passes, a non-lenient SimpleDateFormat parses the text again, so
        // an impossible date such as 31/02/2000 throws ParseException and is marked as invalid.
        if (!StringUtils.isDateValid(input_data.text.toString())) {
            dataLayoutMy.error = resources.getString(R.string.error_data)
            focusView = dataLayoutMy
            cancel = true
        } else {
            val dataver = input_data.text.toString()
            val sdf = SimpleDateFormat("dd/MM/yyyy")
            sdf.isLenient = false
            try {
                sdf.parse(dataver)
                // The last four characters are taken as the year only when the text is exactly 10
                // characters; a shorter string that still parses skips the range check.
                if (dataver.length == 10) {
                    val ano = Integer.parseInt(dataver.substring(dataver.length - 4, dataver.length))
                    // The year must lie between the two values from Utils.getDateRangeYears; if
                    // they were 1935 and 2015, then 12/03/2020 is rejected and 12/03/1990 passes.
                    if (ano < Utils.getDateRangeYears(-90).toInt() || ano > Utils.getDateRangeYears(-10).toInt()) {
                        dataLayoutMy.error = resources.getString(R.string.error_data)
                        focusView = dataLayoutMy
                        cancel = true
                    }
                }
            } catch (e: ParseException) {
                dataLayoutMy.error = resources.getString(R.string.error_data)
                focusView = dataLayoutMy
                cancel = true
            }

        }

        // Email is checked only when filled in; the length check runs after the format check, so
        // its message wins when both fail.
        if (inEmail.isNotEmpty()) {
            if (!StringUtils.validateEmailFormat(inEmail)) {
                emailLayoutMy.error = resources.getString(R.string.error_email)
                focusView = emailLayoutMy
                cancel = true
            }

            if (StringUtils.isEmailLongo(inEmail)) {
                emailLayoutMy.error = resources.getString(R.string.error_field_email_longo)
                focusView = emailLayoutMy
                cancel = true
            }

            // Focus is requested early here if any check so far failed; the final block below
            // requests focus again for the last failing field.
            if (cancel) {
                focusView!!.requestFocus()
            }
        }

        // Emptiness checks come after the format checks, so for an empty name or surname the
        // generic required-field message replaces any earlier error.
        if (TextUtils.isEmpty(inNome)) {
            nomeLayoutMy.error = resources.getString(R.string.error_field)
            focusView = nomeLayoutMy
            cancel = true
        }

        if (TextUtils.isEmpty(inSobrenome)) {
            sobrenomeLayoutMy.error = resources.getString(R.string.error_field)
            focusView = sobrenomeLayoutMy
            cancel = true
        }

        if (TextUtils.isEmpty(date)) {
            dataLayoutMy.error = resources.getString(R.string.error_field)
            focusView = dataLayoutMy
            cancel = true
        }

        if (TextUtils.isEmpty(inTelefone)) {
            phoneLayoutMy.error = resources.getString(R.string.error_field)
            focusView = phoneLayoutMy
            cancel = true
        }

        // cancel is only set together with focusView, so the !! cannot meet null here.
        if (cancel) {
            focusView!!.requestFocus()
        } else {
            showProgress(true)

            val tk: String = token ?: ""

            if (isOferts != null)
                // userId!! throws if the session holds no user id; the offers flag is passed as
                // read from the session.
                updateUser(userId!!, inNome, inSobrenome, inEmail, inCpf, inTelefone, inSenha, inConfirmarSenha,
                        date, isOferts, tk)
        }
    }

    private fun mostrarTermos() {
        val intent = Intent(this, TermsOfUse::class.java)
        startActivity(intent)
    }

    private fun mostrarRedSenha() {
        val intent = Intent(this, RedefinePassword::class.java)
        startActivity(intent)
    }

    private fun mostrarHome() {
        finish()
    }

    // Restarts this screen so the profile is fetched again from the server, and finishes the
    // current instance so Back does not return to the stale copy.
    internal fun recarregar() {
        val intent = Intent(this, ActivityMyData::class.java)
        startActivity(intent)
        finish()
    }

    // Nothing happens when the session has no user id. The try block only catches exceptions
    // thrown while starting the request; server errors arrive through onFailure.
    private fun callService() {
        val userId = leSession?.userId
        val provider = UserProvider()
        if (userId != null) {
            try {
                provider.getUser(userId, object : UserProvider.GetUserCallback {
                    override fun onSuccess(userResponse: UserResponse) {
                        showViewUser(userResponse)
                        showProgress(false)
                    }

                    override fun onFailure(message: String?) {
                        showProgress(false)
                        DialogService.showMessageError(this@ActivityMyData)
                    }
                })
            } catch (e: Exception) {
                showProgress(false)
                DialogService.showMessageError(this@ActivityMyData)
            }
        }

    }

    // Arguments are forwarded to UserProvider.updatetUser in the same order; pushDeviceIds carries
    // the Firebase token or an empty string.
    private fun updateUser(id: String, fistName: String, lastName: String, email: String, cpf: String, phone: String,
                           passoword: String, confirmPassword: String, birthDate: String, allowsOffers: Boolean,
                           pushDeviceIds: String) {
        val provider = UserProvider()
        try {
            provider.updatetUser(id, fistName, lastName, email, cpf, phone, passoword, confirmPassword, birthDate,
                    allowsOffers, pushDeviceIds, object : UserProvider.UserUpdateCallback {
                override fun onSuccess(userResponse: UpdateUserResponse) {
                    val termsOfUseProvider = TermsOfUseProvider()
                    // The terms call runs only when the session holds a credential, and it is not
                    // awaited; the success dialog appears whatever its outcome, and only a failure
                    // shows an extra message.
                    leSession?.credential?.let { credential ->
                        termsOfUseProvider.setTermsOfUse(credential, object : TermsOfUseProvider.TermsOfUseAcceptedCallback {
                            override fun onSuccess(termsOfUseAccepted: TermsOfUseAccepted) {
                            }

                            override fun onFailure(message: String?) {
                                DialogService.showMessage(this@ActivityMyData, message.toString())
                            }
                        })
                    }

                    showProgress(false)
                    val dialog = Dialog(this@ActivityMyData, R.style.df_dialog)
                    dialog.setContentView(R.layout.dialog_create_message)
                    dialog.setCancelable(true)
                    val msg = dialog.findViewById<TextView>(R.id.tv_message)
                    msg.text = getString(R.string.msg_perfil_atualizado)
                    dialog.setCanceledOnTouchOutside(true)
                    // Only this button reloads the screen; closing the dialog by Back or an
                    // outside touch just dismisses it and leaves the fields as they are.
                    dialog.findViewById<View>(R.id.btnSpinAndWinRedeem).setOnClickListener {
                        dialog.dismiss()
                        recarregar()
                    }
                    dialog.show()
                }

                override fun onFailure(message: String?) {
                    showProgress(false)
                    DialogService.showMessage(this@ActivityMyData, message.toString())
                }
            })
        } catch (e: Exception) {
            showProgress(false)
            DialogService.showMessageError(this@ActivityMyData)
        }

    }

    // Picks a greeting from the hour of day in the device's local time zone: 0–11 gives "Bom Dia",
    // 12–15 "Boa tarde", and 16–23 "Boa noite". For example, 15:59 is hour 15 and gives "Boa
    // tarde", while 16:00 gives "Boa noite". HOUR_OF_DAY is always 0–23, so the empty-string
    // branch is never reached.
    fun getGreetingMessage(): String {
        val diaHora: String
        val c = Calendar.getInstance()
        val hora = c.get(Calendar.HOUR_OF_DAY)

        if (hora in 0..11) {
            diaHora = "Bom Dia"
        } else if (hora in 12..15) {
            diaHora = "Boa tarde"
        } else if (hora in 16..20) {
            diaHora = "Boa noite"
        } else if (hora in 21..23) {
            diaHora = "Boa noite"
        } else {
            diaHora = ""
        }
        return diaHora
    }

    // Clears the login flag, name, access token and credential in the session, then opens the
    // login screen and finishes this activity so Back cannot return to the profile.
    private fun logout() {
        leSession?.setLogin(false)
        leSession?.userName = null
        leSession?.accessToken = null
        leSession?.credential = null

        val intent = Intent(this@ActivityMyData, ActivityLogin::class.java)
        startActivity(intent)
        finish()
    }

    // Stores the first name in the session and fills each field, disabling it so the screen starts
    // read-only until the edit icon is pressed.
    private fun showViewUser(user: UserResponse) {
        leSession?.userName = user.fistName
        if(tv_name != null) tv_name.text = user.fistName
        if(tv_horario != null) tv_horario.text = getGreetingMessage()
        if(input_nome != null) input_nome.setText(user.fistName)
        if(input_nome != null) input_nome.isEnabled = false
        if(input_sobrenome != null) input_sobrenome.setText(user.lastName)
        if(input_sobrenome != null) input_sobrenome.isEnabled = false
        if(input_email != null) input_email.setText(user.email)
        if(input_email != null) input_email.isEnabled = false
        // The server date is converted for display by StringUtils.exibirDate; a null birth date is
        // passed to setText as null, which leaves the field empty.
        if(input_data != null) input_data.setText(user.birthDate?.let { StringUtils.exibirDate(it) })
        if(input_data != null) input_data.isEnabled = false
        if(input_telefone != null) input_telefone.setText(user.phone)
        if(input_telefone != null) input_telefone.isEnabled = false
        if(input_cpf != null) input_cpf.setText(user.cpf)
        if(input_cpf != null) input_cpf.isEnabled = false
        if(input_senha != null) input_senha.setText(user.password)
        if(input_senha != null) input_senha.isEnabled = false

        // The session flag is only overwritten when the server sends a value; a null keeps
        // whatever the session already held.
        val allowsOffers = user.allowsOffers
        if (allowsOffers != null)
            leSession?.setAllowsOffers(allowsOffers)
    }

    // Every touch hides the soft keyboard if any view has focus, then hands the event on so normal
    // touch handling still happens.
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (currentFocus != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    // Called with false from every load and update callback, and with true only just before
    // updateUser.
    internal fun showProgress(show: Boolean) {
        pbMydata.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Firebase push notification
     */
    private fun getFireBaseToken(){
        // A failed task leaves `token` unchanged; a successful one stores its token, which may
        // still be null if the result is missing.
        FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        return@OnCompleteListener
                    }
                    token = task.result?.token
                })
    }
}
