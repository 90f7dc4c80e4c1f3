/*
 * Shows the stored affiliates as a vertical list in which the user can pick entries. When the view
 * is built, the full list comes from PersistentData and the IDs already chosen come from the
 * "INIT_CONFIGURATION" preferences. Both go to AffiliatiItemAdapter together with the host
 * activity. The host must implement OnAffiliatiListener: onAttach checks this and keeps the
 * reference, and onDetach drops it.
 */
package es.telvaro.gazzanet.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.adapter.AffiliatiItemAdapter;
import es.telvaro.gazzanet.data.Affiliati;
import es.telvaro.gazzanet.data.PersistentData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnAffiliatiListener}
 * interface.
 */
public class AffiliatiSelectionFragment extends Fragment {

    /**
     * Host activity callback, set in onAttach and cleared in onDetach; onCreateView hands it to
     * the adapter, so it must be attached before the view is built.
     */
    private OnAffiliatiListener mListener;

    public static AffiliatiSelectionFragment newInstance(){
        return new AffiliatiSelectionFragment();
    }

    public AffiliatiSelectionFragment() {
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_initialtabitem_list, container, false);

        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        List<Affiliati> affiliatiList = PersistentData.getAffiliatiList(getContext());
        String affiliatiSelected = "";
        if(getContext() != null) {
            // The selection is stored as one string of IDs joined by ";", for example "a;b", and
            // defaults to "" when the key is missing or there is no context.
            affiliatiSelected = getContext().getSharedPreferences("INIT_CONFIGURATION", Context.MODE_PRIVATE).getString("AFFILIATI_SELECTED", "");
        }
        List<String> affiliatiFilter = new ArrayList<>();
        // An empty string would split into a single "" element, so the split is skipped and the
        // adapter gets an empty filter.
        if(!TextUtils.isEmpty(affiliatiSelected)){
            affiliatiFilter.addAll(Arrays.asList(affiliatiSelected.split(";")));
        }

        AffiliatiItemAdapter affiliatiItemAdapter = new AffiliatiItemAdapter(affiliatiList, affiliatiFilter, mListener);
        recyclerView.setAdapter(affiliatiItemAdapter);
        return view;
    }

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);

        // A host that does not implement the callback fails at once with a RuntimeException, so
        // the adapter never gets a listener of the wrong type.
        if (!(activity instanceof OnAffiliatiListener)) {
            throw new RuntimeException(activity.toString()
                    + " must implement OnSubscribeListener");
        }

        mListener = (OnAffiliatiListener) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
        mListener = null;
	}

    /**
     * Implemented by the host activity to receive the current list of selected affiliate IDs.
     */
    public interface OnAffiliatiListener {
        void onAffiliatiChangeListener(List<String> affiliatiSelected);
    }

}
