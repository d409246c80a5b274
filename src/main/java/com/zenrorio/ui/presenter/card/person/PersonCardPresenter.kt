/*
 * Binds a Person into the square card layout from SquareCardPresenter: the name fills the title,
 * the post fills the subtitle, and posterUrl goes to the inherited setImage for the main image.
 */
package com.zenrorio.ui.presenter.card.person

import android.widget.ImageView
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.zenrorio.R
import com.zenrorio.persons.model.Person
import com.zenrorio.tools.utils.setExist
import com.zenrorio.ui.presenter.card.base.SquareCardPresenter

class PersonCardPresenter : SquareCardPresenter<Person>() {
    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: Person) {
        setTextData(item, viewHolder)
        setImage(viewHolder.view.findViewById<ImageView>(R.id.main_image), item.posterUrl)
    }

    private fun setTextData(person: Person, viewHolder: Presenter.ViewHolder) {
        viewHolder.view.findViewById<TextView>(R.id.titleText).text = person.name
        // setExist gets false when post is null or empty, so the subtitle is toggled on every
        // bind.
        val view = viewHolder.view.findViewById<TextView>(R.id.subtitleText).apply { setExist(person.post.isNullOrEmpty().not()) }
        person.post?.let {
            view.text = person.post
        }
    }
}
