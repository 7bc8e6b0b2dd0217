/*
 * Displays a connection-failure screen from fragment_conection. When its tv_tente text is tapped,
 * it shows a short red Snackbar with the conection_faled message. onCreateView inflates the layout
 * and caches the TextView before setListeners runs, because the listener is attached through that
 * cached reference.
 */
package belberex.com.lanrovel.ui.fragment

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.snackbar.Snackbar

import belberex.com.lanrovel.R
import belberex.com.lanrovel.data.pesistence.LeSessionManager

class ConectionFragment : Fragment() {
    private var leSession: LeSessionManager? = null
    private var textView: TextView? = null
    private var snackBar: Snackbar? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_conection, container, false);
        this.textView = root.findViewById(R.id.tv_tente) as TextView

        setViews()
        setListeners()
        return root
    }

    private fun setViews() {
        request()
    }

    private fun request() {

    }

    private fun setListeners() {
       // The non-null assertion holds because onCreateView assigns textView before it calls
       // setListeners.
       this.textView!!.setOnClickListener(object: View.OnClickListener{
           override fun onClick(v: View?) {
               leSession = LeSessionManager(activity)
               // The Snackbar is anchored to swiperefresh_layout, which must exist inside the
               // fragment's view; view is set once onCreateView has returned the root, so it is
               // present when a click arrives.
               this@ConectionFragment.snackBar = Snackbar.make(
                       view!!.findViewById(R.id.swiperefresh_layout),
                       getString(R.string.conection_faled),
                       Snackbar.LENGTH_SHORT
               )
               snackBar?.duration = Snackbar.LENGTH_SHORT
               snackBar?.show()
               snackBar?.setBackgroundTint(resources.getColor(R.color.colorRed))
               snackBar?.setTextColor(resources.getColor(R.color.colorWhite))
           }
       })
    }
}
