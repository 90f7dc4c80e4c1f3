/*
 * Binds a competitor card element into a RecyclerView row showing name, position, points, country,
 * competition and match and goal statistics. The companion factory inflates a small or big layout
 * and wraps it in this holder. The init block looks up each child view once, and a view absent
 * from the chosen layout stays null and is skipped by the safe calls during binding.
 * onBindViewHolder sets click listeners that forward the card type, name and links to the optional
 * UECardClickInterface, fills the texts, may enlarge the name font, loads the image, and shows the
 * stats block only for the complete snippet type.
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

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCardCompetitor
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import com.ue.projects.framework.uecoreeditorial.interfaces.UECardClickInterface
import com.ue.projects.framework.uecoreeditorial.utils.Utils

class CardCompetitorItemViewHolder(itemView: View?) : UEViewHolder(itemView) {


    companion object {
        const val TAG = "CardCompetitorCMSItemVH"

        @JvmStatic
        fun onCreateViewHolderCardCompetitorCell(
            viewGroup: ViewGroup,
            small: Boolean
        ): RecyclerView.ViewHolder {
            // The small flag alone picks between the compact and the big cell layout; both are
            // bound by the same holder.
            val layout = if (small) R.layout.ue_cell_card_competitor_small else R.layout.ue_cell_card_competitor_big
            val view =
                LayoutInflater.from(viewGroup.context).inflate(layout, viewGroup, false)
            return CardCompetitorItemViewHolder(view)
        }
    }

    override fun hasToPreload(): Boolean {
        return false
    }

    override fun recycleHolder() {
    }

    /**
     * Captured once in init from the name view as inflated, so each bind resizes from this base
     * instead of compounding on a size already enlarged by an earlier bind.
     */
    var initialTextFontSize: Float = 0f
    var mName: TextView? = null
    var mPos: TextView? = null
    var mPoints: TextView? = null
    var mCountry: TextView? = null
    var mCompetition: TextView? = null
    var mPlayed: TextView? = null
    var mWon: TextView? = null
    var mDrawn: TextView? = null
    var mLost: TextView? = null
    var mGoals: TextView? = null
    var mGoalsConceded: TextView? = null
    var mGoalsAvg: TextView? = null
    var mGoalsAvgConceded: TextView? = null
    private var mImage: ImageView? = null

    var mStatsView: View? = null
    var mContainerView: View? = null
    var mShowMoreView: View? = null

    init {
        mName = itemView?.findViewById(R.id.ue_card_name)
        mPos = itemView?.findViewById(R.id.ue_card_position)
        mPoints = itemView?.findViewById(R.id.ue_card_points)
        mCountry = itemView?.findViewById(R.id.ue_card_country)
        mCompetition = itemView?.findViewById(R.id.ue_card_competition)
        mPlayed = itemView?.findViewById(R.id.ue_card_played)
        mWon = itemView?.findViewById(R.id.ue_card_won)
        mDrawn = itemView?.findViewById(R.id.ue_card_drawn)
        mLost = itemView?.findViewById(R.id.ue_card_lost)
        mGoals = itemView?.findViewById(R.id.ue_card_goals)
        mGoalsConceded = itemView?.findViewById(R.id.ue_card_goals_conceded)
        mGoalsAvg = itemView?.findViewById(R.id.ue_card_goalsAvg)
        mGoalsAvgConceded = itemView?.findViewById(R.id.ue_card_goalsAvg_conceded)
        mImage = itemView?.findViewById(R.id.ue_card_image)
        mStatsView = itemView?.findViewById(R.id.ue_card_stats_layout)
        mContainerView = itemView?.findViewById(R.id.container)
        mShowMoreView = itemView?.findViewById(R.id.show_more)
        // TextView.textSize is in pixels, which is why the later resize uses COMPLEX_UNIT_PX.
        mName?.apply { initialTextFontSize = this.textSize }
    }

    fun onBindViewHolder(item: ElementCardCompetitor, listener: UECardClickInterface?) {
        // Listeners are set again on every bind so a recycled holder reports the current item;
        // with a null listener a click does nothing.
        mName?.setOnClickListener {
            listener?.run {
                onCompetitorMainLinkClicked(
                    item.getmTypeCardSnippet(),
                    null,
                    item.getmName(), item.getCompetitorMainLink()
                )
            }
        }

        mShowMoreView?.setOnClickListener {
            listener?.run {
                onCompetitorStatsLinkLinkClicked(item.getmTypeCardSnippet(), item.getmName(), item.getCompetitorStatLink())
            }
        }

        mName?.text = item.getmName()
        // A position of 3 shows as "3º".
        mPos?.text = "${item.getmPosition()}º"
        // A null or empty value leaves the label blank instead of showing " Puntos" with no
        // number.
        mPoints?.text = if(TextUtils.isEmpty(item.getmCompetitionPoints())) ""
                        else "${item.getmCompetitionPoints()} Puntos"
        mCountry?.text = item.getmCountry()
        mCompetition?.text = item.getmCompetitionName()
        // Unlike the other counts, played games is not passed through getStatValueStr, so an empty
        // value stays empty rather than becoming "0".
        mPlayed?.text = item.getmPlayedGames()
        mWon?.text = getStatValueStr(item.getmPlayedWon())
        mDrawn?.text = getStatValueStr(item.getmPlayedDrawn())
        mLost?.text = getStatValueStr(item.getmPlayedLost())
        mGoals?.text = getStatValueStr(item.getmGoals())
        mGoalsAvg?.text = "Media: ${getStatValueStr(item.getmAvgGoals())}"
        mGoalsConceded?.text = getStatValueStr(item.getmGoalsConceded())
        mGoalsAvgConceded?.text = "Media: ${getStatValueStr(item.getmAvgGoalsConceded())}"

        if (hasToResizeTextSize()) {
            // The sp modifier is converted to pixels and added to the base; if the base is 40px
            // and the modifier converts to 4px, the name is set to 44px.
            var initialFontSize = initialTextFontSize + Utils.spToPx(mName?.context, getTextSizeMod())
            mName?.let {
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialFontSize)
            }
        }

        mImage?.let {
            UECoreManager.getInstance().imageLoaderInterface.loadImage(context, item.getmImage(), it)
        }

        // Hidden first so a recycled holder that showed stats for a complete card does not keep
        // them for another type.
        mStatsView?.visibility = View.GONE
        // Any value other than "complete" gets the plain card background and no stats block.
        if (item.getmTypeCardSnippet().equals("complete")) {
            mStatsView?.visibility = View.VISIBLE
            mContainerView?.setBackgroundResource(R.drawable.card_complete_border)
        } else {
            mContainerView?.setBackgroundResource(R.color.ue_cards_bg)
        }
    }

    /**
     * Null and empty both map to "0", so "" shows "0" and "5" stays "5".
     */
    private fun  getStatValueStr(value: String?): String? {
        return if(TextUtils.isEmpty(value)) "0"
               else value
    }
}
