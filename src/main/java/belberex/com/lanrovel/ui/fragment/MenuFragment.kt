/*
 * Builds the app's side menu: it inflates the layout, fills the user header from the session in
 * LeSessionManager and wires each menu button to open its screen. Logged-in users see their name,
 * its first letter in place of the avatar, and the Sair button; other users see "Entre Agora", and
 * the header leads to the login screen. Each button click checks connectivity, logs an analytics
 * event through LeTagIntegration, then starts the target activity. Button titles and visibility
 * come from a menu list fetched once through MenuProvider and cached in LeMenuSingleton.
 * onCreateView must assign the session and button fields before setListeners and setViews run.
 */
package belberex.com.lanrovel.ui.fragment

import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import br.com.lanrovel.api.data.model.response.Menu
import br.com.lanrovel.api.data.providers.MenuProvider

import belberex.com.lanrovel.R
import belberex.com.lanrovel.data.pesistence.LeMenuSingleton
import belberex.com.lanrovel.data.pesistence.LeSessionManager
import belberex.com.lanrovel.ui.activity.contact.ActivityContactUs
import belberex.com.lanrovel.ui.activity.cupons.ActivityCupons
import belberex.com.lanrovel.ui.activity.encarte.ActivityEncartes
import belberex.com.lanrovel.ui.activity.le.ActivityMinhaLe
import belberex.com.lanrovel.ui.activity.login.ActivityLogin
import belberex.com.lanrovel.ui.activity.mydata.ActivityMyData
import belberex.com.lanrovel.ui.activity.regulation.ActivityRegulation
import belberex.com.lanrovel.utils.DialogService
import belberex.com.lanrovel.utils.LeInternet
import belberex.com.lanrovel.utils.LeInternetDialog
import belberex.com.lanrovel.utils.LeTagIntegration

class MenuFragment : Fragment() {

    /**
     * Created in onCreateView; onResume and the click handlers read isLoggedIn with !!, so they
     * rely on onCreateView having run first.
     */
    private var leSession: LeSessionManager? = null

