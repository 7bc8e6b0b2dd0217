/*
 * Runs the login screen: a masked CPF and a password are checked locally, then sent to the login
 * service, and the returned session fields are saved. A successful login starts a chain of
 * callbacks. It loads the user, reads whether the terms of use were accepted, re-saves the user
 * with the push token, and then opens either the main screen or the terms screen. Two fields carry
 * state across these async steps: `token`, which is filled from Firebase in the background, and
 * `termsOfUse`, which is set inside the chain. The view model's LiveData events are the entry
 * points for login, register, home and forgot-password.
 */
package belberex.com.lanrovel.ui.activity.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import br.com.lanrovel.api.data.model.response.Login
import br.com.lanrovel.api.data.model.response.TermsOfUseAccepted
import br.com.lanrovel.api.data.model.response.UpdateUserResponse
import br.com.lanrovel.api.data.model.response.UserResponse
import br.com.lanrovel.api.data.providers.LoginProvider
import br.com.lanrovel.api.data.providers.TermsOfUseProvider
import br.com.lanrovel.api.data.providers.UserProvider

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult

import belberex.com.lanrovel.R
import belberex.com.lanrovel.data.pesistence.LeSessionManager
import belberex.com.lanrovel.databinding.ActivityLoginBinding
import belberex.com.lanrovel.ui.activity.home.ActivityMain
import belberex.com.lanrovel.ui.activity.register.ActivityRegister
import belberex.com.lanrovel.ui.activity.senha.ActivityForgot
import belberex.com.lanrovel.ui.activity.terms.ActivityTermsOfUse
import belberex.com.lanrovel.utils.DialogService
import belberex.com.lanrovel.utils.LeInternetDialog
import belberex.com.lanrovel.utils.LeMask
import belberex.com.lanrovel.utils.LeTagIntegration
import belberex.com.lanrovel.utils.StringUtils

import kotlinx.android.synthetic.main.activity_login.*

class ActivityLogin : AppCompatActivity() {

    // Created in onCreate before any observer can fire, so the safe calls in the login callback
    // always find it set.
    private var leSession: LeSessionManager? = null
    lateinit var binding: ActivityLoginBinding
    lateinit var viewModelLogin: ViewModelLogin
    // Push token from Firebase, written when the request started in onCreate completes; it stays
    // null until then, or for good if the request fails.
    var token: String? = null
    // Only ever set to true, and only when the server reports the terms as accepted; nothing shown
    // here resets it to false.
    var termsOfUse: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // The token request is asynchronous, so a fast login can reach the user update before
        // `token` is set.
        getFireBaseToken()

        leSession = LeSessionManager(this@ActivityLogin)
        // The binding call below sets the content view a second time, so the observers, listeners
        // and mask are added only afterwards, against the views that are actually on screen.
        setupViewModel()
        setObservables()
        setListeners()

