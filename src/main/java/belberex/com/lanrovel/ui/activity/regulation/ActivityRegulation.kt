/*
 * Lists the regulation links and opens the chosen screen. The layout is bound to
 * ViewModelRegulation, whose click handlers set a Boolean LiveData to true. setupObservables
 * reacts to that by logging an event and starting the Le policy, terms-of-use or privacy-policy
 * activity. setupViewModel must run before setupObservables, because it assigns both lateinit
 * fields.
 */
package belberex.com.lanrovel.ui.activity.regulation

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import belberex.com.lanrovel.R
import belberex.com.lanrovel.databinding.RegulationBinding
import belberex.com.lanrovel.ui.activity.le.createLePolityIntent
import belberex.com.lanrovel.ui.activity.polity.createPolityIntent
import belberex.com.lanrovel.ui.activity.terms.createTermsOfUseIntent
import belberex.com.lanrovel.utils.LeTagIntegration

class ActivityRegulation : AppCompatActivity() {

    lateinit var binding: RegulationBinding
    lateinit var viewModelRegulation: ViewModelRegulation

    override fun onCreate(save: Bundle?) {
        super.onCreate(save)
        setContentView(R.layout.regulation)
        setupViewModel()
        setupObservables()
        findViewById<ImageView>(R.id.image_back).setOnClickListener { finish() }
    }

    private fun setupViewModel(){
        // ViewModelProviders.of(this) scopes the view model to this activity, so it survives
        // configuration changes along with its LiveData values.
        viewModelRegulation = ViewModelProviders.of(this).get(ViewModelRegulation::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.regulation)
        // The lifecycle owner lets the binding observe LiveData, and passing the view model makes
        // its onClick handlers available to the layout's bindings.
        binding.setLifecycleOwner(this)
        binding.setViewModelRegulation(viewModelRegulation)
    }

    /**
     * Each getter creates its LiveData here if it is missing, and the view model's click handlers
     * depend on that.
     */
    private fun setupObservables(){
        // Each link first logs an analytics click event under its own name, then opens its screen.
        // A handled tap is set back to false, so a recreated screen does not act on it again.
        viewModelRegulation.mostrarMinhaLe().observe(this, Observer {
            if (it != true) return@Observer
            viewModelRegulation.mostrarMinhaLe().value = false
            LeTagIntegration().logEvents(applicationContext, "regulamentos_minha_le", "click")
            startActivity(createLePolityIntent())
        })


        viewModelRegulation.mostrarTermos().observe(this, Observer {
            if (it != true) return@Observer
            viewModelRegulation.mostrarTermos().value = false
            LeTagIntegration().logEvents(applicationContext, "regulamentos_termos_de_uso", "click")
            startActivity(createTermsOfUseIntent())
        })


        viewModelRegulation.mostrarPolity().observe(this, Observer {
            if (it != true) return@Observer
            viewModelRegulation.mostrarPolity().value = false
            LeTagIntegration().logEvents(applicationContext, "regulamentos_politica_de_privacidade", "click")
            startActivity(createPolityIntent())
        })

    }
}
