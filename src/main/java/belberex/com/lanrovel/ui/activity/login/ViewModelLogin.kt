/*
 * Holds the state of the login screen. cpf and senha hold the typed fields, and cpfWatcher is a
 * text watcher built by MaskWatcher.buildCpf. The click handlers turn taps into values on four
 * event LiveData that the screen observes. Each of those LiveData is created only through its
 * getter, so the screen has to fetch it before the matching click can fire.
 */
package belberex.com.lanrovel.ui.activity.login

import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import belberex.com.lanrovel.data.models.LoginModel
import belberex.com.lanrovel.utils.MaskWatcher

class ViewModelLogin : ViewModel() {

    /**
     * This stays null until getLogin is called, and onClick dereferences it with !!, so onClick
     * throws if getLogin was never called.
     */
    private var loginMutableLiveData: MutableLiveData<LoginModel>? = null

    private var loginRegister: MutableLiveData<Boolean>? = null

    private var showForgot: MutableLiveData<Boolean>? = null

    private var showHome: MutableLiveData<Boolean>? = null

    // Os LiveData são criados na primeira consulta; os cliques só os alimentam depois disso
    fun getLogin(): MutableLiveData<LoginModel> {
        if (loginMutableLiveData == null) {
            loginMutableLiveData = MutableLiveData()
        }
        return loginMutableLiveData!!
    }

    fun showRegister(): MutableLiveData<Boolean> {
        if (loginRegister == null) {
            loginRegister = MutableLiveData()
        }
        return loginRegister!!
    }

    fun showHome(): MutableLiveData<Boolean> {
        if (showHome == null) {
            showHome = MutableLiveData()
        }
        return showHome!!
    }

    fun showForgot(): MutableLiveData<Boolean> {
        if (showForgot == null) {
            showForgot = MutableLiveData()
        }
        return showForgot!!
    }

    var cpf: MutableLiveData<String> = MutableLiveData()

    var senha: MutableLiveData<String> = MutableLiveData()

    var cpfWatcher: TextWatcher = MaskWatcher.buildCpf()


    fun onClick(view: View) {
        // Either value is null if its field was never set, and LoginModel receives it unchanged.
        val model = LoginModel(cpf.value, senha.value)
        loginMutableLiveData!!.value = model
    }

    fun onClickShowRegister(view: View) {
        // A true value is assigned on every click, and each assignment notifies observers again,
        // even when the value is already true.
        loginRegister!!.value = true
    }

    fun onClickHome(view: View) {
        showHome!!.value = true
    }

    fun onClickForgot(view: View) {
        showForgot!!.value = true
    }

}
