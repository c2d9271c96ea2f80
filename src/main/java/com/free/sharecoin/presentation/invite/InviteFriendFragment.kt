/*
 * Loads a promotion code through InviteFriendViewModel and lets the user share it as plain text
 * through an ACTION_SEND intent. initView disables the invite button and registers a click
 * handler. It also observes invitationResponseLiveData. The observer writes promotionCode and
 * re-enables the button. The click handler reads promotionCode, which is the only state the two
 * share. initializeViewModel must run before the observer is attached, because that observer is
 * registered through baseViewModel with a safe call.
 */
package com.free.sharecoin.presentation.invite

import android.content.Intent
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.free.sharecoin.R
import com.free.sharecoin.presentation.base.BaseFragment
import com.free.sharecoin.presentation.home.HomeActivity

class InviteFriendFragment : BaseFragment<InviteFriendViewModel>() {

    private var promotionCode: String? = null

    override fun getViewLayoutId(): Int {
        return R.layout.layout_fragment_invite_friend
    }

    override fun getViewType(): Int {
        return ViewType.VIEWTYPE_SCROLL
    }

    override fun initView() {
        val invite = requireView().findViewById<Button>(R.id.invite)
        // The button stays disabled until the observer below has handled a response.
        invite.isEnabled = false
        val activity = lifecycleActivity as? HomeActivity
        activity?.changeTitle(getString(R.string.drawer_invite))

        val frameLayout = requireActivity().findViewById<FrameLayout>(R.id.content_frame)
        val linearLayout = requireActivity().findViewById<LinearLayout>(R.id.connection_status_linear)

        NetworkAnimationView(frameLayout, linearLayout, true)

        // Because promotionCode is null until an active response arrives, a click before then only
        // runs the button animation and sends nothing.
        requireView().findViewById<Button>(R.id.invite).setOnClickListener {
            val button = requireView().findViewById<Button>(R.id.invite)
            StartButtonAnimation(button)
            if (promotionCode != null) {
                // For a code "AB12", the message becomes the invite_one text, a space, "AB12", a
                // space, then the invite_two text.
                val message = "${getString(R.string.invite_one)} $promotionCode ${getString(R.string.invite_two)}"

                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(Intent.EXTRA_TEXT, message)
                sendIntent.type = "text/plain"
                startActivity(sendIntent)
            }
        }

        // The observer is bound to viewLifecycleOwner, so it stops with the view. An inactive
        // response swaps in the invite_exceeds description and still enables the button, but it
        // leaves promotionCode as it was.
        baseViewModel?.invitationResponseLiveData?.observe(viewLifecycleOwner, Observer { response ->
            if (response.active == true) {
                promotionCode = response.promotionCode
                requireView().findViewById<TextView>(R.id.invitaion_code).text = response.promotionCode
                requireView().findViewById<Button>(R.id.invite).isEnabled = true
            } else {
                requireView().findViewById<TextView>(R.id.invite_friend_desc).text = getString(R.string.invite_exceeds)
                requireView().findViewById<Button>(R.id.invite).isEnabled = true
            }
        })
    }

    override fun initializeViewModel() {
        // The factory builds the ViewModel with no arguments and injects its fields afterwards.
        // The provider caches the result, so create runs only when this fragment has no
        // InviteFriendViewModel yet.
        baseViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                if (!modelClass.isAssignableFrom(InviteFriendViewModel::class.java)) {
                    throw IllegalArgumentException("ViewModel Not Found")
                }
                val viewModel = InviteFriendViewModel()
                initializeDagger().inject(viewModel)
                return viewModel as T
            }

        }).get(InviteFriendViewModel::class.java)
    }

    override fun subscribeLiveData() {
        super.subscribeLiveData()
    }

}
