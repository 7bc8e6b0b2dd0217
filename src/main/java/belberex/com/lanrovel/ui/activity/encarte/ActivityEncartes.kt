/*
 * Loads the flyers from EncarteProvider into a RecyclerView and narrows them as the search box
 * changes. The adapter only exists after onSuccess. Until then the search watcher has nothing to
 * filter. Either outcome hides the progress spinner. A failure shows the generic error dialog, and
 * a success fills the companion's shared list before building the adapter over it.
 */
package belberex.com.lanrovel.ui.activity.encarte

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.lanrovel.api.data.model.response.Encartes
import br.com.lanrovel.api.data.providers.EncarteProvider

import belberex.com.lanrovel.R
import belberex.com.lanrovel.ui.adapter.EncartesSearchAdapter
import belberex.com.lanrovel.utils.DialogService

/**
 * The active flyers, filtered by name as the user types in the search box.
 */
class ActivityEncartes : AppCompatActivity() {

    /**
     * Null until the provider answers; every use goes through a null-safe call.
     */
    private var adapter: EncartesSearchAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_encartes)
        findViewById<View>(R.id.image_back).setOnClickListener { finish() }
        val recycler = findViewById<RecyclerView>(R.id.recyclerEncartes)
        recycler.layoutManager = LinearLayoutManager(this)
        findViewById<EditText>(R.id.searchView).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Filters by the whole current text on each edit. Text typed before the load
                // finishes is dropped, not applied once the list arrives.
                adapter?.filter(s.toString())
            }
        })
        EncarteProvider().getEncartes(object : EncarteProvider.EncarteCallback {
            override fun onSuccess(encartes: List<Encartes>) {
                findViewById<View>(R.id.pbEncartes).visibility = View.GONE
                // The adapter filters this shared list in place, so it is filled before the adapter
                // takes its copy.
                Companion.encartes.clear()
                Companion.encartes.addAll(encartes)
                adapter = EncartesSearchAdapter(this@ActivityEncartes, Companion.encartes)
                recycler.adapter = adapter
            }

            override fun onFailure(message: String?) {
                findViewById<View>(R.id.pbEncartes).visibility = View.GONE
                DialogService.showMessageError(this@ActivityEncartes)
            }
        })
    }

    companion object {
        /**
         * Shared by every instance of this activity and kept across them; each successful load
         * clears and refills it.
         */
        val encartes = ArrayList<Encartes>()
    }
}
