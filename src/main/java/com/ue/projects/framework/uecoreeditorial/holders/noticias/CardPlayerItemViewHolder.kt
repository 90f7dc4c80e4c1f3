/*
 * Binds an ElementCardPlayer to a player card row in a RecyclerView. The companion factory
 * inflates the small or big layout. The init block looks up each view once and records the name's
 * starting text size. onBindViewHolder then fills text, images, visibility and click handlers from
 * the item. Views absent from the inflated layout stay null and every access goes through ?., so
 * both layouts share one holder. Clicks are forwarded to the optional UECardClickInterface with
 * the card type, player name and team name, plus the link that belongs to the clicked view.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias

import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCardPlayer
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import com.ue.projects.framework.uecoreeditorial.interfaces.UECardClickInterface
import com.ue.projects.framework.uecoreeditorial.utils.Utils

import kotlin.jvm.JvmStatic

class CardPlayerItemViewHolder(itemView: View?) : UEViewHolder(itemView) {
    var mName: TextView? = null
    var mNumber: TextView? = null
    var mPos: TextView? = null
    var mAge: TextView? = null
    var mNat: TextView? = null
    var mTeam: TextView? = null
    var mCompetition: TextView? = null
    var mPlayed: TextView? = null
    var mTotalGames: TextView? = null
    var mGoals: TextView? = null
    var mGoalsAvg: TextView? = null
    var mCards: TextView? = null
    var mCardsAvg: TextView? = null
    var mTeamLogo: ImageView? = null
    var mImage: ImageView? = null
    var mStatsView: View? = null
    var mContainerView: View? = null
    var mShowMoreView: View? = null
    /**
     * Holds pixels, as TextView.textSize returns them. It is captured once in init, so each bind
     * adds the size modifier to the layout's size rather than to a size already enlarged by an
     * earlier bind. It stays 0 when the layout has no ue_card_name view.
     */
    var initialTextFontSize: Float = 0f

    /**
     * Only the first character is title-cased and the rest is kept as is, e.g. "delantero" becomes
     * "Delantero" and "dELANTERO" becomes "DELANTERO". An empty string is returned unchanged, so
     * position text can be empty without throwing.
     */
    fun String.titlecaseFirstChar(): String {
        return if (this.isNotEmpty()) {
            this[0].titlecase() + this.substring(1)
        } else this
    }



    init {
        mName = itemView?.findViewById(R.id.ue_card_name)
        mNumber = itemView?.findViewById(R.id.ue_card_number)
        mPos = itemView?.findViewById(R.id.ue_card_position)
        mAge = itemView?.findViewById(R.id.ue_card_age)
        mNat = itemView?.findViewById(R.id.ue_card_nationality)
        mTeam = itemView?.findViewById(R.id.ue_card_team)
        mCompetition = itemView?.findViewById(R.id.ue_card_competition)
        mPlayed = itemView?.findViewById(R.id.ue_card_played)
        mTotalGames = itemView?.findViewById(R.id.ue_card_playedTotal)
        mGoals = itemView?.findViewById(R.id.ue_card_goals)
        mGoalsAvg = itemView?.findViewById(R.id.ue_card_goalsAvg)
        mCards = itemView?.findViewById(R.id.ue_card_cards)
        mCardsAvg = itemView?.findViewById(R.id.ue_card_cardsAvg)
        mTeamLogo = itemView?.findViewById(R.id.ue_card_team_icon)
        mImage = itemView?.findViewById(R.id.ue_card_image)
        mStatsView = itemView?.findViewById(R.id.ue_card_stats_layout)
        mContainerView = itemView?.findViewById(R.id.container)
        mShowMoreView = itemView?.findViewById(R.id.show_more)
        mName?.textSize?.let {
            initialTextFontSize = it
        }
    }

    /**
     * Listeners are replaced on every bind, so a recycled holder reports the current item. The
     * listener is captured by each lambda; when it is null, clicks do nothing.
     */
    fun onBindViewHolder(item: ElementCardPlayer, listener: UECardClickInterface?) {

        mName?.setOnClickListener {
            listener?.onPlayerMainLinkClicked(item.getmTypeCardSnippet(), item.getmName(), item.getmTeamName(), item.playerMainLink)
        }

        mShowMoreView?.setOnClickListener {
            listener?.onPlayerStatsLinkClicked(item.getmTypeCardSnippet(), item.getmName(), item.getmTeamName(), item.playerStatLink)
        }

        mTeam?.setOnClickListener {
            listener?.onCompetitorMainLinkClicked(item.getmTypeCardSnippet(), item.getmName(), item.getmTeamName(), item.competitorMainLink)
        }


        mName?.text = item.getmName()
        mNumber?.text = "#${item.getmNumber()}"
        mPos?.text = item.getmPosition().titlecaseFirstChar()
        mAge?.text = context.getString(R.string.ue_card_age, item.getmAge())
        mNat?.text = item.getmCountry()
        mTeam?.text = item.getmTeamName()
        mCompetition?.text = item.getmCompetitionName()

        // Every stat goes through getStatValueStr, so a missing value shows as "0", "de 0" or
        // "Media: 0" instead of "null".
        mPlayed?.text = getStatValueStr(item.getmPlayedGames())
        mTotalGames?.text = "de ${getStatValueStr(item.getmTotalGames())}"
        mGoals?.text = getStatValueStr(item.getmGoals())
        mGoalsAvg?.text = "Media: ${getStatValueStr(item.getmAvgGoals())}"
        mCards?.text = getStatValueStr(item.getmTotalCards())
        mCardsAvg?.text = "Media: ${getStatValueStr(item.getmAvgCards())}"

        // The new size is the initial pixel size plus the modifier converted from sp to px, e.g.
        // 48px plus a modifier that converts to 6px gives 54px. COMPLEX_UNIT_PX is used because
        // both terms are already pixels.
        if (hasToResizeTextSize()) {
            val textInitialSize = initialTextFontSize + Utils.spToPx(
                mName?.context,
                UEViewHolder.getTextSizeMod()
            )
            mName?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textInitialSize)
        }

        // Main cover
        mImage?.let { image ->
            UECoreManager.getInstance()
                .imageLoaderInterface
                .loadImage(context, item.getmImage(), image)
        }
        // With an empty logo URL, the logo is hidden, so nothing from a previous bind remains
        // visible.
        if (item.getmTeamLogo().isNotEmpty()) {
            mTeamLogo?.visibility = View.VISIBLE

            mTeamLogo?.let { teamLogo ->
                UECoreManager.getInstance()
                    .imageLoaderInterface
                    .loadImage(context, item.getmTeamLogo(), teamLogo)
            }
        } else {
            mTeamLogo?.visibility = View.GONE
        }

        // Stats are hidden first and shown only for the "complete" type, so a recycled holder does
        // not keep a previous card's stats. The comparison is case-sensitive, so "Complete" takes
        // the else branch and gets the plain ue_cards_bg background.
        mStatsView?.visibility = View.GONE
        if (item.getmTypeCardSnippet().equals("complete")) {
            mStatsView?.visibility = View.VISIBLE
            mContainerView?.setBackgroundResource(R.drawable.card_complete_border)
        } else {
            mContainerView?.setBackgroundResource(R.color.ue_cards_bg)
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so num!! is reached only with a non-empty
     * string. For example, null gives "0" and "12" gives "12".
     */
    private fun getStatValueStr(num: String?): String {
        return if (TextUtils.isEmpty(num)) "0" else num!!
    }

    /**
     * No preloading is needed, and recycling does nothing, because each bind sets the texts,
     * listeners, images and visibility again.
     */
    override fun hasToPreload(): Boolean {
        return false
    }

    override fun recycleHolder() {

    }

    companion object {
        const val TAG = "CardPlayerCMSItemVH"

        /**
         * small selects ue_cell_card_player_small; otherwise ue_cell_card_player_big is used.
         * attachToRoot is false because RecyclerView attaches rows itself.
         */
        @JvmStatic
        fun onCreateViewHolderCardPlayerCell(viewGroup: ViewGroup, small: Boolean): RecyclerView.ViewHolder {
            val view: View = LayoutInflater.from(viewGroup.context)
                .inflate(
                    if (small) R.layout.ue_cell_card_player_small else R.layout.ue_cell_card_player_big,
                    viewGroup,
                    false
                )
            return CardPlayerItemViewHolder(view)
        }
    }
}
