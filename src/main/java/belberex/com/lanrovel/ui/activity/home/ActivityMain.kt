/*
 * Hosts the main screen: a bottom navigation bar whose center button opens and closes a menu
 * panel, plus home, menu and connection frame containers that are shown or hidden by connectivity
 * and menu state. Connectivity broadcasts reach onNetworkConnectionChanged through the receiver's
 * static listener and go to conection or conectionHome. The address lookup runs from the
 * permission check to getAddress, which reads the last known location, then to startIntentService,
 * which hands that location and AddressResultReceiver to ServiceFetchAddressIntent.
 * addressRequested marks a lookup still waiting for a location or for the foreground, and it
 * survives recreation with addressOutput through the saved-state bundle.
 */
package belberex.com.lanrovel.ui.activity.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.snackbar.Snackbar

import br.com.lanrovel.api.util.AppConstants

import belberex.com.lanrovel.R
import belberex.com.lanrovel.data.component.LeItem
import belberex.com.lanrovel.data.component.LeNavigationView
import belberex.com.lanrovel.data.component.LeOnClickListener
import belberex.com.lanrovel.data.component.LeOnLongClickListener
import belberex.com.lanrovel.data.network.ConnectivityReceiver
import belberex.com.lanrovel.data.network.ServiceFetchAddressIntent
import belberex.com.lanrovel.data.pesistence.LeSessionManager
import belberex.com.lanrovel.ui.fragment.ConectionFragment
import belberex.com.lanrovel.ui.fragment.HomeFragment
import belberex.com.lanrovel.ui.fragment.MenuFragment
import belberex.com.lanrovel.utils.LeInternet
import belberex.com.lanrovel.utils.LeTagIntegration
import belberex.com.lanrovel.utils.replaceFragment

/**
 * Implements the connectivity listener so the receiver can call back into this activity once
 * onResume has registered it.
 */
class ActivityMain : AppCompatActivity(), ConnectivityReceiver.ConnectivityReceiverListener {
    private var leNavigationView: LeNavigationView? = null
    /**
     * 0 means the menu panel is closed and 1 means it is open. It is only assigned from the return
     * values of openMenu and hideMenu, or reset to 0 on back press.
     */
    private var iconFlag: Int = 0
    private val TAG = ActivityMain::class.java.simpleName
    private var leSession: LeSessionManager? = null
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Null until a getAddress success callback delivers a non-null fix. It is the location sent to
     * the address service.
     */
    private var lastLocation: Location? = null
    private lateinit var resultReceiver: AddressResultReceiver
    /**
     * True while an address lookup is pending. onStart and conectionHome set it when no location
     * is known yet. AddressResultReceiver clears it once the service replies, and onResume and the
     * getAddress callback use it to retry.
     */
    private var addressRequested: Boolean = false
    /**
     * Last text the address service returned, either an address or an error message. It is saved
     * and restored across recreation.
     */
    private var addressOutput: String = ""
    /**
     * The client that getAddress reads the last known location from.
     */
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private val connectivityReceiver = ConnectivityReceiver()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        leSession = LeSessionManager(this)
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        leNavigationView = findViewById(R.id.buttonLanrovel)
        leNavigationView!!.changeCenterButtonIcon(R.drawable.icon)
        leNavigationView!!.initWithSaveInstanceState(savedInstanceState)

