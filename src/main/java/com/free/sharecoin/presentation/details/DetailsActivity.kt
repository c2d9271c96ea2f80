/*
 * Shows one merchant's details. initView reads the MerchantItem passed in the launching intent,
 * fills the text views and buttons, and gives the merchant id to DetailsViewModel. The view
 * model's voucher LiveData then drives a loading indicator, an empty state and a horizontal coupon
 * list. Alongside this, onCreate starts the embedded MapView and asks for the map. Once the map
 * has loaded, the merchant's coordinates become markers, and tapping a marker opens driving
 * navigation.
 */
package com.free.sharecoin.presentation.details

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.free.sharecoin.R
import com.free.sharecoin.data.model.responses.MerchantVouchersResponse.MerchantVoucher
import com.free.sharecoin.data.model.responses.MerchantsResponse.Location
import com.free.sharecoin.data.model.responses.MerchantsResponse.MerchantItem
import com.free.sharecoin.presentation.base.BaseActivity
import com.free.sharecoin.presentation.navigation.BaseNavigationManager
import com.free.sharecoin.utils.AppUtil
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.android.synthetic.main.layout_item_details.*
import timber.log.Timber
import kotlin.math.roundToInt

class DetailsActivity(private val layoutRes: Int = R.layout.layout_item_details,
                      private val containerRes: Int = 0)
    : BaseActivity<DetailsViewModel>(), OnMapReadyCallback {
    companion object {
        /**
         * Intent extra key under which callers put the Serializable MerchantItem that initView
         * reads.
         */
        const val ITEM = "item"
    }

    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun getContainerId(): Int {
        return containerRes
    }

    /**
     * Assigned in initView. The map-loaded callback reads it, so it must be set before that
     * callback runs.
     */
    lateinit var item: MerchantItem
    /**
     * Stays null until onMapReady. The marker helpers use safe calls, so they do nothing before
     * then.
     */
    private var googleMap: GoogleMap? = null


    override fun onMapReady(googleMap: GoogleMap?) {
        try {
            this.googleMap = googleMap
            // Markers and camera moves wait until the map has loaded, because the bounds-based
            // camera update in setupLocationsOnMap needs the map's size.
            googleMap?.setOnMapLoadedCallback {
                // With exactly one coordinate, the camera centres and zooms on it. With two or
                // more, the camera fits them into bounds. A null or empty list places nothing.
                if (!item.locationCordinates.isNullOrEmpty() && item.locationCordinates?.size!! == 1) {
                    // Missing coordinates of a single location fall back to a fixed default
                    if (item.locationCordinates?.get(0)?.lat.isNullOrEmpty())
                        item.locationCordinates?.get(0)?.lat = "32.45874"
                    if (item.locationCordinates?.get(0)?.long.isNullOrEmpty())
                        item.locationCordinates?.get(0)?.long = "32.45874"
                        // Runs for the single location whether or not either default was filled
                        // in.
                        setupLocation(item.locationCordinates?.get(0)?.lat?.toDouble(), item.locationCordinates?.get(0)?.long?.toDouble())
                } else if(!item.locationCordinates.isNullOrEmpty()) {
                    setupLocationsOnMap(item?.locationCordinates)
                }
            }
            // Returning true consumes the tap, so the map skips its default marker behaviour of
            // centring and showing an info window.
            googleMap?.setOnMarkerClickListener {
                openNavigationView(it.position.latitude, it.position.longitude)
                true
            }

        }catch (e:Exception){
            Timber.e("OnMapReady "+e.message)
        }
    }

    private fun openNavigationView(lat:Double,lng:Double) {
        // mode=d asks for driving directions. setPackage limits the handler to the Google Maps
        // app.
        val gmmIntentUri = Uri.parse("google.navigation:q=$lat,$lng&mode=d")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")
        startActivity(mapIntent)

    }

    private fun bindData(itemDetails: MerchantItem) {
        // roundToInt rounds, so 12.6 coins shows as 13. A null count is printed as "null" by the
        // template.
        available_coin.text = "${getString(R.string.details_available_coins)} ${itemDetails.coins?.roundToInt()}"
        total_earned_coin.text = "${getString(R.string.details_total_earned)} ${itemDetails.earnedCoins?.roundToInt()}"
        // Under an Arabic locale, the fixed "regular" string replaces the merchant's level, and
        // the Arabic location name is shown.
        if(AppUtil.isArabic(this))
        {
            level.text = "${getString(R.string.details_level)} ${getString(R.string.regular)}"
            selected_location.text = itemDetails.locationAr
        }else
        {
            level.text = "${getString(R.string.details_level)} ${itemDetails.level}"
            selected_location.text = itemDetails.location
        }
        // A null or empty phone hides the field. Otherwise, a tap opens the dialer with the number
        // filled in but does not place the call.
        if(itemDetails.phone.isNullOrEmpty())
            phone_num.visibility = View.GONE
        else
        {
            phone_num.visibility =  View.VISIBLE
            phone_num.text = itemDetails.phone
            phone_num.setOnClickListener {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:${itemDetails.phone}")
                startActivity(intent)
            }
        }
        // A failed image load shows the app logo instead.
        Glide
                .with(this)
                .load("${itemDetails.icon}")
                .apply(RequestOptions().error(R.drawable.logo))
                .into(offer_image)
        earn_list.layoutManager = LinearLayoutManager(this)
    }

    private fun setupVouchers(merchantVouchers: List<MerchantVoucher>) {
        // Each voucher emission builds a fresh adapter over a new mutable copy of the list.
        coupon_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        coupon_list.adapter = CouponsListAdapter().apply {
            coupons = merchantVouchers.toMutableList()
        }

    }



    private fun setupLocationsOnMap(latLngs: List<Location?>?) {
        try {
            // Each location becomes a marker and a bounds point. A null latitude or longitude
            // throws at the !! and jumps to the catch. The markers already added stay on the map,
            // and the camera does not move.
            val m_list: ArrayList<LatLng> = ArrayList()
            for (item in latLngs.orEmpty()) {
                val latLng = LatLng(item?.lat?.toDouble()!!, item.long?.toDouble()!!)
                googleMap?.addMarker(MarkerOptions().position(latLng))
                m_list.add(latLng)
            }
            val builder = LatLngBounds.Builder()
            for (n in m_list) {
                builder.include(n)
            }
            val bounds: LatLngBounds = builder.build()
            // Fits every marker on screen with 20 px of padding. For example, two shops far apart
            // both stay visible.
            val cu = CameraUpdateFactory.newLatLngBounds(bounds, 20)
            googleMap?.animateCamera(cu)
        }catch (e:Exception){
            Timber.e("Map Exception ${e.message}")
        }

    }

    override fun initializeViewModel() {
        // A custom factory builds the view model with no arguments and then field-injects it from
        // the Dagger component. Any other class is rejected.
        this.baseViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(DetailsViewModel::class.java)) {
                    val mViewModel = DetailsViewModel()
                    initializeDagger()
                            .inject(mViewModel)
                    return mViewModel as T
                }
                throw IllegalArgumentException("ViewModel Not Found")
            }
        }).get(DetailsViewModel::class.java)
    }

    private fun setupLocation(lat: Double?, lng: Double?) {
        try {
            // A null coordinate becomes 0.0. Zoom level 15 shows streets.
            val location = LatLng(lat ?: 0.0, lng ?: 0.0)
            googleMap?.addMarker(MarkerOptions().position(location))
            googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    location, 15f))

        }catch (e:Exception){
            Timber.e("Setup Exception Exception ${e.message}")
        }
    }

    override fun initView() {
        super.initView()
        // The cast throws if the extra is missing or has another type.
        item = intent.getSerializableExtra(ITEM) as MerchantItem
        redeem.setOnClickListener {
           // toInt truncates the coins, so 12.9 becomes 12. This differs from the rounded figure
           // that bindData displays.
           BaseNavigationManager.showRedeemScreen(item.coins?.toInt(),item.id)
        }
        earn.setOnClickListener {
            BaseNavigationManager.showTransferScreen("${item.id}")
        }
        details_title.text = item.name
        bindData(item)
        // The item's id must be non-null here, or the !! throws.
        baseViewModel?.merhantId = item.id!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // MapView needs the host's lifecycle calls forwarded to it. getMapAsync later calls
        // onMapReady on this activity.
        map.onCreate(savedInstanceState)
        map.getMapAsync(this)
    }

    override fun onResume() {
        map.onResume()
        super.onResume()
    }

    override fun onPause() {
        map.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        map.onDestroy()
        super.onDestroy()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.navigationIcon = null
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(false)
            setHomeButtonEnabled(false)
        }
    }

    override fun subscribeLiveData() {
        super.subscribeLiveData()
        // A true value shows the spinner. False or null hides it.
        baseViewModel?.merchantVouchersLoading?.observe(this, Observer {
            if(it == true)
                vouchersLoading.visibility = View.VISIBLE
            else
                vouchersLoading.visibility = View.GONE
        })
        baseViewModel?.merchantVouchersErrorOrEmpty?.observe(this, Observer {
            // Any emission, whatever its value, hides the coupon list and shows the no-vouchers
            // message.
            coupon_list.visibility = View.GONE
            noVouchers.visibility = View.VISIBLE
        })
        baseViewModel?.merchantVouchersLiveData?.observe(this, Observer {
            setupVouchers(it)
        })
    }


}
