/*
 * Supplies the recycler row for the article's lead paragraph by inflating the app's own layout
 * into the framework's EntradillaViewHolder, which does the binding.
 */
package es.telvaro.gazzanet.holders.noticias;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecoreeditorial.holders.EntradillaViewHolder;

import es.telvaro.gazzanet.R;

public class EntradillaItemViewHolder extends EntradillaViewHolder {
  public EntradillaItemViewHolder(View itemView) {
    super(itemView);
  }

  /**
   * viewType is not used; the row always inflates the same layout, unattached, because the
   * RecyclerView attaches it.
   */
  public static RecyclerView.ViewHolder onCreateViewHolderEntradillaCell(
      ViewGroup viewGroup, int viewType) {

    return new EntradillaItemViewHolder(
        LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.noticia_detail_entradilla_cell, viewGroup, false));
  }
}
