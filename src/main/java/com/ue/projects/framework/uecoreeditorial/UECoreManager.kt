package com.ue.projects.framework.uecoreeditorial

import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionDataInterface
import com.ue.projects.framework.uecoreeditorial.interfaces.ImageLoaderInterface
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAdsInterface

/**
 * Holds the adapters the application registers at start-up (network access, image loading), so
 * the framework's fragments and holders can reach them. The ads interface is optional: while none
 * is registered, callers use their own defaults.
 */
class UECoreManager private constructor() {

    /**
     * lateinit: reading this before addConnectionDataInterface throws
     * UninitializedPropertyAccessException.
     */
    lateinit var connectionsDataInterface: ConnectionDataInterface
        private set

    /**
     * Likewise, this throws until addImageLoaderInterface has run.
     */
    lateinit var imageLoaderInterface: ImageLoaderInterface
        private set

    var adsInterface: UEAdsInterface? = null
        private set

    fun addConnectionDataInterface(connectionDataInterface: ConnectionDataInterface) {
        this.connectionsDataInterface = connectionDataInterface
    }

    fun addImageLoaderInterface(imageLoaderInterface: ImageLoaderInterface) {
        this.imageLoaderInterface = imageLoaderInterface
    }

    companion object {
        /**
         * Created eagerly, one per process. Registrations last as long as the process does.
         */
        private val instance = UECoreManager()

        fun getInstance(): UECoreManager = instance
    }
}
