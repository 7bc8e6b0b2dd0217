/*
 * Keeps the map screen's nearby shops, a filtered subset of them, the markers placed on the map
 * and the user's location. setAllShops resets the filtered list to the full list. setShop and
 * setMapsMarkers each append one item and reassign the list, so observers of getShopsFiltered are
 * notified. cleanShopsFiltered empties the filtered shops and the markers together.
 */
package belberex.com.lanrovel.ui.activity.maps

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.lanrovel.api.data.model.response.LojasProximas

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

import java.util.ArrayList

class ViewModelMaps : ViewModel() {

    private val shops by lazy {
        MutableLiveData<List<LojasProximas>>()
    }

    private val shopsFiltered by lazy {
        MutableLiveData<ArrayList<LojasProximas>>()
    }

    private val mapsMarkers by lazy {
        MutableLiveData<ArrayList<Marker>>()
    }

    private val myLocation by lazy {
        MutableLiveData<LatLng>()
    }

    fun getAllShops(): List<LojasProximas>? {
        return shops.value
    }

    fun setAllShops(it: List<LojasProximas>?) {
        if(it != null){
            shops.value = it
            // The cast needs an ArrayList at runtime, and both LiveData then hold the same list
            // instance, so shops added by setShop also appear in getAllShops.
            shopsFiltered.value = it as ArrayList
        } else {
            shops.value = ArrayList()
            shopsFiltered.value = ArrayList()
        }
    }

    fun getShopsFiltered(): LiveData<ArrayList<LojasProximas>> {
        return shopsFiltered
    }

    fun setShop(shop: LojasProximas) {
        val tempList = shopsFiltered.value ?: ArrayList()
        tempList.add(shop)
        shopsFiltered.value = tempList
    }

    fun cleanShopsFiltered() {
        shopsFiltered.value = ArrayList()
        mapsMarkers.value = ArrayList()
    }

    fun setMapsMarkers(marker: Marker) {
        val markers = mapsMarkers.value ?: ArrayList()
        markers.add(marker)
        mapsMarkers.value = markers
    }

    fun getMarkers(): ArrayList<Marker> {
        // The value starts null, so this throws until setMapsMarkers or cleanShopsFiltered has
        // run.
        return mapsMarkers.value!!
    }

    fun setMyLocation(location: LatLng) {
        myLocation.value = location
    }

    fun getMyLocation(): LatLng {
        // This throws until setMyLocation has been called once.
        return myLocation.value!!
    }
}
