/*
 * Shows merchant vouchers in a RecyclerView, one row per voucher, built from the coupon layout.
 * The adapter reads its rows from a nullable list property, and each holder writes the voucher's
 * value and code into two text views.
 */
package com.free.sharecoin.presentation.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.free.sharecoin.R
import com.free.sharecoin.data.model.responses.MerchantVouchersResponse
import kotlinx.android.extensions.LayoutContainer

class CouponsListAdapter : RecyclerView.Adapter<CouponsListAdapter.CouponViewHolder>() {

    /**
     * A null list gives zero rows, because the item count falls back to 0.
     */
    var coupons: List<MerchantVouchersResponse.MerchantVoucher>? = null

    override fun onCreateViewHolder(parent: ViewGroup, 
    viewType: Int): CouponViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_coupon, parent, false)
        return CouponViewHolder(view)
    }

    override fun getItemCount(): Int = coupons?.size ?: 0

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        holder.bind(coupons?.get(position))
    }

    class CouponViewHolder(override val containerView: View): RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun bind(coupon: MerchantVouchersResponse.MerchantVoucher?) {
            // A null voucher or a null field sets the text to null, which the TextView shows as
            // empty.
            containerView.findViewById<TextView>(R.id.coupon_price).text = coupon?.value
            containerView.findViewById<TextView>(R.id.coupon_code).text = coupon?.voucherCode

        }
    }
}
