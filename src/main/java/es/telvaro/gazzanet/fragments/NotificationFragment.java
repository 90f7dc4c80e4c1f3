/*
 * Lists notification categories together with the user's current subscriptions. onCreateView shows
 * a progress view and makes sure a Firebase messaging token exists, fetching and storing it when
 * empty, before calling loadData. loadData fetches the categories, keeps the top-level ones, puts
 * a default and a video category first, and then asks a topics service which topics the token is
 * subscribed to. Only when both replies arrive does it fill the list with an adapter built from
 * both. Subscribe and unsubscribe actions reach the host activity through OnSubscribeListener,
 * which the adapter receives.
 */
package es.telvaro.gazzanet.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.adapter.NotificationItemAdapter;
import es.telvaro.gazzanet.configuration.MainApplication;
import es.telvaro.gazzanet.data.notifications.Category;
import es.telvaro.gazzanet.data.remote.ApiUtils;
import es.telvaro.gazzanet.listeners.NotificationListener;
import es.telvaro.gazzanet.parser.GazzanetParse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends Fragment implements NotificationItemAdapter.OnFragmentInteractionListener {

    private static final String TAG = NotificationFragment.class.getName();
    /**
     * May be null when the host activity doesn't implement the interface; it is handed to the
     * adapter as it is.
     */
    private OnSubscribeListener mListener;
    private View mProgressView;

    public NotificationFragment() {

    }

    public static NotificationFragment newInstance() {
        NotificationFragment fragment = new NotificationFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_list, container, false);
        mProgressView = view.findViewById(R.id.progress_view);
        // The progress view stays visible until the list is filled or a request fails; if fetching
        // the token fails, only a warning is logged and loadData is not called.
        showProgress(true);
        if(TextUtils.isEmpty(MainApplication.firebaseToken)){
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        MainApplication.firebaseToken = task.getResult();
                        Log.i("firebase_Token", "get token: begin: " + MainApplication.firebaseToken);
                        loadData(view);
                    });
        }else{
            loadData(view);
        }

        return view;
    }

    private void loadData(View view){
        ApiUtils.getNotificationGazzanetService().getCategories("45").enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                // A reply that arrives after the screen was left is dropped.
                if (response.isSuccessful() && isAdded()) {
                    List<Category> categories = response.body();

                    List<Category> categoriesIntermedias = new ArrayList<>();
                    if (categories != null && !categories.isEmpty()) {
                        for (Category category : categories) {
                            // Only categories whose parent is "0" are kept, in their original
                            // order: with parents "0", "12", "0", the first and third remain.
                            if (TextUtils.equals(category.getParent(), "0")) {
                                categoriesIntermedias.add(category);
                            }
                        }
                    }
                    List<Category> addCategory = new ArrayList<>();
                    // The default category is built locally, not fetched, from string resources
                    // and a fixed shield icon address.
                    Category defaultCategory = new Category();
                    defaultCategory.setName(getString(R.string.notification_name));
                    defaultCategory.setSlug(getString(R.string.notification_slug));
                    defaultCategory.setShieldIcon("http://images.sportsnews.example/wp-content/themes/sportsnews/LIBS/css/assets/loghi-squadre/png/inter.png");
                    addCategory.add(defaultCategory);

                    Category videoCategory = new Category();
                    videoCategory.setName(getString(R.string.notif_video));
                    // The video slug is the localized video name in lower case.
                    videoCategory.setSlug(getString(R.string.notif_video).toLowerCase());
                    // Order trace: top-level [A, B] becomes [video, A, B] here, and then [default,
                    // video, A, B] after the next insert.
                    categoriesIntermedias.add(0, videoCategory);

                    // Ponemos la categoría de breaking news al principio y la de intermedias tb
                    categoriesIntermedias.addAll(0, addCategory);

                    Context context = view.getContext();
                    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));

                    // This second request needs the token, so it is nested here and the list is
                    // built only after both calls have answered.
                    ApiUtils.getGoogleapisService().getSubscribedTopics(MainApplication.firebaseToken, context.getString(R.string.firebaseKey)).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.body() != null) {
                                    // The raw body is parsed into topic names, and the adapter
                                    // uses them against the categories to show which are already
                                    // subscribed.
                                    List<String> subscribedTopics = GazzanetParse.parseFirebaseTopics(response.body().string());
                                    recyclerView.setAdapter(new NotificationItemAdapter(categoriesIntermedias, subscribedTopics, mListener, NotificationFragment.this));
                                    showProgress(false);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // The view's context, since the fragment may be detached by now.
                                Toast.makeText(context, R.string.error_conexion, Toast.LENGTH_SHORT).show();
                                showProgress(false);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // The toast uses the view's context captured above rather than the
                            // fragment's.
                            Toast.makeText(context, R.string.error_conexion, Toast.LENGTH_SHORT).show();
                            showProgress(false);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                // A failed category request only hides the progress view; it shows no message and
                // fills no list.
                showProgress(false);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSubscribeListener) {
            mListener = (OnSubscribeListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment no longer holds the host activity.
        mListener = null;
    }

    @Override
    public void showProgress(final boolean show) {
        if (show) {
            mProgressView.setVisibility(View.VISIBLE);
        } else {
            mProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the host activity; each call names the topic to change and passes a
     * NotificationListener for the result.
     */
    public interface OnSubscribeListener {
        void notificationSubscribe(String topic, NotificationListener notificationListener);

        void notificationUnsubscribe(String topic, NotificationListener notificationListener);
    }
}
