/*
 * Shows a live match feed inside an article. On bind it clears the row, shows a progress view and
 * fetches the JSON at the element's live URL. A successful reply fills a header (title, date, both
 * teams, score) from the "live" object, then appends one timeline row per "listatemporale" entry
 * with time, HTML text and an action icon. The progress view is hidden on both success and error,
 * and a reply without a "live" object leaves the fields unset.
 */
package es.telvaro.gazzanet.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLive;
import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;
import com.ue.projects.framework.ueconnectivity.interfaces.ConnectionResult;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;

import es.telvaro.gazzanet.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveViewHolder extends UEViewHolder {
  private TextView mainTitleTxt;
  private TextView titleTxt;
  private TextView dataTxt;
  private TextView localTxt;
  private TextView visitTxt;
  private TextView resultTxt;
  private View progressView;
  private ViewGroup layoutLive;

  /**
   * Private; instances come only from onCreateViewHolderLive.
   */
  private LiveViewHolder(View itemView) {
    super(itemView);

    mainTitleTxt = itemView.findViewById(R.id.live_general_title);
    titleTxt = itemView.findViewById(R.id.live_title);
    dataTxt = itemView.findViewById(R.id.live_data);
    localTxt = itemView.findViewById(R.id.live_local);
    visitTxt = itemView.findViewById(R.id.live_visitante);
    resultTxt = itemView.findViewById(R.id.live_result);
    resultTxt = itemView.findViewById(R.id.live_result);
    progressView = itemView.findViewById(R.id.live_progressbar);
    layoutLive = itemView.findViewById(R.id.live_layout);
  }

  public static RecyclerView.ViewHolder onCreateViewHolderLive(ViewGroup viewGroup) {

    return new LiveViewHolder(
        LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.noticia_detail_live_cell, viewGroup, false));
  }

  /**
   * With an empty live URL nothing is cleared or fetched, and the row keeps its current content.
   */
  public void onBindViewHolderLive(ElementLive elementLive) {
    if (!TextUtils.isEmpty(elementLive.getLiveUrl())) {
      // Clearing before the async load keeps a rebind from stacking a second timeline.
      layoutLive.removeAllViews();
      progressView.setVisibility(View.VISIBLE);
      Connections.getJsonAsyncFromURLConnection(
          getContext(),
          elementLive.getLiveUrl(),
          "UTF-8",
          CacheManager.CacheType.PERSISTENT,
          Connections.CachePolicy.MODIFICATION_TIME_CHECK,
          false,
          new ConnectionResult() {
            @Override
            public void onConnectionSuccess(String json) {
              progressView.setVisibility(View.GONE);
              try {
                // The outer JSON must be an object; an array or malformed text throws and is only
                // logged, leaving the header empty.
                JSONObject objectLive = new JSONObject(json).optJSONObject("live");
                if (objectLive != null) {
                  // The header title comes from a string resource, not from the feed.
                  mainTitleTxt.setText(getContext().getString(R.string.general_live_title));

                  String title = objectLive.optString("title", "");
                  titleTxt.setText(title);

                  String data = objectLive.optString("data", "");
                  dataTxt.setText(data);

                  String team1 = objectLive.optString("team1", "");
                  localTxt.setText(team1);

                  String team2 = objectLive.optString("team2", "");
                  visitTxt.setText(team2);

                  String risultado = objectLive.optString("risultato", "");
                  resultTxt.setText(risultado);

                  JSONArray arrayListatemporale = objectLive.optJSONArray("listatemporale");
                  if (arrayListatemporale != null) {
                    for (int i = 0; i < arrayListatemporale.length(); i++) {
                      JSONObject cellObject = arrayListatemporale.optJSONObject(i);
                      View view = View.inflate(getContext(), R.layout.noticia_detail_live_cell_item, null);
                      String orario = cellObject.optString("orario", "");
                      // A missing or empty time hides the time view, so the text shifts left.
                      if (TextUtils.isEmpty(orario)) {
                        view.findViewById(R.id.live_time).setVisibility(View.GONE);
                      } else {
                        view.findViewById(R.id.live_time).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.live_time)).setText(orario);
                      }

                      TextView testo = view.findViewById(R.id.live_texto);
                      testo.setText(Html.fromHtml(cellObject.optString("testo", "")));

                      // Without a default, optString returns an empty string for a missing key, so
                      // a missing action counts as empty.
                      String azione = cellObject.optString("azione");
                      // Icon rules: no time and no action removes the icon; a time without an
                      // action makes it INVISIBLE, which keeps its space so the text stays
                      // aligned; any action shows the mapped image.
                      if (TextUtils.isEmpty(orario) && TextUtils.isEmpty(azione)) {
                        view.findViewById(R.id.live_icon).setVisibility(View.GONE);
                      } else if (TextUtils.isEmpty(azione)) {
                        view.findViewById(R.id.live_icon).setVisibility(View.INVISIBLE);
                      } else {
                        view.findViewById(R.id.live_icon).setVisibility(View.VISIBLE);
                        ((ImageView) view.findViewById(R.id.live_icon)).setImageResource(getImageResourceAzione(azione));
                      }

                      if (layoutLive != null) {
                        layoutLive.addView(view);
                      }
                    }
                  }
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }

            @Override
            public void onConnectionError(int errorCode) {
              progressView.setVisibility(View.GONE);
            }
          });
    }
  }

  /**
   * Maps action names to icons: "goal", "ammonizione", "espulsione" and "cambio" each have an
   * image, and any other value falls back to the R.color.ue_white resource.
   */
  private int getImageResourceAzione(String azione) {
    int imageResourceAzione;
    switch (azione) {
      case "goal":
        imageResourceAzione = R.mipmap.align_goal;
        break;
      case "ammonizione":
        imageResourceAzione = R.mipmap.align_yellowcard;
        break;
      case "espulsione":
        imageResourceAzione = R.mipmap.align_redcard;
        break;
      case "cambio":
        imageResourceAzione = R.mipmap.align_change_in;
        break;
      default:
        imageResourceAzione = R.color.ue_white;
        break;
    }

    return imageResourceAzione;
  }

  @Override
  public boolean hasToPreload() {
    return false;
  }

  @Override
  public void recycleHolder() {}
}
