/*
 * Lists encartes with title, validity date and image, and narrows them by a search query. At
 * construction the adapter copies the current contents of ActivityEncartes.encartes into
 * arraylist, and every later filter call rebuilds from that copy. filter rewrites the static
 * ActivityEncartes.encartes and then calls notifyDataSetChanged. Binding and item count read the
 * list given to the constructor, so rows follow the filter only if that list and the static one
 * are the same object.
 */
package belberex.com.lanrovel.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import br.com.lanrovel.api.data.model.response.Encartes

import com.squareup.picasso.Picasso

import belberex.com.lanrovel.R
import belberex.com.lanrovel.ui.activity.encarte.ActivityEncartes
import belberex.com.lanrovel.ui.transformation.RoundedTransformation
import belberex.com.lanrovel.utils.StringUtils

import java.util.Locale

class EncartesSearchAdapter(private val ctx: Context, private val encartes: ArrayList<Encartes>) : RecyclerView.Adapter<EncartesSearchAdapter.MyViewHolder>()
{
    private val inflater: LayoutInflater = LayoutInflater.from(ctx)
    /**
     * The snapshot is taken once in init, so entries added to ActivityEncartes.encartes later
     * never reach it and cannot appear after filtering until a new adapter is built.
     */
    private val arraylist: ArrayList<Encartes> = ArrayList()

    init {
        arraylist.addAll(ActivityEncartes.encartes)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val row = inflater.inflate(R.layout.row_encartes_list, parent, false)
        return MyViewHolder(row)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.title.text = encartes[position].title
        // expireIn goes through StringUtils.mudarDateMobile with "Válido até" as the second
        // argument; a null expireIn sets null, which shows as empty.
        holder.expireIn.text = encartes[position].expireIn?.let { StringUtils.mudarDateMobile(it, "Válido até") }
        Picasso.get().load(encartes[position].imageUrl)
            .fit()
            .transform(RoundedTransformation(0, 0))
            .placeholder(R.drawable.place_encarte)
            .error(R.drawable.error).into(holder.image)
    }

    override fun getItemCount() = encartes.size


        //CARREGA LISTA FILTRADA
    fun filter(charText: String){
        var charText = charText
        charText = charText.toLowerCase(Locale.getDefault())

        // Clears the shared static list, not encartes; the result only reaches the screen when
        // encartes is that same list object.
        ActivityEncartes.encartes.clear()

        // An empty query restores every snapshot entry in its original order, but a query of only
        // spaces is not empty and keeps only names that contain those spaces.
        if (charText.isEmpty()) {
            ActivityEncartes.encartes.addAll(arraylist)

        } else {
            for (encarte in arraylist) {
                // Matches on names, not the displayed title, ignoring case: query "TV" becomes
                // "tv" and matches names "Ofertas TV".
                if (encarte.getNames().toLowerCase(Locale.getDefault()).contains(charText)) {
                    ActivityEncartes.encartes.add(encarte)
                }
            }
        }

        // All rows are redrawn because the filter may have removed or restored any number of
        // entries.
        notifyDataSetChanged()
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView
        var expireIn: TextView
        var image: AppCompatImageView

        init {
            title = itemView.findViewById(R.id.tv_title) as TextView
            expireIn = itemView.findViewById(R.id.tv_validade) as TextView
            image = itemView.findViewById(R.id.image_view) as AppCompatImageView
        }

        fun bindItems(context: Context, encarte: Encartes) {}
    }
}