    /**
     * The button fields are assigned in onCreateView, dereferenced with !! in setListeners and
     * updated by showViewMenu.
     */
    private var menuSair: Button? = null
    private var menuMeusDados: Button? = null
    private var menuCupons: Button? = null
    private var menuEncartes: Button? = null
    private var menuFaleConosco: Button? = null
    private var menuRegulamento: Button? = null
    private var menuSobreLe: Button? = null
    private var userTxt: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_menu, container, false)

        leSession = LeSessionManager(activity)

        val imagePerson = view.findViewById<ImageView>(R.id.image_person)
        val txtPerson = view.findViewById<TextView>(R.id.tv_user_name)
        val linha = view.findViewById<View>(R.id.view)
        menuMeusDados = view.findViewById(R.id.menu1)
        menuCupons = view.findViewById(R.id.menu2)
        menuSobreLe = view.findViewById(R.id.menu3)
        menuEncartes = view.findViewById(R.id.menu4)
        menuFaleConosco = view.findViewById(R.id.menu5)
        menuRegulamento = view.findViewById(R.id.menu6)
        menuSair = view.findViewById(R.id.menu7)
        userTxt = view.findViewById(R.id.tv_user_menu)
        val userLocation = view.findViewById<TextView>(R.id.tv_local)
        val userClick = view.findViewById<LinearLayout>(R.id.linearUserInfo)

        userLocation.text = leSession?.endereco.toString()

        // The logged-in branch shows Sair and its separator line and swaps the avatar image for
        // the initial letter; the other branch hides Sair and the line and shows the avatar image.
        if (leSession?.isLoggedIn!!) {
            menuSair?.visibility = View.VISIBLE
            linha.visibility = View.VISIBLE
            // First letter of the user name, shown in place of the avatar
            val acronimo = leSession?.userName?.get(0)?.toString()

            imagePerson.visibility = View.GONE
            txtPerson.visibility = View.VISIBLE
            userTxt?.text = leSession?.userName
            txtPerson.text = acronimo
        } else {
            menuSair?.visibility = View.GONE
            linha.visibility = View.GONE
            userTxt?.text = "Entre Agora"
            imagePerson.visibility = View.VISIBLE
            txtPerson.visibility = View.GONE
            // Only logged-out users get a listener on the header; it calls logout, which clears
            // the session fields and opens ActivityLogin, so the header acts as a login entry.
            userClick!!.setOnClickListener {
                val leTagIntegration = LeTagIntegration()
                leTagIntegration.logEvents(activity.applicationContext, "menu_entre_agora", "click")
                logout()
            }

        }

        // setListeners must follow the findViewById calls, since it dereferences every button with
        // !!.
        setListeners()
        setViews()

        return view
    }

    /**
     * Only the name label is refreshed on return, for example after login or after editing data;
     * the initial letter and Sair visibility stay as onCreateView set them.
     */
    override fun onResume() {
        super.onResume()

        if (leSession?.isLoggedIn!!) {
            userTxt?.text = leSession?.userName
        } else {
            userTxt?.text = "Entre Agora"
        }
    }

    private fun meusDados() {
        val intent = Intent(activity, ActivityMyData::class.java)
        startActivity(intent)
    }

    private fun sobreMinhaLe() {
        val intent = Intent(activity, ActivityMinhaLe::class.java)
        startActivity(intent)
    }

    private fun regulation() {
        val intent = Intent(activity, ActivityRegulation::class.java)
        startActivity(intent)
    }

    private fun cupons() {
        val intent = Intent(activity, ActivityCupons::class.java)
        startActivity(intent)
    }

    private fun encartes() {
        val intent = Intent(activity, ActivityEncartes::class.java)
        startActivity(intent)
    }

    private fun contactUs() {
        val intent = Intent(activity, ActivityContactUs::class.java)
        startActivity(intent)
    }

    /**
     * Clears the login flag and the stored name, token and credential, then finishes the host
     * activity so pressing back does not return to this menu.
     */
    private fun logout() {
        leSession?.setLogin(false)
        leSession?.userName = null
        leSession?.accessToken = null
        leSession?.credential = null
        val intent = Intent(activity, ActivityLogin::class.java)
        startActivity(intent)
        activity.finish()
    }

    private fun setViews() {

        // LeMenuSingleton is shared by every instance of this fragment, so after one successful
        // fetch, later menus render from the cache without a network call.
        if (!LeMenuSingleton.loadedMenu){
            request()
        } else {
            showViewMenu(LeMenuSingleton.menu)
        }

    }

    private fun setListeners() {

        menuSair!!.setOnClickListener {
            LeTagIntegration().logEvents(activity.applicationContext, "menu_sair", "click")
            logout()
        }

        menuMeusDados!!.setOnClickListener {
            // When the device is offline, nothing opens. Meus dados and Cupons also need a
            // logged-in user; otherwise they show a login prompt dialog instead.
            if (LeInternetDialog(activity).internetStatus) {
                if (leSession?.isLoggedIn!!) {
                    LeTagIntegration().logEvents(activity.applicationContext, "menu_meus_dados", "click")
                    meusDados()
                } else {
                    DialogService.showMessageLogin(activity)
                }
            }
        }

        menuEncartes!!.setOnClickListener {
            if (LeInternetDialog(activity).internetStatus) {
                LeTagIntegration().logEvents(activity.applicationContext, "menu_encartes", "click")
                encartes()
            }
        }

        menuCupons!!.setOnClickListener {
            if (LeInternetDialog(activity).internetStatus) {
                if (leSession?.isLoggedIn!!) {
                    LeTagIntegration().logEvents(activity.applicationContext, "menu_meus_cupons", "click")
                    cupons()
                } else {
                    DialogService.showMessageCuponLogin(activity)
                }
            }
        }

        menuFaleConosco!!.setOnClickListener {
            if (LeInternetDialog(activity).internetStatus) {
                LeTagIntegration().logEvents(activity.applicationContext, "menu_fale_conosco", "click")
                contactUs()
            }
        }

        menuRegulamento!!.setOnClickListener {
            if (LeInternetDialog(activity).internetStatus) {
                LeTagIntegration().logEvents(activity.applicationContext, "menu_regulamentos", "click")
                regulation()
            }
        }

        menuSobreLe!!.setOnClickListener {
            if (LeInternetDialog(activity).internetStatus) {
                LeTagIntegration().logEvents(activity.applicationContext, "menu_sobre_minha_le", "click")
                sobreMinhaLe()
            }
        }

    }

    /**
     * On success the response is cached and marked loaded before it is rendered. onFailure does
     * nothing, so loadedMenu stays false and the next setViews tries again.
     */
    private fun callService() {

        val menuProvider = MenuProvider()

        try {
            menuProvider.getMenu(activity, object : MenuProvider.MenuCallback {
                override fun onSuccess(response: List<Menu>) {
                    LeMenuSingleton.menu = response
                    LeMenuSingleton.loadedMenu = true
                    showViewMenu(response)
                }

                override fun onFailure(message: String?) {}
            })

        } catch (ex: Exception) {
            DialogService.showMessageError(activity)
        }

    }

    /**
     * Maps list positions to buttons by index: 0 Meus dados, 1 Cupons, 2 Sobre, 3 Encartes, 4 Fale
     * conosco, 5 Regulamento, 6 Sair. A shorter list throws IndexOutOfBoundsException, which the
     * empty catch swallows after the earlier entries are applied. With five entries, for example,
     * buttons 0 to 4 update, response[5] throws, and Regulamento and Sair keep their layout state.
     */
    private fun showViewMenu(response: List<Menu>) {
        try {

            // Visibility is only ever switched on here; an entry with visible false or null leaves
            // the button as it already is. Sair is shown only to a logged-in user.
            if (response[0].visible == true) menuMeusDados?.visibility = View.VISIBLE
            if (response[0].title != null) menuMeusDados?.text = response[0].title

            if (response[1].visible == true) menuCupons?.visibility = View.VISIBLE
            if (response[1].title != null) menuCupons?.text = response[1].title

            if (response[2].visible == true) menuSobreLe?.visibility = View.VISIBLE
            if (response[2].title != null) menuSobreLe?.text = response[2].title

            if (response[3].visible == true) menuEncartes?.visibility = View.VISIBLE
            if (response[3].title != null) menuEncartes?.text = response[3].title

            if (response[4].visible == true) menuFaleConosco?.visibility = View.VISIBLE
            if (response[4].title != null) menuFaleConosco?.text = response[4].title

            if (response[5].visible == true) menuRegulamento?.visibility = View.VISIBLE
            if (response[5].title != null) menuRegulamento?.text = response[5].title

            // The extra login check keeps Sair hidden for logged-out users, matching onCreateView.
            if (response[6].visible == true && leSession?.isLoggedIn == true) menuSair?.visibility = View.VISIBLE
            if (response[6].title != null) menuSair?.text = response[6].title

        } catch (ex: Exception) {
        }
    }

    private fun request(){
        // When offline, no fetch is made and loadedMenu stays false, so the menu keeps its layout
        // defaults until a later creation finds a connection.
        if (LeInternet(activity).internetStatus){
           callService()
        }
    }

}
