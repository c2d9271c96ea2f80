/*
 * Keeps a live list of the children under the Firebase Realtime Database node "notifications".
 * start registers a value listener and shows a full-screen loading state. Each data change
 * rebuilds the list, stores the child count in shared preferences and publishes the list through
 * notificationsLiveData. stop removes the listener through the stored reference, so it only has an
 * effect after start.
 */
package com.free.sharecoin.presentation.notifications

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.free.sharecoin.R
import com.free.sharecoin.data.model.NotificationModelFirebase
import com.free.sharecoin.presentation.base.BaseViewModel
import com.free.sharecoin.utils.AppUtil
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class NotificationsViewModel : BaseViewModel() {

    /**
     * The fragment observes this LiveData both to switch visibility and to rebuild its adapter.
     */
    var notificationsLiveData: MutableLiveData<List<NotificationModelFirebase>> = MutableLiveData()
    /**
     * Together with listener, this is kept so stop can detach the exact listener registered in
     * start; both stay null until start runs.
     */
    private var reference: DatabaseReference? = null
    private var listener: ValueEventListener? = null

    override fun start() {

        showFullLoading.value = true
        // One list instance is cleared and refilled on every change, so each value posted to the
        // LiveData is this same object.
        val notification = ArrayList<NotificationModelFirebase>()
        val reference = FirebaseDatabase.getInstance().getReference("notifications")
        this.reference = reference

        // This fires on every change under "notifications", not just once, so the LiveData is
        // re-posted after each change, until stop removes the listener.
        listener = reference.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                notification.clear()
                // Loading ends on the first data delivery or on cancellation, whichever comes
                // first.
                showFullLoading.value = false
                // Remember how many notifications exist so new ones can be counted later
                modelContext.getSharedPreferences(
                    "app_file",
                    Context.MODE_PRIVATE
                ).edit().putInt("NOTIFY_NUM", dataSnapshot.childrenCount.toInt()).apply()
                for (snapshot: DataSnapshot in dataSnapshot.children) {

                    // Each child must be a map. A missing key leaves that model field at its
                    // default, and present values are converted to strings, so a number such as 5
                    // becomes "5".
                    val child = (snapshot.value as HashMap<*, *>)
                    val notificationsModel = NotificationModelFirebase()

                    if (child.containsKey("body")) notificationsModel.body = "${child["body"]}"
                    if (child.containsKey("title")) notificationsModel.title = "${child["title"]}"
                    if (child.containsKey("image")) notificationsModel.image = "${child["image"]}"

                    notification.add(notificationsModel)
                }
                notificationsLiveData.value = notification
            }

            override fun onCancelled(databaseError: DatabaseError) {
                showFullLoading.value = false
                val context = modelContext
                // Shows an error dialog only when the network is unavailable; any other
                // cancellation just hides the loading state.
                if(!AppUtil.isNetworkAvailable(context))
                    errorDialog.value = context.getString(R.string.internet_error)
            }
        })
    }

    override fun stop() {
        // If start never ran, listener is null and nothing happens.
        listener?.let { reference?.removeEventListener(it) }
    }

}
