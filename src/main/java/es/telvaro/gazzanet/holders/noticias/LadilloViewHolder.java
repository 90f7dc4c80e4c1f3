/*
 * Supplies subheading rows for an article: the framework's LadilloCellViewHolder does the binding,
 * and this subclass inflates the app layout and tints the inherited text view with the section
 * colour given at creation.
 */
package es.telvaro.gazzanet.holders.noticias;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecoreeditorial.holders.noticias.LadilloCellViewHolder;

import es.telvaro.gazzanet.R;

public class LadilloViewHolder extends LadilloCellViewHolder {
  public LadilloViewHolder(View itemView, int colorSession) {
    super(itemView);

    // The colour is applied once, in the constructor, and only if the layout contains the
    // inherited text view.
    if (text != null) {
      text.setTextColor(colorSession);
    }
  }

  public static RecyclerView.ViewHolder onCreateViewHolderLadilloCell(
      ViewGroup viewGroup, int viewType, int colorSession) {

    return new LadilloViewHolder(
        LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.noticia_detail_ladillo_cell, viewGroup, false),
        colorSession);
  }
}