        // The mask pattern has 11 digit slots, so the field holds text such as 123.456.789-09, and
        // that formatted text is what the CPF checks receive.
        et_cpf.addTextChangedListener(LeMask.mask("###.###.###-##", et_cpf))

    }

    private fun setupViewModel() {
        viewModelLogin = ViewModelProviders.of(this).get(ViewModelLogin::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        binding.lifecycleOwner = this
        binding.viewModelLogin = viewModelLogin
    }

    private fun setObservables() {
        viewModelLogin.getLogin().observe(this, Observer {
            // A login event only runs validation and the request when the connectivity check
            // reports true.
            if (LeInternetDialog(this).internetStatus) {
                verficarLogin()
            }
        })
        viewModelLogin.showRegister().observe(this, Observer {
            LeTagIntegration()
                .logEvents(applicationContext, "login_quero_me_cadastrar", "click")
            startActivity(Intent(this, ActivityRegister::class.java))
        })
        viewModelLogin.showHome().observe(this, Observer {
            goToHome()
        })
        viewModelLogin.showForgot().observe(this, Observer {
            verficarCpfEnviar()
        })
    }

    private fun goToHome() {
        startActivity(Intent(this, ActivityMain::class.java))
        finish()
    }

    private fun mostrarForgot(cpf: String) {
        val bundle = Bundle()
        bundle.putString("cpf", cpf)
        LeTagIntegration()
            .logEvents(this.getApplicationContext(), "login_recuperar_senha", "click")
        val intent = Intent(
            this@ActivityLogin,
            ActivityForgot::class.java
        )
        intent.putExtras(bundle)
        startActivity(intent)
        finish()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        LeInternetDialog(this).internetStatus
    }

    // Both checks always run, so an invalid CPF and an empty password show both errors at once.
    // Focus goes to the last failing field: with both wrong, focusView ends up on the password
    // layout.
    private fun verficarLogin() {
        // Reset errors.
        cpflEtLayout.error = null
        senhaEtLayout.error = null

        val cpf: String = et_cpf.getText().toString()
        val password: String = et_password.getText().toString()

        var cancel = false
        var focusView: View? = null

        // Check for a valid CPF.
        if (!StringUtils.isCPFValid(cpf)) {
            cpflEtLayout.setErrorIconDrawable(R.drawable.ic_close_red)
            cpflEtLayout.error = resources.getString(R.string.error_cpf)
            et_cpf.setTextColor(Color.RED)
            focusView = cpflEtLayout
            if (imageCheck != null) {
                imageCheck.visibility = View.GONE
            }
            cancel = true
        }
        // Repeats the check so that a valid CPF restores the black text and the check icon left
        // over from an earlier failed attempt.
        if (StringUtils.isCPFValid(cpf)) {
            cpflEtLayout.isErrorEnabled = false
            et_cpf.setTextColor(Color.BLACK)
            if (imageCheck != null) {
                imageCheck.visibility = View.VISIBLE
            }
        }

        // Check that a password was entered.
        if (TextUtils.isEmpty(password)) {
            senhaEtLayout.error = resources.getString(R.string.error_senha)
            focusView = senhaEtLayout
            cancel = true
        }

        // focusView is assigned in every branch that sets cancel, so the !! below cannot meet
        // null.
        if (cancel) {
            // There was an error; don't attempt login and focus the
            // form field with an error.
            focusView!!.requestFocus()
        } else {
            // The spinner is hidden again in both login callbacks, before any further request in
            // the chain starts.
            showProgress(true)

            LoginProvider().setLogin(cpf, password, object : LoginProvider.LoginCallback {
                override fun onSuccess(login: Login) {
                    showProgress(false)
                    // A null authenticated flag throws here; a false one shows the server message,
                    // or nothing when that message is null.
                    if (login.authenticated!!) {
                        leSession?.setLogin(true)
                        leSession?.accessToken = login.accessToken
                        leSession?.userName = login.userName
                        leSession?.credential = login.credential
                        leSession?.userId = login.uuid
                        leSession?.email = login.email

                        // The next step runs only with a non-null uuid; without one the session is
                        // saved but the screen stays on login.
                        login.uuid?.let { atualizaUsuario(it, login.credential) }
                    } else {
                        login.message?.let { DialogService.showMessage(this@ActivityLogin, it) }
                    }
                }

                override fun onFailure(message: String?) {
                    showProgress(false)
                    DialogService.showMessage(this@ActivityLogin, getString(R.string.error_ao_logar))
                }
            })
        }
    }

    // Logs the same event on both branches. Accepted terms open the main screen and close login;
    // otherwise the terms screen is opened on top, and login stays in the back stack.
    internal fun verificarTermosDeUso() {
        if (termsOfUse) {
            LeTagIntegration().logEventsLogin(applicationContext, "login_entrar", "click")
            showAppMainScreen()
        } else {
            LeTagIntegration().logEventsLogin(applicationContext, "login_entrar", "click")
            showAppTermosScreen()
        }
    }

    // Each nested request needs the result of the one before it: getUser supplies the profile
    // fields, getTermsOfUse sets termsOfUse, and updatetUser re-sends the profile with the push
    // token. When the terms were accepted, setTermsOfUse is called before navigating; when they
    // were not, navigation follows the update directly.
    private fun atualizaUsuario(userId: String, credential: String?) {
        val userProvider = UserProvider()
        userProvider.getUser(userId, object : UserProvider.GetUserCallback {
            override fun onSuccess(userResponse: UserResponse) {
                // An empty string is sent when the Firebase token has not arrived yet or failed.
                val tokentxt = token ?: ""
                val termsOfUseProvider = TermsOfUseProvider()
                // The credential is force-unwrapped here, outside the try below, so a null
                // credential throws inside this callback.
                termsOfUseProvider.getTermsOfUse( credential!!, object : TermsOfUseProvider.TermsOfUseAcceptedCallback {
                    override fun onSuccess(termsOfUseAccepted: TermsOfUseAccepted) {
                        if (termsOfUseAccepted.isTermOfUseAccepted!!) {
                            termsOfUse = true
                        }
                        // Catches the exception raised when any profile field forced with !! is
                        // null. In that case no update is sent and a generic error is shown
                        // instead.
                        try {
                            // The same password value fills two consecutive parameters, and the
                            // fresh token is sent along with the unchanged profile fields.
                            userProvider.updatetUser(userId,  userResponse.fistName!!, userResponse.lastName!!, userResponse.email!!, userResponse.cpf!!, userResponse.phone!!,
                                userResponse.password!!, userResponse.password!!, userResponse.birthDate!!, userResponse.allowsOffers!!,tokentxt, object : UserProvider.UserUpdateCallback{
                                    override fun onSuccess(userResponse: UpdateUserResponse) {
                                        // Reads the flag set by the terms request above; the
                                        // acceptance call only happens for users the server
                                        // already reports as accepted.
                                        if (termsOfUse) {
                                            termsOfUseProvider.setTermsOfUse(credential, object : TermsOfUseProvider.TermsOfUseAcceptedCallback {
                                                override fun onSuccess(termsOfUseAccepted: TermsOfUseAccepted) {
                                                    showProgress(false)
                                                    verificarTermosDeUso()
                                                }
                                                override fun onFailure(message: String?) {
                                                    showProgress(false)
                                                    DialogService.showMessage(this@ActivityLogin, message.toString())
                                                }
                                            })
                                        } else {
                                            verificarTermosDeUso()
                                        }
                                    }
                                    override fun onFailure(message: String?) {
                                        showProgress(false)
                                        DialogService.showMessage(this@ActivityLogin, message.toString())
                                    }
                                })
                        } catch (e: Exception) {
                            showProgress(false)
                            DialogService.showMessageError(this@ActivityLogin)
                        }
                    }
                    override fun onFailure(message: String?) {
                        // A failed terms lookup stops the chain before the user update, so no
                        // token is sent.
                        Log.e("errorTermsOfUseAccepted", "FAIL ON TERMS OF USE ACCEPTED VALIDATION.")
                        showProgress(false)
                        DialogService.showMessageError(this@ActivityLogin)
                    }
                })
            }
            override fun onFailure(message: String?) {
                showProgress(false)
                DialogService.showMessageError(this@ActivityLogin)
            }
        })
    }

    // Runs on every keystroke through the text watcher, so a partial entry such as 123.4 is shown
    // in red with the error until the full CPF is valid. Unlike the submit paths, it never starts
    // a request and never navigates.
    private fun verficarCpf() {
        // Reset errors.
        cpflEtLayout.error = null
        senhaEtLayout.error = null

        val cpf: String = et_cpf.getText().toString()

        var cancel = false
        var focusView: View? = null

        if (!StringUtils.isCPFValid(cpf)) {
            cpflEtLayout.setErrorIconDrawable(R.drawable.ic_close_red)
            cpflEtLayout.error = resources.getString(R.string.error_cpf)
            et_cpf.setTextColor(Color.RED)
            focusView = cpflEtLayout
            if (imageCheck != null) {
                imageCheck.visibility = View.GONE
            }
            cancel = true
        }
        if (StringUtils.isCPFValid(cpf)) {
            cpflEtLayout.isErrorEnabled = false
            et_cpf.setTextColor(Color.BLACK)
            if (imageCheck != null) {
                imageCheck.visibility = View.VISIBLE
            }
        }

        if (cancel) {
            focusView!!.requestFocus()
        }
    }

    // Validates only the CPF, because the password is not needed to recover it. An invalid CPF
    // shows the field error plus a centered toast; a valid one moves on to the recovery screen.
    private fun verficarCpfEnviar() {
        // Reset errors.
        cpflEtLayout.error = null
        senhaEtLayout.error = null

        val cpf: String = et_cpf.getText().toString()

        var cancel = false
        var focusView: View? = null

        if (!StringUtils.isCPFValid(cpf)) {
            cpflEtLayout.setErrorIconDrawable(R.drawable.ic_close_red)
            cpflEtLayout.error = resources.getString(R.string.error_cpf)
            et_cpf.setTextColor(Color.RED)
            focusView = cpflEtLayout
            if (imageCheck != null) {
                imageCheck.visibility = View.GONE
            }
            cancel = true
            val toast: Toast = Toast.makeText(this, getString(R.string.msg_digite_cpf), Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
        if (StringUtils.isCPFValid(cpf)) {
            cpflEtLayout.isErrorEnabled = false
            et_cpf.setTextColor(Color.BLACK)
            if (imageCheck != null) {
                imageCheck.visibility = View.VISIBLE
            }
        }
        if (cancel) {
            focusView!!.requestFocus()
        } else {
            // Passes the masked CPF text as it is shown in the field.
            mostrarForgot(cpf)
        }
    }

    private fun setListeners() {
        // Only onTextChanged does work; it revalidates the CPF on each change. This watcher is
        // registered before the mask watcher added in onCreate.
        et_cpf.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                verficarCpf()
            }
        })
    }

    // Hides the keyboard on every touch anywhere on the screen, including touches on the focused
    // field, and then still passes the event on for normal handling.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (currentFocus != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    // Toggled around each network step; GONE rather than INVISIBLE, so the bar takes no space in
    // the layout while hidden.
    internal fun showProgress(show: Boolean) {
        pbProgreso.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showAppMainScreen() {
        startActivity(Intent(this, ActivityMain::class.java))
        finish()
    }

    // The login activity is not finished here, so Back from the terms screen returns to login.
    private fun showAppTermosScreen() {
        startActivity(Intent(this, ActivityTermsOfUse::class.java))
    }

    private fun showLoginMessage(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

    // Back is replaced with opening the main screen and closing login, instead of the default
    // close.
    override fun onBackPressed() {
        goToHome()
    }

    private fun getFireBaseToken() {
        val instanceId = FirebaseInstanceId.getInstance()
        instanceId.getInstanceId().addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
            override fun onComplete(task: Task<InstanceIdResult>) {
                // A failed task returns early and leaves token as it was, normally null.
                if (!task.isSuccessful())
                    return
                token = task.getResult()?.token
            }
        })
    }

    companion object {
        private val TAG = ActivityLogin::class.java.simpleName
    }
}
