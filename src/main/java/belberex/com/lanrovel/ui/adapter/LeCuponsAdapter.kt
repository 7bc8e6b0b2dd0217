/*
 * Shows a list of coupons, where each coupon's isActive flag picks its row layout and also sets
 * the "active" extra passed to the next screen. Each row shows the coupon title and purchase
 * value. The row container and its button both check the login session at click time. A logged-in
 * user gets an analytics event and is taken to ActivityCupons; anyone else sees a login dialog.
 * The adapter keeps the list and the context it was built with, and uses that context for
 * inflating-independent work such as sessions, events and navigation.
 */
package belberex.com.lanrovel.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import belberex.com.lanrovel.R
import belberex.com.lanrovel.data.models.LeCuponsModel
import belberex.com.lanrovel.data.pesistence.LeSessionManager
import belberex.com.lanrovel.ui.activity.cupons.ActivityCupons
import belberex.com.lanrovel.utils.DialogService
import belberex.com.lanrovel.utils.LeTagIntegration
import java.util.ArrayList

class LeCuponsAdapter(private val leCuponsModelList: ArrayList<LeCuponsModel>, private val context: Context) :
    RecyclerView.Adapter<LeCuponsAdapter.ViewHolder>() {

    /**
     * viewType is the value returned by getItemViewType: 0 inflates pager_row_cupons and 1
     * inflates pager_row_cupons_active. Any other value falls back to the standard layout. Rows
     * are inflated with attachToRoot false because RecyclerView attaches them itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeCuponsAdapter.ViewHolder {
        return when (viewType) {
            0 -> {
                ViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.pager_row_cupons,
                        parent, false
                    )
                )
            }
            1 -> {
                ViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.pager_row_cupons_active, parent, false
                    )
                )
            }
            else -> {
                val v: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.pager_row_cupons, parent, false)
                return ViewHolder(v)
            }
        }

    }


    // Active coupons (isActive == true) use the "active" row layout
    override fun getItemViewType(position: Int): Int {
        // A null isActive throws here. The same flag later decides the "active" extra, so the layout
        // and the opened screen always agree.
        return when (leCuponsModelList[position].isActive!!) {
            false -> {
                0
            }
            true -> {
                1
            }
        }
    }


    /**
     * Binding passes the adapter's own context rather than the parent's, so clicks navigate from
     * the context given to the constructor.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(context, leCuponsModelList[position])
    }

    /**
     * The count reads the list live, so changes to the shared ArrayList show up only after the
     * adapter is notified.
     */
    override fun getItemCount(): Int {
        return leCuponsModelList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Views are looked up again on every bind, and the click listeners are replaced each time.
         * A recycled row therefore acts on the coupon it currently shows.
         */
        fun bindItems(context: Context, leCuponsModel: LeCuponsModel) {
            val title_tv = itemView.findViewById<TextView>(R.id.tv_title)
            val valor_tv = itemView.findViewById<TextView>(R.id.tv_valor_compras)
            // Both views open the same coupon flow: the row container and its button.
            val items = itemView.findViewById<LinearLayout>(R.id.items)
            val bt_garanta = itemView.findViewById<AppCompatButton>(R.id.bt_garanta)


            title_tv.text = leCuponsModel.title
            valor_tv.text = leCuponsModel.valorCompras



            // One session manager per bound row, shared by both click listeners below; login is
            // read when a click happens, not when the row is bound.
            var leSession: LeSessionManager? = null
            leSession = LeSessionManager(context)


            bt_garanta.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    // If isLoggedIn is null, the !! throws on click instead of treating the user
                    // as logged out.
                    if (leSession?.isLoggedIn!!) {
                        val leTagIntegration = LeTagIntegration()
                        // The event label is the coupon title, so a null title throws
                        // before navigation.
                        leTagIntegration.logEvents(context, "home_banner_cupons", leCuponsModel.title!!)
                        val intent = Intent(context, ActivityCupons::class.java)
                        // ActivityCupons receives "active" equal to isActive, matching the layout
                        // chosen in getItemViewType.
                        if (leCuponsModel.isActive!!) {
                            intent.putExtra("active", true)
                        } else {
                            intent.putExtra("active", false)
                        }
                        context.startActivity(intent)
                    } else {
                        // When the user is not logged in, no event is logged and nothing is
                        // opened; only the login dialog appears.
                        DialogService.showMessageCuponLogin(context)
                    }

                }
            })

            // This is the same handler as the button's, with the same event name
            // "home_banner_cupons". Analytics therefore cannot tell a container tap from a button
            // tap.
            items.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    if (leSession?.isLoggedIn!!) {
                        val leTagIntegration = LeTagIntegration()
                        leTagIntegration.logEvents(context, "home_banner_cupons", leCuponsModel.title!!)
                        val intent = Intent(context, ActivityCupons::class.java)
                        if (leCuponsModel.isActive!!) {
                            intent.putExtra("active", true)
                        } else {
                            intent.putExtra("active", false)
                        }
                        context.startActivity(intent)
                    } else {
                        DialogService.showMessageCuponLogin(context)
                    }

                }
            })

        }
    }
}
