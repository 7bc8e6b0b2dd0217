/*
 * Shows a map centred on the device's location, finds the user's state and city with Geocoder,
 * asks LojasProvider for nearby shops, and lets the user search, pick and inspect those shops in a
 * resizable panel below the map. Control runs from onCreate (views, listeners, getMapAsync) to
 * onMapReady (map setup, last or fresh location) to updateMap, which calls callService. The
 * observer on the view model's getShopsFiltered LiveData draws pins and rebuilds the search list
 * on each emission. Searches go through locationShop, which clears the map and runs moveShop for
 * each shop so every accent-insensitive match is filtered and pinned. The panel views live in
 * companion fields, set in onCreate and cleared in onDestroy, and mMap exists only after
 * onMapReady, so handlers that touch the map depend on that order.
 */
package belberex.com.lanrovel.ui.activity.maps

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.text.Editable
import android.util.DisplayMetrics
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.lanrovel.api.data.model.response.LojasModel
import br.com.lanrovel.api.data.model.response.LojasProximas
import br.com.lanrovel.api.data.providers.LojasProvider

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager

import belberex.com.lanrovel.R
import belberex.com.lanrovel.ui.adapter.LojasDetailAdapter
import belberex.com.lanrovel.ui.adapter.LojasSearchAdapter
import belberex.com.lanrovel.utils.DialogService
import belberex.com.lanrovel.utils.LeInternetDialog
import belberex.com.lanrovel.utils.UnidadeFederativa

import kotlinx.android.synthetic.main.activity_maps.*

import java.io.IOException
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern

import kotlin.math.max
import kotlin.math.min

/**
 * onMapReady is the OnMapReadyCallback entry point, and moveSelectedShop is the
 * LojasSearchAdapter.EventListener method, reached because this activity passes itself as the
 * listener in searchShop.
 */
class ActivityMaps : AppCompatActivity(), OnMapReadyCallback, LojasSearchAdapter.EventListener {

    /**
     * Assigned in onCreate and again in requestNewLocationData. onDestroy removes
     * mLocationCallback from whichever client is held at that time.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Created in onMapReady together with a MyItemClusterRenderer bound to the same map.
     */
    private var mClusterManager: ClusterManager<MyItem>? = null
    /**
     * Assigned only in onMapReady. Any click handler that reads it before the map is ready throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mMap: GoogleMap
    /**
     * Holds the marker most recently added by setCurrentMarkerShop. moveSelectedShop opens its
     * info window right after adding it.
     */
    private var currentMarker: Marker? = null
    lateinit var viewModel: ViewModelMaps


