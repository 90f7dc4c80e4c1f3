package es.telvaro.gazzanet.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.adapter.InitialTabItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of the tabs the home page can start on.
 * <p/>
 * Activities containing this fragment MUST implement the
 * {@link OnListFragmentInteractionListener} interface.
 */
public class InitialTabItemFragment extends Fragment {

    private OnListFragmentInteractionListener mListener;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public InitialTabItemFragment() {
    }

    public static InitialTabItemFragment newInstance() {
        return new InitialTabItemFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_initialtabitem_list, container, false);

        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // onAttach has set mListener by now, or attaching has already thrown. A null tab list
        // shows as an empty list.
        List<MenuItem> items = mListener.getPossibleMenuItemInitialTabs();
        recyclerView.setAdapter(new InitialTabItemAdapter(items != null ? items : new ArrayList<MenuItem>(), mListener));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface fails when attaching, not later at the first tap.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity it left.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        /**
         * Called by the adapter with the tab the user picked.
         */
        void onListFragmentInteraction(MenuItem item);

        List<MenuItem> getPossibleMenuItemInitialTabs();
    }
}
