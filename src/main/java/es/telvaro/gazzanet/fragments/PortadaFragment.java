package es.telvaro.gazzanet.fragments;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSListFragment;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.parser.GazzanetParse;
import es.telvaro.gazzanet.views.BaseTransformer;

/**
 * Shows a CMS list as a swipeable pager of ItemPortadaFragment pages. The list is fetched
 * asynchronously in onCreateView, and the pager is only built once the result arrives.
 */
public class PortadaFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_MENU_ITEM = "menuItem";

    protected UECMSListFragment.OnUECMSIndexInteractionListener mListener;

    protected MenuItem mMenuItem;
    private PortadaPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    /**
     * NO_DEF_POSITION (-1) means no page has been shown yet, and onClick ignores clicks while it
     * holds. populate() sets it to 0.
     */
    private int mPositionSelected = NO_DEF_POSITION;

    private GetCMSListTask mGetCMSListTask;
    private CMSList mCMSList;

    public static final int NO_DEF_POSITION = -1;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PortadaFragment() {
    }

    public static PortadaFragment newInstance(MenuItem menuItem) {
        PortadaFragment fragment = new PortadaFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_MENU_ITEM, menuItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mMenuItem = getArguments().getParcelable(ARG_MENU_ITEM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutToLoad(), container, false);


        mViewPager = (ViewPager) rootView.findViewById(R.id.noticias_view_pager);

        mGetCMSListTask = new GetCMSListTask(getContext());
        // mMenuItem must be non-null here. Without the menuItem argument this throws, so create
        // the fragment through newInstance.
        mGetCMSListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mMenuItem.getUrlJSON());

        return rootView;
    }

    /**
     * Método que pobla el viewPager con el layout
     */
    private void populate() {
        mPagerAdapter = new PortadaPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        // Page 0 is selected explicitly so that onClick has a valid index before the user swipes.
        // onPageSelected does not fire for the initial page.
        mPositionSelected = 0;
        mViewPager.setCurrentItem(mPositionSelected);
        // Aquí se definen el número de fragmentos que cargarán su layout en función del actual
        // Con 1, aparecerán los adyacentes
        mViewPager.setOffscreenPageLimit( 2 );
        // With saving disabled, the pager does not restore an old position over the freshly built
        // adapter after recreation.
        mViewPager.setSaveEnabled(false);
        // The page curl pivots near the top of each page, with pivotY at 1.5 times the view
        // height.
        mViewPager.setPageTransformer(true, new PageCurlTransformer(PageCurlTransformer.TYPE_CURL_TOP));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * This method will be invoked when a new page becomes selected. Animation is not
             * necessarily complete.
             *
             * @param position Position index of the new selected page.
             */
            @Override
            public void onPageSelected(int position) {
                // This index is what onClick passes to the listener, so it must track the visible
                // page.
                mPositionSelected = position;
            }

            /**
             * Called when the scroll state changes. Useful for discovering when the user
             * begins dragging, when the pager is automatically settling to the current page,
             * or when it is fully stopped/idle.
             *
             * <p>The <code>state</code> parameter will be one of the <code>SCROLL_STATE_*</code>
             * constants defined in <code>ViewPager</code>.
             *
             * @param state The new scroll state.
             * @see ViewPager
             * @see ViewPager#SCROLL_STATE_IDLE
             * @see ViewPager#SCROLL_STATE_DRAGGING
             * @see ViewPager#SCROLL_STATE_SETTLING
             */
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            /**
             * This method will be invoked when the current page is scrolled, either as part
             * of a programmatically initiated smooth scroll or a user initiated touch scroll.
             *
             * @param position             Position index of the first page currently being displayed.
             *                             Page position+1 will be visible if positionOffset is nonzero.
             * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
             * @param positionOffsetPixels Value in pixels indicating the offset from position.
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }

    /**
     * Realiza el Parse del JSON de la lista recibido de la URL de la API
     *
     * @param jsonData Fichero JSON con la lista de noticias
     * @return Lista de noticias
     */
    protected CMSList parseItem(String jsonData) {
        GazzanetParse parse = new GazzanetParse();
        return parse.parseList(getContext(), jsonData, false);
    }

    /**
     * mListener is set only when the host implements the interface. Otherwise it stays null and
     * onClick would throw.
     */
    @Override
    public void onAttach(Context context) {
        if (context instanceof UECMSListFragment.OnUECMSIndexInteractionListener) {
            mListener = (UECMSListFragment.OnUECMSIndexInteractionListener) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        // Cancelling the task keeps onPostExecute from calling populate() on a fragment that is no
        // longer attached.
        mListener = null;
        if (mGetCMSListTask != null)
            mGetCMSListTask.cancel(true);

        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // mPositionSelected only leaves -1 after populate(), which needs a non-null list, so the
        // list passed on is non-null here.
        if (mPositionSelected != NO_DEF_POSITION)
            mListener.onCMSIndexClicked(getCMSList(), mPositionSelected, mViewPager);
    }



    private CMSList getCMSList() {
        return mCMSList;
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.fragment_noticias_pager;
    }

    // ************************************* PagerAdapter *********************************************

    class PortadaPagerAdapter extends FragmentStatePagerAdapter {

        public PortadaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A BlankFragment is returned only while no list is loaded. In that case getCount() is
            // 0, so the branch is normally unreached.
            if (getCMSList() != null)
                return (ItemPortadaFragment.newInstance(getCMSList().get(position),
                        String.valueOf(getCount()), String.valueOf(position + 1), PortadaFragment.this));
            return new BlankFragment();
        }

        @Override
        public int getCount() {
            return getCMSList() != null ? getCMSList().size() : 0;
        }
    }


    /**
     * Downloads and parses the list off the main thread, then publishes it on the main thread.
     */
    private class GetCMSListTask extends AsyncTask<String, Void, CMSList> {

        private Context context;

        public GetCMSListTask(Context c) {
            context = c;
        }

        @Override
        protected CMSList doInBackground(String... strings) {
            // Uses the persistent cache, revalidated by modification time. A failed fetch is
            // handed to parseItem as-is.
            String jsonData = Connections.getJSONFromURLConnection(context, strings[0],
                    CacheManager.CacheType.PERSISTENT, Connections.CachePolicy.MODIFICATION_TIME_CHECK, false);

            return parseItem(jsonData);
        }

        @Override
        protected void onPostExecute(CMSList cmsList) {
            mCMSList = cmsList;

            // A null list leaves the pager without an adapter, so nothing is shown and clicks stay
            // ignored.
            if (mCMSList != null && context != null)
                populate();
        }
    }

    @SuppressWarnings("unused")
    public class PageCurlTransformer extends BaseTransformer {

        public static final String TYPE_CURL_TOP = "TOP";
        /**
         * The value is spelled "CENTERD", so callers must pass this constant rather than a
         * literal.
         */
        public static final String TYPE_CURL_CENTERED = "CENTERD";
        public static final String TYPE_CURL_BOTTOM = "BOTTOM";
        private final Matrix OFFSET_MATRIX = new Matrix();
        private final Camera OFFSET_CAMERA = new Camera();
        private final float[] OFFSET_TEMP_FLOAT = new float[2];

        /**
         * This is the pivot's Y position as a fraction of the view height. It is 0.5 for centered,
         * 1.5 for top and -0.5 for bottom, so the last two pivot outside the view. An unknown type
         * keeps 0.5.
         */
        private float mRotationCurlType = 0.5f;

        private boolean mRotation;

        public PageCurlTransformer(boolean rotate) {
            mRotation = rotate;
            mRotationCurlType = 0.5f;
        }

        public PageCurlTransformer(String type) {
            mRotation = true;
            if(type.equals(TYPE_CURL_CENTERED))
                mRotationCurlType = 0.5f;
            else if(type.equals(TYPE_CURL_TOP))
                mRotationCurlType = 1.5f;
            else if(type.equals(TYPE_CURL_BOTTOM))
                mRotationCurlType = -0.5f;
        }

        @Override
        protected void onTransform(View view, float position) {
            // The outgoing or current page (position in [-1, 0]) shrinks towards its left edge and
            // rotates up to 30 degrees. For example, at -0.5 the scale is 0.5 and the rotation is
            // 15 degrees.
            if (position <= 0f) {
                view.setPivotX(position < 0f ? 0f : view.getWidth());
                view.setScaleX(position < 0f ? 1f + position : 1f - position);

                if (mRotation) {
                    final float rotation = (position < 0f ? 30f : -30f)
                            * Math.abs(position);
                    view.setTranslationX(getOffsetXForRotation(rotation, view.getWidth(), view.getHeight()));
                    // Aplicamos el elevation del view
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.setElevation(5f);
                    }
                    // Centramos en el punto del móvil que hemos seleccionado
                    view.setPivotY(view.getHeight()*mRotationCurlType);
                    view.setRotationY(-rotation);

                }

            } else if (position <= 1f) { // (0,1]
                // This cancels the pager's own horizontal shift, so the incoming page stays in
                // place underneath. The position < 0 test is always false here.
                view.setTranslationX(position < 0f ? 0f : -view.getWidth() * position);
            }
        }

        /**
         * Returns the horizontal shift that keeps a view's edge in place after a 3D Y-rotation.
         * The sign follows degrees. It reuses shared Matrix, Camera and array objects, so it is
         * not reentrant.
         */
        protected final float getOffsetXForRotation(float degrees, int width, int height) {
            OFFSET_MATRIX.reset();
            OFFSET_CAMERA.save();
            OFFSET_CAMERA.rotateY(Math.abs(degrees));
            OFFSET_CAMERA.getMatrix(OFFSET_MATRIX);
            OFFSET_CAMERA.restore();

            // The rotation is done around a point at 10% of the width and height instead of the
            // origin.
            OFFSET_MATRIX.preTranslate(-width * 0.1f, -height * 0.1f);
            OFFSET_MATRIX.postTranslate(width * 0.1f, height * 0.1f);
            OFFSET_TEMP_FLOAT[0] = width;
            OFFSET_TEMP_FLOAT[1] = height;
            OFFSET_MATRIX.mapPoints(OFFSET_TEMP_FLOAT);
            // This is how far the far corner moved in X after projection.
            return (width - OFFSET_TEMP_FLOAT[0]) * (degrees > 0.0f ? 1.0f : -1.0f);
        }
    }

    // *********************** FIN PagerAdapter *********************************************
}
