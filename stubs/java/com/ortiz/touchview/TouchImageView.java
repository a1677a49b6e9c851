// Stand-in for TouchImageView (com.ortiz.touchview: the real library is only on JitPack, not served
// by the registry). The full-screen image dialog's binding inflates it and uses it as a plain
// ImageView; no zoom member is called.
package com.ortiz.touchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
