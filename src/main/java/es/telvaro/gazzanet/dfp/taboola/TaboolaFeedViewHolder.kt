/*
 * Renders a Taboola classic feed unit as one row of a CMS list. Binding hides the row for any cell
 * that is not a TaboolaCMSItem. Otherwise it builds a unit from the item's page URL, page type,
 * placement and mode, adds it to the row's container and starts fetching content. Organic clicks
 * open the app's detail screen, and other clicks keep the listener's default handling.
 */
package es.telvaro.gazzanet.dfp.taboola

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.taboola.android.TBLClassicUnit
import com.taboola.android.Taboola
import com.taboola.android.listeners.TBLClassicListener
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import es.telvaro.gazzanet.R
import es.telvaro.gazzanet.activities.CMSSingleDetailActivity

class TaboolaFeedViewHolder(itemView: View) : UEViewHolder(itemView) {

    companion object {

        fun onCreateViewHolder(viewGroup: ViewGroup): TaboolaFeedViewHolder {

            // Inflated with attachToRoot false because the RecyclerView adds the row to its parent
            // itself.
            val view: View = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.row_taboola_feed, viewGroup, false)
            return TaboolaFeedViewHolder(view)
        }
    }

    /**
     * Stays null until a Taboola cell is bound; each such bind replaces it with a newly built
     * unit.
     */
    private var taboolaWidget: TBLClassicUnit? = null

    fun onBindViewHolder(item: CMSCell) {

        if (item is TaboolaCMSItem) {
            // Visibility is set on both branches because holders are reused, so a row hidden for
            // one cell must be shown again for the next.
            itemView.visibility = View.VISIBLE
            // Build the widget; organic clicks open the news detail screen
            taboolaWidget =
                    Taboola.getClassicPage(item.pageUrl, item.pageType)
                            .build(context,
                                    item.placement,
                                    item.mode,
                                    2,
                                    object : TBLClassicListener() {
                                        override fun onItemClick(placementName: String?, itemId: String?, clickUrl: String?, isOrganic: Boolean, customData: String?): Boolean {
                                            return if (isOrganic) {
                                                // For organic items, the intent carries the click
                                                // URL with json appended, a taboola source marker
                                                // and the noticia type; the method then returns
                                                // false.
                                                val intent = Intent(context, CMSSingleDetailActivity::class.java)
                                                intent.putExtra("arg_url_cms_item", "${clickUrl}json")
                                                intent.putExtra("arg_from", "taboola")
                                                intent.putExtra("arg_tipo_cms_item", "noticia")
                                                context.startActivity(intent)
                                                false
                                            } else {
                                                super.onItemClick(placementName, itemId, clickUrl, isOrganic, customData)
                                            }
                                        }
                                    })

            // Add widget view
            itemView.findViewById<FrameLayout>(R.id.container__taboola)?.addView(taboolaWidget)

            // Fetch content
            taboolaWidget?.fetchContent()

        } else {
            itemView.visibility = View.GONE
        }
    }

    override fun recycleHolder() {}

    override fun hasToPreload(): Boolean = false
}
