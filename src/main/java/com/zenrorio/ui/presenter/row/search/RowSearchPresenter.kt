/*
 * Shows a Leanback row made of a single search field and passes every edit of that field to
 * searchAction as a plain string. createRowViewHolder inflates the layout and then calls
 * addTextChanges, which attaches two listeners to the field. The focus listener opens the soft
 * keyboard when the field gains focus and hides it when focus leaves. The text watcher reports the
 * field's full current text after each change.
 */
package com.zenrorio.ui.presenter.row.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.leanback.widget.RowPresenter
import com.zenrorio.R

class RowSearchPresenter(
private val searchAction: (value: String) -> Unit
) : RowPresenter() {

    override fun createRowViewHolder(container: ViewGroup): ViewHolder {
        // attachToRoot is false because the row container adds the view itself once the holder is
        // bound.
        val view = LayoutInflater.from(container.context).inflate(R.layout.row_search, container, false)
        addTextChanges(view)
        return ViewHolder(view)
    }

    private fun showKeyboardFrom(context: Context?, view: View) {
        // With a null context the cast yields null, so no keyboard is requested.
        val imm: InputMethodManager? = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (imm != null) {
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun hideKeyboardFrom(context: Context?, view: View?) {
        val imm: InputMethodManager? = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (imm != null) {
            // A null view passes a null window token with flag 0.
            imm.hideSoftInputFromWindow(view?.windowToken, 0)
        }
    }

    private fun addTextChanges(view: View) {
        view.findViewById<EditText>(R.id.search_field).apply {
            // The lambda's view parameter shadows the inflated row view and is the EditText that
            // changed focus.
            setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    showKeyboardFrom(view.context, view)
                } else {
                    hideKeyboardFrom(view.context, view)
                }
            }
        }
        val textField = view.findViewById<EditText>(R.id.search_field)
        textField.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // This runs after every edit, including deletions; clearing the last character
                    // calls searchAction(""), and a null Editable is also reported as "".
                    searchAction.invoke(s?.toString() ?: "")
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })
        }
    }
}
