/*
 * Builds a navigation-drawer menu that loads a menu tree from a URL, a JSON string or a ready
 * configuration and shows it in a main ListView. When a subclass makes the menu navigable, child
 * items open in a second ListView. Data flows from loadMenuConfiguration to loadMenuFromJSON, then
 * to a background parse task, then to onMenuTaskPostExecute, setMenuConfiguration and finally
 * initList, which builds a MenuAdapter and selects the initial item. Taps and programmatic
 * selection go through selectItem or selectSubItem, which move the checked row, may close the
 * drawer and report to the host through MenuCallbacks. The host must implement MenuCallbacks and
 * call setUp once the view exists, because drawer toggling, the action bar and options handling
 * all depend on the DrawerLayout and toggle created there.
 */
package es.telvaro.gazzanet.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;
import com.ue.projects.framework.uecollections.adapters.SectionableArrayAdapter;
import com.ue.projects.framework.uemenu.UEMenuManager;
import com.ue.projects.framework.uemenu.conectivity.ConnectionsInterface;
import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.uemenu.tasks.GetMenuFromJSONAsyncTask;
import com.ue.projects.framework.uemenu.utils.Utils;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.analitica.GazzanetOmnitureTracker;
import es.telvaro.gazzanet.data.SessionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A Fragment that shows the navigation drawer menu.
 * <p/>
 * Activities that contain this fragment must implement the
 * {@link MenuCallbacks} interface.
 */
public abstract class MenuBaseFragment extends Fragment implements GetMenuFromJSONAsyncTask.GetMenuAsyncTaskListener {

    /**
     * Preference key storing whether the user has opened the drawer manually
     */
    private static final String PREF_USER_LEARNED_DRAWER = "menu_drawer_learned";

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    protected MenuCallbacks mCallbacks;
    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * The current menu configuration.
     */
    protected MenuConfiguration mMenuConfiguration = null;
    /**
     * Set by setUp. While it is null, drawer open and close calls are skipped and selection never
     * closes the drawer.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * Main list. Its positions count the header rows added in initList, so every stored main-list
     * position is a list position, not an adapter index.
     */
    private ListView mDrawerListView;
    /**
     * Second list, holding the children of mMenuItemOpened. It only gets a click listener and XML
     * styling when isMenuNavigable returns true.
     */
    private ListView mSubMenuDrawerListView;
    /**
     * The fragment's own container in the activity, found in setUp. It is the drawer view passed
     * to DrawerLayout's open, close and isDrawerOpen.
     */
    private View mFragmentContainerView;
    private View mProgressView;
    /**
     * Non-null exactly while a submenu level is being shown. It is saved across recreation so
     * onCreateView can reopen the same level.
     */
    private MenuItem mMenuItemOpened;
    /**
     * Last selected submenu item, kept as the item rather than a position so setDataToSubMenu can
     * find and re-check it after the sub-list is rebuilt.
     */
    private MenuItem mSubMenuItemSelected;
    /**
     * -1 means no selection yet, in which case initList searches for the initial item. Otherwise
     * it is a list position including headers, possibly restored from saved state.
     */
    private int mCurrentSelectedPosition = -1;
    private int mCurrentSubSelectedPosition;
    private boolean mFromSavedInstanceState;
    /**
     * Becomes true on the first user tap or home press and is never reset. Selection closes the
     * drawer only once it is set, so an automatic selection in initList before any user action
     * leaves the drawer as it is.
     */
    private boolean mUserItemChecked = false;
    private MenuAdapter mMenuAdapter;
    /**
     * Current background JSON parse, replaced on each loadMenuFromJSON call and cancelled in
     * onDestroy.
     */
    private GetMenuFromJSONAsyncTask mGetDataJSONTask;
    /**
     * Layout attributes captured in onInflate and consumed once by initAttributes, which clears
     * them.
     */
    private AttributeSet attrs;
    /**
     * Arguments of the last loadMenuConfiguration call, reused by reloadData. loadMenuFromJSON
     * resets the URL to null, and a successful URL request ends in that method, so after a success
     * reloadData asks the host instead of refetching.
     */
    private String lastUrlCalled = null;
    private ArrayList<String> lastWhiteList = null;
    private ArrayList<String> lastNoChecableList = null;

