/*
 * Gives fragments a two-layer layout: an outer container picked by getViewType is inflated first,
 * and the subclass's own layout is inflated into its content_vs stub. onCreateView runs
 * getViewType, both inflations, initializeViewModel, subscribeLiveData and start in that order,
 * and initView follows in onViewCreated once the view exists. Observers use the view lifecycle
 * owner, so they are dropped with the view and added again on the next onCreateView, while the
 * view model is stopped only in onDestroy. Dialogs are shown on the host activity.
 */
package com.free.sharecoin.presentation.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.annotation.IntDef
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.free.sharecoin.R
import com.free.sharecoin.dagger.AppComponent
import com.free.sharecoin.dagger.AppModule
import com.free.sharecoin.dagger.DaggerAppComponent
import com.free.sharecoin.utils.BounsAnimation
import com.free.sharecoin.utils.CustomAlertDialog
import com.free.sharecoin.utils.network.NetworkConnectivity

import kotlin.annotation.AnnotationRetention

import pl.droidsonroids.gif.GifImageView

/**
 * Subclasses supply getViewType and getViewLayoutId. Their layout is inflated into the content_vs
 * stub of the chosen container.
 */
abstract class BaseFragment<T : BaseViewModel?> : Fragment(), BaseView {
    /**
     * Holds the getViewType result; assigned at the start of onCreateView, before
     * getMainContainerLayoutId reads it.
     */
    @ViewType
    protected open var containerType: Int = 0
    protected open lateinit var rootView: View
    /**
     * The inflated subclass layout, separate from rootView, which is the outer container returned
     * to the framework.
     */
    private var fragmentView: View? = null
    var baseViewModel: T? = null
        protected set

    protected open lateinit var progressBar: GifImageView
    protected open lateinit var viewStub: ViewStub
    /**
     * Never assigned here; subclasses must set it before reading, or the lateinit access throws.
     */
    lateinit var  networkConnectivity: NetworkConnectivity

    /**
     * SOURCE retention means the annotation only guides lint checks on Int values and is gone at
     * runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(ViewType.VIEWTYPE_FRAME, ViewType.VIEWTYPE_SCROLL_TOOLBAR, ViewType.VIEWTYPE_SCROLL, ViewType.VIEWTYPE_PULL)
    annotation class ViewType {
        companion object {
            const val VIEWTYPE_FRAME = 3
            const val VIEWTYPE_PULL = 4
            const val VIEWTYPE_SCROLL = 2
            const val VIEWTYPE_SCROLL_TOOLBAR = 1
        }
    }

    protected abstract fun getViewLayoutId(): Int

    /**
     * Maps the view type to a container layout; VIEWTYPE_FRAME and any unknown value keep
     * layout_fragment_frame, while e.g. 4 picks the pull-to-refresh container.
     */
    protected open fun getMainContainerLayoutId(): Int {
        var layout = R.layout.layout_fragment_frame
        when (containerType) {
            ViewType.VIEWTYPE_FRAME -> {
            }
            ViewType.VIEWTYPE_PULL -> layout = R.layout.layout_fragment_pull_to_refresh
            ViewType.VIEWTYPE_SCROLL -> layout = R.layout.layout_fragment_scroll_view
            ViewType.VIEWTYPE_SCROLL_TOOLBAR -> layout = R.layout.layout_fragment_scroll_toolbar
        }
        return layout
    }

    @ViewType
    protected abstract fun getViewType(): Int

    protected abstract fun initializeViewModel()

    /**
     * The host activity; null before attach and after detach.
     */
    val lifecycleActivity: FragmentActivity?
        get() = activity

    /**
     * Call only while attached, since the host activity is dereferenced with !!.
     */
    protected fun initializeDagger(): AppComponent {
        return DaggerAppComponent.builder()
            .appModule(AppModule(this.lifecycleActivity!!.applicationContext))
            .build()
    }

    protected abstract fun initView()

    private fun showError(error: String) {
        CustomAlertDialog.show(this.lifecycleActivity!!, error, CustomAlertDialog.Type.ERROR, null, null)
    }

    var dialogDissmissAction: (() -> Unit)? = null
    private fun showSuccess(msg: String, block: (() -> Unit)?) {
        CustomAlertDialog.show(this.lifecycleActivity!!, msg, CustomAlertDialog.Type.SUCCESS, null, block)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        containerType = getViewType()
        rootView = inflater.inflate(getMainContainerLayoutId(), container, false)
        // Every container layout must contain content_vs and progress_bar for these lookups.
        viewStub = rootView.findViewById(R.id.content_vs)
        progressBar = rootView.findViewById(R.id.progress_bar)
        // The stub's layout must be set before inflate; a ViewStub replaces itself and can be
        // inflated only once, which holds because the container is inflated fresh on each
        // onCreateView.
        viewStub.layoutResource = getViewLayoutId()
        fragmentView = viewStub.inflate()
        // initializeViewModel must assign baseViewModel before subscribeLiveData reads it.
        initializeViewModel()
        subscribeLiveData()
        if (baseViewModel != null)
            // Runs on every onCreateView, so a fragment returning from the back stack starts its
            // view model again without a stop in between.
            baseViewModel!!.start()

        return rootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        baseViewModel?.stop()
    }

    protected open fun subscribeLiveData() {
        baseViewModel?.errorDialog?.observe(viewLifecycleOwner, Observer{ showError(it) })
        baseViewModel?.successDialog?.observe(viewLifecycleOwner, Observer{
            showSuccess(it, dialogDissmissAction)
        })

        baseViewModel?.showFullLoading?.observe(viewLifecycleOwner, Observer{ showLoading(it) })
    }

    protected open fun StartButtonAnimation(btn: Button) {
        val myAnim = AnimationUtils.loadAnimation(context, R.anim.btn_animation)
        val interpolator = BounsAnimation(0.2, 20.0)
        myAnim.interpolator = interpolator
        btn.startAnimation(myAnim)
    }

    private fun showLoading(isLoading: Boolean?) {
        // A null value counts as not loading and hides the progress bar.
        if (isLoading != null && isLoading) {
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }
    }



    /**
     * connected true shows frameLayout and hides linearLayout; false does the reverse.
     */
    protected fun NetworkAnimationView(frameLayout: FrameLayout, linearLayout: LinearLayout, connected: Boolean) {
        if (connected) {
            // show item list
            frameLayout?.visibility = View.VISIBLE
            linearLayout?.visibility = View.GONE

        } else {
            // show network message
            frameLayout?.visibility = View.GONE
            linearLayout?.visibility = View.VISIBLE
        }
    }
}
