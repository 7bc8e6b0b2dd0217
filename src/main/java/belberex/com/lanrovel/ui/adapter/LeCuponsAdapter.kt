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

class LeCuponsAdapter(private val leBannerModelList: ArrayList<LeCuponsModel>, private val context: Context) :
    RecyclerView.Adapter<LeCuponsAdapter.ViewHolder>() {
    private var leSession: LeSessionManager? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeCuponsAdapter.ViewHolder {
        // View types come from getItemViewType: 0 inflates the regular row and 1 the active row.
        // Any other value falls back to the regular row.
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


    // Active coupons (valor3 == true) use the "active" row layout
    override fun getItemViewType(position: Int): Int {
        // A null valor3 throws here. The same flag later decides the "active" extra, so the layout
        // and the opened screen always agree.
        return when (leBannerModelList[position].valor3!!) {
            false -> {
                0
            }
            true -> {
                1
            }
        }
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(context, leBannerModelList[position])
    }

    override fun getItemCount(): Int {
        return leBannerModelList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(context: Context, leCuponsModel: LeCuponsModel) {
            val title_tv = itemView.findViewById<TextView>(R.id.tv_title)
            val valor_tv = itemView.findViewById<TextView>(R.id.tv_valor_compras)
            // Both views open the same coupon flow. Note the local names do not match the ids, so
            // R.id.items is the row container and R.id.bt_garanta is the button.
            val bt_garanta = itemView.findViewById<LinearLayout>(R.id.items)
            val bt_compartilhar = itemView.findViewById<AppCompatButton>(R.id.bt_garanta)


            title_tv.text = leCuponsModel.valor
            valor_tv.text = leCuponsModel.valor2



            var leSession: LeSessionManager? = null
            // The session is only read inside the click handlers, so login state is checked at tap
            // time, not when the row is bound.
            leSession = LeSessionManager(context)


            bt_compartilhar.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    // Logged-out users get the login dialog. No event is logged and no screen
                    // opens.
                    if (leSession?.isLoggedIn!!) {
                        val teste = LeTagIntegration()
                        // The event label is the coupon title (valor), so a null title throws
                        // before navigation.
                        teste.logEvents(context, "home_banner_cupons", leCuponsModel.valor!!)
                        val intent = Intent(context, ActivityCupons::class.java)
                        // ActivityCupons receives "active" equal to valor3, matching the layout
                        // chosen in getItemViewType.
                        if (leCuponsModel.valor3!!) {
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

            bt_garanta.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    // This handler repeats the button handler exactly, so the whole row behaves
                    // like the button.
                    if (leSession?.isLoggedIn!!) {
                        val teste = LeTagIntegration()
                        teste.logEvents(context, "home_banner_cupons", leCuponsModel.valor!!)
                        val intent = Intent(context, ActivityCupons::class.java)
                        if (leCuponsModel.valor3!!) {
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
