/*
 * Runs a title search against a remote JSON endpoint and shows the hits in a RecyclerView, paging
 * with a trailing "show more" cell. search fetches one page asynchronously and parses each result
 * into a CMSItem. It then either replaces the list (start 0) or appends to it, and setItemsToList
 * adds the marker cell while fewer items than the reported total are loaded. A tap on the marker
 * comes back through onShowMoreNews, which searches again from the current item count. Taps on
 * news rows go to the host activity if it implements SearchActivityListener.
 */
package es.telvaro.gazzanet.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;
import com.ue.projects.framework.ueconnectivity.interfaces.ConnectionResult;
import com.ue.projects.framework.uecoreeditorial.datatype.BlogItem;
import com.ue.projects.framework.uemenu.datatypes.SectionLink;
import com.ue.projects.framework.uemenu.datatypes.StoriesWidget;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.adapter.SearchAdapter;
import es.telvaro.gazzanet.holders.noticias.ShowMoreViewHolder;
import es.telvaro.gazzanet.listeners.NoticiaItemInteractionListener;
import es.telvaro.gazzanet.listeners.SearchActivityListener;
import es.telvaro.gazzanet.parser.GazzanetParse;
import es.telvaro.gazzanet.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivityFragment extends Fragment implements NoticiaItemInteractionListener, ShowMoreViewHolder.OnShowMoreListener {

    private TextView mTextView;
    /**
     * Items the adapter shows, including the trailing marker when present; positions reported by
     * adapter clicks index into this list.
     */
    private List<CMSItem> mResult = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private SearchAdapter mAdapter;
    private SearchActivityListener mActivityListener;
    /**
     * Last query text, reused when the show-more cell asks for the next page.
     */
    private String mText;
    /**
     * Total hits reported by the server; optInt leaves it 0 when "resultsFound" is absent, and
     * then no show-more cell is ever added.
     */
    private int mTotalResults = 0;

    public static SearchActivityFragment newInstance() {
        return new SearchActivityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        mTextView = (TextView) view.findViewById(R.id.search_result_tv);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_result);
        return view;
    }

    /**
     * start is the offset of the first result wanted; 0 means a new search that replaces the list,
     * and any other value appends a page. Spaces become %20, and no other character is encoded
     * here.
     */
    public void search(final String text, final int start) {
        mText = text;
        final String url = String.format("http://search.app-api.example/webapi/rest/cerca/titolo?idblog=%s&titolo=%s&start=%s", "45", text.replaceAll(" ", "%20"), String.valueOf(start));
        Connections.getJsonAsyncFromURLConnection(getActivity(), url, "UTF-8",
                CacheManager.CacheType.PERSISTENT, Connections.CachePolicy.MODIFICATION_TIME_CHECK, false, new ConnectionResult() {
                    @Override
                    public void onConnectionSuccess(String value) {
                        // A reply that arrives after the screen was left is dropped.
                        if (!isAdded()) return;
                        try {
                            JSONObject baseJson = new JSONObject(value);
                            mTotalResults = baseJson.optInt("resultsFound");
                            mTextView.setText(getString(R.string.result_search, String.valueOf(mTotalResults), text));
                            List<CMSItem> items = new ArrayList<>();
                            JSONArray resultsArray = baseJson.optJSONArray("results");
                            if (resultsArray != null) {
                                for (int i = 0; i < resultsArray.length(); i++) {
                                    // Entries the parser turns into null are skipped, so a page
                                    // can hold fewer items than the server sent.
                                    JSONObject resultObject = (JSONObject) resultsArray.get(i);
                                    CMSItem item = parseResult(resultObject);
                                    if (item != null) {
                                        items.add(item);
                                    }
                                }
                            }
                            if (start == 0) {
                                setItemsToList(items);
                            } else {
                                addItemsToList(items);
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged; the list keeps its previous
                            // contents because it is updated only after parsing finishes.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onConnectionError(int code) {

                    }
                });
    }

    /**
     * Makes items the shown list and appends a SHOW_MORE marker while the loaded count is below
     * mTotalResults. The adapter is built on the first call, with this fragment as both its item
     * listener and its show-more listener; later calls swap the list in and redraw.
     */
    private void setItemsToList(List<CMSItem> items) {
        mResult = items;
        // Example: a total of 25 and a first page of 10 gives 10 < 25, so the marker is added and
        // the list holds 11 entries.
        if (items.size() < mTotalResults) {
            // insert show more cell
            NoticiaItem show = new NoticiaItem();
            show.setId("SHOW_MORE");
            show.setType("SHOW_MORE");
            mResult.add(show);
        }
        if (mAdapter == null) {
            // items is the same list object as mResult here, so the marker added above is part of
            // what the adapter shows.
            mAdapter = new SearchAdapter(items, this, this);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setItems(items);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Treats the last entry as the marker from the previous page, removes it, appends the new
     * page, and lets setItemsToList decide on a new marker. Continuing the example: 10 more items
     * give 20 plus a marker, and a last page of 5 reaches 25, so no marker is added.
     */
    private void addItemsToList(List<CMSItem> items) {
        // remove show more cell
        mResult.remove(mResult.size() - 1);
        // add new items
        mResult.addAll(items);
        setItemsToList(mResult);
    }


    private CMSItem parseResult(JSONObject res) {
        return GazzanetParse.newInstance().parseNoticiaObject(getContext(), res, true);
    }

    @Override
    public void onShareItemClicked(CMSItem item) {
        Utils.shareCMSItem(getActivity(), item);
    }

    @Override
    public void onBlogWidgetItemClick(BlogItem blogItem) {

    }

    @Override
    public void onSectionLinkClick(SectionLink sectionLink) {

    }


    @Override
    public void onNoticiaClick(int position, View view) {
        CMSItem item = mResult.get(position);
        SearchActivityListener activityListener = mActivityListener;
        if (activityListener != null) {
            activityListener.onNoticiaClicked(item);
        }
    }

    @Override
    public void onAlbumClick(int position, View view) {

    }

    @Override
    public void onOpinionClick(int position, View view) {

    }

    @Override
    public View onCreateViewStoriesWidget(StoriesWidget storyWidget) {
        return null;
    }

    @Override
    public void onFlexWidgetItemClick(String url) {

    }

    @Override
    public void onPremiumWidgetItemClick(View view) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host implements it; otherwise news taps do nothing.
        if (context instanceof SearchActivityListener) {
            mActivityListener = (SearchActivityListener) context;
        }
    }

    @Override
    public void onShowMoreNews() {
        // Size minus one leaves out the marker, so the next page starts right after the last
        // loaded item: 11 entries give start 10.
        search(mText, mResult.size() - 1);
    }
}
