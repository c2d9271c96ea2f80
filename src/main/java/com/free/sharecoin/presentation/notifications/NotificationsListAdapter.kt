/*
 * Binds a nullable list of NotificationModelFirebase items to RecyclerView rows. Each row is
 * inflated from layout_notification_item and shows the title, the body and an image loaded with
 * Glide. Until notifications is set, the list reports no rows.
 */
package com.free.sharecoin.presentation.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.free.sharecoin.R
import com.free.sharecoin.data.model.NotificationModelFirebase
import com.free.sharecoin.widget.CircularImageView
import kotlinx.android.extensions.LayoutContainer

class NotificationsListAdapter: RecyclerView.Adapter<NotificationsListAdapter.NotificationViewHolder>() {

    var notifications: List<NotificationModelFirebase>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationsListAdapter.NotificationViewHolder {
        return NotificationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_notification_item, parent, false))
    }

    override fun getItemCount(): Int {
        // A null list counts as zero items, so nothing is bound before the fragment assigns the
        // list.
        return notifications?.size ?: 0
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        // The RecyclerView only asks for positions below getItemCount, so the list is non-null
        // whenever this runs.
        holder.bind(notifications?.get(position))
    }

    class NotificationViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(notificationModel: NotificationModelFirebase?) {

            // bind expects a non-null model; the !! throws a NullPointerException otherwise.
            containerView.findViewById<TextView>(R.id.notification_title).text = notificationModel!!.title
            containerView.findViewById<TextView>(R.id.notification_subtitle).text = notificationModel.body

            // The image field is turned into text with a string template before loading.
            // R.drawable.logo is shown if Glide fails to load it.
            Glide.with(containerView.context)
                .load("${notificationModel.image}")
                .apply(
                    RequestOptions()
                        .error(R.drawable.logo)
                )
                .into(containerView.findViewById<CircularImageView>(R.id.notification_icon))
        }
    }
}
