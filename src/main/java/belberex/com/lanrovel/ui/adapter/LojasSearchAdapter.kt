/*
 * A RecyclerView adapter that lists nearby shops, showing each shop's name and address in a row.
 * Click handlers are attached when a row is bound, so they always act on the shop shown in that
 * row. Taps on the title, address or "mais info" text send the shop's coordinates and name to the
 * caller's EventListener. The route view starts a maps route to the address. A tap elsewhere on
 * the row wraps the shop in a one-item LojasModel list and opens ActivityMaps' shop detail.
 */
package belberex.com.lanrovel.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.lanrovel.api.data.model.response.LojasModel
import br.com.lanrovel.api.data.model.response.LojasProximas

import belberex.com.lanrovel.R
import belberex.com.lanrovel.ui.activity.maps.ActivityMaps
import belberex.com.lanrovel.utils.MapsRoute

/**
 * The adapter keeps the list it is given and reads it by position. ctx is used to inflate rows and
 * is also handed to each holder to launch the route and detail screens.
 */
class LojasSearchAdapter(private val ctx: Context, private val lojas: List<LojasProximas>, val listener: EventListener) : RecyclerView.Adapter<LojasSearchAdapter.MyViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(ctx)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LojasSearchAdapter.MyViewHolder {
        val v = inflater.inflate(R.layout.row_loja_list, parent, false)
        return MyViewHolder(v)
    }

    /**
     * Text is set here, and bindItems reattaches every listener on each bind, so a recycled holder
     * acts on its current shop rather than the one it first showed.
     */
    override fun onBindViewHolder(holder: LojasSearchAdapter.MyViewHolder, position: Int) {
        holder.title.text = lojas[position].name
        holder.endereco.text = lojas[position].address
        holder.bindItems(ctx, lojas[position])
    }

    override fun getItemCount(): Int {
        return lojas.size
    }

    interface EventListener {
        fun moveSelectedShop(lat: Double?, lng: Double?, name: String)
    }

    /**
     * It is inner so the click handlers can reach the adapter's listener.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView
        var endereco: TextView
        var rota: RelativeLayout
        var maisInfo: TextView

        init {
            title = itemView.findViewById(R.id.tv_title_mapslist)
            endereco = itemView.findViewById(R.id.tv_endereco)
            rota = itemView.findViewById(R.id.image_rota)
            maisInfo = itemView.findViewById(R.id.tv_mais_info)
        }

        fun bindItems(context: Context, loja: LojasProximas) {
            // When the shop has no address, a tap on the route view does nothing.
            rota.setOnClickListener { loja.address?.let { address -> MapsRoute.mapsRouteIntent(address, context) } }
            // lat and lng are passed on even when null, but name must be non-null when the view is
            // tapped.
            title.setOnClickListener { listener.moveSelectedShop(loja.lat, loja.lng, loja.name!!) }
            maisInfo.setOnClickListener { listener.moveSelectedShop(loja.lat, loja.lng, loja.name!!) }
            endereco.setOnClickListener { listener.moveSelectedShop(loja.lat, loja.lng, loja.name!!) }

            itemView.setOnClickListener {
                val list = ArrayList<LojasModel>()
                list.clear()
                // Kotlin's toString on a null value gives the text "null", so a shop with no phone
                // gets the phone "null".
                list.add(LojasModel(loja.name.toString(), loja.phone.toString(), loja.lat, loja.lng, loja.openingHoursLabel, loja.address))
                ActivityMaps.displayShopsDetail(context, list)
            }
        }
    }
}
