/*
 * Feeds shipping methods to an ArrayAdapter, which shows each by its toString, the method's name.
 */
package com.app.android.ui.adapters

import android.content.Context
import android.widget.ArrayAdapter
import com.app.android.models.ShippingMethod

class ShippingMethodAdapter(context: Context, resource: Int, @JvmField val values: List<ShippingMethod>) :
    ArrayAdapter<ShippingMethod>(context, resource, values)
