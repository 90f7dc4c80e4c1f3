package com.ue.projects.framework.uemenu

import com.ue.projects.framework.uemenu.conectivity.ConnectionDataInterface

/**
 * Holds the network access the menu uses to download its configuration. The application must set
 * [connectionsDataInterface] before a menu is loaded from a URL.
 */
class UEMenuManager private constructor() {

    @JvmField
    var connectionsDataInterface: ConnectionDataInterface? = null

    companion object {
        /**
         * Created when the companion loads, so getInstance always returns the same object.
         */
        private val instance = UEMenuManager()

        fun getInstance(): UEMenuManager = instance
    }
}
