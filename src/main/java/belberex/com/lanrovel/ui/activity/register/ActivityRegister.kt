/*
 * Drives a sign-up form: inputs are masked and checked on every keystroke, and the create-account
 * button reruns all checks and, if they pass and the terms box is ticked, sends the data through
 * RegisterProvider. The verificar* methods share one convention: they clear their layout's error,
 * set a message and request focus on failure, and return true when the field is invalid and false
 * when it passes. The Firebase token arrives asynchronously into token, and the offers flag is
 * read from LeSessionManager only at submit time. The terms checkbox is ticked either by hand or
 * from the result of the terms screen.
 */
package belberex.com.lanrovel.ui.activity.register

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView

import androidx.appcompat.app.AppCompatActivity

import br.com.lanrovel.api.data.model.response.Resgistro
import br.com.lanrovel.api.data.model.response.UserData
import br.com.lanrovel.api.data.providers.RegisterProvider
import br.com.lanrovel.api.data.remote.ApiServices

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId

import belberex.com.lanrovel.R
import belberex.com.lanrovel.data.pesistence.LeSessionManager
import belberex.com.lanrovel.ui.activity.login.ActivityLogin
import belberex.com.lanrovel.ui.activity.terms.ActivityTermsOfUse
import belberex.com.lanrovel.utils.DialogService
import belberex.com.lanrovel.utils.LeInternetDialog
import belberex.com.lanrovel.utils.LeMask
import belberex.com.lanrovel.utils.LeTagIntegration
import belberex.com.lanrovel.utils.StringUtils
import belberex.com.lanrovel.utils.Utils

import java.text.ParseException
import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_register.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps form state only in its views plus the token and session fields; no validation result is
 * cached, so each check rereads its field's current text.
 */
class ActivityRegister : AppCompatActivity() {

    private var registerScroll: ScrollView? = null
    private var leSession: LeSessionManager? = null
    /**
     * Firebase instance ID token, null until getFireBaseToken's task succeeds and left null if it
     * fails; verficarRegistro sends an empty string in that case.
     */
    var token: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        registerScroll = findViewById(R.id.register_scroll)
        // The masks are attached before the validation watchers further down, so on these three
        // fields the mask watcher is registered first; the CPF pattern, for example, lays out 11
        // digits as ###.###.###-##.
        input_cpf?.addTextChangedListener(LeMask.mask("###.###.###-##", input_cpf!!))
        input_telefone?.addTextChangedListener(LeMask.mask("(##)#####-####", input_telefone!!))
        input_data?.addTextChangedListener(LeMask.mask("##/##/####", input_data!!))
        leSession = LeSessionManager(this)
        // Started during creation so the token has time to arrive before the user submits; the
        // request completes in the background and does not hold up the form.
        getFireBaseToken()
        // Closes this screen instead of starting a login activity, returning to whatever screen
        // lies below it in the back stack.
        buttonBackView.setOnClickListener {
            mostrarLogin()
        }
        // Both listeners only log an analytics click; the switch's state is not stored here, and
        // the offers value sent on sign-up comes from the session instead.
        switch_ofertas.setOnClickListener {
            LeTagIntegration().logEvents(applicationContext, "cadastro_receber_ofertas", "click")
        }
        check_termo.setOnClickListener {
            LeTagIntegration().logEvents(applicationContext, "cadastro_termos_de_uso", "click")
        }
        // Underlines the whole string, from index 0 to its length, so the terms text reads as a
        // link; tapping it opens the terms screen for a result.
        val linkTermos = SpannableString(getString(R.string.text_termo_link))
        linkTermos.setSpan(UnderlineSpan(), 0, linkTermos.length, 0)
        tv_link_termo.text = linkTermos

        tv_link_termo.setOnClickListener { mostrarTermos() }

