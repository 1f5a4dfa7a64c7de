/*
 * Launcher activity whose only added work is starting the ad networks on creation; subclasses
 * inherit that start-up.
 */
package app.launcher

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ads.AdManager

open class MainActivity : AppCompatActivity() {

    //Initializing the AdNetwork
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdManager.initAdNetworks(this)
    }

}
