/*
 * Holds a lazily created LiveData that ActivityLePolity observes to close its screen.
 * onClickVoltar sets it to true, which relies on voltar() having created it first.
 */
package belberex.com.lanrovel.ui.activity.le

import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ViewModelPolity : ViewModel() {

    private var voltar: MutableLiveData<Boolean>? = null

    /** rotorno observable livedata para voltar o click**/
    fun voltar(): MutableLiveData<Boolean> {
        if (this.voltar == null) {
            this.voltar = MutableLiveData()
        }
        return this.voltar!!
    }

    /** click voltar **/
    fun onClickVoltar(view: View) {
        this.voltar!!.value = true
    }
}