        // Registration is attempted only when LeInternetDialog reports a connection; otherwise the
        // button does nothing further here.
        buttonCriarConta.setOnClickListener {
            val leInternetDialog = LeInternetDialog(this@ActivityRegister)
            if (leInternetDialog.internetStatus) {
                verficarRegistro()
            }
        }
        // Runs the CPF check on every keystroke, so a partly typed number such as "123.4" shows
        // the CPF error until all digits are in.
        input_cpf.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { verificarCpf()}
            override fun afterTextChanged(s: Editable) {}
        })
        // When a valid CPF loses focus, check whether an account already exists for it
        input_cpf.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus == false) {
                // verificarCpf returns false for a valid CPF, so the lookup runs only then; for an
                // invalid CPF the call reapplies the error styling and nothing is requested.
                if (!verificarCpf()) {
                    ApiServices.endpoints().getPhone(input_cpf.text.toString()).enqueue(object : Callback<UserData> {
                        override fun onResponse(call: Call<UserData>?, response: Response<UserData>?) {
                            // Any non-null body is taken to mean the CPF already has an account; a
                            // null body or a network failure leaves the user on the form with no
                            // message.
                            if (response?.body() != null) {
                                val messageCpfValid = Dialog(this@ActivityRegister, R.style.df_dialog)
                                messageCpfValid.setContentView(R.layout.dialog_check_cpf)
                                messageCpfValid.setCancelable(true)
                                messageCpfValid.setCanceledOnTouchOutside(true)
                                // The same button ID appears in every dialog on this screen; here
                                // it starts the login activity on top of this one rather than
                                // finishing it.
                                messageCpfValid.findViewById<View>(R.id.btnSpinAndWinRedeem).setOnClickListener {
                                    messageCpfValid.dismiss()
                                    startActivity(Intent(this@ActivityRegister, ActivityLogin::class.java))
                                }
                                messageCpfValid.show()
                            }
                        }
                        override fun onFailure(call: Call<UserData>?, t: Throwable?) {}
                    })
                }
            }
        }
        // Each watcher from here down reruns one check per keystroke and updates only its own
        // layout, except the two password checks, which clear the errors on both password layouts.
        input_telefone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { verificarCelular() }
            override fun afterTextChanged(s: Editable) {}
        })

        input_nome.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                verificarNome()
            }

            override fun afterTextChanged(s: Editable) {}
        })

        input_sobrenome.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                verificarSobrenome()
            }

            override fun afterTextChanged(s: Editable) {}
        })

        input_email.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                verificarEmail()
            }

            override fun afterTextChanged(s: Editable) {}
        })

        input_data.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { verificarData() }
            override fun afterTextChanged(s: Editable) {}
        })

        // Typing here also clears the confirmation layout's error, because verificarSenha resets
        // senha2 as well as senha1.
        input_senha.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                verificarSenha()
            }

            override fun afterTextChanged(s: Editable) {}
        })

        input_confirma_senha.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                verificarConfSenha()
            }

            override fun afterTextChanged(s: Editable) {}
        })

    }

    fun mostrarLogin() {
        finish()
    }

    /**
     * Request code 0 is the one onActivityResult matches when updating the terms checkbox.
     */
    private fun mostrarTermos() {
        val intent = Intent(this, ActivityTermsOfUse::class.java)
        startActivityForResult(intent, 0)
    }

    /**
     * Public, unlike the other checks; a valid CPF gets a check mark and black text, an invalid
     * one gets red text, a red close icon and the CPF error. The two if blocks are exclusive
     * because both test the same text.
     */
    fun verificarCpf(): Boolean {
        cpflEtLayout.error = null
        val cpf = input_cpf.text.toString()
        var focusView: View? = null
        var cancel = false
        if (!StringUtils.isCPFValid(cpf)) {
            cpflEtLayout.setErrorIconDrawable(R.drawable.ic_close_red)
            cpflEtLayout.error = resources.getString(R.string.error_cpf)
            input_cpf.setTextColor(Color.RED)
            imageCheck?.visibility = View.GONE
            focusView = cpflEtLayout
            cancel = true
        }
        if (StringUtils.isCPFValid(cpf)) {
            cpflEtLayout.isErrorEnabled = false
            imageCheck?.visibility = View.VISIBLE
            input_cpf.setTextColor(Color.BLACK)
        }
        if (cancel == true) {
            focusView!!.requestFocus()
        }
        return cancel
    }

    /**
     * Judges the number only through StringUtils.isCelularValid; there is no separate empty-field
     * message for the phone.
     */
    private fun verificarCelular(): Boolean {
        phoneLayout.error = null
        val celular = input_telefone.text.toString()
        var focusView: View? = null
        var cancel = false
        if (!StringUtils.isCelularValid(celular)) {
            phoneLayout.error = resources.getString(R.string.error_celular)
            focusView = phoneLayout
            cancel = true
        }

        if (cancel == true) {
            focusView!!.requestFocus()
        }
        return cancel
    }

    /**
     * The length check runs after the empty check, so when both fail the too-long message is the
     * one shown.
     */
    private fun verificarNome(): Boolean {
        nomeLayout.error = null
        val nome = input_nome.text.toString()
        var focusView: View? = null
        var cancel = false
        if (TextUtils.isEmpty(nome)) {
            nomeLayout.error = resources.getString(R.string.error_field)
            focusView = nomeLayout
            cancel = true
        }
        if (StringUtils.isNomeLongo(nome)) {
            nomeLayout.error = resources.getString(R.string.error_field_nome_longo)
            focusView = nomeLayout
            cancel = true
        }
        if (cancel == true) {
            focusView!!.requestFocus()
        }
        return cancel
    }

    /**
     * Same shape as verificarNome, using the surname length rule and message.
     */
    private fun verificarSobrenome(): Boolean {
        sobrenomeLayout.error = null
        val sobrenome = input_sobrenome.text.toString()
        var focusView: View? = null
        var cancel = false
        if (TextUtils.isEmpty(sobrenome)) {
            sobrenomeLayout.error = resources.getString(R.string.error_field)
            focusView = sobrenomeLayout
            cancel = true
        }
        if (StringUtils.isSobrenomeLongo(sobrenome)) {
            sobrenomeLayout.error = resources.getString(R.string.error_field_sobrenome_longo)
            focusView = sobrenomeLayout
            cancel = true
        }

        if (cancel == true) {
            focusView!!.requestFocus()
        }
        return cancel
    }

    /**
     * An empty email passes and returns false, so the field is optional; with text present, the
     * too-long message overwrites the format message when both apply.
     */
    private fun verificarEmail(): Boolean {
        emailLayoutR.error = null
        val email = input_email.text.toString()
        var focusView: View? = null
        var cancel = false
        if (email.isNotEmpty()) {
            if (!StringUtils.validateEmailFormat(email)) {
                emailLayoutR.error = resources.getString(R.string.error_email)
                focusView = emailLayoutR
                cancel = true
            }
            if (StringUtils.isEmailLongo(email)) {
                emailLayoutR.error = resources.getString(R.string.error_field_email_longo)
                focusView = emailLayoutR
                cancel = true
            }
            if (cancel == true) {
                focusView!!.requestFocus()
            }
        }
        return cancel
    }

    /**
     * Up to four checks can set the error, and the last one to fire decides the message; an empty
     * field ends with the required-field message even though parsing also failed.
     */
    private fun verificarData(): Boolean {
        dataLayout.error = null
        val data = input_data.text.toString()
        var focusView: View? = null
        var cancel = false
        if (!StringUtils.isDateValid(data)) {
            dataLayout.error = resources.getString(R.string.error_data)
            focusView = dataLayout
            cancel = true
        }

        // Non-lenient parsing rejects impossible values such as month 13 or day 31 in a 30-day
        // month instead of rolling them into the next month.
        val format = SimpleDateFormat("dd/MM/yyyy")
        format.isLenient = false

        try {
            format.parse(data)
            // The year test runs only at the full masked length of 10; for dd/MM/yyyy,
            // substring(6, 10) yields the four year digits. Shorter text that still parses skips
            // the range test.
            if (data.length == 10) {
                val ano = data.substring(data.length - 4, data.length).toInt()
                // The bounds come from Utils.getDateRangeYears with -90 and -10; the comparisons
                // are strict, so a year equal to either bound is accepted.
                if (ano < Utils.getDateRangeYears(-90).toInt() || ano > Utils.getDateRangeYears(-10).toInt()) {
                    dataLayout.error = resources.getString(R.string.error_data)
                    focusView = dataLayout
                    cancel = true
                }

            }
        } catch (e: ParseException) {
            dataLayout.error = resources.getString(R.string.error_data)
            focusView = dataLayout
            cancel = true
        }

        // Placed last so that for empty input the required-field message replaces any format or
        // parse message.
        if (TextUtils.isEmpty(data)) {
            dataLayout.error = resources.getString(R.string.error_field)
            focusView = dataLayout
            cancel = true
        }

        if (cancel == true) {
            focusView!!.requestFocus()
        }
        return cancel
    }

    /**
     * Resetting senha2 here removes a mismatch message from the confirmation field until
     * verificarConfSenha runs again.
     */
    private fun verificarSenha(): Boolean {
        senha1.error = null
        senha2.error = null
        val senha = input_senha.text.toString()
        var focusView: View? = null
        var cancel = false

        if (TextUtils.isEmpty(senha)) {
            senha1.error = resources.getString(R.string.error_field)
            senha1.errorIconDrawable = null
            focusView = senha1
            cancel = true
        }
        // Not skipped for empty input; when both checks fail, the weak-password message replaces
        // the required-field one.
        if (!StringUtils.isValidPassword(senha)) {
            senha1.error = resources.getString(R.string.error_field_senha_fraca)
            senha1.errorIconDrawable = null
            focusView = senha1
            cancel = true
        }
        if (cancel == true) {
            focusView!!.requestFocus()
        }
        return cancel
    }

    /**
     * Mismatch is compared only when both fields have text, and then both layouts get the mismatch
     * message; the weak-password check runs last and replaces only senha2's message, leaving the
     * mismatch text on senha1.
     */
    private fun verificarConfSenha(): Boolean {
        senha2.error = null
        senha1.error = null
        val senha = input_senha.text.toString()
        val confSenha = input_confirma_senha.text.toString()
        var focusView: View? = null
        var cancel = false

        if (TextUtils.isEmpty(confSenha)) {
            senha2.error = resources.getString(R.string.error_field)
            senha2.errorIconDrawable = null
            focusView = senha2
            cancel = true
        }
        if (!TextUtils.isEmpty(senha) && !TextUtils.isEmpty(confSenha)) {
            if (!StringUtils.isSenhaConfere(senha, confSenha)) {
                senha2.error = resources.getString(R.string.error_field_senha)
                senha1.error = resources.getString(R.string.error_field_senha)
                focusView = senha2
                cancel = true
            }
        }
        if (!StringUtils.isValidPassword(confSenha)) {
            senha2.error = resources.getString(R.string.error_field_senha_fraca)
            senha2.errorIconDrawable = null
            focusView = senha2
            cancel = true
        }
        if (cancel == true) {
            focusView!!.requestFocus()
        }
        return cancel
    }

    private fun verificaTermosDeUso(): Boolean {
        return check_termo.isChecked
    }

    /**
     * All values, including the converted date, are read before validation runs; the date is
     * converted only for non-empty input.
     */
    private fun verficarRegistro() {
        cpflEtLayout.error = null
        phoneLayout.error = null
        nomeLayout.error = null
        sobrenomeLayout.error = null
        emailLayoutR.error = null
        dataLayout.error = null
        senha1.error = null
        senha2.error = null
        val cpf = input_cpf.text.toString()
        val nome = input_nome.text.toString()
        val sobrenome = input_sobrenome.text.toString()
        val email = input_email.text.toString()
        var data = input_data.text.toString()
        try {
            if (!TextUtils.isEmpty(input_data.text.toString())) {
                data = StringUtils.enviarDate(input_data.text.toString())
            }
        } catch (e: Exception) {
            // the date is sent as typed when it cannot be converted
        }
        val telefone = input_telefone.text.toString()
        val senha = input_senha.text.toString()
        val confirmaSenha = input_confirma_senha.text.toString()
        // Taken from the session rather than from switch_ofertas; tokenFire becomes an empty
        // string when the Firebase token has not arrived or failed.
        val ofertas: Boolean? = leSession?.isOfertas
        val tokenFire: String = token ?: ""

        // Runs every check so each invalid field shows its error at once; the && chain below stops
        // at the first invalid field and would leave later fields without messages. When the terms
        // box is ticked, the chain reruns the checks afterwards, so focus ends on the first
        // invalid field in the chain's order.
        validation()

        // The terms check comes first, so with the box unticked only the terms dialog appears; any
        // field errors still show from validation().
        if (!verificaTermosDeUso()){
            val messageTerms = Dialog(this, R.style.df_dialog)
            messageTerms.setContentView(R.layout.dialog_check_termos)
            messageTerms.setCancelable(true)
            messageTerms.setCanceledOnTouchOutside(true)
            messageTerms.findViewById<View>(R.id.btnSpinAndWinRedeem).setOnClickListener {
                messageTerms.dismiss()
            }
            messageTerms.show()
        }else if (!verificarCpf() && !verificarCelular() && !verificarNome() && !verificarSobrenome() && !verificarEmail()
                && !verificarData() && !verificarSenha() && !verificarConfSenha()) {
            showProgress(true)
            val registerProvider = RegisterProvider()
            // check_termo.isChecked is always true at this point, because the unticked case was
            // handled in the first branch.
            registerProvider.getRegistro(nome, sobrenome, email, cpf, telefone, senha, confirmaSenha, data, ofertas!!,check_termo.isChecked , tokenFire,
                    object : RegisterProvider.RegisterCallback {
                        // The response counts as a success only when it carries an id; otherwise
                        // its message text is shown and the attempt is logged as failed.
                        override fun onSuccess(register: Resgistro) {
                            showProgress(false)
                            if (register.id != null) {
                                LeTagIntegration().logEventsSignUp(applicationContext, "cadastro_criar_conta", "success")
                                val messageSucesso = Dialog(this@ActivityRegister, R.style.df_dialog)
                                messageSucesso.setContentView(R.layout.dialog_create_conta_sucesso)
                                messageSucesso.setCancelable(true)
                                messageSucesso.setCanceledOnTouchOutside(true)
                                messageSucesso.findViewById<View>(R.id.btnSpinAndWinRedeem).setOnClickListener {
                                    messageSucesso.dismiss()
                                    mostrarLogin()
                                }
                                messageSucesso.show()
                            } else {
                                LeTagIntegration().logEventsSignUp(applicationContext, "cadastro_criar_conta", "fail")
                                DialogService.showMessage(this@ActivityRegister, register.message.toString())
                            }
                        }

                        // Provider failures hide the progress bar and show a fixed error string
                        // rather than any server text.
                        override fun onFailure(message: String?) {
                            LeTagIntegration().logEventsSignUp(applicationContext, "cadastro_criar_conta", "fail")

                            showProgress(false)
                            val defaultErrorMesssage = getString(R.string.error_criar_conta)
                            DialogService.showMessage(this@ActivityRegister, defaultErrorMesssage)
                        }
                    })
        } else {
            val messageError = Dialog(this@ActivityRegister, R.style.df_dialog)
            messageError.setContentView(R.layout.dialog_create_conta_error)
            messageError.setCancelable(true)
            messageError.setCanceledOnTouchOutside(true)
            messageError.findViewById<View>(R.id.btnSpinAndWinRedeem).setOnClickListener {
                messageError.dismiss()
            }
            messageError.show()
        }
    }

    /**
     * Public; calls all eight checks for their side effects on the layouts and ignores their
     * return values.
     */
    fun validation() {
        verificarCpf()
        verificarCelular()
        verificarNome()
        verificarSobrenome()
        verificarData()
        verificarEmail()
        verificarSenha()
        verificarConfSenha()

    }

    /**
     * An OK result sets the checkbox from the "terms accepted" extra, defaulting to false, so an
     * OK result without that extra unticks the box; other result codes leave it unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            0 -> if (resultCode == RESULT_OK) {
                if (data != null)
                    check_termo.isChecked = data.getBooleanExtra("terms accepted", false)
            }
        }
    }

    /**
     * Any touch while a view has focus hides the soft keyboard first; the event is then passed on
     * normally, and this override does not consume it itself.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (currentFocus != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Shown for the duration of the RegisterProvider call and hidden in both of its callbacks.
     */
    fun showProgress(show: Boolean) {
        pbProgresoCriar.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * On failure the listener returns early and token keeps its previous value; a success with a
     * null result also leaves token null.
     */
    private fun getFireBaseToken() {
        val instanceId = FirebaseInstanceId.getInstance()
        instanceId.instanceId.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@OnCompleteListener
            }

            token = task.result?.token

        })
    }

}
