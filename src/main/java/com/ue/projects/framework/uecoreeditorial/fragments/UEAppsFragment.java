/*
 * Shows a list of apps fetched from a URL and opens an item's URL when it is tapped. onCreate
 * resolves the URL and the horizontal item padding. onViewCreated either rebinds the cached items
 * or calls launchAppTask. That method requests the JSON through the UECoreManager connections
 * interface and hands the response to GetAppsTask. The task parses off the UI thread, then calls
 * populate and toggles the list's shown state. The adapter reads the fragment's padding fields on
 * every bind, so setItemsPadding takes effect once the adapter is notified.
 */
package com.ue.projects.framework.uecoreeditorial.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.UEAppItem;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.parser.UEAppsParser;

import java.util.ArrayList;
import java.util.List;

public class UEAppsFragment extends ListFragment {

    /**
     * Both keys are used in the argument bundle; PADDING_KEY is also reused for the saved instance
     * state.
     */
    private static final String URL_ARG = "url_param";
    private static final String PADDING_KEY = "padding_key";

    private String mUrl;

    /**
     * Stays null until the first successful parse. While this fragment instance lives,
     * onViewCreated rebinds from it instead of requesting again.
     */
    private ArrayList<UEAppItem> mItems = null;
    private AppsArrayAdapter mAdapter;

    private int mDefaultVerticalPadding = 0;
    /**
     * -1 means "not given". onCreate replaces it with the item_horizontal_padding dimension, so it
     * holds pixels by the time rows are bound.
     */
    private int mItemPadding = -1;


