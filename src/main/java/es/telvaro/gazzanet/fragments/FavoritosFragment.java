/*
 * Reloads the favourites from the database on every resume through FavoritosAsyncTask, whose
 * result arrives in onFinishGetFavs and becomes both mFavoritos and the adapter's data. A tap
 * hands the row to FavoritosClickAsyncTask, which answers in onFinish so the detail screen can be
 * opened. Long presses go through MultiSelectionUtil's controller. Deleting removes the checked
 * rows from the database and then reloads, so list positions keep indexing mFavoritos.
 */
package es.telvaro.gazzanet.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.activities.CMSSingleDetailActivity;
import es.telvaro.gazzanet.asyncs.favoritos.FavoritosAsyncTask;
import es.telvaro.gazzanet.asyncs.favoritos.FavoritosClickAsyncTask;
import es.telvaro.gazzanet.data.favoritos.FavoritosItem;
import es.telvaro.gazzanet.database.favoritos.DatabaseNoticias;
import es.telvaro.gazzanet.utils.MultiSelectionUtil;

/**
 * The stored favourites. A tap opens the article rebuilt from its stored JSON; a long press starts
 * a selection whose items can be deleted from the action mode.
 */
public class FavoritosFragment extends Fragment implements FavoritosAsyncTask.OnGetFavoritosAsyncTaskListener,
        FavoritosClickAsyncTask.OnFavoritosClickAsynctTaskListener, MultiSelectionUtil.MultiChoiceModeListener {

    private ListView mListView;
    private View mEmptyView;
    /**
     * Holds the list last loaded, which is also the adapter's data, so click and check positions
     * index into it. It is null until the first load finishes.
     */
    private CMSList mFavoritos;
    /**
     * Stays null when the host is not an AppCompatActivity; selection mode is then never attached.
     */
    private MultiSelectionUtil.Controller mController;

    public FavoritosFragment() {
    }

    public static FavoritosFragment newInstance() {
        return new FavoritosFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favoritos, container, false);
        mListView = (ListView) view.findViewById(R.id.favoritos_list);
        mEmptyView = view.findViewById(R.id.favoritos_empty);
        mListView.setEmptyView(mEmptyView);
        // setEmptyView shows the empty view at once, because no adapter is set yet. Hiding it here
        // avoids flashing the empty message before the first load ends.
        mEmptyView.setVisibility(View.GONE);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before the first load mFavoritos is null, so a tap does nothing. Only
                // FavoritosItem rows can be reopened.
                CMSItem item = mFavoritos != null ? mFavoritos.get(position) : null;
                if (item instanceof FavoritosItem && getContext() != null) {
                    new FavoritosClickAsyncTask((FavoritosItem) item, FavoritosFragment.this).execute(getContext());
                }
            }
        });

        if (getActivity() instanceof AppCompatActivity) {
            mController = MultiSelectionUtil.attachMultiSelectionController(mListView, (AppCompatActivity) getActivity(), this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume, not just once when the view is created, keeps the list in
        // step with the database after returning from another screen.
        loadFavoritos();
    }

    private void loadFavoritos() {
        if (getContext() != null) {
            // The application context is passed so the background task does not keep the activity
            // alive.
            new FavoritosAsyncTask(this).execute(getContext().getApplicationContext());
        }
    }

    @Override
    public void onFinishGetFavs(CMSList cmsList) {
        // The task can finish after the fragment is detached or its view is gone. In that case
        // requireContext below would throw.
        if (!isAdded() || mListView == null) {
            return;
        }
        // A null result becomes an empty list, so the empty view appears instead of a stale list.
        mFavoritos = cmsList != null ? cmsList : new CMSList();
        mListView.setAdapter(new FavoritosAdapter(requireContext(), mFavoritos));
    }

    @Override
    public void onFinish(CMSItem item, FavoritosItem value) {
        // Guards against the click task finishing after the fragment has left its activity.
        if (!isAdded()) {
            return;
        }
        Intent intent = new Intent(getActivity(), CMSSingleDetailActivity.class);
        if (item != null) {
            intent.putExtra("arg_cms_item", item);
        } else {
            // Without stored JSON the article is loaded from its URL.
            intent.putExtra("arg_url_cms_item", value.getItemUrl());
            intent.putExtra("arg_tipo_cms_item", "noticia");
        }
        intent.putExtra("arg_from", "favoritos");
        startActivity(intent);
    }

    public void finishActionMode() {
        if (mController != null) {
            mController.finish();
        }
    }

    /***********************************************************************************************
     * Selection mode
     **********************************************************************************************/

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_favoritos_action, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the action mode that the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.action_delete_fav) {
            deleteChecked();
            mode.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        if (mode != null) {
            // The title tracks the number of checked rows; for example, three checked rows format
            // the string with 3.
            mode.setTitle(getString(R.string.favoritos_selected, mListView.getCheckedItemCount()));
        }
    }

    private void deleteChecked() {
        if (mFavoritos == null || getContext() == null) {
            return;
        }
        CMSList toDelete = new CMSList();
        // The array can keep entries set to false for rows unchecked again, so each value is
        // tested. Positions past mFavoritos are also skipped. With {0:true, 2:false, 5:true} and
        // four favourites, only row 0 is deleted.
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        if (checked != null) {
            for (int i = 0; i < checked.size(); i++) {
                if (checked.valueAt(i) && checked.keyAt(i) < mFavoritos.size()) {
                    toDelete.add(mFavoritos.get(checked.keyAt(i)));
                }
            }
        }
        // With nothing checked the database is never opened.
        if (toDelete.isEmpty()) {
            return;
        }
        DatabaseNoticias db = new DatabaseNoticias(getContext());
        db.open();
        try {
            DatabaseNoticias.deleteFavoritosList(db, toDelete);
        } finally {
            db.close();
        }
        // Rebuilds mFavoritos and the adapter from the database, so the deleted rows disappear and
        // positions stay aligned.
        loadFavoritos();
    }

    private static class FavoritosAdapter extends ArrayAdapter<CMSItem> {

        FavoritosAdapter(Context context, CMSList items) {
            super(context, R.layout.favoritos_item, items);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A recycled convertView is reused, and a new row is inflated only when none is
            // offered.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.favoritos_item, parent, false);
            CMSItem item = getItem(position);

            TextView section = (TextView) view.findViewById(R.id.favoritos_item_section);
            TextView title = (TextView) view.findViewById(R.id.favoritos_item_title);
            TextView date = (TextView) view.findViewById(R.id.favoritos_item_date);

            String cintillo = item != null ? item.getCintillo() : null;
            // An empty cintillo hides the label and clears its text, so a recycled row never shows
            // the previous item's section.
            section.setVisibility(TextUtils.isEmpty(cintillo) ? View.GONE : View.VISIBLE);
            section.setText(TextUtils.isEmpty(cintillo) ? "" : Html.fromHtml(cintillo));
            // The title and cintillo pass through Html.fromHtml, so any markup in them is rendered
            // as styled text.
            title.setText(item != null && item.getTitulo() != null ? Html.fromHtml(item.getTitulo()) : "");
            date.setText(item != null ? item.getPublishedAt() : "");
            return view;
        }
    }
}
