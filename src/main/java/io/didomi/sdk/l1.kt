/*
 * Adapts device storage disclosures into RecyclerView rows, reading each entry through the model
 * passed as a and reporting taps to the listener passed as b. Each row shows the disclosure
 * identifier and, when present, its description. A tap calls the model's b with the row position
 * before notifying the listener.
 */
package io.didomi.sdk

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

internal class l1(
    private val a: io.didomi.sdk.vendors.a,
    private val b: a
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    internal interface a {
        fun a()
    }

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return a.c()
    }

    override fun getItemId(position: Int): Long {
        val disclosure = a.a(position)
        // The ID is the disclosure's hashCode widened to Long, or -1 when the model has no
        // disclosure at that position.
        return disclosure?.hashCode()?.toLong() ?: -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_device_storage_disclosure, parent, false)
        return b(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as b).a(position, a)

        holder.a(
            R.drawable.ic_small_arrow, a.q()
        )
    }

    inner class b(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val a: TextView =
            itemView.findViewById(R.id.disclosure_item_title)
        private val b: TextView =
            itemView.findViewById(R.id.disclosure_item_description)
        private val c: ImageView =
            itemView.findViewById(R.id.disclosure_item_detail_indicator)

        fun a(position: Int, model: io.didomi.sdk.vendors.a) {
            val disclosure = model.a(position)

            // Data not available
            if (disclosure == null) {
                a.text = null
                b.visibility = View.GONE
                itemView.setOnClickListener(null)
                return
            }

            a.text = disclosure.identifier
            val description = model.a(disclosure)

            // Null and empty descriptions both hide the view, and VISIBLE is set again otherwise
            // because the holder may have been hidden for an earlier row.
            if (description.isNullOrEmpty()) {
                b.visibility = View.GONE
            } else {
                b.text = description
                b.visibility = View.VISIBLE
            }

            itemView.setOnClickListener {
                model.b(position)
                // Qualified with this@l1 because b inside this holder is the description TextView;
                // the outer b is the listener.
                this@l1.b.a()
            }
        }

        /**
         * Tints the drawable with SRC_IN, using BlendModeColorFilter on Android Q and later and
         * the deprecated PorterDuff overload before that. It returns null if the resource cannot
         * be loaded.
         */
        fun a(resId: Int, color: Int): Drawable? {
            return ContextCompat.getDrawable(c.context, resId)?.apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    setColorFilter(BlendModeColorFilter(color, BlendMode.SRC_IN))
                } else {
                    @Suppress("DEPRECATION")
                    setColorFilter(color, PorterDuff.Mode.SRC_IN)
                }
            }
        }
    }
}
