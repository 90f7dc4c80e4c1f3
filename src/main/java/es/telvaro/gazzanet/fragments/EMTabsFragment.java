/*
 * Tab host for a menu section built on TabsFragment. newInstance changes the given menu item: it
 * drops the children before the first "portada" entry and puts any extra tabs in front.
 * onCreateView styles the TabLayout and makes the selected tab's text bold. onViewCreated
 * preselects a tab whose ID was passed in the extras, then gives the tabs custom views:
 * view_tab_custom before the first child with ID "portada", and view_tab_default from that child
 * on. A refresh request is passed to every child fragment that implements UERefreshFrame.
 */
package es.telvaro.gazzanet.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ue.projects.framework.uecoreeditorial.UERefreshFrame;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.uemenu.fragments.TabsFragment;

import es.telvaro.gazzanet.R;

import java.util.List;

/**
 * TabsFragment que contiene el tab layout con las diversas secciones secundarias (lista de items del menú)
 */
public class EMTabsFragment extends TabsFragment implements UERefreshFrame, ViewPager.OnPageChangeListener {

    private static final String KEY_MENU_OPENED = "menuOpened";
    public static final String ARG_ID_TAB_SELECCIONADA = "tabSeleccionada";
    private static final String TAG = EMTabsFragment.class.getName();
    /**
     * Typeface of the selected tab's text, saved before it is made bold and used again when that
     * tab is unselected. Both onViewCreated and the tab listener write to it.
     */
    Typeface oldType;

    public EMTabsFragment() {
    }

    /**
     * Saved in onSaveInstanceState and read back in onCreate.
     */
    private boolean menuOpened = false;

