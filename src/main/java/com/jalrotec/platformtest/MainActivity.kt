package com.jalrotec.platformtest

import android.os.Bundle
import com.jalrotec.tac.TACMainActivity
import com.jalrotec.tac.app.AppCore

class MainActivity : TACMainActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is used to check if the app is running in live mode or demo mode.
        AppCore.isDemoMode = true
        // The flag is set before super.onCreate so the base activity already sees demo mode while
        // it sets itself up.
        super.onCreate(savedInstanceState)
    }
}
