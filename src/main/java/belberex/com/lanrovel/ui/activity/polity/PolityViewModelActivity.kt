/*
 * Holds a back-click flag as lazily created LiveData; voltar() must run before onClickVoltar,
 * which otherwise throws on the null field.
 */
package belberex.com.lanrovel.ui.activity.polity

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PolityViewModelActivity: ViewModel() {

    private var voltar: MutableLiveData<Boolean>? = null

    fun voltar(): MutableLiveData<Boolean> = voltar ?: MutableLiveData<Boolean>().also {
        voltar = it
    }

    fun onClickVoltar(view: View){
        voltar!!.value = true
    }


}