	/**
	 * Static factory method - creates a new fragment of this class and populate it
	 * with the arguments.
	 *
	 * @param menuItem item con todos los datos del menú.
	 * @return fragment A new instance of fragment EMTabsFragment.
	 */
    public static EMTabsFragment newInstance(MenuItem menuItem, List<MenuItem> extraTabs) {
        EMTabsFragment fragment = new EMTabsFragment();
        Bundle args = new Bundle();
        // Se eliminan los items anteriores a la portada
        while(!menuItem.getChildren().isEmpty() && !menuItem.getChildren().get(0).getActionType().equals("portada")){
            menuItem.getChildren().remove(0);
        }
        if(extraTabs != null && !extraTabs.isEmpty()){
            // Extra tabs are put in front, so [x] with [portada, c] gives [x, portada, c].
            menuItem.getChildren().addAll(0, extraTabs);
        }
        args.putParcelable("viewitem", menuItem);
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            menuOpened = savedInstanceState.getBoolean(KEY_MENU_OPENED);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_MENU_OPENED, 	menuOpened);
        super.onSaveInstanceState(outState);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // With three tabs or fewer the tabs use fixed mode; with more, the mode set by
        // TabsFragment stays.
        if(menuItem != null && menuItem.getChildren().size() <= 3){
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        // Page events reach the methods below, which only log.
        mViewPager.addOnPageChangeListener(this);

        mTabLayout.setBackgroundResource(R.color.tablayout_bg);
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.tablayout_indicator));
        mTabLayout.setTabTextColors(getResources().getColor(R.color.tablayout_text), getResources().getColor(R.color.tablayout_text_selected));
        // Only tabs that have a custom view, set in onViewCreated, are restyled on selection
        // changes.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getCustomView() != null) {
                    TextView tabTextView = (TextView) tab.getCustomView().findViewById(R.id.title_tab_tv);
                    // The current typeface is stored first so onTabUnselected can put it back with
                    // NORMAL style.
                    oldType = tabTextView.getTypeface();
                    tabTextView.setTypeface(tabTextView.getTypeface(), Typeface.BOLD);
                    Log.d(TAG, "viewpager tabSelected: " + tabTextView.getText());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(tab.getCustomView() != null) {
                    TextView tabTextView = (TextView) tab.getCustomView().findViewById(R.id.title_tab_tv);
                    tabTextView.setTypeface(oldType, Typeface.NORMAL);
                    Log.d(TAG, "viewpager tabUNSelected: " + tabTextView.getText());
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return v;
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.em_tabs_fragment;
    }

    @Override
    protected boolean disableTabLayoutWithOneElement() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Si se ha recibido el identificador de una tab a seleccionar, se muestra por defecto
        int posicionTab = 0;
        if(menuItem.getExtras() != null && menuItem.getExtras().containsKey(ARG_ID_TAB_SELECCIONADA)){
            String idTab = menuItem.getExtras().getString(ARG_ID_TAB_SELECCIONADA);
            //Buscamos la posición de la tab
            if(menuItem.getChildren() != null){
                for(int i=0, size = menuItem.getChildren().size(); i<size; i++){
                    if(menuItem.getChildren().get(i).getId().equals(idTab)){
                        posicionTab = i;
                        break;
                    }
                }
            }
            //Seleccionamos la página correspondiente
            mViewPager.setCurrentItem(posicionTab);

            //Una vez seleccionada, borramos el extra para que no vuelva a intentar abrirla en las siguientes llamadas
            menuItem.getExtras().remove(ARG_ID_TAB_SELECCIONADA);
        }

        // Set at the first child whose ID is "portada" and never reset. IDs [x, y, portada, z] get
        // custom, custom, default, default.
        boolean itemEdicionPapelAgregado = false;
        for(int i=0; i<menuItem.size(); i++){
            MenuItem item = menuItem.get(i);
            // A tab can be null when there are fewer tabs than menu items; layout then stays -1
            // and the item is skipped.
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            int layout = -1;

            //Los items anteriores a la portada usan el formato personalizado
            if(!item.getId().equals("portada") && !itemEdicionPapelAgregado){
                //Sí la pestaña existe la formateamos
                if(tab != null){
                    layout = R.layout.view_tab_custom;
                }
            }
            //A partir de la portada se usa el formato por defecto
            else {
                itemEdicionPapelAgregado = true;
                //Sí la pestaña existe la formateamos
                if(tab != null){
                    layout = R.layout.view_tab_default;
                }
            }

            //Bindeamos el layout si es necesario
            if (layout != -1) {
                View view2 = View.inflate(getContext(), layout, null);
                TextView tabTextView = (TextView) view2.findViewById(R.id.title_tab_tv);
                if(tab.getText() != null){
                    tabTextView.setText(tab.getText().toString());
                }
                // The tab that is already selected gets its bold style and oldType here, the same
                // way onTabSelected would set them.
                if (tab.isSelected()) {
                    oldType = tabTextView.getTypeface();
                    tabTextView.setTypeface(tabTextView.getTypeface(), Typeface.BOLD);
                }
                view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tab.setCustomView(view2);
            }
        }
    }

    @Override
    public void refreshData() {
        // Both refreshData variants end in refreshDataChildren, and null stands for no bundle.
        refreshData(null);
    }

    @Override
    public void refreshDataChildren() {
        refreshDataChildren(null);
    }

    @Override
    public void refreshData(Bundle data) {
        refreshDataChildren(data);
    }

    @Override
    public void refreshDataChildren(Bundle data) {
        // Only child fragments that implement UERefreshFrame are refreshed; the others are
        // skipped.
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        for(int i=0; i<childFragments.size(); i++){
            Fragment fragment = childFragments.get(i);
            if(fragment instanceof UERefreshFrame){
                ((UERefreshFrame)fragment).refreshData(data);
            }
        }
    }

    @Override
    public boolean isTheSameItem(MenuItem menuItem) {
        // Equality is left to MenuItem.equals against the item this fragment holds.
        return this.menuItem.equals(menuItem);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.d(TAG, "viewpager pageScrolled: " + position);
    }

    @Override
    public void onPageSelected(int position) {
        Log.d(TAG, "viewpager pageSelected: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.d(TAG, "viewpager pageScrollStateChanged: " + state);

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if(mViewPager != null){
            // Posted so it runs after the restored view is laid out. When the first tab is
            // selected, page 0 is reported through onPageSelected.
            mViewPager.post(() -> {
                if(mTabLayout != null){
                    if(mTabLayout.getSelectedTabPosition() == 0){
                        onPageSelected(0);
                    }
                }
            });
        }
        super.onViewStateRestored(savedInstanceState);
    }
}