    /**
     * These static view references let displayShopsDetail run without an ActivityMaps instance.
     * They are only valid between this screen's onCreate and onDestroy.
     */
    companion object {
        var recyclerView: RecyclerView? = null
        var list_scroll: LinearLayout? = null
        var recyclerViewDetails: RecyclerView? = null
        var maps_tela: ConstraintLayout? = null
        var tv_voltar_click: LinearLayout? = null
        var tv_toque_click: LinearLayout? = null
        var tv_toque_menos_click: LinearLayout? = null

        /**
         * Mostra a lista de detalhes da loja selecionada
         */
        fun displayShopsDetail(context: Context, lojasModel: ArrayList<LojasModel>) {
            // The items are copied into a fresh list, so adding to or removing from the caller's
            // list later does not change what the details adapter shows.
            val lojas = ArrayList<LojasModel>()
            lojas.addAll(lojasModel)

            // The non-null assertions throw if this is called before onCreate has set the views or
            // after onDestroy has cleared them.
            tv_toque_click!!.visibility = View.GONE
            tv_toque_menos_click!!.visibility = View.GONE
            tv_voltar_click!!.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
            recyclerViewDetails?.visibility = View.VISIBLE

            // A new layout manager and adapter are installed on every call, replacing whatever the
            // details list showed before.
            recyclerViewDetails?.layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
            recyclerViewDetails?.adapter = LojasDetailAdapter(lojas, context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps)

        // The view model and its LiveData observer are set up before the views are looked up. An
        // emission only reaches the observer once the activity is started, and by then the views
        // exist.
        initViewModel()

        // These assignments fill the companion fields. displayShopsDetail, the touch handlers and
        // the search code all read the views through them.
        recyclerView = findViewById(R.id.recycler)
        recyclerViewDetails = findViewById(R.id.recyclerDetails)
        maps_tela = findViewById(R.id.maps_main)
        tv_voltar_click = findViewById(R.id.tv_voltar)
        tv_toque_click = findViewById(R.id.tv_toque_mais)
        tv_toque_menos_click = findViewById(R.id.tv_toque_menos)
        list_scroll = findViewById(R.id.list_scroll_linha)


        findViewById<ImageButton>(R.id.buttonBackView).setOnClickListener {
            showHome()
        }


        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment

        // The map arrives asynchronously in onMapReady. Until then mMap is unset.
        mapFragment.getMapAsync(this)

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        // Switches the panel back from the details list to the search list. It then either reruns
        // the current search or reloads every shop and recentres on the user.
        tv_voltar_click!!.setOnClickListener {
            /**
             * Chama a função responsável por mostrar a lista de lojas
             *
             */
            recyclerView?.visibility = View.VISIBLE
            recyclerViewDetails?.visibility = View.GONE
            tv_voltar_click?.visibility = View.GONE
            tv_toque_click?.visibility = View.VISIBLE
            tv_toque_menos_click?.visibility = View.GONE
            // The panel is set to half the map container's height, for example 800 px for a 1600
            // px container.
            list_scroll?.layoutParams?.height = maps_tela?.height!! / 2

            // With text still in the search box, the shop search runs again. With an empty box,
            // the map is reset to all shops around the stored location.
            if (searchView.text.isNotEmpty()) {
                locationShop(searchView.text.toString())
            } else {
                carregarTodasLojas()

                // getMyLocation returns the position stored by updateMap, and 13f is the zoom
                // level.
                mMap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        viewModel.getMyLocation(),
                        13f
                    )
                )
            }
        }

