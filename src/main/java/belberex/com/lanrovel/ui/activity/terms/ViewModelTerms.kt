package belberex.com.lanrovel.ui.activity.terms

import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ViewModelTerms : ViewModel() {
    /**
     * Variable of Go Back
     */
    private var voltar: MutableLiveData<Boolean>? = null

    /**
     * Variable of Decline Terms
     */
    private var recusar: MutableLiveData<Boolean>? = null

    /**
     * Variable of Accept Terms
     */
    private var aceitar: MutableLiveData<Boolean>? = null

    /**
     * Method go Back
     */
    fun voltar(): MutableLiveData<Boolean> {
        // The LiveData objects are created lazily. The click handlers dereference them with !!, so
        // a getter must have been called first; the activity does this in setupObservable.
        if (voltar == null) {
            voltar = MutableLiveData()
        }
        return voltar!!
    }

    /**
     * Method Decline Terms
     */
    fun recusar(): MutableLiveData<Boolean> {
        if (recusar == null) {
            recusar = MutableLiveData()
        }
        return recusar!!
    }

    /**
     * Method Accept Terms
     */
    fun aceitar(): MutableLiveData<Boolean> {
        if (aceitar == null) {
            aceitar = MutableLiveData()
        }
        return aceitar!!
    }

    /**
     * Method Decline Terms on Click
     *
     * @param view
     */
    fun onClickRecusar(view: View) {
        // Only true is ever posted, so observers act on any emission. setValue must run on the
        // main thread, which holds for click handlers. The unused View parameter matches the click
        // listener signature used by data binding.
        recusar!!.value = true
    }

    /**
     * Method Accept Terms on Click
     *
     * @param view
     */
    fun onClickAceitar(view: View) {
        aceitar!!.value = true
    }

    /**
     * Method return on Click
     *
     * @param view
     */
    fun onClickVoltar(view: View) {
        voltar!!.value = true
    }
}
