/*
 * Lists store details, showing each store's title, opening hours and address in a single row
 * layout. The route area builds a navigation intent to the store's destination coordinates. It
 * targets the Google Maps app when the package lookup finds it, and otherwise uses a web maps URL.
 * The phone area opens the ActivityContactUs screen with no store data attached. The store list
 * and context come from the caller and are used as given.
 */
package belberex.com.lanrovel.ui.adapter

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.lanrovel.api.data.model.response.LojasModel
import belberex.com.lanrovel.R
import belberex.com.lanrovel.ui.activity.contact.ActivityContactUs
import java.util.ArrayList

class LojasDetailAdapter(
    private val lojasModel: ArrayList<LojasModel>,
    private val context: Context
) : RecyclerView.Adapter<LojasDetailAdapter.ViewHolder>() {

    /**
     * Every row uses the same layout, and no view types are defined.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LojasDetailAdapter.ViewHolder {
        val v: View =
            LayoutInflater.from(parent.context).inflate(R.layout.row_loja_list_details, parent, false)
        return ViewHolder(v)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(context, lojasModel[position])
    }

    override fun getItemCount(): Int {
        return lojasModel.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(context: Context, loja: LojasModel) {
            // The hours view gets the same label again below, and the address goes to
            // R.id.textView_endereco.
            val textViewhorario = itemView.findViewById<TextView>(R.id.textViewhorario)
            val tv_title_mapslist = itemView.findViewById<TextView>(R.id.tv_title_mapslist)
            tv_title_mapslist.text = loja.title
            textViewhorario.text = loja.openingHoursLabel

            // Coordinates are read at click time from the store bound to this row.
            val image_rota = itemView.findViewById<RelativeLayout>(R.id.image_rota)
            image_rota.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    // Navigate with the Google Maps app if installed, otherwise fall back to the web URL
                    val mapIntentUri =
                        Uri.parse("google.navigation:q=" + loja.destinationLatitude + "," + loja.destinationLongitude)
                    val mapIntent =
                        if (isPackageInstalled(
                                context.packageManager
                            )
                        ) Intent(
                            Intent.ACTION_VIEW,
                            mapIntentUri
                        ).setPackage("com.google.android.apps.maps")
                        else Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?daddr=" + loja.destinationLatitude + "," + loja.destinationLongitude)
                        )

                    // If no activity can handle the intent, startActivity throws
                    // ActivityNotFoundException, which is not caught here.
                    context.startActivity(mapIntent)
                }
            })

            // Despite the view's name, no number is dialed; the listener only opens the contact
            // screen.
            val image_phone = itemView.findViewById<RelativeLayout>(R.id.image_phone)
            image_phone.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    val intent = Intent(context, ActivityContactUs::class.java)

                    context.startActivity(intent)
                }
            })

            textViewhorario.text = loja.openingHoursLabel
            val escritorio_address = itemView.findViewById<TextView>(R.id.textView_endereco)

            escritorio_address.text = loja.address
        }

        /**
         * Asking for package info with flags 0 is used only as an existence check, and
         * NameNotFoundException means the package is not installed. On Android 11 and later, the
         * lookup succeeds only if the app has declared visibility of that package. Without that
         * declaration, the web fallback is chosen.
         */
        private fun isPackageInstalled(packageManager: PackageManager): Boolean {
            return try {
                packageManager.getPackageInfo("com.google.android.apps.maps", 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }

}
