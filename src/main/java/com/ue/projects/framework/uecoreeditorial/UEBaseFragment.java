/*
 * Base fragment that keeps menu-open and background flags across recreation through the saved
 * state. It passes refresh requests down to child fragments that implement UERefreshFrame. When
 * the fragment becomes visible, through a false-to-true visibility hint or a resume while the hint
 * is set, it calls the fragmentIsVisibleToUser hook. Setting isFirstTime to false suppresses
 * exactly one such call. It can also attach RecyclerView scroll listeners that update ad slot
 * visibility on a PublicidadRecyclerAdapter.
 */
package com.ue.projects.framework.uecoreeditorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecollections.adapters.PublicidadRecyclerAdapter;
import com.ue.projects.framework.uecollections.adapters.WrapperRecyclerAdapter;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAdsInterface;

import java.util.List;

public abstract class UEBaseFragment extends Fragment implements UEMenuObserver, UERefreshFrame {
  private static final String KEY_MENU_OPENED = "menuOpened";
  private static final String KEY_IS_BG = "is_bg";
  /**
   * Last hint seen, so only a false-to-true change counts as becoming visible.
   */
  private boolean wasVisibleToUser = false;
  protected boolean visibleToUserSent = false;
  protected boolean isBackground;
  private boolean menuOpened = false;

  /**
   * True from a resume while visible until the next pause; it keeps onResume from firing the hook
   * twice.
   */
  protected boolean fragmentActive = false;

  /**
   * When false, the next visibility event skips the hook and resets this to true.
   */
  protected boolean isFirstTime = true;

  protected RecyclerView mAutoRefreshRecyclerView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Flags are restored only on recreation and otherwise keep their defaults.
    if (savedInstanceState != null) {
      menuOpened = savedInstanceState.getBoolean(KEY_MENU_OPENED);
      isBackground = savedInstanceState.getBoolean(KEY_IS_BG, false);
    }
  }

  public
  @Override
  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Subclasses using this must return a real layout id, since the default is 0.
    return inflater.inflate(getLayoutToLoad(), container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  protected ActionBar getActionBar() {
    FragmentActivity activity = getActivity();
    if (isAdded() && activity != null) {
      // Assumes the host is an AppCompatActivity; any other host makes this cast throw.
      return ((AppCompatActivity) activity).getSupportActionBar();
    }
    return null;
  }

  protected boolean isActiveConetion() {
    // False whenever the host is not a UEBaseActivity.
    return (getActivity() instanceof UEBaseActivity) && ((UEBaseActivity) getActivity()).isActiveConetion();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putBoolean(KEY_MENU_OPENED, menuOpened);
    outState.putBoolean(KEY_IS_BG, isBackground);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onMenuOpened() {
    menuOpened = true;
  }

  @Override
  public void onMenuClosed() {
    menuOpened = false;
  }

  @Override
  public final boolean isMenuOpened() {
    return menuOpened;
  }

  @Deprecated
  @Override
  public void refreshData() {
    // Chain: refreshData() to refreshData(null) to refreshDataChildren(null).
    refreshData(null);
  }

  @Override
  public void refreshDataChildren() {
    refreshDataChildren(null);
  }

  @Override
  public void refreshData(Bundle config) {
    // By default a refresh only reaches children; subclasses override this to reload their own
    // data.
    refreshDataChildren(config);
  }

  @Override
  public void refreshDataChildren(Bundle config) {
    // Only direct children are visited, but a child that is a UEBaseFragment passes the refresh on
    // to its own children.
    List<Fragment> allFragments = getChildFragmentManager().getFragments();
    if (allFragments != null) {
      for (int i = 0; i < allFragments.size(); i++) {
        Fragment f = allFragments.get(i);
        if (f instanceof UERefreshFrame) {
          ((UERefreshFrame) f).refreshData(config);
        }
      }
    }
  }

  public final void fragmentBecomeActive(String idSection) {
    fragmentBecomeActive(idSection, null);
  }

  /**
   * No-op hook for subclasses; the one-argument form always passes null for from.
   */
  public void fragmentBecomeActive(String idSection, String from) {
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // If there is no context yet, the hook is skipped, but the hint below is still recorded, so
    // that transition is used up.
    if (!wasVisibleToUser && isVisibleToUser) {
      if (getContext() != null) {
        visibleToUserSent = true;
        isBackground = false;
        if (isFirstTime) {
          fragmentIsVisibleToUser();
        } else {
          // Consumes the single suppression requested through setIsFirstTime(false).
          isFirstTime = true;
        }
      }
    }
    wasVisibleToUser = isVisibleToUser;
  }

  @Override
  public void onPause() {
    super.onPause();
    fragmentActive = false;
    // Marks the fragment as in the background, so a save after pausing records it.
    isBackground = true;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!fragmentActive) {
      // For a fragment never given a hint this is true by default, so it fires on its first
      // resume.
      if (getUserVisibleHint()) {
        fragmentActive = true;
        isBackground = false;
        if (isFirstTime) {
          fragmentIsVisibleToUser();
        } else {
          isFirstTime = true;
        }
      }
    }
  }

  public void fragmentIsVisibleToUser() {
  }

  public void setIsFirstTime(boolean isFirstTime) {
    this.isFirstTime = isFirstTime;
  }

  protected int getLayoutToLoad() {
    return 0;
  }

  protected void initRecyclerViewScrollListener(final RecyclerView mRecyclerView) {
    // Each call adds another listener, so calling it twice on one recycler updates the ads twice
    // per scroll.
    mAutoRefreshRecyclerView = mRecyclerView;
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        UEAdsInterface adsInterface = UECoreManager.Companion.getInstance().getAdsInterface();
        // The ads adapter is looked up again on every scroll, since the recycler's adapter may change
        PublicidadRecyclerAdapter publicidadAdapter = getPublicidadRecyclerAdapter(mRecyclerView);
        if (publicidadAdapter != null) {
          // Falls back to a refresh time of 5 when no ads interface is registered.
          publicidadAdapter.updateHuecosVisibility(mRecyclerView, adsInterface != null ? adsInterface.getAdsRefreshTime() : 5);
        }
      }
    });
  }

  /**
   * Looks at the adapter itself, then one WrapperRecyclerAdapter level deep; anything else gives
   * null.
   */
  protected PublicidadRecyclerAdapter getPublicidadRecyclerAdapter(final RecyclerView mRecyclerView) {
    if (mRecyclerView != null && mRecyclerView.getAdapter() instanceof PublicidadRecyclerAdapter) {
      return (PublicidadRecyclerAdapter) mRecyclerView.getAdapter();
    } else if (mRecyclerView != null && mRecyclerView.getAdapter() instanceof WrapperRecyclerAdapter &&
        ((WrapperRecyclerAdapter) mRecyclerView.getAdapter()).getAdapter() instanceof PublicidadRecyclerAdapter) {
      return (PublicidadRecyclerAdapter) ((WrapperRecyclerAdapter) mRecyclerView.getAdapter()).getAdapter();
    }
    return null;
  }

  protected void initRecyclerViewScrollListener(final RecyclerView mRecyclerView, final PublicidadRecyclerAdapter adapter) {
    mAutoRefreshRecyclerView = mRecyclerView;
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        UEAdsInterface adsInterface = UECoreManager.Companion.getInstance().getAdsInterface();
        // Unlike the one-argument form, the adapter is fixed when the listener is added.
        if (adapter != null) {
          adapter.updateHuecosVisibility(mRecyclerView, adsInterface != null ? adsInterface.getAdsRefreshTime() : 5);
        }
      }
    });
  }

}
