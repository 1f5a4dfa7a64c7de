package app.launcher

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ads.AdManager

open class MainActivity : AppCompatActivity() {

    //Initializing the AdNetwork
    override fun onCreate(from: Bundle?) {
        super.onCreate(from)
        AdManager.initAdNetworks(this)
    }

}