    public static UEAppsFragment newInstance(String url) {
        UEAppsFragment fragment = new UEAppsFragment();
        Bundle args = new Bundle();
        args.putString(URL_ARG, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * itemPadding is horizontal padding in pixels, applied to the left and right of every row.
     */
    public static UEAppsFragment newInstance(String url, int itemPadding) {
        UEAppsFragment fragment = new UEAppsFragment();
        Bundle args = new Bundle();
        args.putString(URL_ARG, url);
        args.putInt(PADDING_KEY, itemPadding);
        fragment.setArguments(args);
        return fragment;
    }

    public UEAppsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved-state value overrides the argument. For example, after newInstance(url, 24) and
        // setItemsPadding(40), a recreation reads 24 from the arguments, then 40 from saved state,
        // and 40 wins.
        if (getArguments() != null) {
            mUrl = getArguments().getString(URL_ARG);
            mItemPadding = getArguments().getInt(PADDING_KEY, -1);
        }

        // If the Fragment was destroyed when screen rotation
        if (savedInstanceState != null) {
            mItemPadding = savedInstanceState.getInt(PADDING_KEY, -1);
        }

        // If there is no a horizontal padding
        if (mItemPadding == -1) {
            mItemPadding = getResources().getDimensionPixelSize(R.dimen.item_horizontal_padding);
        }

        // Vertical padding always comes from resources; only the horizontal padding can be
        // configured.
        mDefaultVerticalPadding = getResources().getDimensionPixelSize(R.dimen.item_vertical_padding);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set a default background
        view.setBackgroundResource(R.color.nuestras_apps_bg);

        // Populate the list
        if (mItems != null) {
            populate(mItems);
        } else {
            launchAppTask(mUrl);
        }

        getListView().setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    public void reloadData() {
        // Requests again even when items are cached; a successful response replaces the adapter
        // through populate.
        launchAppTask(mUrl);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the current padding, including any value set through setItemsPadding, so that
        // onCreate can restore it.
        outState.putInt(PADDING_KEY, mItemPadding);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the adapter makes a later setItemsPadding call only store the value, without
        // notifying a discarded adapter.
        mAdapter = null;
    }

    /**
     * Set the Padding for each item (list element)
     *
     * @param padding horizontal padding in pixels
     */
    public void setItemsPadding(final int padding) {
        mItemPadding = padding;
        // Rows read mItemPadding in getView, so the notification re-binds the visible rows with
        // the new padding.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The catch covers a position outside mItems as well as startActivity throwing when no
        // activity handles the Uri. In either case the error is only printed.
        try {
            if (mItems != null) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(mItems.get(position).getUrl())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get a list of other apps
     *
     * @param url Url to get Apps information
     */
    public void launchAppTask(String url) {
        // A null or empty URL sends no request and leaves the list as it is.
        if (!TextUtils.isEmpty(url)) {
            UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(url, true, new ConnectionsInterface() {
                @Override
                public void onSuccess(String response) {
                    // Parsing runs on the shared thread pool rather than the serial AsyncTask
                    // executor. The task receives this fragment and reports back to it.
                    new GetAppsTask(UEAppsFragment.this, response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                @Override
                public void onError(String e) {

                }
            });
        }
    }

    /**
     * Populate the list
     *
     * @param items App items
     */
    public void populate(ArrayList<UEAppItem> items) {
        // Builds a new adapter on each call instead of updating the old one, using the hosting
        // activity as the context.
        mItems = items;
        mAdapter = new AppsArrayAdapter(getActivity(), R.layout.app_item, items);
        setListAdapter(mAdapter);
    }

    /**
     * Things to do before start the task
     */
    public void preAppTask() {
        // ListFragment's setListShown(false) hides the list and shows its progress indicator.
        setListShown(false);
    }

    /**
     * Things to do after load Other Apps
     */
    public void postAppTask() {
        // Shows the list again once parsing has finished, whether or not items were produced.
        setListShown(true);
    }

    /**
     * Private class to get the JSON list
     */
    private static class GetAppsTask extends AsyncTask<Void, Void, ArrayList<UEAppItem>> {
        /**
         * Set to null after completion or cancellation, so the task stops referring to the
         * fragment.
         */
        private UEAppsFragment mFragment;
        private String json;

        private GetAppsTask(UEAppsFragment fragment, String json) {
            this.mFragment = fragment;
            this.json = json;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // preAppTask runs on the UI thread before parsing. It needs the fragment's view, so
            // it is skipped while the view does not exist.
            if (mFragment != null && mFragment.getView() != null) {
                mFragment.preAppTask();
            }
        }

        @Override
        protected ArrayList<UEAppItem> doInBackground(Void... p) {
            // A null result is passed through; onPostExecute then keeps the current list.
            return UEAppsParser.getNuestrasAppsList(json);
        }

        @Override
        protected void onPostExecute(ArrayList<UEAppItem> ueAppItems) {
            super.onPostExecute(ueAppItems);
            // The response can arrive after the fragment has been removed. isAdded guards
            // populate, which needs getActivity() as the adapter's context.
            if (mFragment != null && mFragment.isAdded()) {
                if (ueAppItems != null) {
                    mFragment.populate(ueAppItems);
                }
                if (mFragment.getView() != null) {
                    mFragment.postAppTask();
                }
            }
            mFragment = null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mFragment = null;
        }
    }

    /**
     * Private Adapter to set each view
     */
    private class AppsArrayAdapter extends ArrayAdapter<UEAppItem> {

        /**
         * Non-static inner class, so getView reads the fragment's current padding fields directly.
         */
        private LayoutInflater inflater;

        /**
         * The resource id passed to super does not pick the row layout, because the overridden
         * getView chooses its layout by view type.
         */
        private AppsArrayAdapter(Context context, int textView, List<UEAppItem> list) {
            super(context, textView, list);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Only position 0 is type 0 and gets the highlighted layout. With two view types
                // declared, a recycled convertView always comes from the matching layout.
                if (getItemViewType(position) == 0) {
                    convertView = inflater.inflate(R.layout.app_item_highligh, null);
                } else {
                    convertView = inflater.inflate(R.layout.app_item, null);
                }
            }

            // Add Padding
            convertView.setPadding(mItemPadding, mDefaultVerticalPadding, mItemPadding, mDefaultVerticalPadding);

            UEAppItem appItem = getItem(position);
            if (appItem != null) {
                TextView name = convertView.findViewById(R.id.item_name);
                TextView category = convertView.findViewById(R.id.item_category);
                TextView price = convertView.findViewById(R.id.item_precio);
                ImageView imagen = convertView.findViewById(R.id.item_image);
                TextView descripcion = convertView.findViewById(R.id.item_description);

                name.setText(appItem.getNombre());
                category.setText(appItem.getCategoria());
                price.setText(appItem.getPrecio());

                // Only the first, highlighted row shows the description; every other row hides
                // that view.
                if (position == 0) {
                    descripcion.setText(appItem.getDescripcion());
                    descripcion.setVisibility(View.VISIBLE);
                } else {
                    descripcion.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(appItem.getImagen())) {
                    UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), appItem.getImagen(), imagen);
                }
            }

            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            return (position == 0) ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }
}
