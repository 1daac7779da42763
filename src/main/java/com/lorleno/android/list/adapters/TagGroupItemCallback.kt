package com.lorleno.android.list.adapters

/** Runs the screen's action for a tapped tag name. */
class TagGroupItemCallback(private val action: (String) -> Unit) {
    fun onClick(tagName: String) = action(tagName)
}
