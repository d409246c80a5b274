package com.zenrorio.androidx

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.arellomobile.mvp.MvpDelegate

/**
 * AppCompatActivity that inflates layoutId, exposes its ViewBinding through binding and drives a
 * Moxy MvpDelegate, so presenters injected with @InjectPresenter follow the activity's lifecycle.
 */
abstract class MvpAppCompatActivity<Binding : ViewBinding>(@LayoutRes layoutId: Int) : AppCompatActivity(layoutId) {

    abstract val binding: Binding

    private var mvpDelegateHolder: MvpDelegate<out MvpAppCompatActivity<Binding>>? = null

    /**
     * Created on first use, so it is ready before onCreate hands it the saved state.
     */
    val mvpDelegate: MvpDelegate<out MvpAppCompatActivity<Binding>>
        get() = mvpDelegateHolder ?: MvpDelegate(this).also { mvpDelegateHolder = it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpDelegate.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        mvpDelegate.onAttach()
    }

    override fun onResume() {
        super.onResume()
        mvpDelegate.onAttach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mvpDelegate.onSaveInstanceState(outState)
        mvpDelegate.onDetach()
    }

    override fun onStop() {
        super.onStop()
        mvpDelegate.onDetach()
    }

    /**
     * Views go away with every destroy; presenters are dropped only when the activity really
     * finishes, so they survive configuration changes.
     */
    override fun onDestroy() {
        super.onDestroy()
        mvpDelegate.onDestroyView()
        if (isFinishing) {
            mvpDelegate.onDestroy()
        }
    }
}
