/*
 * Keeps one Boolean LiveData per regulation link, each created on the first call to its getter.
 * ActivityRegulation observes them and resets each one to false after handling it.
 */
package belberex.com.lanrovel.ui.activity.regulation

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ViewModelRegulation: ViewModel() {

    private var minhaLe: MutableLiveData<Boolean>? = null
    private var termos: MutableLiveData<Boolean>? = null
    private var polity: MutableLiveData<Boolean>? = null

    fun mostrarMinhaLe(): MutableLiveData<Boolean>{
        if (minhaLe == null)
            minhaLe = MutableLiveData()
        return minhaLe!!
    }

    fun mostrarTermos(): MutableLiveData<Boolean>{
        if (termos == null)
            termos = MutableLiveData()
        return termos!!
    }

    fun mostrarPolity(): MutableLiveData<Boolean>{
        if (polity == null)
            polity = MutableLiveData()
        return polity!!
    }

    /**
     * Each onClick handler dereferences its field with !!, so it throws unless the matching
     * mostrar getter has already run.
     */
    fun onClickMostrarMinhaLe(view: View){
        minhaLe!!.value = true
    }

    fun onClickTermos(view: View){
        termos!!.value = true
    }

    fun onClickPolity(view: View){
        polity!!.value = true
    }


}