        // The receiver reports through the static listener, which onResume points at this
        // activity. Both are let go in onDestroy.
        registerReceiver(connectivityReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))

        // setMenu dereferences leNavigationView with !!, so it must run after the findViewById
        // above.
        this.setMenu()

        // Both fragments are loaded up front. Which container is visible is decided later by
        // conection, conectionHome and openMenu.
        this.replaceFragment(MenuFragment(), true, br.com.lanrovel.R.id.container_menu)

        this.replaceFragment(ConectionFragment(), true, br.com.lanrovel.R.id.container_conection)

        val frameLayout = findViewById<FrameLayout>(R.id.container_home)
        frameLayout.visibility = View.VISIBLE

        // Handler() binds to the looper of the thread running onCreate, the main thread. Results
        // from the service are therefore delivered on the UI thread, where they can touch fields
        // safely.
        resultReceiver = AddressResultReceiver(Handler())

        // Defaults are set first so that a fresh launch has no pending request and empty output.
        // Values found in the bundle then override them.
        addressRequested = false
        addressOutput = ""
        updateValuesFromBundle(savedInstanceState)

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
    }


    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        showNetworkMessage(isConnected)
    }

    public override fun onResume() {
        super.onResume()
        // The static listener is pointed at this instance again on every resume, so broadcasts
        // reach the activity that is currently visible.
        ConnectivityReceiver.connectivityReceiverListener = this
        if (addressRequested) {
            // Retries a lookup that was left pending, for example because no location was known
            // when it was first asked for.
            startIntentService()
        }
    }

    override fun onDestroy() {
        unregisterReceiver(connectivityReceiver)
        // The identity check leaves the listener alone if another instance has already taken it.
        if (ConnectivityReceiver.connectivityReceiverListener === this) ConnectivityReceiver.connectivityReceiverListener = null
        super.onDestroy()
    }

    /**
     * Offline leads to conection, which only swaps panels. Online leads to conectionHome, which
     * also loads HomeFragment and starts location work.
     */
    private fun showNetworkMessage(isConnected: Boolean) {
        if (!isConnected)
            conection()
        else {
            conectionHome()
        }
    }

    private fun updateValuesFromBundle(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // Each key is checked before it is read, so a bundle missing a key keeps the default
            // set in onCreate.
            if (savedInstanceState.keySet().contains(AppConstants.ADDRESS_REQUESTED_KEY)) {
                addressRequested = savedInstanceState.getBoolean(AppConstants.ADDRESS_REQUESTED_KEY)
            }
            if (savedInstanceState.keySet().contains(AppConstants.LOCATION_ADDRESS_KEY)) {
                addressOutput = savedInstanceState.getString(AppConstants.LOCATION_ADDRESS_KEY).toString()
                displayAddressOutput()
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun startIntentService() {
        // The service gets the receiver to reply through and the location to resolve. The reply
        // arrives in AddressResultReceiver.onReceiveResult.
        val intent = Intent(this, ServiceFetchAddressIntent::class.java).apply {
            putExtra(AppConstants.RECEIVER, resultReceiver)
            putExtra(AppConstants.LOCATION_DATA_EXTRA, lastLocation)
        }
        startService(intent)
    }

    @SuppressLint("MissingPermission")
    private fun getAddress() {
            // lastLocation is an asynchronous task. The listeners are registered with the
            // activity, so Play services drops them when the activity stops.
            fusedLocationClient?.lastLocation?.apply {
                addOnSuccessListener(this@ActivityMain, OnSuccessListener { location ->
                // No last known location available
                if (location == null) {
                    Log.w(TAG, "onSuccess:null")
                    return@OnSuccessListener
                }
                // The fix is stored before the Geocoder check. It stays available even when no
                // geocoder is present, and in that case a snackbar is shown and the lookup stops.
                lastLocation = location
                if (!Geocoder.isPresent()) {
                    Snackbar.make(findViewById(android.R.id.content), R.string.no_geocoder_available,
                            Snackbar.LENGTH_LONG).show()
                    return@OnSuccessListener
                }
                // The address was requested before the location was known.
                if (addressRequested) {
                    // Only starts the service if a lookup was flagged as pending, which onStart or
                    // conectionHome do when lastLocation was still null.
                    startIntentService()
                }
            })
                    ?.addOnFailureListener(this@ActivityMain, OnFailureListener { e ->
                        Log.w(TAG, "getLastLocation:onFailure", e)
                    })
        }
    }


    /**
     * These two values are what updateValuesFromBundle reads back in onCreate.
     */
    public override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Save whether the address has been requested.
        savedInstanceState.putBoolean(AppConstants.ADDRESS_REQUESTED_KEY, addressRequested)

        // Save the address string.
        savedInstanceState.putString(AppConstants.LOCATION_ADDRESS_KEY, addressOutput)
        super.onSaveInstanceState(savedInstanceState)
    }

    private fun showSnackbar(mainTextStringId: Int, actionStringId: Int, listener: View.OnClickListener) {
        // LENGTH_INDEFINITE keeps the bar on screen until its action is tapped or it is dismissed.
        Snackbar.make(findViewById(android.R.id.content), getString(mainTextStringId), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show()
    }

    fun checkPermissions(): Boolean {
        // Only fine location is checked. Coarse-only access counts as not granted.
        return ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermissions() {
        // True when the user has denied the permission before without choosing never to be asked
        // again. In that case an explanation with an OK action runs before the system dialog.
        val shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)

        if (shouldProvideRationale) {
            showSnackbar(R.string.permission_rationale, android.R.string.ok, View.OnClickListener {
                // The request code must match the check in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this@ActivityMain,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        AppConstants.REQUEST_PERMISSIONS_REQUEST_CODE)
            })

        } else {
            Log.i(TAG, "Requesting permission")
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    AppConstants.REQUEST_PERMISSIONS_REQUEST_CODE)
            // Runs straight after the request is shown, without waiting for its result. If the
            // permission is granted, onRequestPermissionsResult calls getAddress again.
            getAddress()
        }
    }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            Log.i(TAG, "onRequestPermissionResult")
            if (requestCode == AppConstants.REQUEST_PERMISSIONS_REQUEST_CODE) {
                // An empty result array means the dialog was interrupted, so neither grant nor
                // denial is acted on.
                if (grantResults.size <= 0) {
                    Log.i(TAG, "User interaction was cancelled.")
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getAddress()
                } else {
                    // Permission denied: offer a shortcut to the app settings screen.
                    showSnackbar(R.string.permission_denied_explanation, R.string.settings,
                            View.OnClickListener {
                                // Build intent that displays the App settings screen.
                                val intent = Intent()
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                val uri = Uri.fromParts("package",
                                        "br.com.lanrovel", null)
                                intent.data = uri
                                // NEW_TASK opens the settings screen in its own task rather than
                                // on top of this activity.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                            })
                }
            }
        }


    private fun setMenu() {
        // Item indices run 0 to 3 and are reported back in the click callbacks. The badge on index
        // 1 is set to 1 below.
        leNavigationView!!.addSpaceItem(LeItem(0, "Categorias", R.drawable.menu_categoria))
        leNavigationView!!.addSpaceItem(LeItem(1, "Cupons", R.drawable.menu_cupons))
        leNavigationView!!.addSpaceItem(LeItem(2, "Selos", R.drawable.menu_selo))
        leNavigationView!!.addSpaceItem(LeItem(3, "QR-code", R.drawable.menu_qrcode))
        leNavigationView!!.shouldShowFullBadgeText(true)
        leNavigationView!!.setCentreButtonIconColorFilterEnabled(true)
        leNavigationView!!.changeBadgeTextAtIndex(1, 1)

        leNavigationView!!.setLeOnClickListener(object : LeOnClickListener {
            override fun onItemClick(itemIndex: Int, itemName: String) {
                Log.d("onItemClick ", "$itemIndex $itemName")
            }

            override fun onCentreButtonClick() {
                leNavigationView!!.shouldShowFullBadgeText(true)
                // Toggles the menu. With iconFlag 0, openMenu runs and returns 1. The next tap
                // runs hideMenu, which returns 0.
                iconFlag = if (iconFlag == 0) openMenu() else hideMenu()
            }

            override fun onItemReselected(itemIndex: Int, itemName: String) {
                Log.d("onItemReselected ", "$itemIndex $itemName")
            }
        })

        leNavigationView!!.setLeOnLongClickListener(object : LeOnLongClickListener {
            override fun onItemLongClick(itemIndex: Int, itemName: String) {
                Toast.makeText(this@ActivityMain, "$itemIndex $itemName", Toast.LENGTH_SHORT).show()

            }

            // A long press on the center button does nothing.
            override fun onCentreButtonLongClick() {
            }
        })
    }

    @SuppressLint("MissingPermission")
    private fun conectionHome() {
        val leInternet = LeInternet(this)
        // Connectivity is checked again here even after a "connected" broadcast. If the check
        // still fails, only the connection panel is shown and no location work starts.
        if (!leInternet.internetStatus) {
            val frameLayout = findViewById<FrameLayout>(R.id.container_home)
            frameLayout.visibility = View.GONE

            val frameLayoutCo = findViewById<FrameLayout>(R.id.container_conection)
            frameLayoutCo.visibility = View.VISIBLE
        } else if (!isFinishing) {
            val frameLayout = findViewById<FrameLayout>(R.id.container_home)
            frameLayout.visibility = View.VISIBLE

            val frameLayoutCo = findViewById<FrameLayout>(R.id.container_conection)
            frameLayoutCo.visibility = View.GONE

            // HomeFragment is replaced on every connected callback, not only the first.
            this.replaceFragment(HomeFragment(), true, br.com.lanrovel.R.id.container_home)

            if (!checkPermissions()) {
                requestPermissions()
            } else {
                getAddress()
            }

            // getAddress completes asynchronously, so lastLocation here reflects an earlier fix.
            // The service starts only when that fix exists and the process is in the foreground.
            // Otherwise the request is marked pending for onResume or the getAddress callback.
            if (lastLocation != null && !isInBackground()) {
                startIntentService()
            } else {
                addressRequested = true
            }

        }
    }

    /**
     * Uses the whole process's lifecycle, not this activity's. STARTED or RESUMED counts as
     * foreground.
     */
    fun isInBackground(): Boolean {
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        return !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    /**
     * Only swaps the home and connection panels based on the current internet status. The menu
     * container is left as it is.
     */
    private fun conection() {
        val leInternet = LeInternet(this)
        if (!leInternet.internetStatus) {
            val frameLayout: FrameLayout = findViewById(R.id.container_home)
            frameLayout.visibility = View.GONE

            val frameLayoutCo = findViewById<FrameLayout>(R.id.container_conection)
            frameLayoutCo.visibility = View.VISIBLE
        } else {
            val frameLayout: FrameLayout = findViewById(R.id.container_home)
            frameLayout.visibility = View.VISIBLE

            val frameLayoutCo = findViewById<FrameLayout>(R.id.container_conection)
            frameLayoutCo.visibility = View.GONE
        }
    }

    private fun hideMenu(): Int {
         // Restores the home or connection panel before the menu panel is hidden, so closing the
         // menu never leaves both hidden.
         conection()
        val frameLayout: FrameLayout = findViewById(R.id.container_menu)
        frameLayout.visibility = View.GONE
        leNavigationView!!.changeCenterButtonIcon(R.drawable.ic_icon)
        leNavigationView!!.setCentreButtonIconColorFilterEnabled(true)
        return 0
    }

    private fun openMenu(): Int {
        leNavigationView!!.changeCenterButtonIcon(R.drawable.ic_close_white_menu)
        leNavigationView!!.setCentreButtonIconColorFilterEnabled(true)
        // Home and connection panels are hidden so that only the menu shows. MenuFragment is then
        // reloaded into its container.
        val frameLayout: FrameLayout = findViewById(R.id.container_home)
        frameLayout.visibility = View.GONE
        val frameLayoutMe = findViewById<FrameLayout>(R.id.container_menu)
        frameLayoutMe.visibility = View.VISIBLE

        val frameLayoutCo = findViewById<FrameLayout>(R.id.container_conection)
        frameLayoutCo.visibility = View.GONE

        LeTagIntegration().logEvents(applicationContext, "home_menu", "click")

        this.replaceFragment(MenuFragment(), true, br.com.lanrovel.R.id.container_menu)
        return 1
    }

    override fun onBackPressed() {
        // With the menu open, back closes it instead of leaving the activity.
        if (iconFlag == 1) {
            hideMenu()
            iconFlag = 0
        } else {
            super.onBackPressed()
        }
    }

    public override fun onStart() {
        super.onStart()

        // Refreshes the panels to match connectivity before starting location work.
        conection()
        // Ask for the location permission, or fetch the last location when it is already granted.
        if (!checkPermissions()) {
            requestPermissions()
        } else {
            getAddress()
        }
        // Because getAddress is asynchronous, this sees only a location from an earlier fix. With
        // none, the lookup is flagged so the success callback can start it.
        if (lastLocation != null) {
            startIntentService()
        } else {
            addressRequested = true
        }
    }

    public override fun onStop() {
        super.onStop()

        // Panels are reset to match connectivity whenever the activity leaves the screen.
        conection()
    }

    /**
     * inner gives the receiver access to the activity's addressOutput and addressRequested fields.
     */
    private inner class AddressResultReceiver(handler: Handler) : ResultReceiver(handler) {

        /**
         *  Receives the result sent by ServiceFetchAddressIntent.
         */
        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {

            // Store the address string or the error message sent by the service.
            addressOutput = resultData.getString(AppConstants.RESULT_DATA_KEY).toString()
            // The text is shown before the pending flag is cleared. Both steps run on the main
            // thread because of the Handler passed in onCreate.
            displayAddressOutput()

            // Reset the pending request flag.
            addressRequested = false
        }

    }

    /**
     * Called after restoring saved state and after each service result. Its body is empty, so
     * neither call changes the screen.
     */
    private fun displayAddressOutput() {
    }
}
