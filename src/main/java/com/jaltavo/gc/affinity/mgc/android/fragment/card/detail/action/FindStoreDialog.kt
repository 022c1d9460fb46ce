package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.action

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.model.Store
import com.jaltavo.gc.affinity.mgc.android.api.product.FindStoresResponse
import com.jaltavo.gc.affinity.mgc.android.api.product.FindStoresRestfulApi
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.binding.FindStoreBottomSheetBinding
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import com.jaltavo.gc.affinity.mgc.android.util.LocatedItem
import app.permission.request.PermissionCallback
import app.permission.request.PermissionRequest
import org.apache.commons.lang3.StringUtils
import java.io.IOException
import kotlin.concurrent.thread

/**
 * FindStoreDialog is a dialog that displays a Google Map with the stores and,
 * using the user's location (if permission is granted), centers the map on the nearest store.
 */
class FindStoreDialog : DialogFragment(), PermissionCallback {

    companion object {
        /** Argument: The item code of the card. */
        private const val ARG_CARD_ITEM_CODE: String = "ARG_CARD_ITEM_CODE"

        fun newInstance(card: CardModel): DialogFragment {
            val instance = FindStoreDialog()
            val bundledArguments = Bundle()
            // Only the item code is kept, in the arguments Bundle, so it survives the fragment
            // being recreated by the system. The CardModel itself is not retained.
            bundledArguments.putString(ARG_CARD_ITEM_CODE, card.itemCode)
            instance.arguments = bundledArguments
            return instance
        }
    }

    private lateinit var map: GoogleMap
    private lateinit var mGeoCoder: Geocoder
    private lateinit var client: FusedLocationProviderClient

