/*
 * Builds a mailto intent addressed to the selected menu item's name. When a context is given, it
 * also adds a subject, a recipient and a body footer with the app name, device model, SDK level
 * and release, and the stored Firebase token.
 */
package es.telvaro.gazzanet.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import com.ue.projects.framework.uemenu.datatypes.MenuItem

import es.telvaro.gazzanet.R
import es.telvaro.gazzanet.data.PersistentData

object EmailUtils {

    fun getContactEmailIntent(
        context: Context?,
        selectedItem: MenuItem
    ): Intent {
        return Intent(
            Intent.ACTION_SENDTO,
            Uri.fromParts(
                "mailto", selectedItem.name, null
            )
        ).apply {
            // With a null context the intent carries only the mailto URI and no extras.
            context?.let {
                val appname = it.getString(R.string.app_name)
                // The body starts with two blank lines, so the user types above the separator and
                // diagnostic lines.
                val CONTACTO_MESSAGE: String = "\n\n" +
                        "------------------------------------------------------------------" +
                        "\n" +
                        "${"Applicazione"} ${appname}" + "\n" +
                        "Model device & OS: ${Build.MODEL} ${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})" + "\n" +
                        "Version App: 134 (5.0.10)" + "\n" +
                        "Token:  ${PersistentData.getParam(it, "TOKEN_FIREBASE")}" + "\n"

                val CONTACTO_TITLE: String = it.getString(R.string.contacto_asunto)
                // putExtra returns the same intent, so these calls chain on it.
                putExtra(Intent.EXTRA_SUBJECT, CONTACTO_TITLE)
                    .putExtra(Intent.EXTRA_EMAIL, arrayOf("contatto@redazione.example"))
                    .putExtra(Intent.EXTRA_TEXT, CONTACTO_MESSAGE)
            }
        }
    }
}