    /**
     * Instance state
     */
    private static final String STATE_SUBMENU_ITEM_SELECTED = "state_submenu_item_selected";
    private static final String STATE_MENU_ITEM_OPENED = "state_menu_item_openend";
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    private static final String STATE_CURRENT_MENU_ITEMS = "current_menu_items";

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Restores selection, the parsed menu and submenu state from the bundle written by
        // onSaveInstanceState. With a restored configuration, onCreateView can rebuild the list
        // without a new load.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
            mMenuConfiguration = (MenuConfiguration) savedInstanceState.getParcelable(STATE_CURRENT_MENU_ITEMS);
            mMenuItemOpened = (MenuItem) savedInstanceState.getParcelable(STATE_MENU_ITEM_OPENED);
            mSubMenuItemSelected = (MenuItem) savedInstanceState.getParcelable(STATE_SUBMENU_ITEM_SELECTED);
        }
    }

    /**
     * Runs only when the fragment is declared in an XML layout, before onCreate. The attribute set
     * is kept so list styling can be applied once the view exists.
     */
    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        this.attrs = attrs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The subclass layout must contain the progress view and both list ids, because they are
        // used without null checks below.
        View view = inflater.inflate(getLayoutToLoad(),container,false);
        mProgressView = view.findViewById(R.id.menu_progress);
        mDrawerListView = (ListView) view.findViewById(R.id.menu_listview);
        mSubMenuDrawerListView = (ListView) view.findViewById(R.id.menu_sub_listview);
        initAttributes();

        // Connect listener
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is a list position, so getAdapter returns the header-wrapping
                // adapter. A header row yields its null data, which skips the submenu check and is
                // then ignored by selectItem.
                MenuItem menuItem = (MenuItem) mDrawerListView.getAdapter().getItem(position);

                boolean updateFlag = true;
                if (isMenuNavigable()) {
                    // In a navigable menu, a 'submenu' item with children opens the sub-list
                    // instead of being selected. A 'submenu' item with no children is selected
                    // like any other row.
                    if (menuItem != null && TextUtils.equals(menuItem.getActionType(), "submenu") && !menuItem.getChildren().isEmpty()) {
                        navigateSubMenu(getContext(), (MenuItem) mDrawerListView.getAdapter().getItem(position));
                        updateFlag = false;
                    }
                }
                if (updateFlag) {
                    // Marks the selection as user-driven so that selectItem closes the drawer.
                    mUserItemChecked = true;
                    selectItem(position);
                }
            }
        });

        // Sub-list taps are only handled in navigable menus, the same condition under which
        // initAttributes styles the sub-list.
        if(isMenuNavigable()) {
            mSubMenuDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is read from the list's adapter, which counts any header rows, so
                    // the same position is valid for selectSubItem; a header row yields no item.
                    Object clicked = mSubMenuDrawerListView.getAdapter().getItem(position);
                    MenuItem menuItem = clicked instanceof MenuItem ? (MenuItem) clicked : null;

                    boolean updateFlag = true;

                    // A nested submenu replaces the sub-list contents with the next level down;
                    // backFromSubMenu later climbs back up through getParent.
                    if (menuItem != null && TextUtils.equals(menuItem.getActionType(), "submenu") && !menuItem.getChildren().isEmpty()) {
                        mMenuItemOpened = menuItem;
                        updateFlag = false;
                        navigateSubMenu(getContext(), menuItem);
                    }

                    if (updateFlag) {
                        mUserItemChecked = true;
                        selectSubItem(position);
                    }
                }
            });
        }

        // The optional empty view doubles as a retry button: tapping it reruns the last load
        // through reloadData.
        View emptyView = view.findViewById(R.id.menu_empty_view);
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadData();
                }
            });
            mDrawerListView.setEmptyView(emptyView);
        }
        // Select either the default fragment item or the last selected one
        // when resuming the activity.

        if (mMenuConfiguration != null) {
            // A configuration restored in onCreate is shown at once. Otherwise a load starts,
            // either from the remembered URL or through the host, and it reaches initList later
            // through onMenuTaskPostExecute.
            initList();
        } else {
            reloadData();
        }

        // Posted so the restored submenu level is reopened after the rest of onCreateView has run
        // and the view is attached.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (isMenuNavigable() && mMenuItemOpened != null) {
                    navigateSubMenu(getContext(), mMenuItemOpened);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Indicate that this fragment would like to influence the set of actions
        // in the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Positions and items are saved together. Saving the Parcelable configuration means
        // recreation does not need a refetch.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
        outState.putParcelable(STATE_CURRENT_MENU_ITEMS, mMenuConfiguration);
        outState.putParcelable(STATE_MENU_ITEM_OPENED, mMenuItemOpened);
        outState.putParcelable(STATE_SUBMENU_ITEM_SELECTED, mSubMenuItemSelected);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // -1 from getOptionMenuResource means no menu. With a resource, items are only added while
        // the drawer is open; invalidateOptionsMenu in the drawer listener re-runs this method on
        // each open and close.
        if (getOptionMenuResource() != -1) {
            if (mDrawerLayout != null && isDrawerOpen()) {
                // Per the navigation drawer design guidelines, updates the action bar to show the global app
                // 'context', rather than just what's in the current screen.
                inflater.inflate(getOptionMenuResource(), menu);
                showGlobalContextActionBar();
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {

        // mDrawerToggle is created in setUp, which must run before any options item arrives. The
        // toggle consumes the home item and opens or closes the drawer itself.
        if (mDrawerToggle.onOptionsItemSelected(item)) {

            int id = item.getItemId();
            if(id == android.R.id.home) {
                mUserItemChecked = true;
                // The user manually opened the drawer; store this flag to prevent auto-showing
                // the navigation drawer automatically in the future.
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
                // Pressing home while the drawer is open and a submenu is showing also steps back
                // one level.
                if (isDrawerOpen() && mMenuItemOpened != null) {
                    backFromSubMenu(getActivity());
                }
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        if(mDrawerLayout != null && mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The context is the host activity. A failed cast becomes an exception naming the
            // required interface, so a misconfigured host fails at attach rather than at the first
            // callback.
            mCallbacks = (MenuCallbacks) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement MenuCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; every use of mCallbacks checks for null, so later listener calls
        // simply skip the host.
        mCallbacks = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any unfinished parse and drops the adapter, so selectItem returns early after
        // this point.
        if (mGetDataJSONTask != null) {
            mGetDataJSONTask.cancel(true);
            mGetDataJSONTask = null;
        }
        mMenuAdapter = null;
    }

    private void initAttributes(){
        // Needs the activity to read styled attributes; without one the lists keep their layout
        // styling.
        if(getActivity() == null){
            return;
        }
        // When attrs is already null, for example on a second onCreateView, obtainStyledAttributes
        // reads only theme and default values.
        final TypedArray a = getActivity().obtainStyledAttributes(attrs,
                com.ue.projects.framework.uemenu.R.styleable.UEMenuFragment);

        setAttrsToListView(a, mDrawerListView);
        if(isMenuNavigable()) {
            setAttrsToListView(a, mSubMenuDrawerListView);
        }
        // attrs is cleared after one use, and the TypedArray is recycled as its API requires.
        attrs = null;
        a.recycle();
    }

    private void setAttrsToListView(TypedArray typedArray,ListView listView){
        // Menu standard attrs
        Drawable backgroundDrawable = typedArray.getDrawable(0);
        if(backgroundDrawable != null){
            listView.setBackground(backgroundDrawable);
        }

        Drawable drawableDivider = typedArray.getDrawable(2);
        if(drawableDivider != null){
            listView.setDivider(drawableDivider);
        }

        Drawable drawableSelector = typedArray.getDrawable(4);
        if(drawableSelector != null){
            listView.setSelector(drawableSelector);
        }

        // A default of -1 marks a missing height; only other values are applied.
        int dividerHeight = typedArray.getDimensionPixelSize(3, -1);
        if(dividerHeight != -1){
            listView.setDividerHeight(dividerHeight);
        }

        String choiceMode = typedArray.getString(1);
        if(choiceMode != null){

            // Any string other than the three handled keeps 0, which is ListView.CHOICE_MODE_NONE,
            // so an unknown value turns row checking off.
            int choiceModeInt = 0;
            switch (choiceMode) {
                case "singleChoice":
                    choiceModeInt = ListView.CHOICE_MODE_SINGLE;
                    break;
                case "multipleChoice":
                    choiceModeInt = ListView.CHOICE_MODE_MULTIPLE;
                    break;
                case "multipleChoiceModal":
                    choiceModeInt = ListView.CHOICE_MODE_MULTIPLE_MODAL;
                    break;
            }

            listView.setChoiceMode(choiceModeInt);
        }
    }

    private void reloadData() {

        // Prefers repeating the last URL request with its lists. Without a URL, it asks the host
        // to supply the menu again, for instance through loadMenuFromJSON or setMenuConfiguration.
        if (lastUrlCalled != null) {
            loadMenuConfiguration(lastUrlCalled, lastWhiteList, lastNoChecableList);
        } else if(mCallbacks != null) {
            mCallbacks.getMenuInformation();
        }
    }

    private void initList() {

        // A navigable menu lists getAsUniqueListDirectChilds, because children open in the
        // sub-list through navigateSubMenu. Otherwise getAsUniqueList supplies the rows.
        ArrayList<MenuItem> items = isMenuNavigable() ? mMenuConfiguration.getAsUniqueListDirectChilds() : mMenuConfiguration.getAsUniqueList();
        mMenuAdapter = new MenuAdapter(getActivity(), R.layout.menu_normal_item, items);
        // The header is added only once, because initList runs again for every new configuration
        // and ListView would otherwise stack duplicate headers.
        if (mDrawerListView.getHeaderViewsCount() == 0) {
            View view = getTopHeaderView();
            if (view != null) {
                mDrawerListView.addHeaderView(view);
            }
        }
        // Runs only when there is no restored or earlier selection. The first clickable item
        // accepted by checkInitialItem wins, converted to a list position: with one header and a
        // match at adapter index 2, the position becomes 3. With no match the position stays -1.
        if (mCurrentSelectedPosition == -1) {
            int item_count = mMenuAdapter.getCount();
            for (int i = 0; i < item_count; i++) {
                MenuItem item = mMenuAdapter.getItem(i);
                if (item != null && item.isClickable()) {
                    if (checkInitialItem(item.getId())) {
                        mCurrentSelectedPosition = i + mDrawerListView.getHeaderViewsCount();
                        break;
                    }
                }
            }
        }

        mDrawerListView.setAdapter(mMenuAdapter);
        // Applied after setAdapter, because setting an adapter resets the checked state.
        mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
        // Posted so that visible positions are known after layout. Here the last visible row
        // counts as out of view: with rows 0–9 visible, a selection at 9 gives 8 < 9, so it
        // scrolls. The second test is skipped while getLastVisiblePosition is -1.
        mDrawerListView.post(new Runnable() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void run() {
                if (mDrawerListView.getFirstVisiblePosition() > mCurrentSelectedPosition || (mDrawerListView.getLastVisiblePosition()-1 < mCurrentSelectedPosition && mDrawerListView.getLastVisiblePosition() != -1)) {
                    mDrawerListView.setSelection(mCurrentSelectedPosition);
                }
            }
        });

        // Reports the initial item through onMenuItemSelected before onMenuLoaded is called, so
        // the host sees the selection first. The drawer closes here only if a user tap already
        // happened.
        selectItem(mCurrentSelectedPosition);

        // Notify callbacks
        if (mCallbacks != null) {
            mCallbacks.onMenuLoaded(mMenuConfiguration);
        }
    }

    private void addHeaderView(View v) {
        // Both helpers add a header only while no adapter is attached to the main list; once
        // initList has run they do nothing.
        if (mDrawerListView != null && mDrawerListView.getAdapter() == null) {
            mDrawerListView.addHeaderView(v);
        }
    }

    private void addHeaderView(View v, Object data, boolean isSelectable) {
        if (mDrawerListView != null && mDrawerListView.getAdapter() == null) {
            mDrawerListView.addHeaderView(v, data, isSelectable);
        }
    }

    /**
     * Whether the item with the given id is the one selected initially
     * @return boolean
     */
    protected abstract boolean checkInitialItem(String itemId);

    /**
     * Menu is navigable
     * @return boolean
     */
    protected abstract boolean isMenuNavigable();

    /**
     * The resource to load
     * @return int
     */
    protected abstract int getLayoutToLoad();

    /**
     * Gets the menu top header view
     * @return View
     */
    public abstract View getTopHeaderView();

    /**
     * Gets the top sub-menu view
     * @return View
     */
    public abstract View getSubMenuTopHeaderView();

    /**
     * Options menu resource
     * @return int
     */
    protected int getOptionMenuResource(){
        // -1 means no options menu. Subclasses return a menu resource to have it shown while the
        // drawer is open.
        return -1;
    }

    public boolean isDrawerOpen() {
        // False until setUp has supplied a DrawerLayout.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void closeDrawer() {
        // Opening and closing are skipped until setUp has supplied both the drawer and the
        // container view.
        if (mDrawerLayout != null && mFragmentContainerView != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    public void openDrawer() {
        if (mDrawerLayout != null && mFragmentContainerView != null) {
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Must be called once the activity's layout holds this fragment, because the container
        // view is looked up there. A null drawerLayout leaves the home button disabled and
        // attaches no drawer listener, although a toggle is still created.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(mDrawerLayout != null);
        actionBar.setHomeButtonEnabled(mDrawerLayout != null);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),                    /* host Activity */
                mDrawerLayout,                    /* DrawerLayout object */
                R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Each drawer callback returns early once the fragment is no longer added, because
                // the rest needs getActivity and the host.
                if (!isAdded()) {
                    return;
                }

                getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()

                if (mCallbacks != null) {
                    mCallbacks.onMenuClosed();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }

                // Drawer opening is tracked as a page state only when the global tracker is the
                // app's own tracker subclass.
                UEOmnitureTracker omnitureTracker = UETrackingManager.getInstance().getOmnitureTracker();
                if (omnitureTracker != null && omnitureTracker instanceof GazzanetOmnitureTracker) {
                    ((GazzanetOmnitureTracker) omnitureTracker).trackMainPageState(getContext());
                }

                getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()

                // Notify menu open
                if (mCallbacks != null) {
                    mCallbacks.onMenuOpened();
                }
            }

        };

        // Defer code dependent on restoration of previous instance state.
        if (mDrawerLayout != null) {

            // syncState is posted so that it runs after the DrawerLayout has restored its open or
            // closed state, keeping the toggle icon consistent with it.
            mDrawerLayout.post(new Runnable() {
                @Override
                public void run() {
                    mDrawerToggle.syncState();
                }
            });

            mDrawerLayout.addDrawerListener(mDrawerToggle);
        }
    }

    public void selectFirstItemWithActionType(String action){
        // Selects the first adapter item whose action type equals action, turning its adapter
        // index into a list position by adding the header count; with one header, index 0 becomes
        // position 1. Does nothing before an adapter exists.
        if(mMenuAdapter != null) {
            int item_count = mMenuAdapter.getCount();
            for (int i = 0; i < item_count; i++) {
                MenuItem item = mMenuAdapter.getItem(i);
                if (item != null && item.getActionType().equals(action)) {
                    if(mDrawerListView!=null){
                        selectItem(i + mDrawerListView.getHeaderViewsCount());
                    }else{
                        selectItem(i);
                    }

                    break;
                }
            }
        }
    }

    public int getFirstItemPositionWithId(String identifier){
        // Scans list positions, headers included, so the result can go straight to setItemChecked
        // or selectItem. Returns 0 when nothing matches or the list is missing, the same value as
        // a match at position 0.
        if(mDrawerListView!=null){
            int index = 0;
            int itemCount = mDrawerListView.getCount();
            while(index<itemCount){
                Object obj = mDrawerListView.getItemAtPosition(index);
                if(obj!=null && obj instanceof MenuItem){
                    MenuItem item = (MenuItem)obj;
                    if(item.getId().equals(identifier)){
                        return index;
                    }
                }
                index++;
            }
        }
        return 0;
    }

    public MenuItem getFirstItemWithId(String identifier) {
        // Looks up an item in the main adapter by id. Returns null when there is no adapter, no
        // list or no match.
        if (mMenuAdapter != null) {
            int index = 0;
            int itemCount = mMenuAdapter.getCount();
            while (index < itemCount) {
                MenuItem item = mMenuAdapter.getItem(index);
                if (item != null && item.getId().equals(identifier))
                    if (mDrawerListView != null){
                        return item;
                    }
                index++;
            }
        }
        return null;
    }


    public int getFirstItemPositionWithActionType(String action){
        // Unlike getFirstItemPositionWithId, this returns an adapter index without the header
        // offset, and 0 when there is no match or no list.
        if(mMenuAdapter != null) {
            int item_count = mMenuAdapter.getCount();
            for (int i = 0; i < item_count; i++) {
                MenuItem item = mMenuAdapter.getItem(i);
                if (item != null && item.getActionType().equals(action)) {
                    if(mDrawerListView!=null){
                        return i;
                    }
                    break;
                }
            }
        }
        return 0;
    }

    public void selectFirstItemWithId(String identifier){
        if(mMenuAdapter != null) {
            int item_count = mMenuAdapter.getCount();
            for (int i = 0; i < item_count; i++) {
                MenuItem item = mMenuAdapter.getItem(i);
                if (item != null && item.getId().equals(identifier)) {
                    if(mDrawerListView!=null){
                        selectItem(i + mDrawerListView.getHeaderViewsCount());
                    }else{
                        selectItem(i);
                    }

                    break;
                }
            }
        }
    }
    public void setItemChecked(int position){
        // Checks the row, records it as the current selection and scrolls only when the row lies
        // outside the visible range. Unlike the check in initList, here the last visible row
        // counts as visible.
        if(mDrawerListView!=null){
            mDrawerListView.setItemChecked(position, true);
            mCurrentSelectedPosition = position;

            if(mDrawerListView.getFirstVisiblePosition() > mCurrentSelectedPosition || (mDrawerListView.getLastVisiblePosition() < mCurrentSelectedPosition && mDrawerListView.getLastVisiblePosition() != -1)){
                mDrawerListView.setSelection(position);
            }
        }
    }

    public void setSubItemChecked(int position){
        if(mSubMenuDrawerListView!=null){
            mSubMenuDrawerListView.setItemChecked(position, true);
            // Also records the item itself. setDataToSubMenu uses it to restore the check after
            // rebuilding the sub-list, and it is saved with the instance state.
            mSubMenuItemSelected = (MenuItem) mSubMenuDrawerListView.getAdapter().getItem(position);
            mCurrentSubSelectedPosition = position;

            if(mSubMenuDrawerListView.getFirstVisiblePosition() > mCurrentSubSelectedPosition || (mSubMenuDrawerListView.getLastVisiblePosition() < mCurrentSubSelectedPosition && mSubMenuDrawerListView.getLastVisiblePosition() != -1)){
                mSubMenuDrawerListView.setSelection(position);
            }
        }
    }

    public void setItemCheckedNoMoveToPosition(int position){
        // Checks a row without scrolling. selectItem calls it with the previous position to put
        // the check back when the tapped row is not selectable, since a ListView in a choice mode
        // checks the tapped row on its own.
        if(mDrawerListView!=null){
            mDrawerListView.setItemChecked(position, true);
            mCurrentSelectedPosition = position;
        }
    }
    public void setSubItemCheckedNoMoveToPosition(int position){
        // Sub-list counterpart of the method above. It leaves mSubMenuItemSelected untouched, so
        // the stored item stays the last selectable one that was checked.
        if(mSubMenuDrawerListView!=null){
            mSubMenuDrawerListView.setItemChecked(position, true);
            mCurrentSubSelectedPosition = position;
        }
    }

    public void refreshData(){
        // Rebinds the visible main rows, for example so getLoginView reflects a changed session.
        // It does not rebuild the item list.
        if(mMenuAdapter!=null){
            mMenuAdapter.notifyDataSetChanged();
        }
    }

    protected void showGlobalContextActionBar() {
        // Called from onCreateOptionsMenu while the drawer is open; it shows the application's
        // label as the action bar title.
        ActionBar getActionBar = getActionBar();
        getActionBar.setDisplayShowTitleEnabled(true);
        getActionBar.setDisplayShowCustomEnabled(false);
        getActionBar.setTitle(getActivity().getApplicationContext().getApplicationInfo().labelRes);
    }

    public void showProgress(){
        // 300 ms is used when the platform's short animation time cannot be read.
        int shortAnimTime = 300;
        try {
            shortAnimTime = getResources().getInteger(
                    android.R.integer.config_shortAnimTime);
        } catch (Exception e) {
        }

        try {
            // Cross-fades from the list to the progress view. If starting the animations throws,
            // the catch block sets the same end state directly.
            mProgressView.setVisibility(View.VISIBLE);
            mProgressView.animate().setDuration(shortAnimTime).alpha(1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressView.setVisibility(View.VISIBLE);
                }
            });

            mDrawerListView.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mDrawerListView.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            mProgressView.setVisibility(View.VISIBLE);

            mDrawerListView.setVisibility(View.GONE);
        }
    }

    public void showContent(){
        int shortAnimTime = 300;
        try {
            shortAnimTime = getResources().getInteger(
                    android.R.integer.config_shortAnimTime);
        } catch (Exception e) {
        }

        try {
            // Reverse of showProgress: fades the list in and the progress view out, ending with
            // the list visible and the progress view gone, with the same direct fallback.
            mDrawerListView.setVisibility(View.VISIBLE);
            mDrawerListView.animate().setDuration(shortAnimTime).alpha(1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mDrawerListView.setVisibility(View.VISIBLE);
                }
            });

            mProgressView.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressView.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            mProgressView.setVisibility(View.GONE);

            mDrawerListView.setVisibility(View.VISIBLE);
        }
    }

    public void showMenu(Context context) {
        // Returns from the sub-list to the main list. When a subclass supplies
        // navigationSubMenuAnimation, no swap happens here and the transition is left to the
        // subclass.
        if(navigationSubMenuAnimation() == null) {
            Utils.changeVisibility(context, mDrawerListView, mSubMenuDrawerListView);
        }
    }

    public void backFromSubMenu(Context context) {
        // Goes up one level. If the opened item's parent is another MenuItem, that parent's
        // children are shown; otherwise the top level is reached, the submenu state is cleared and
        // the main list returns. It expects mMenuItemOpened to be set, which isInSubMenu reports.
        if (mMenuItemOpened.getParent() instanceof MenuItem) {
            MenuItem parent = (MenuItem) mMenuItemOpened.getParent();
            if (parent != null) {
                mMenuItemOpened = parent;
                navigateSubMenu(context, parent);
                return;
            }
        }
        mMenuItemOpened = null;
        showMenu(context);
    }

    protected Animator navigationSubMenuAnimation(){
        // Returning a non-null Animator makes showMenu and showSubMenu skip their default
        // visibility swap.
        return null;
    }

    public boolean isInSubMenu() {
        return mMenuItemOpened != null;
    }

    public boolean isTheSameSection(MenuItem previousSection, MenuItem newSection) {
        // Defaults used by the adapter's section handling: every pair of items counts as the same
        // section and no section view is supplied. Subclasses override both to add section rows.
        return true;
    }

    public View getSectionView(int position, MenuItem section, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * HEADER
     * @return int
     */
    abstract public int getHeaderResource();
    public View getHeaderView(MenuItem menuItem,View view) {
        // MenuAdapter calls the row binders for both new and recycled views, so each binder must
        // set every field it uses; text views missing from the layout are skipped.
        TextView titulo = (TextView) view.findViewById(R.id.menu_item_text);
        if (titulo != null) titulo.setText(menuItem.getName());
        return view;
    }

    /**
     * NORMAL
     * @return int
     */
    abstract public int getNormalResource();
    public View getNormalView(MenuItem menuItem,View view) {
        TextView titulo = (TextView) view.findViewById(R.id.menu_item_text);
        if (titulo != null) {
            titulo.setText(menuItem.getName());
        }

        ImageView icono = (ImageView) view.findViewById(R.id.menu_icon);
        // The icon is hidden first so a recycled row never shows a stale icon. It is then looked
        // up by name among drawables, then mipmaps, and shown only when found. Rows whose titleNav
        // is 'logo', or that have no icon name, leave the icon view as it was.
        if(icono != null && menuItem.getIcono()!=null && !TextUtils.isEmpty(menuItem.getIcono()) && !TextUtils.equals(menuItem.getTitleNav(), "logo")){
            icono.setVisibility(View.GONE);

            int resourceId = getResources().getIdentifier(menuItem.getIcono(), "drawable", getContext().getPackageName());
            if(resourceId == 0) {
                resourceId = getResources().getIdentifier(menuItem.getIcono(), "mipmap", getContext().getPackageName());
            }

            if (resourceId > 0) {
                icono.setVisibility(View.VISIBLE);
                icono.setImageResource(resourceId);
            }
        }

        return view;
    }

    /**
     * NIVEL 2
     * @return int
     */
    abstract public int getNivel2Resource();
    public View getNivel2lView(MenuItem menuItem,View view) {
        TextView titulo = (TextView) view.findViewById(R.id.menu_item_text);
        if (titulo != null) {
            titulo.setText(menuItem.getName());
        }
        return view;
    }

    /**
     * SEPARATOR
     * @return int
     */
    abstract public int getSeparatorResource();
    public View getSeparatorView(MenuItem menuItem,View view) {
        return view;
    }

    /**
     * INFO
     * @return int
     */
    abstract public int getInfoResource();
    public View getInfoView(MenuItem menuItem,View view) {
        // Info rows show titleNav as the title and the item name as the subtitle, the reverse of
        // normal rows.
        TextView titulo = (TextView) view.findViewById(R.id.menu_item_text);
        if (titulo != null) {
            titulo.setText(menuItem.getTitleNav());
        }

        TextView subtitulo = (TextView) view.findViewById(R.id.menu_item_subtext);
        if (subtitulo != null) {
            subtitulo.setText(menuItem.getName());
        }

        return view;
    }

    /**
     * LOGIN
     * @return int
     */
    abstract public int getLoginResource();
    public View getLoginView(MenuItem menuItem,View view) {
        // Login rows depend on session state. When signed in, the button shows the exit string and
        // the subtitle shows the stored email. When signed out, the button shows the item name and
        // the subtitle is hidden. refreshData rebinds these rows after a change.
        boolean isLoged = SessionData.isLoged(getContext());

        TextView nombreBoton = (TextView) view.findViewById(R.id.menu_item_text);
        if (nombreBoton != null) {
            if(isLoged) {
                nombreBoton.setText(getString(R.string.exit));
            }else{
                nombreBoton.setText(menuItem.getName());
            }
        }

        TextView subtitulo = (TextView) view.findViewById(R.id.menu_item_contacto_text);
        if (subtitulo != null) {
            if(isLoged){
                subtitulo.setVisibility(View.VISIBLE);
                subtitulo.setText(SessionData.getUserEmail(getContext()));
            }else{
                subtitulo.setVisibility(View.GONE);
            }

        }

        return view;
    }

    /**
     * HIGHLIGHT
     * @return int
     */
    abstract public int getHighlightResource();

    public int getIconResource(MenuItem menuItem) {
        if (getActivity() == null) {
            return 0;
        }
        // Icons are found by naming convention: the item id with hyphens turned into underscores,
        // since resource names cannot contain hyphens. For example, id 'top-news' looks up
        // drawable 'top_news'. 0 means not found or no activity.
        return getActivity().getResources().getIdentifier(menuItem.getId().replace("-", "_"), "drawable", getActivity().getPackageName());
    }

    public View getHighlightView(MenuItem menuItem,View view) {
        TextView nombreBoton = (TextView) view.findViewById(R.id.menu_item_text);
        if (nombreBoton != null) nombreBoton.setText(menuItem.getName());

        ImageView imgVertical = (ImageView) view.findViewById(R.id.menu_item_icon);
        if(imgVertical != null) {
            imgVertical.setVisibility(View.VISIBLE);
            int iconId = getIconResource(menuItem);
            // 0 from getIdentifier means no such drawable, in which case the row hides the icon.
            if (iconId != 0) {
                imgVertical.setImageResource(iconId);
            } else {
                // Clean drawable in case we have a recycled view
                imgVertical.setImageDrawable(null);
                imgVertical.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * HEADER 2
     * @return int
     */
    abstract public int getHeader2Resource();
    public View getHeader2View(MenuItem menuItem,View view) {
        TextView titulo = (TextView) view.findViewById(R.id.menu_item_text);
        if (titulo != null) titulo.setText(menuItem.getName());
        return view;
    }

    /**
     * CONTACTO
     * @return int
     */
    abstract public int getContactoResource();
    public View getContactoView(MenuItem item, View view) {
        // As with info rows, titleNav goes in the main text and the name goes in the contact text.
        TextView nombre = (TextView) view.findViewById(R.id.menu_item_text);
        if (nombre != null) {
            nombre.setText(item.getTitleNav());
        }

        TextView contacto = (TextView) view.findViewById(R.id.menu_item_contacto_text);
        if (contacto != null) {
            contacto.setText(item.getName());
        }
        return view;
    }

    protected void selectItem(int position) {
        // Exit if there is not adapter attached
        if (mMenuAdapter == null) {
            return;
        }

        Adapter adapter = mDrawerListView.getAdapter();
        if (position != -1 && adapter.getCount() > 0 && adapter.getCount() > position && adapter.getItem(position) instanceof MenuItem) {
           MenuItem item = (MenuItem) adapter.getItem(position);

            if (item.isClickable()) {
                // Brings the main list back in case the sub-list was showing; mMenuItemOpened is
                // left as it is.
                showMenu(mDrawerListView.getContext());

                if (item.isSelectable()) {
                    setItemChecked(position);
                } else {
                    // Non-selectable items still reach the host, but the check stays on the
                    // previously selected row.
                    setItemCheckedNoMoveToPosition(mCurrentSelectedPosition);
                }

                if (mDrawerLayout != null) {

                    // If the user is selecting an option from the menu we will close it when option is
                    // selected
                    if (mUserItemChecked) {
                        mDrawerLayout.closeDrawer(mFragmentContainerView);
                    }

                }

                if (mCallbacks != null) {
                    mCallbacks.onMenuItemSelected(item);
                }
            }
        } else {
            setItemCheckedNoMoveToPosition(mCurrentSelectedPosition);
        }
    }

    protected void selectSubItem(int position) {
        // The position includes the sub-list's header row, whose adapter item is null, so a tap on
        // the header selects nothing.
        MenuItem item = (MenuItem) mSubMenuDrawerListView.getAdapter().getItem(position);

        // Same rules as selectItem, without the range check or the switch back to the main list.
        // Only clickable items act, and the host receives the sub item through the same
        // onMenuItemSelected callback.
        if (item != null && item.isClickable()) {

            if (item.isSelectable()) {
                setSubItemChecked(position);
            } else {
                setSubItemCheckedNoMoveToPosition(mCurrentSubSelectedPosition);
            }

            if (mDrawerLayout != null) {

                // If the user is selecting an option from the menu we will close it when option is
                // selected
                if (mUserItemChecked) {
                    mDrawerLayout.closeDrawer(mFragmentContainerView);
                }

            }

            if (mCallbacks != null) {
                mCallbacks.onMenuItemSelected(item);
            }
        }
    }

    protected void navigateSubMenu(Context context, MenuItem menuItem) {
        // Records the item as the open level before filling and showing the sub-list, so
        // onSaveInstanceState and backFromSubMenu see the new level.
        mMenuItemOpened = menuItem;
        setDataToSubMenu(context, menuItem);
        showSubMenu(context);
    }

    protected void showSubMenu(Context context) {
        // Without a subclass animation the sub-list is swapped in, passing the two lists in the
        // reverse order from showMenu.
        if(navigationSubMenuAnimation() == null) {
            Utils.changeVisibility(context, mSubMenuDrawerListView, mDrawerListView);
        }

    }

    protected void setDataToSubMenu(Context context, MenuItem menuItem) {
        // The header is added once, as in initList. The adapter is rebuilt for every level, so the
        // previous check state is lost and restored below.
        if (mSubMenuDrawerListView.getHeaderViewsCount() == 0) {
            View view = getSubMenuTopHeaderView();
            if (view != null) {
                mSubMenuDrawerListView.addHeaderView(view);
            }
        }

        MenuAdapter adapter = new MenuAdapter(context, R.layout.menu_normal_item, menuItem.getChildren());
        mSubMenuDrawerListView.setAdapter(adapter);

        // Select appropriate item
        if (mSubMenuItemSelected != null && menuItem.contains(mSubMenuItemSelected)) {

            // Runs only when the stored item belongs to this level. It scans list positions,
            // header included, for an equal item and checks it without scrolling; with one header
            // and the item at child index 1, the check lands on position 2.
            int index = -1;
            int itemCount = mSubMenuDrawerListView.getCount();
            for (int i = 0; i < itemCount && index == -1; i++) {
                if (mSubMenuItemSelected.equals(mSubMenuDrawerListView.getItemAtPosition(i))) {
                    index = i;
                }
            }

            if (index != -1) {
                setSubItemCheckedNoMoveToPosition(index);
            }
        }
    }

    protected ActionBar getActionBar() {
        // Assumes an AppCompatActivity host; returns null when the fragment is not attached.
        if(getActivity()!=null){
            return ((AppCompatActivity)getActivity()).getSupportActionBar();
        }
        return null;
    }

    /**
     * Current loaded menu configuration
     * @return MenuConfiguration
     */
    public MenuConfiguration getCurrentMenuConfiguration() {
        return mMenuConfiguration;
    }

    /**
     * Sets a menu configuration
     * @param menuconfiguration
     */
    public void setMenuConfiguration(MenuConfiguration menuconfiguration) {
        // Replacing the configuration rebuilds the list and reruns initial selection and
        // onMenuLoaded. A null value is stored but leaves the current list on screen.
        mMenuConfiguration = menuconfiguration;
        if(mMenuConfiguration != null) {
            initList();
        }
    }

    /**
     * Sets menu configuration items
     * @param menuItems
     */
    public void setMenuItems(ArrayList<MenuItem> menuItems) {
        // Wraps bare items in a configuration with empty app and version strings, then shows it
        // the same way setMenuConfiguration does.
        mMenuConfiguration = new MenuConfiguration();
        mMenuConfiguration.setApp("");
        mMenuConfiguration.setVersion("");
        mMenuConfiguration.setItems(menuItems);
        if(mMenuConfiguration != null){
            initList();
        }
    }

    /**
     * Loads the menu configuration from an url
     * @param url
     * @param whiteList
     * @param noChecableList
     */
    public void loadMenuConfiguration(String url,final ArrayList<String> whiteList,final ArrayList<String> noChecableList){
        // The arguments are remembered before the request so that reloadData can repeat it. A
        // response goes through loadMenuFromJSON; an error leaves the current menu and the
        // progress state unchanged.
        lastUrlCalled = url;
        lastWhiteList = whiteList;
        lastNoChecableList = noChecableList;
        UEMenuManager.Companion.getInstance().connectionsDataInterface.getStringRequest(url, true, new ConnectionsInterface() {
            @Override
            public void onSuccess(String response) {
                loadMenuFromJSON(response, whiteList, noChecableList);
            }

            @Override
            public void onError(String error) {}
        });
    }

    /**
     * Loads the menu configuration from a json
     * @param data
     * @param whiteList
     * @param noChecableList
     */
    public void loadMenuFromJSON(String data, ArrayList<String> whiteList, ArrayList<String> noChecableList) {
        // Clears the remembered URL, so a later reloadData asks the host rather than refetching.
        lastUrlCalled = null;
        lastWhiteList = whiteList;
        lastNoChecableList = noChecableList;
        if (mGetDataJSONTask != null &&  mGetDataJSONTask.getStatus() != AsyncTask.Status.RUNNING) {
            mGetDataJSONTask.cancel(true);
        }
        // The custom item keys come from the app's string array and are passed to the parse task
        // along with the filter lists.
        String[] customItems = getResources().getStringArray(R.array.menu_item_custom_keys);
        mGetDataJSONTask = new GetMenuFromJSONAsyncTask(data,whiteList,noChecableList,customItems,this);
        // Runs on the thread-pool executor, so the parse does not wait behind other AsyncTasks in
        // the serial queue. This fragment is the task's listener.
        mGetDataJSONTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onMenuTaskDoInBackgroundStart() {

    }

    @Override
    public void onMenuTaskPreExecute() {
        // Show loading progress
        showProgress();
    }

    @Override
    public void onMenuTaskPostExecute(MenuConfiguration menuConfiguration) {
        // A null result keeps the current menu. Progress is hidden either way, so the list or its
        // empty view comes back.
        if (menuConfiguration != null) {
            setMenuConfiguration(menuConfiguration);
        }
        // Hide loading progress
        showContent();
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface MenuCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onMenuItemSelected(MenuItem item);

        /**
         * Called when menu is loaded
         */
        void onMenuLoaded(MenuConfiguration menuConfiguration);

        /**
         * Called when drawer has been closed
         */
        void onMenuClosed();

        /**
         * Called when drawer has been opened
         */
        void onMenuOpened();

        /**
         * Gets menu information
         */
        void getMenuInformation();
    }

    /**
     * Adapter shared by both lists. It maps each item to one of nine row types, inflates the
     * subclass layout for that type, and delegates binding and section handling to the fragment.
     */
    private class MenuAdapter extends SectionableArrayAdapter<MenuItem> {

        private LayoutInflater inflater;

        public MenuAdapter(Context context, int resource) {
            super(context, resource);
            inflater = LayoutInflater.from(context);
        }

        private MenuAdapter(Context context, int resource, List<MenuItem> items) {
            super(context, resource, items);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getViewTypeCountCustomization() {
            // Must cover every value that getItemViewTypeCustomization returns, 0 through 8, so
            // that ListView keeps a recycling pool per type.
            return 9;
        }

        @Override
        public int getItemViewTypeCustomization(int position) {
            // Action type takes priority over element type, so an 'info' item is an info row
            // whatever its element type. Null items and unlisted element types fall back to 2,
            // which getItemView renders as a normal row.
            MenuItem item = getItem(position);
            if (item == null) return 2;
            if (item.getActionType().equals("info")) return 6;
            if (item.getActionType().equals("login")) return 7;
            if (item.getActionType().equals("contacto")) return 8;
            if (item.getElementType() == 18) return 0;
            if (item.getElementType() == 17) return 1;
            if (item.getElementType() == 16) return 3;
            if (item.getElementType() == 20) return 4;
            if (item.getElementType() == 22) return 5;
            return 2;
        }

        @Override
        public View getItemView(int positionList, int positionSectionList, MenuItem item, View convertView, ViewGroup parent) {
            int type = getItemViewType(positionList);
            MenuItem itemType = getItem(positionList);
            // New views are inflated from the type's layout without a parent, then bound by the
            // same binder as the recycling path below.
            if (convertView == null) {
                if (type == 0) {
                    // Highlight
                    convertView = inflater.inflate(getHighlightResource(), null);
                    convertView = getHighlightView(itemType, convertView);
                    return convertView;
                } else if (type == 1) {
                    // Header
                    convertView = inflater.inflate(getHeaderResource(), null);
                    convertView = getHeaderView(itemType, convertView);
                    return convertView;
                } else if (type == 5) {
                    // Header
                    convertView = inflater.inflate(getHeader2Resource(), null);
                    convertView = getHeader2View(itemType, convertView);
                    return convertView;
                } else if (type == 3) {
                    // Separator
                    convertView = inflater.inflate(getSeparatorResource(), null);
                    convertView = getSeparatorView(itemType, convertView);
                    return convertView;
                } else if (type == 4) {
                    // Nivel 2
                    convertView = inflater.inflate(getNivel2Resource(), null);
                    convertView = getNivel2lView(itemType, convertView);
                    return convertView;
                } else if (type == 6) {
                    // Info
                    convertView = inflater.inflate(getInfoResource(), null);
                    convertView = getInfoView(itemType, convertView);
                    return convertView;
                } else if (type == 7) {
                    // Login
                    convertView = inflater.inflate(getLoginResource(), null);
                    convertView = getLoginView(itemType, convertView);
                    return convertView;
                } else if (type == 8) {
                    // Contacto
                    convertView = inflater.inflate(getContactoResource(), null);
                    convertView = getContactoView(itemType, convertView);
                    return convertView;
                } else {
                    // Normal
                    convertView = inflater.inflate(getNormalResource(), null);
                    convertView = getNormalView(itemType, convertView);
                    return convertView;
                }
            }

            // Recycled views already match the type, because ListView reuses a view only for rows
            // of the same view type, so only rebinding is needed.
            if (type == 0) {
                // Highlight
                return getHighlightView(itemType, convertView);
            } else if (type == 1) {
                // Header
                return getHeaderView(itemType, convertView);
            } else if (type == 3) {
                // Separator
                return getSeparatorView(itemType, convertView);
            } else if (type == 4) {
                // Nivel 2
                return getNivel2lView(itemType, convertView);
            } else if (type == 5) {
                // Header
                return getHeader2View(itemType, convertView);
            } else if (type == 6) {
                // Info
                return getInfoView(itemType, convertView);
            } else if (type == 7) {
                // Login
                return getLoginView(itemType, convertView);
            } else if (type == 8) {
                // Contacto
                return getContactoView(itemType, convertView);
            } else {
                // Normal
                return getNormalView(itemType, convertView);
            }
        }

        @Override
        public View getSectionView(int position, MenuItem section, View convertView, ViewGroup parent) {
            return MenuBaseFragment.this.getSectionView(position, section, convertView,parent);
        }

        @Override
        public boolean isTheSameSection(MenuItem previousSection, MenuItem newSection) {
            return MenuBaseFragment.this.isTheSameSection(previousSection, newSection);
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows of non-clickable items are disabled, so ListView neither highlights them nor
            // delivers taps for them.
            MenuItem item = getItem(position);
            return item != null && item.isClickable();
        }
    }
}
