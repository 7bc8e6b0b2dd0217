/*
 * An Android screen that shows one of three coupon lists (spotlight, active or history), each in
 * its own FrameLayout, with a menu and a connection container alongside. onCreate inflates the
 * layout, then setViews picks the first visible tab from the intent and loads a fragment into
 * every container. setListeners wires the back button and three chips; each chip shows its own
 * container, hides the other two, logs a tag event and reloads that tab's fragment. Two of the
 * chips are kept in companion fields shared by all instances, and onDestroy clears them only while
 * they still belong to this activity.
 */
package belberex.com.lanrovel.ui.activity.cupons

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat

import com.google.android.material.chip.Chip

import belberex.com.lanrovel.R
import belberex.com.lanrovel.ui.activity.coupon.ActiveFragment
import belberex.com.lanrovel.ui.activity.coupon.SpotlightFragment
import belberex.com.lanrovel.ui.fragment.ConectionFragment
import belberex.com.lanrovel.ui.fragment.CuponsHistoricoFragment
import belberex.com.lanrovel.ui.fragment.MenuFragment
import belberex.com.lanrovel.utils.LeInternetDialog
import belberex.com.lanrovel.utils.LeTagIntegration
import belberex.com.lanrovel.utils.replaceFragment

import pub.devrel.easypermissions.EasyPermissions

 class ActivityCupons : AppCompatActivity(), SearchView.OnQueryTextListener {

   private var editsearch: SearchView? = null

   private val RC_WRITE = 125


   /**
    * Request code that tags the storage permission prompt raised in onStart.
    */
   private val REQUEST_EXTERNAL_STORAGE = 1
   /**
    * Both storage permissions are requested together, although onStart checks only write access
    * before prompting.
    */
   private val PERMISSIONS_STORAGE = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)

      setContentView(R.layout.activity_cupons)
      setViews()
      setListeners()

   }

   private fun setViews() {

      editsearch = findViewById(R.id.searchView)

      // The extra defaults to false, so an intent without "active" opens on the spotlight tab, and
      // one with active=true opens on the active tab.
      if (intent.getBooleanExtra("active", false)) {
         // Open directly on the active coupons tab
         val container_destaque = findViewById<FrameLayout>(R.id.containerDestaque)
         container_destaque.visibility = View.GONE


            // Only this branch sets the chips; in the spotlight branch they keep whatever checked
            // state the layout gives them.
            val container_active = findViewById<FrameLayout>(R.id.containerAtivo)
         container_active.visibility = View.VISIBLE

            val chip_active = findViewById<Chip>(R.id.chip_ativos)
         chip_active.isChecked = true

            val chip_destaque = findViewById<Chip>(R.id.chip_destaques)
         chip_destaque.isChecked = false


      } else {
         // Show the spotlight coupons tab
         val container_destaque = findViewById<FrameLayout>(R.id.containerDestaque)
         container_destaque.visibility = View.VISIBLE

         val container_active = findViewById<FrameLayout>(R.id.containerAtivo)
         container_active.visibility = View.GONE

      }
      // History and connection start hidden whichever tab the extra selects.
      val container_is_historico = findViewById<FrameLayout>(R.id.containerHistorico)
      container_is_historico.visibility = View.GONE

      val container_conection = findViewById<FrameLayout>(R.id.container_conection)
      container_conection.visibility = View.GONE

      // Hidden containers are filled too, so each tab already has content before its chip is first
      // clicked.
      replaceFragment(SpotlightFragment(),true, br.com.lanrovel.R.id.containerDestaque)
      replaceFragment(ActiveFragment(), true, br.com.lanrovel.R.id.containerAtivo)
      replaceFragment(CuponsHistoricoFragment(), true, br.com.lanrovel.R.id.containerHistorico)
      replaceFragment(MenuFragment(), true, R.id.container_menu_two)
      replaceFragment(ConectionFragment(), true, br.com.lanrovel.R.id.container_conection)


   }

    private fun hasWriteStoragePermission(): Boolean {
      return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
   }



   /**
    * onStart runs each time the activity becomes visible again, so a denied prompt is shown once
    * more on every return to this screen.
    */
   override fun onStart() {
      super.onStart()

      // Check for permission
      val permission_write_sd = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)

      if (permission_write_sd != PackageManager.PERMISSION_GRANTED) {
         // We don't have permission so prompt the user
         ActivityCompat.requestPermissions(
                  this,
                 PERMISSIONS_STORAGE,
                 REQUEST_EXTERNAL_STORAGE)
      }
   }


 private fun setListeners() {

      val btn_back = findViewById<LinearLayout>(R.id.image_back)
      btn_back.setOnClickListener { finish() }

     // This chip goes into a companion field shared by every ActivityCupons instance, so a newer
     // instance overwrites the reference left by an older one.
     chip_destaque_ = findViewById(br.com.lanrovel.R.id.chip_destaques)
     chip_destaque_?.setOnClickListener {
           LeInternetDialog(this).internetStatus

               // Every chip handler follows the same pattern: show its own container, hide the
               // other two, log an event, then put a new fragment into its container.
               val  container_destaque =  findViewById<FrameLayout>(R.id.containerDestaque)
               container_destaque.visibility = View.VISIBLE

             val container_active =  findViewById<FrameLayout>(R.id.containerAtivo)
               container_active.visibility = View.GONE


             val container_is_historico =  findViewById<FrameLayout>(R.id.containerHistorico)
               container_is_historico.visibility = View.GONE


             // A new LeTagIntegration is made on each click, and the event name tells the tabs
             // apart.
             val  leTagIntegration  = LeTagIntegration()

             leTagIntegration.logEvents(applicationContext, "meus_cupons_destaque", "click")

               // Replacing the fragment on each click reloads the tab, even when it is already the
               // visible one.
               replaceFragment(SpotlightFragment(), true, br.com.lanrovel.R.id.containerDestaque)

      }

      val chip_is_historico = findViewById<Chip>(R.id.chip_historico)
      // Unlike the other two chips, the history chip stays a local and is not kept in the
      // companion object.
      chip_is_historico.setOnClickListener {
            LeInternetDialog(this).internetStatus

               val  container_destaque =  findViewById<FrameLayout>(R.id.containerDestaque)
                  container_destaque.visibility = View.GONE

               val container_active =  findViewById<FrameLayout>(R.id.containerAtivo)
                  container_active.visibility = View.GONE

               val container_is_historico =  findViewById<FrameLayout>(R.id.containerHistorico)
                  container_is_historico.visibility = View.VISIBLE

                  val leTagIntegration = LeTagIntegration()

                  leTagIntegration.logEvents(applicationContext, "meus_cupons_historico", "click")

                  replaceFragment(CuponsHistoricoFragment(),true, br.com.lanrovel.R.id.containerHistorico)
      }

     chip_ativo_ = findViewById(br.com.lanrovel.R.id.chip_ativos)

     chip_ativo_?.setOnClickListener {
           LeInternetDialog(this).internetStatus

              val  container_destaque =  findViewById<FrameLayout>(R.id.containerDestaque)
                 container_destaque.visibility = View.GONE

              val container_active =  findViewById<FrameLayout>(R.id.containerAtivo)
                 container_active.visibility = View.VISIBLE

              val container_is_historico =  findViewById<FrameLayout>(R.id.containerHistorico)
                 container_is_historico.visibility = View.GONE

              val leTagIntegration = LeTagIntegration()

              leTagIntegration.logEvents(applicationContext, "meus_cupons_ativos", "click")

                replaceFragment(ActiveFragment(), true, br.com.lanrovel.R.id.containerAtivo)
      }
   }

   /**
    * Both callbacks return false, which leaves the SearchView to its default handling of submitted
    * and changed text.
    */
   override fun onQueryTextSubmit(query: String?): Boolean {
      return false
   }

   override fun onQueryTextChange(newText: String?): Boolean {
      return false
   }

   // The shared chips are let go with the activity that owns them, not with an older one.
   override fun onDestroy() {
      super.onDestroy()
      // The reference check compares the shared field with this activity's own chip. If an older
      // instance is destroyed after a newer one has replaced the field, the two views differ, so
      // the newer instance's chips are left in place.
      if (chip_ativo_ === findViewById<Chip>(R.id.chip_ativos)) {
         chip_destaque_ = null
         chip_ativo_ = null
      }
   }

    /**
     * These fields outlive any single activity and stay set until the activity that last assigned
     * them is destroyed.
     */
    companion object {
        var chip_destaque_: Chip? = null
        var chip_ativo_: Chip? = null
    }
}
