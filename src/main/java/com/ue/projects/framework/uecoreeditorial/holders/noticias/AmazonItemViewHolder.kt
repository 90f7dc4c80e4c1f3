package com.ue.projects.framework.uecoreeditorial.holders.noticias

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAmazon
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder

import kotlin.jvm.JvmStatic

/**
 * An Amazon product of an article. The product view is tagged with its ASIN so the detail can find
 * it once the product service answers, and updateProductInfo then marks it as available.
 */
class AmazonItemViewHolder(itemView: View?) : UEViewHolder(itemView) {

    private var mProduct: View? = null
    private var mAsin: TextView? = null
    private var mAvailable: View? = null

    init {
        // With a null itemView all three views stay null, and every later call does nothing.
        mProduct = itemView?.findViewById(R.id.ue_amazon_product)
        mAsin = itemView?.findViewById(R.id.ue_amazon_asin)
        mAvailable = itemView?.findViewById(R.id.ue_amazon_available)
    }

    fun onBindViewHolder(item: ElementAmazon) {
        // The tag is how the product view is found by ASIN when the product data arrives.
        mProduct?.tag = item.asin
        mAsin?.text = item.asin
        // Stays hidden until the product service confirms the product.
        mAvailable?.visibility = View.GONE
    }

    // Bound at once, so the ASIN tag is in place when the product data arrives.
    override fun hasToPreload(): Boolean {
        return true
    }

    override fun recycleHolder() {
        // Cleared so a reused cell is not matched to the product it showed before.
        mProduct?.tag = null
    }

    companion object {
        const val TAG = "AmazonItemVH"

        @JvmStatic
        fun onCreateViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.ue_cell_amazon, viewGroup, false)
            return AmazonItemViewHolder(view)
        }

        /**
         * productView is the view found by the product's ASIN tag, null when the cell is not on
         * screen (or not bound yet); then nothing changes.
         */
        @JvmStatic
        fun updateProductInfo(productView: View?, item: ElementAmazon) {
            // valid can be null; null or false leaves the view hidden, as the bind left it.
            if (item.valid == true) {
                productView?.findViewById<View>(R.id.ue_amazon_available)?.visibility = View.VISIBLE
            }
        }
    }
}
