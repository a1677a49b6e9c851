package com.jalrotec.tac.imageMenu

import android.view.View

/**
 * A tap area of an image menu: the menu it opens and its rectangle (in image pixels as parsed, in
 * view pixels once CoordinateHelper has scaled it), plus the tap target view built for it.
 */
class SelectedArea(
    var menu_id: Int? = null,
    var x: Int? = null,
    var y: Int? = null,
    var width: Int? = null,
    var height: Int? = null,
    var view: View? = null
)