        // The pinch factor is multiplied in on each scale event and kept between 0.1 and 5. For
        // example, 4 × 1.5 = 6 is clamped to 5.
        var mScaleFactor = 1f
        val scaleListener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
                mScaleFactor *= scaleGestureDetector.scaleFactor
                // Don't let the object get too small or too large.
                mScaleFactor = max(
                    0.1f,
                    min(mScaleFactor, 5.0f)
                )
                invalidate()
                return true
            }
        }

        // Both drag handles feed every touch event to this detector before running their own
        // logic.
        val detector = ScaleGestureDetector(applicationContext, scaleListener)

        // These locals are captured by both touch listeners below, so the two handles share the
        // same last-touch and offset state.
        var mPosX = 0f
        var mPosY = 0f
        var mLastTouchX = 0f
        var mLastTouchY = 0f


        // This buttom updates the maximum values and minimaun values of the linearList and mapPoint
        val metrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(metrics)

        // The tallest height the panel may take while being dragged up, for example 1920 px on a
        // 2000 px screen.
        val maximunValue = metrics.heightPixels - 80
        // This is the panel's own LayoutParams object, so changing its height edits the panel's
        // params directly. Assigning it back to list_scroll is what requests a new layout. The
        // search button re-reads it so it keeps pointing at the panel's current params.
        var layoutParamsT = list_scroll!!.layoutParams
        // The smallest panel height, in pixels, that the expand handle allows.
        val listValueToolBanBar = 220

        // This block enables the scroll of the ToolBanBar
        tv_toque_click!!.setOnTouchListener(object : View.OnTouchListener {
            // The active pointer id.
            private var mActivePointerId = MotionEvent.INVALID_POINTER_ID

            // It always returns true, so the handle consumes the whole gesture, including the
            // later MOVE and UP events.
            override fun onTouch(v: View, ev: MotionEvent): Boolean {
                detector.onTouchEvent(
                    ev
                )
                when (ev.actionMasked) {

                    // Records where the drag started and which pointer is being tracked.
                    MotionEvent.ACTION_DOWN -> {
                        val pointerIndex = ev.actionIndex
                        val x = ev.x
                        val y = ev.y
                        mLastTouchX = x
                        mLastTouchY = y
                        mActivePointerId = ev.getPointerId(pointerIndex)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val pointerIndex = ev.findPointerIndex(mActivePointerId)
                        // The coordinates are those of the first pointer, relative to the handle
                        // view.
                        val (x, y) = Pair(ev.x, ev.y)
                        mPosX += x - mLastTouchX
                        mPosY += y - mLastTouchY
                        // The height grows by 120 minus the touch y. For example, a height of 800
                        // with y = 20 gives 900, while y = 150 gives 770, so dragging above the
                        // handle (negative y) grows the panel faster.
                        layoutParamsT.height = layoutParamsT.height + 120 - y.toInt()

                        // This condition es establish the size limits of toolBanbar
                        if (listValueToolBanBar > layoutParamsT.height || maximunValue < layoutParamsT.height) {
                            if (layoutParamsT.height <= listValueToolBanBar) {
                                layoutParamsT.height = listValueToolBanBar
                            } else if (layoutParamsT.height >= maximunValue){
                                layoutParamsT.height = maximunValue
                            }
                        } else {
                            list_scroll!!.layoutParams = layoutParamsT
                        }

                        invalidate()
                        mLastTouchX = x
                        mLastTouchY = y
                    }

                    MotionEvent.ACTION_UP -> {
                        mActivePointerId = MotionEvent.INVALID_POINTER_ID
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        mActivePointerId = MotionEvent.INVALID_POINTER_ID
                    }

                    // When the tracked finger lifts, tracking moves to the other of the first two
                    // pointers (index 1 if index 0 lifted, otherwise 0). Its position becomes the
                    // new last touch, so the next move delta does not jump.
                    MotionEvent.ACTION_POINTER_UP -> {
                        val pointerIndex = ev.actionIndex
                        val pointerId = ev.getPointerId(pointerIndex)
                        if (pointerId == mActivePointerId) {
                            val newPointerIndex = if (pointerIndex == 0) 1 else 0
                            mLastTouchX = ev.getX(newPointerIndex)
                            mLastTouchY = ev.getY(newPointerIndex)
                            mActivePointerId = ev.getPointerId(newPointerIndex)
                        }
                    }
                }
                return true
            }
        })
        // The detail-mode range, for example 900 px maximum and 500 px minimum on a 2000 px
        // screen.
        val maximunValueScroll = metrics.heightPixels / 2 - 100
        val minimunValueScroll = metrics.heightPixels / 4
        // This block enables the scroll of the ToolBanBar
        tv_voltar_click!!.setOnTouchListener(object : View.OnTouchListener {

            // The active pointer id.
            private var mActivePointerId = MotionEvent.INVALID_POINTER_ID

            override fun onTouch(v: View, ev: MotionEvent): Boolean {
                // Let the ScaleGestureDetector inspect all events.
                detector.onTouchEvent(ev)

                when (ev.actionMasked) {

                    MotionEvent.ACTION_DOWN -> {
                        val pointerIndex = ev.actionIndex
                        val x = ev.x
                        val y = ev.y

                        mLastTouchX = x
                        mLastTouchY = y
                        mActivePointerId = ev.getPointerId(pointerIndex)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val pointerIndex = ev.findPointerIndex(mActivePointerId)
                        val (x, y) = Pair(ev.x, ev.y)

                        mPosX += x - mLastTouchX
                        mPosY += y - mLastTouchY
                        // A non-positive height, such as the negative MATCH_PARENT or WRAP_CONTENT
                        // constants, is replaced by the maximum first. Otherwise the height
                        // shrinks by the touch y.
                        if (layoutParamsT.height <= 0) {
                            layoutParamsT.height = maximunValueScroll
                        } else {
                            layoutParamsT.height = layoutParamsT.height - y.toInt()
                        }

                        // This test is true when the height is at or below the minimum or above
                        // the maximum. With a 500 px minimum, a height of 480 triggers the back
                        // click, and a height of 950 is capped at 900 without a new layout.
                        if (minimunValueScroll + 1 > layoutParamsT.height || maximunValueScroll < layoutParamsT.height) {
                            if(layoutParamsT.height <= minimunValueScroll) {
                                tv_voltar_click!!.performClick()
                            } else if (layoutParamsT.height >= maximunValueScroll) {
                                layoutParamsT.height = maximunValueScroll
                            }
                        } else {
                            list_scroll!!.layoutParams = layoutParamsT
                        }
                        invalidate()
                        mLastTouchX = x
                        mLastTouchY = y
                    }

                    // Lifting the finger always snaps the panel back to maximunValueScroll, even
                    // after the drag performed the back click.
                    MotionEvent.ACTION_UP -> {
                        layoutParamsT.height = maximunValueScroll
                        list_scroll!!.layoutParams = layoutParamsT
                        invalidate()
                        mActivePointerId = MotionEvent.INVALID_POINTER_ID
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        layoutParamsT.height = maximunValueScroll
                        list_scroll!!.layoutParams = layoutParamsT
                        invalidate()
                        mActivePointerId = MotionEvent.INVALID_POINTER_ID
                    }

                    // A second finger lifting also snaps the panel to the maximum, then hands
                    // tracking to the remaining pointer the same way the expand handle does.
                    MotionEvent.ACTION_POINTER_UP -> {
                        layoutParamsT.height = maximunValueScroll
                        list_scroll!!.layoutParams = layoutParamsT
                        invalidate()
                        val pointerIndex = ev.actionIndex
                        val pointerId = ev.getPointerId(pointerIndex)

                        if (pointerId == mActivePointerId) {
                            val newPointerIndex = if (pointerIndex == 0) 1 else 0
                            mLastTouchX = ev.getX(newPointerIndex)
                            mLastTouchY = ev.getY(newPointerIndex)
                            mActivePointerId = ev.getPointerId(newPointerIndex)
                        }
                    }
                }

                return true
            }
        })

        // Collapses the panel back to half the map height and shows the expand handle again.
        tv_toque_menos_click!!.setOnClickListener {
            tv_toque_click?.visibility = View.VISIBLE
            tv_toque_menos_click?.visibility = View.GONE
            list_scroll?.layoutParams?.height = maps_tela?.height!! / 2
        }

        // Only non-empty text starts a search. It clears the map, returns the panel to the search
        // list at half height, and then runs locationShop.
        buttonSearchView.setOnClickListener {
            if (searchView.text.isNotEmpty()) {
                viewModel.cleanShopsFiltered()
                mMap.clear()
                viewModel.setAllShops(viewModel.getAllShops())

                recyclerView?.visibility = View.VISIBLE
                recyclerViewDetails?.visibility = View.GONE
                tv_voltar_click?.visibility = View.GONE
                tv_toque_click?.visibility = View.VISIBLE
                tv_toque_menos_click?.visibility = View.GONE
                list_scroll?.layoutParams?.height = maps_tela?.height!! / 2

                viewModel.cleanShopsFiltered()

                locationShop(searchView.text.toString())

                // The params object is re-read after the height change so the drag handlers keep
                // editing the panel's current LayoutParams.
                layoutParamsT = list_scroll!!.layoutParams
            }
        }

        // Done or Next with text reuses the search button's logic. Returning false for any other
        // case leaves the key action to the system.
        searchView.setOnEditorActionListener { v, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_NEXT -> {
                    if (v.text.isNotEmpty()) {
                        buttonSearchView.performClick()
                        return@setOnEditorActionListener true
                    }
                }
            }
            false
        }

        // Hidden until the location flow ends. updateMap's no-address path and both callService
        // callbacks make it visible.
        buttonMyLocationView.visibility = View.INVISIBLE
        buttonMyLocationView.setOnClickListener {


            carregarTodasLojas()

            mMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    viewModel.getMyLocation(),
                    13f
                )
            )
        }
    }

    /**
     * Only the panel is redrawn. The map and the lists are not touched.
     */
    fun invalidate() {
        list_scroll!!.invalidate()
    }


    /**
     * Essa função retira os marcadores
     * do mapa e limpa os lugares filtrados pelo mapa
     * Após ela chama a função para carregar a lista de lojas
     */
    private fun carregarTodasLojas() {
        // Unlike the search button, this resets the screen to all shops and clears the search box.
        // Because the box is then empty, a later back click takes the reload path.
        viewModel.cleanShopsFiltered()
        mMap.clear()
        viewModel.setAllShops(viewModel.getAllShops())

        recyclerView?.visibility = View.VISIBLE
        recyclerViewDetails?.visibility = View.GONE
        tv_voltar_click?.visibility = View.GONE
        tv_toque_click?.visibility = View.VISIBLE
        tv_toque_menos_click?.visibility = View.GONE
        list_scroll?.layoutParams?.height = maps_tela?.height!! / 2

        searchView.setText(Editable.Factory.getInstance().newEditable(""))
    }

    /**
     * Carrega a view model das lojas do mapa
     */
    private fun initViewModel() {
        // The view model is scoped to this activity through ViewModelProviders, so it outlives
        // configuration changes.
        viewModel = ViewModelProviders.of(
            this
        ).get(ViewModelMaps::class.java)
        viewModel.getShopsFiltered()
            .observe(this, Observer<ArrayList<LojasProximas>> {
                // Each emission pins every shop in the list first, then rebuilds the search
                // adapter from the LiveData's current value.
                showViewLojasProx(it)
                searchShop()
            })
    }

    private fun searchShop() {
        // This requires getShopsFiltered to hold a non-null value, and it installs a new adapter
        // and layout manager on each call.
        recyclerView!!.adapter = LojasSearchAdapter(
            this,
            viewModel.getShopsFiltered().value!!,
            this
        )

        recyclerView!!.layoutManager = LinearLayoutManager(
            applicationContext,
            LinearLayoutManager.VERTICAL,
            false
        )
    }

    private fun showHome() {
        finish()
    }

    /**
     * Any touch on the screen, the map included, first hides the soft keyboard from the focused
     * view, then goes through normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (this.currentFocus != null)
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(this.currentFocus!!.windowToken, 0)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * A null latitude or longitude throws NullPointerException here, before any LatLng is built.
     */
    private fun latLngReturn(
        lat: Double?,
        lng: Double?
    ): LatLng {
        return LatLng(
            lat!!,
            lng!!
        )
    }

    /**
     * Maniputa o mapa quando é inserido o pin de localização
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // Turning on the my-location layer requires the location permission to be granted already.
        // Otherwise the Maps SDK throws SecurityException.
        mMap.isMyLocationEnabled = true
        mMap.uiSettings.isMyLocationButtonEnabled = false
        mClusterManager = ClusterManager(this, mMap)
        mClusterManager!!.renderer = MyItemClusterRenderer(
            this,
            mMap,
            mClusterManager!!
        )

        // The progress bar is hidden once the shop service answers, a non-empty shop list is
        // drawn, or the user's address cannot be found.
        showProgress(true)

        mMap.uiSettings.isMapToolbarEnabled = false
        mMap.uiSettings.isRotateGesturesEnabled

        // lastLocation can be null when the device has no cached fix. In that case a single fresh
        // fix is requested instead.
        fusedLocationClient.lastLocation.addOnSuccessListener { location ->
            if (location != null) {
                updateMap(location)
            } else
                requestNewLocationData()
        }

        // The marker's snippet carries the shop name, as set in setCurrentMarkerShop. Returning
        // false keeps the map's default marker-click behaviour after the shop is selected.
        mMap.setOnMarkerClickListener {
            moveSelectedShop(
                it.position.latitude,
                it.position.longitude,
                it.snippet
            )
            false
        }
    }

    //Quando o app não consegue localizar, podemos solicitar uma nova localização
    private fun requestNewLocationData() {
        // Asks for one high-accuracy fix as soon as possible. Because numUpdates is 1,
        // mLocationCallback runs at most once per request.
        val mLocationRequest = LocationRequest()

        mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        mLocationRequest.interval = 0
        mLocationRequest.fastestInterval = 0
        mLocationRequest.numUpdates = 1

        fusedLocationClient =
            LocationServices.getFusedLocationProviderClient(this)
        // Results are delivered on the looper of the calling thread, which is the main thread when
        // this comes from onMapReady's success listener.
        fusedLocationClient.requestLocationUpdates(
            mLocationRequest, mLocationCallback,
            Looper.myLooper()
        )

    }

    // The shared views are let go only when they are this screen's own; a pending fix is dropped.
    override fun onDestroy() {
        super.onDestroy()
        fusedLocationClient.removeLocationUpdates(mLocationCallback)
        if (maps_tela === findViewById<View>(R.id.maps_main)) {
            recyclerView = null; list_scroll = null; recyclerViewDetails = null; maps_tela = null
            tv_voltar_click = null; tv_toque_click = null; tv_toque_menos_click = null
        }
    }

    private val mLocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // The fresh fix follows the same path as a cached one.
            updateMap(locationResult.lastLocation)
        }
    }

    /**
     * Stores the location in the view model first, so getMyLocation is set even when there is no
     * network. Online, the first geocoded address gives the state (adminArea) and city
     * (subAdminArea) for the shop request. The camera moves to the location in every case.
     */
    private fun updateMap(location: Location) {

        viewModel.setMyLocation(LatLng(location.latitude, location.longitude))
        if (LeInternetDialog(this).internetStatus) {
            /**
             * Essa parte captura a cidade do usuario
             * */
            val geocoder = Geocoder(this, Locale.getDefault())
            var addresess: List<Address> = emptyList()

            // Geocoder failures are logged. The list stays empty, no shop service call is made, and
            // the error is shown below.
            try {
                // Only one result is requested, and only the first entry is used.
                addresess = geocoder.getFromLocation(
                    location.latitude, location.longitude, 1
                )
            } catch (ioException: IOException) {
                Log.e(
                    "onMapReady",
                    ioException.toString()
                )
            } catch (illegalArgumentException: IllegalArgumentException) {
                Log.e(
                    "onMapReady",
                    illegalArgumentException.toString()
                )
            }

            // Only search shops when an address was found
            if (addresess.isNotEmpty()) {
                val address = addresess[0]
                val addressFragments =
                    with(address) {
                        (0..maxAddressLineIndex).map {
                            "$subLocality, $adminArea"
                        }
                    }

                // The state and city come from the geocoded address, while the coordinates are the
                // raw fix.
                callService(
                    location.latitude, location.longitude,
                    address.adminArea, address.subAdminArea
                )
            } else {
                showProgress(false)
                buttonMyLocationView.visibility = View.VISIBLE
                DialogService.showMessageError(this)
            }
        }

        mMap.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                viewModel.getMyLocation(),
                13f
            )
        )
    }


    /**
     * First runs a name search, which filters and pins every shop matching the name, and zooms to
     * the chosen shop. It then clears the map so only the selected pin remains with its info
     * window open, and shows that shop in the details list.
     */
    override fun moveSelectedShop(lat: Double?, lng: Double?, name: String) {

        locationShop(name)

        mMap.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                latLngReturn(lat, lng),
                13f
            )
        )


        findViewById<EditText>(R.id.searchView).clearFocus()

        //MARK SHOP SHELECTED

        mMap.clear()
        setCurrentMarkerShop(latLngReturn(lat, lng), name)
        currentMarker?.showInfoWindow()

        var lojasModel = ArrayList<LojasModel>()

        // The selected shop is the one with this name, whatever else the name search matched.
        val lojasSelected = viewModel.getAllShops()!!.first { it.name == name }

        lojasModel.clear()
        // The selected shop's fields are copied into the LojasModel that the details adapter
        // shows.
        lojasModel.add(
            LojasModel(
                lojasSelected.name, lojasSelected.phone.toString(),
                lojasSelected.lat, lojasSelected.lng,
                lojasSelected.openingHoursLabel, lojasSelected.address
            )
        )

        val metrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(metrics)

        // The height here comes from the screen, not the map container. For example, a 2000 px
        // screen gives a 1000 px panel.
        list_scroll?.layoutParams?.height = metrics.heightPixels / 2

        invalidate()

        displayShopsDetail(this, lojasModel)
    }


    /**
     * Scales the pin drawable to 70×90 px and adds a marker whose snippet is the shop name. The
     * marker is also handed to the view model, from which dynamicZoom later reads markers through
     * getMarkers.
     */
    private fun setCurrentMarkerShop(latlon: LatLng, lojaNome: String) {

        val pinDrawable = this.getResources().getDrawable(R.drawable.pin) as BitmapDrawable

        val bitmap = pinDrawable.bitmap

        val smallMarker = Bitmap.createScaledBitmap(bitmap, 70, 90, false)

        currentMarker = mMap.addMarker(
            MarkerOptions().position(latlon)
                .title("Lanrovel")
                .snippet(lojaNome)
                .icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
        )

        viewModel.setMapsMarkers(currentMarker!!)
    }

    private fun callService(
        lat: Double?,
        lng: Double?,
        state: String,
        city: String
    ) {
        // The try block only covers exceptions thrown while the request is being made, such as
        // null coordinates. Errors from the service arrive in onFailure.
        val lojasProvider = LojasProvider()

        try {

            lojasProvider.getLojasProx(
                lat!!,
                lng!!,
                state, city,
                object :
                    LojasProvider.LojasProxCallback {
                    override fun onSuccess(lojasProximas: List<LojasProximas>) {
                        showProgress(false)

                        buttonMyLocationView.visibility = View.VISIBLE


                        // The shop list is handed to the view model, and the panel is set to half
                        // the map height.
                        viewModel.setAllShops(lojasProximas)

                        list_scroll?.layoutParams?.height = maps_tela?.height!! / 2
                    }

                    override fun onFailure(message: String?) {
                        showProgress(false)

                        buttonMyLocationView.visibility = View.VISIBLE

                        DialogService.showMessageError(this@ActivityMaps)
                    }
                })

        } catch (
            e: Exception
        ) {
            showProgress(false)

            DialogService.showMessageError(this)
        }

    }

    /**
     * Draws one pin per shop. An empty list leaves the progress bar and the expand handle
     * unchanged.
     */
    private fun showViewLojasProx(lojas: List<LojasProximas>) {
        if (lojas.isNotEmpty()) {

            for (i in 0 until lojas.size) {
                setCurrentMarkerShop(
                    latLngReturn(lojas[i].lat, lojas[i].lng),
                    lojas[i].name.toString()
                )
            }

            showProgress(false)
            tv_toque_click!!.visibility = View.VISIBLE
        }
    }

    /**
     * Verifica as lojas que correspondem ao filtro aplicado pelo usuario
     * As lojas filtradas são inseridas em um LiveData
     * e temos um observador que fica observando as mudanças dessas informações
     * @param textSearch
     */
    private fun locationShop(textSearch: String) {
        // Filtered shops and pins are cleared first, so each search starts from an empty filtered
        // list and an empty map. If getAllShops is null, no shop is tested.
        viewModel.cleanShopsFiltered()
        mMap.clear()
        viewModel.getAllShops()?.forEach {
            moveShop(
                it,
                textSearch.trim()
            )
        }

        // The filtered value must be non-null after cleanShopsFiltered. Finding nothing clears the
        // box and shows the back handle instead of the expand handle.
        if (viewModel.getShopsFiltered().value!!.isNotEmpty()) {

            list_scroll?.layoutParams?.height = maps_tela?.height!! / 2

            dynamicZoom()

        } else {
            tv_toque_click?.visibility = View.GONE
            tv_voltar_click?.visibility = View.VISIBLE
            searchView.setText(Editable.Factory.getInstance().newEditable(""))
            Toast.makeText(this, "Nenhuma Loja localizada!", Toast.LENGTH_LONG).show()
        }
    }


    /**
     * Seleciona a loja e marca no mapa caso encontre uma correspondência
     * @param loja
     * @param textSearch
     */
    private fun moveShop(loja: LojasProximas, textSearch: String) {

        //PUT ALL WORDS TO LOWER CASE
        val textSearchLower = textSearch.toLowerCase()
        val textSearchNoAccents = Normalizer.normalize(textSearchLower, Normalizer.Form.NFD)


        val name = Normalizer.normalize(loja.name!!.toLowerCase(), Normalizer.Form.NFD)

        val city = Normalizer.normalize(loja.city!!.toLowerCase(), Normalizer.Form.NFD)

        val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
        val textNoAccents = pattern.matcher(textSearchNoAccents).replaceAll("")
        val nameNoAccents = pattern.matcher(name).replaceAll("")
        val cityNoAccents = pattern.matcher(city).replaceAll("")


        // Name and city matches are substring tests that need more than 3 characters of input.
        // "rio", for example, can only match through verifyState.
        val checkNameShop =
            nameNoAccents.contains(textNoAccents) && textSearch.length > 3
        val checkCityShop =
            cityNoAccents.contains(textNoAccents) && textSearch.length > 3

        val uFs = verifyState(loja, textNoAccents)

        // A shop matches if any one of the name, city or state tests passes.
        if (checkNameShop ||
            checkCityShop || uFs
        ) {

            // Each matching shop is added to the filtered list, so several matches all show.
            viewModel.setShop(loja)

            setCurrentMarkerShop(
                latLngReturn(loja.lat, loja.lng),
                loja.name!!
            )
        }
    }

    /**
     * Returns true when the search text equals some UnidadeFederativa's nome and that entry's
     * sigla equals the shop's uppercased state. The comparison is exact against lowercase,
     * accent-free text. loja.state is only read when nome matches.
     */
    private fun verifyState(
        loja: LojasProximas,
        textSearch: String
    ): Boolean {

        var isOK = false

        UnidadeFederativa.values().forEach { stateAcronym ->
            if (stateAcronym.nome == textSearch
                && stateAcronym.sigla == loja.state!!.toUpperCase()
            ) {
                isOK = true
            }
        }

        return isOK
    }

    /**
     * Método responsável por ajustar o zoom dinamicamente
     */
    private fun dynamicZoom() {

        val builder = LatLngBounds.Builder()
        val markers = viewModel.getMarkers()

        if (markers.isNotEmpty()) {

            markers.forEach { builder.include(it.position) }

            val boundsUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 13)
            val zoomUpdate = CameraUpdateFactory.newLatLngZoom(
                markers[0].position,
                13f
            )

            if (markers.size > 2) {
                mMap.animateCamera(boundsUpdate)
            } else {
                mMap.animateCamera(zoomUpdate)
            }
        }
    }

    private fun showProgress(show: Boolean) {
        // The progress bar is looked up on every call, so this works only after setContentView.
        findViewById<ProgressBar>(R.id.pbProgresoMaps)!!.visibility =
            if (show) View.VISIBLE else View.GONE
    }

    /**
     * Turns taps and long presses on a RecyclerView's children into ClickListener callbacks,
     * passing the view under the touch and its adapter position.
     */
    class RecyclerTouchListener(
        context: Context, recyclerView: RecyclerView, private val clickListener: ClickListener?
    ) : RecyclerView.OnItemTouchListener {

        private val gestureDetector: GestureDetector

        init {
            // onSingleTapUp returning true makes onTouchEvent report the tap, and
            // onInterceptTouchEvent treats that as a click. A long press is reported from inside
            // the detector.
            gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    return true
                }

                override fun onLongPress(e: MotionEvent) {
                    val child = recyclerView.findChildViewUnder(e.x, e.y)
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child))
                    }
                }
            })
        }

        /**
         * Always returns false, so the RecyclerView and its children still receive every event,
         * clicks included.
         */
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            val child = rv.findChildViewUnder(e.x, e.y)
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child))
            }
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

        }
    }

    /**
     * Callbacks for RecyclerTouchListener: a tap goes to onClick and a long press to onLongClick,
     * each with the child view and its position.
     */
    interface ClickListener {
        fun onClick(view: View, position: Int)

        fun onLongClick(view: View, position: Int)
    }

}
