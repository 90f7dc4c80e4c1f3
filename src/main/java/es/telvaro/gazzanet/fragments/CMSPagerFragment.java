/*
 * Pages through a list of CMS items with a ViewPager2. The host activity supplies the list through
 * OnGetCMSListListener, and the arguments supply the menu item and the starting position.
 * mPositionSelected holds the page on screen: it starts from the argument, is replaced by the
 * saved value after recreation, and is updated by the page callback. That callback works out the
 * swipe direction, tells OnCMSPagerListener, and activates the new UECMSItemDetailFragment. Child
 * pages are found by the tag "f" + position. Child detail pages call back through
 * OnNoticiaDetailListener; most calls go on to the host listener, and the next/previous calls move
 * the pager.
 */
package es.telvaro.gazzanet.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class CMSPagerFragment extends BaseFragment implements UECMSItemDetailFragment.OnUECMSItemDetailListener, NoticiaDetailFragment.OnNoticiaDetailListener {

    public static final String FROM_CMS_PAGER = "cms_pager";

    /**
     * Sentinel meaning no page is selected; it holds only until onCreate reads the arguments.
     */
    public static final int NO_DEF_POSITION = -1;
    private static final String ARG_MENU_ITEM = "menuItem";
    private static final String ARG_INITIAL_POSITION = "noticiasinitialposition";
    private ViewPager2 mViewPager;
    @Nullable
    private CMSPagerAdapter mPagerAdapter;
    private OnCMSPagerListener mListener;

    /**
     * Reference index for the direction worked out in onPageSelected, for the page activated after
     * a state restore, and for which neighbours changeFontSize updates.
     */
    private int mPositionSelected = NO_DEF_POSITION;
    /**
     * Section ID taken from the CMS list in onAttach and onCreate, then passed to
     * fragmentBecomeActive on each page that becomes visible.
     */
    private String nameSection;
    private MenuItem menuItem;

    @Nullable
    private OnGetCMSListListener mOnGetCMSListListener;
    private ViewPager2.OnPageChangeCallback mPageChangeListener;

    public CMSPagerFragment() {
    }

    /**
     * Returns null before the view is created or after detach, when mPagerAdapter is null.
     */
    public Fragment getCurrentFragment(){
        // Looks up the fragment already shown for the selected position by its pager tag.
        return mPagerAdapter == null ? null : getChildFragmentManager().findFragmentByTag("f" + mPositionSelected);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CMSPagerFragment.
     */
    public static CMSPagerFragment newInstance(int position, MenuItem menuItem) {
        CMSPagerFragment fragment = new CMSPagerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INITIAL_POSITION, position);
        args.putParcelable(ARG_MENU_ITEM, menuItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments != null){
            mPositionSelected = arguments.getInt(ARG_INITIAL_POSITION);
            menuItem = arguments.getParcelable(ARG_MENU_ITEM);
        }
        // Repeats the lookup from onAttach, so nameSection is set if the list has become available
        // by now.
        if(mOnGetCMSListListener != null && mOnGetCMSListListener.getCMSList() != null){
            nameSection = mOnGetCMSListListener.getCMSList().getIdSeccion();
        }

        // The saved position overrides the argument, so after recreation the pager reopens on the
        // last page viewed and not on the initial one.
        if(savedInstanceState != null){
            mPositionSelected = savedInstanceState.getInt(ARG_INITIAL_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_noticias_pager, container, false);
        // Set up the ViewPager with the sections adapter.
        mViewPager = v.findViewById(R.id.noticias_view_pager);
        // The menu item ID, or "" when there is none, goes to the adapter with the current CMS
        // list.
        mPagerAdapter = new CMSPagerAdapter(requireActivity(), this, mOnGetCMSListListener.getCMSList(), menuItem != null ? menuItem.getId() : "");
        mViewPager.setAdapter(mPagerAdapter);
        // Jumps straight to the start page without animation. The page callback is registered only
        // afterwards, so this jump does not pass through onPageSelected; onViewStateRestored
        // activates that first page instead.
        mViewPager.setCurrentItem(mPositionSelected, false);
        // Keeps one page alive on each side of the current one, which is why changeFontSize also
        // updates the pages at ±1.
        mViewPager.setOffscreenPageLimit(1);
        // The pager does not save its own state; the position is restored through
        // ARG_INITIAL_POSITION in onSaveInstanceState and onCreate.
        mViewPager.setSaveEnabled(false);
        mPageChangeListener = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The new position is compared with the previous mPositionSelected before that
                // field is overwritten. Going from 3 to 4 gives LEFT, from 4 to 3 gives RIGHT, and
                // an unchanged position gives NO_DIRECTION.
                int direction = UECMSItemDetailFragment.DETAIL_PAGER_NO_DIRECTION;
                if(position < mPositionSelected){
                    direction = UECMSItemDetailFragment.DETAIL_PAGER_DIRECTION_RIGHT;
                } else if(position > mPositionSelected){
                    direction = UECMSItemDetailFragment.DETAIL_PAGER_DIRECTION_LEFT;
                }
                mPositionSelected = position;
                if(mListener != null){
                    mListener.onPageSelected(position);
                }

                // Only pages that are UECMSItemDetailFragment receive the direction and are told
                // they became active.
                Fragment fragment = getChildFragmentManager().findFragmentByTag("f" + position);
                if (fragment instanceof UECMSItemDetailFragment) {
                    UECMSItemDetailFragment newsFragment = (UECMSItemDetailFragment) fragment;
                    newsFragment.setPagerDirection(direction);
                    newsFragment.fragmentBecomeActive(nameSection);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.registerOnPageChangeCallback(mPageChangeListener);

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(mViewPager != null){
            // Written under the same key as the argument, so onCreate reads it back and it wins
            // over the initial position.
            outState.putInt(ARG_INITIAL_POSITION, mViewPager.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if(mOnGetCMSListListener != null && mOnGetCMSListListener.getCMSList() != null){//Si tenemos la lista con los CMSItems...
            // Posted so the lookup runs after the pager has created the child page for
            // mPositionSelected. The null checks are repeated inside because onDetach may clear
            // the adapter and listener before the post runs.
            mViewPager.post(() -> {
                if (mPagerAdapter != null) {
                    if(mOnGetCMSListListener != null && mOnGetCMSListListener.getCMSList() != null) {
                        Fragment fragment = getChildFragmentManager().findFragmentByTag("f" + mPositionSelected);
                        if (fragment instanceof UECMSItemDetailFragment) {
                            UECMSItemDetailFragment newsFragment = (UECMSItemDetailFragment) fragment;
                            newsFragment.fragmentBecomeActive(nameSection);
                        }
                    }
                }
            });
        }
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
        // Each listener is kept only if the host implements it. Without OnCMSPagerListener, the
        // forwarding methods below do nothing and getMoreNews returns null.
        if (activity instanceof OnCMSPagerListener) {
            mListener = (OnCMSPagerListener) activity;
        }
        if (activity instanceof OnGetCMSListListener) {
            mOnGetCMSListListener = (OnGetCMSListListener) activity;
            if(mOnGetCMSListListener.getCMSList() != null){
                nameSection = mOnGetCMSListListener.getCMSList().getIdSeccion();
            }
		}
	}

	@Override
	public void onDetach() {
		// Drops the host references and the adapter. The callback is unregistered before its field
		// is nulled, since unregistering needs that same instance.
		mListener = null;
        mOnGetCMSListListener = null;
        mPagerAdapter = null;
        if(mViewPager != null) {
            mViewPager.unregisterOnPageChangeCallback(mPageChangeListener);
        }
        mPageChangeListener = null;
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

    /***********************************************************************************************
     * Implementación de la interfaz OnNoticiaDetailListener
     **********************************************************************************************/

    @Override
    public void onNoticiaShowFavSnackBar(View anchorView) {
        if(mListener != null){
            mListener.onShowFavSnackBar(anchorView);
        }
    }

    @Override
    public void onNoticiaFavClick(CMSItem noticia, String section) {
        if(mListener != null){
            mListener.onCMSItemFavClicked(noticia, section);
        }
    }

    @Override
    public CMSList getMoreNews() {
        // With no host listener there is nothing to ask for more news, so null is returned.
        if(mListener != null){
            return mListener.getMoreNews();
        }
        return null;
    }

    @Override
    public MenuItem getMenuItem() {
        return menuItem;
    }

    @Override
    public void onNoticiaImageClick(View sharedElement, MultimediaImagen multimediaImagen) {
        if(mListener != null){
            mListener.onNoticiaImageClick(sharedElement, multimediaImagen);
        }
    }

    @Override
    public void onNextClick() {
        if (mViewPager != null) {
            //Pasamos a la siguiente noticia
            int nextItem = mViewPager.getCurrentItem() + 1;
            // ViewPager2 keeps the index within the adapter's range, so on the last page this does
            // not move. onPageSelected then updates mPositionSelected.
            mViewPager.setCurrentItem(nextItem, true);
        }
    }

    @Override
    public void onPreviousClick() {
        if (mViewPager != null) {
            //Pasamos a la noticia anterior
            int previousItem = mViewPager.getCurrentItem() - 1;
            // At the first page the index becomes -1, which ViewPager2 keeps within range, so the
            // pager stays put.
            mViewPager.setCurrentItem(previousItem, true);
        }
    }

    @Override
    public void onNoticiaScroll(int scroll, int maxScroll, int currentPage, CMSItem cmsItem) {
        if(mListener != null){
            mListener.onNoticiaScroll(scroll, maxScroll, currentPage, cmsItem);
        }
    }

    @Override
    public void onScrollEnd() {
        if(mListener != null){
            mListener.onScrollEnd();
        }
    }

    public int getPositionSelected() {
        return mPositionSelected;
    }

    /**
     * Every branch scrolls to pos with animation, and pos equal to the current page does nothing.
     * With current page 5: pos 6 goes to 6, pos 4 goes to 4, pos 9 jumps to 9.
     */
    public void onNewNoticiaDetailClick(int pos) {
        if(mViewPager != null){
            //Si la noticia es la siguiente, cambiamos el item del viewpager
            int itemActual = mViewPager.getCurrentItem();
            if (pos == itemActual + 1) {
                mViewPager.setCurrentItem(itemActual + 1, true);
            }
            //Si la noticia es la anterior, cambiamos el item del viewpager
            else if (pos == itemActual - 1) {
                mViewPager.setCurrentItem(itemActual - 1, true);
            }
            //Si la noticia es otra distinta de la que se está mostrando, cambiamos el item del viewpager
            else if(pos != itemActual){
                mViewPager.setCurrentItem(pos, true);
            }
        }
    }

    /**
     * Resizes the visible page and the neighbours kept by the offscreen limit. On page 0 of a list
     * of 5, only pages 0 and 1 are updated; on the last page, only it and the one before are
     * updated.
     */
    public void changeFontSize(int newFontSize) {
        if (mPagerAdapter != null) {
            Fragment actualFrag = getChildFragmentManager().findFragmentByTag("f" + mPositionSelected);
            if(actualFrag instanceof UECMSItemDetailFragment) {
                UECMSItemDetailFragment actual = (UECMSItemDetailFragment) actualFrag;
                actual.changeFontSize(newFontSize);
            }
            //Si no estamos en la última noticia del listado
            if (mOnGetCMSListListener != null && mOnGetCMSListListener.getCMSList() != null
                    && mPositionSelected < mOnGetCMSListListener.getCMSList().size() - 1) {
                actualFrag = getChildFragmentManager().findFragmentByTag("f" + (mPositionSelected + 1));
                if(actualFrag instanceof UECMSItemDetailFragment){
                    UECMSItemDetailFragment next = (UECMSItemDetailFragment) actualFrag;
                    next.changeFontSize(newFontSize);
                }
            }
            //Si no estamos en la primera noticia del listado
            if (mPositionSelected > 0) {
                actualFrag = getChildFragmentManager().findFragmentByTag("f" + (mPositionSelected - 1));
                if(actualFrag instanceof UECMSItemDetailFragment){
                    UECMSItemDetailFragment prev = (UECMSItemDetailFragment) actualFrag;
                    prev.changeFontSize(newFontSize);
                }
            }
        }
    }

    @Nullable
    public Intent getDefaultIntent() {
        return null;
    }

    @Override
    public void refreshDataChildren() {

    }

    /**
     * Implemented by the host to receive what the detail pages send through this fragment, plus
     * page changes.
     */
    public interface OnCMSPagerListener {
        void onCMSItemFavClicked(CMSItem cmsItem, String db_id_class_noticia);
        //Notifica del click sobre una imagen de noticia
        void onNoticiaImageClick(View vImage, MultimediaImagen multimediaImagen);
        void onShowFavSnackBar(View view);
        CMSList getMoreNews();
        void onScrollEnd();
        void onNoticiaScroll(int scroll, int maxScroll, int currentPage, CMSItem type);
        void onPageSelected(int position);
    }

    /**
     * Implemented by the host to supply the CMS list the pager shows.
     */
    public interface OnGetCMSListListener {
        CMSList getCMSList();
    }
}
