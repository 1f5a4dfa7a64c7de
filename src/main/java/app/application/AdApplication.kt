/*
 * Keeps a static reference to the application, set as soon as the object is constructed.
 */
package app.application

import android.app.Application

class AdApplication : Application() {

    init {
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
    }

    companion object {
        private var instance: AdApplication? = null
        /**
         * The cast throws if this is called before the application object exists.
         */
        fun getInstance(): AdApplication {
            return instance as AdApplication
        }
    }
}
