package es.telvaro.gazzanet.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.adapter.SquadraItemAdapter;
import es.telvaro.gazzanet.data.PersistentData;
import es.telvaro.gazzanet.data.Squadra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the
 * {@link OnSquadraCoreListener} interface.
 */
public class SquadraSelectionFragment extends Fragment {

    private OnSquadraCoreListener mListener;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SquadraSelectionFragment() {
    }

    @SuppressWarnings("unused")
    public static SquadraSelectionFragment newInstance() {
        SquadraSelectionFragment fragment = new SquadraSelectionFragment();

        return fragment;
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
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        List<Squadra> squadraList = PersistentData.getSquadraList(getContext());

        // An empty string means no stored selection.
        String squadraCoreFM = "";
        if (getContext() != null) {
            SharedPreferences settings = getContext().getSharedPreferences("INIT_CONFIGURATION", Context.MODE_PRIVATE);
            // Saved as a single ';'-separated string. For example, "a;b" becomes ["a", "b"].
            squadraCoreFM = settings.getString("SQUADRA_CUORE", "");
        }
        List<String> squadrasCore = new ArrayList<>();
        // Without this check, splitting "" would produce one empty entry.
        if (!TextUtils.isEmpty(squadraCoreFM))
            squadrasCore.addAll(Arrays.asList(squadraCoreFM.split(";")));

        // mListener is non-null here because onAttach throws otherwise.
        recyclerView.setAdapter(new SquadraItemAdapter(squadraList, squadrasCore, mListener));
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSquadraCoreListener) {
            mListener = (OnSquadraCoreListener) context;
        } else {
            // The message names OnSubscribeListener, but the check is against
            // OnSquadraCoreListener.
            throw new RuntimeException(context.toString() + " must implement OnSubscribeListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnSquadraCoreListener {
        void onSquadrasChangeListener(List<String> squadras);
    }


}