    private var cache: HashMap<Any, Any>? = null
    private val permissionRequest: PermissionRequest = PermissionRequest(this, this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))

    private val storeItems = ArrayList<LocatedItem<Store>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set style for full screen dialogs.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)

        // Instantiate attributes.
        mGeoCoder = Geocoder(context!!)
        // context!! requires the fragment to be attached. That holds in onCreate, which runs after
        // attach.
        client = LocationServices.getFusedLocationProviderClient(context!!)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)

        dialog.also {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Transparent background and no title.
            it.window?.also { window ->
                window.setBackgroundDrawableResource(android.R.color.transparent)

                // Start from the bottom of the screen.
                window.attributes?.also { windowLayoutParams ->
                    windowLayoutParams.gravity = Gravity.BOTTOM
                    // The attributes object is assigned back to the window so the gravity change
                    // is applied.
                    window.attributes = windowLayoutParams
                }

                // Full screen width and wrapped height.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }

        // The dialog returned here has no title and a transparent background, sits at the bottom
        // of the screen, and takes the full width with a wrapped height.
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment.
        return DataBindingUtil.inflate<FindStoreBottomSheetBinding>(inflater, R.layout.fragment_find_store, container, false)
            .let { it.root }
    }

    /**
     * The cache is tied to the view lifecycle and is emptied whenever the view is destroyed. It
     * may be null, in which case nothing happens.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Clear cache.
        clearCache()
    }

    /**
     * Forwarding is required, since the permission helper only learns the result through this call
     * and otherwise none of its callbacks would fire.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Delegate the permission handling to the permission helper.
        permissionRequest.handlePermissionResult(requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Define close button behavior.
        view.findViewById<View>(R.id.componentBottomSheet_buttonEnd).setOnClickListener {
            // Dismiss the dialog.
            this.dismiss()
        }

        // Add map fragment.
        addMapFragment()
    }

    /**
     * Insert map fragment into the layout.
     */
    private fun addMapFragment() {
        val transaction = childFragmentManager.beginTransaction()
        // Getting the mapFragment and adding it to the layout.
        val mapFragment = SupportMapFragment()
        // Loading stores on callback.
        mapFragment.getMapAsync { googleMap -> // Load the stores nearby.
            loadStores(googleMap)
            // Save the google map.
            this.map = googleMap
        }

        transaction.replace(R.id.findStore_mapViewContainer, mapFragment)
        transaction.commit()
    }

    /**
     * It loads the stores from the API and display them in the map.
     *
     * @param map google map.
     */
    private fun loadStores(map: GoogleMap) {
        RequestManager.getInstance()
            .enqueue(
                ApiRequest(
                    context!!,
                    FindStoresRestfulApi(
                        FindStoresRestfulApi.Request().apply {
                            setBuId(WoodoosApplication.getInstance().preferences.buId)
                            // A missing argument is sent as an empty item code instead of failing
                            // the request.
                            setItemCode(arguments?.getString(ARG_CARD_ITEM_CODE) ?: "")
                        }
                    ),
                    object : ApiCallbacks.ApiCallback<FindStoresResponse> {
                        // A null response or a null store list is treated as an empty list. The
                        // map then gets no markers, but the permission flow still runs.
                        override fun onComplete(response: FindStoresResponse?) {
                            // Verify that the store list is not null.
                            val storeList = response?.stores ?: ArrayList()
                            // Update the map.
                            updateMap(map, storeList)
                            // Check whether the location permission is granted to decide how to move the camera.
                            if (permissionRequest.hasAllPermissions()) {
                                // Enable my location.
                                enableMyLocation()
                            } else {
                                // Move the camera to stores.
                                zoomToStores()
                                // Request user for permissions.
                                permissionRequest.requestPermissions()
                            }
                        }
                    },
                    ApiErrorHandler(context!!),
                    true
                )
            )
    }

    private fun zoomToStores() {
        try {
            // Fit the map camera to the bounds of all located stores.
            val builder = LatLngBounds.builder()
            // With no located stores the builder has no points and build() throws. That exception
            // is swallowed by the catch below, leaving the camera where it is.
            for (locatedStore in storeItems) {
                builder.include(locatedStore.location)
            }
            val bounds: LatLngBounds = builder.build()
            // Move the camera.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200))
        } catch (_ignore: Exception) {
            // Ignored, e.g. when no store has been located.
        }
    }

    /**
     * Enable your location into the map.
     */
    private fun enableMyLocation() {
        // Check whether or not to enable my location.
        val isGranted: Boolean = ContextCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // Check for permissions.
        if (isGranted != true) {
            // Don't do anything else.
            return
        }

        // Enabling my location.
        map.isMyLocationEnabled = true

        // Create location request and configure it.
        val locationRequest = LocationRequest.create().also {
            it.setInterval(5000)
            it.setNumUpdates(1)
        }

        // Request location updates to center the camera.
        client.requestLocationUpdates(
            /* locationRequest = */ locationRequest,
            /* locationCallback = */ object : LocationCallback() {

                // A null looper makes the callback run on the looper of the thread that requested
                // the updates. The request is made from the map/permission callbacks, so camera
                // moves happen there.
                override fun onLocationResult(locationResult: LocationResult?) {
                    super.onLocationResult(locationResult)
                    // Get the location returned.
                    if (locationResult != null) {
                        // Center the camera on the nearest store.
                        moveCameraTo(locationResult.lastLocation)
                    }
                }
            },
            /* looper = */ null
        )
    }

    /**
     * Move the camera to the store nearest to the given location.
     *
     * @param location The user location.
     */
    private fun moveCameraTo(location: Location) {
        // Update the map camera to the nearest store.
        try {
            // Create a camera position.
            val cameraPosition = CameraPosition.builder()
                .target(
                    /* target = */ findNearestStore(location)
                )
                // Street level; without a zoom the camera shows the whole world.
                .zoom(15f)
                .build()
            // Move the camera to the center.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        } catch (_ignore: Exception) {
            // Ignored, e.g. when the map is not ready yet.
        }
    }

    /**
     * Granting also fits the camera to all located stores. The user location is enabled separately
     * in onPermissionGranted.
     */
    override fun onPermissionsGranted(permission: Array<String>) {
        // Move the camera to stores.
        zoomToStores()
    }

    /**
     * A denied permission still moves the camera to fit the loaded stores, so the map is not left
     * at its default position.
     */
    override fun onPermissionDenied(permission: Array<String>) {
        // Move the camera to stores.
        zoomToStores()
    }

    /**
     * This is the path that starts location updates once the permission is available after a
     * request.
     */
    override fun onPermissionGranted() {
        // Enable my location.
        enableMyLocation()
    }

    /**
     * Clear the cache using the HashMap.
     */
    fun clearCache() {
        // Cleaning list.
        cache?.clear()
    }

    /**
     * Find the nearest store for the given location.
     *
     * @param location The user location.
     * @return The nearest store to the user location.
     */
    private fun findNearestStore(location: Location): LatLng {
        // Shortest distance found so far.
        var distance: Float = Float.MAX_VALUE

        // Nearest store position and a location used to measure distances.
        var nearestStore = LatLng(0.0, 0.0)
        // Only the coordinates of this Location are used for distanceTo, so the provider name has
        // no effect. The one instance is reused for every store instead of being allocated per
        // store.
        val gLocation = Location("Const")

        // Iterate over stores to find out which one is nearest.
        for (locatedStore in storeItems) {
            // Getting the store latitude and longitude.
            val latitude: Double = locatedStore.location.latitude
            val longitude: Double = locatedStore.location.longitude

            // Set the latitude and longitude for g location.
            gLocation.latitude = latitude
            gLocation.longitude = longitude

            // Find the distance between the user and the store.
            val currentDistance: Float = location.distanceTo(gLocation)
            // The strict comparison keeps the first store when two are equally far. If no store
            // has been located, the loop never runs and the LatLng(0.0, 0.0) default is returned.
            if (distance > currentDistance) {
                // Getting the distance and nearest store.
                distance = currentDistance
                nearestStore = LatLng(latitude, longitude)
            }
        }

        // Return the nearest store found.
        return nearestStore
    }

    /**
     * Update the map with the store markers.
     *
     * @param googleMap Google map where the markers will be added.
     * @param stores Stores to be add to the map.
     */
    private fun updateMap(googleMap: GoogleMap, stores: List<Store>) {
        // Clear the stores list.
        storeItems.clear()

        // Run the following code in background.
        thread {
            // Iterate over stores to get their current addresses.
            for (store in stores) {
                // Only IOException is caught, so a geocoder failure skips just this store and the
                // loop continues with the next one. Other exceptions end the background thread.
                try {
                    // Getting the latitude and longitude from store.
                    var latitude: Double? = store.lat
                    var longitude: Double? = store.lng

                    // Check if the latitude and longitude are missing to get it from address or not.
                    if ((latitude == null || longitude == null) && StringUtils.isNotBlank(store.address)) {
                        // Use the store address to find out their coordinates.
                        @Suppress("DEPRECATION")
                        val addresses: MutableList<Address>? = mGeoCoder.getFromLocationName(
                            /* locationName = */ store.address,
                            /* maxResults = */ 1
                        )
                        // Get the latitude and longitude to add the marker on the map.
                        if (addresses != null && addresses.size > 0) {
                            // With maxResults set to 1, only the first address can be present, so
                            // index 0 is the only one read.
                            latitude = addresses[0].latitude
                            longitude = addresses[0].longitude
                        }
                    }

                    // Check if the latitude and longitude are not missing.
                    if (latitude != null && longitude != null) {
                        // Update the map using the UI thread.
                        activity?.runOnUiThread {
                            // Save the store located.
                            val latLng = LatLng(latitude!!, longitude!!)
                            // storeItems is only changed here, on the UI thread, while the
                            // geocoding runs on a background thread. The list therefore fills in
                            // after updateMap has returned, so camera moves made right after it
                            // may see fewer stores than were loaded.
                            storeItems.add(LocatedItem(store, latLng))
                            // Add store marker into the map.
                            val markerOptions = MarkerOptions()
                                .position(latLng)
                                .title(store.name)
                            markerOptions.snippet(
                                if (StringUtils.isNotBlank(store.phone)) {
                                    "Phone: " + store.phone
                                } else {
                                    ""
                                }
                            )
                            googleMap.addMarker(markerOptions)
                        }
                    }
                } catch (_ignore: IOException) {
                    // Address not found.
                }
            }
        }

    }

}
