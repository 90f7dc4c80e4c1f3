package es.telvaro.gazzanet.utils;

import android.view.View;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

import java.util.List;

/**
 * The sticky bottom ad slot of a screen.
 */
public interface IStickyManager {

    /**
     * Finds the slot's views in the screen's view.
     */
    void init(View view);

    void loadSticky();

    boolean isStickyInitialized();

    boolean isStickyLoaded();

    boolean isStickyFlavorEnabled();

    /**
     * Tells whether the given slot is the one shown as sticky.
     */
    boolean isAdUnitSticky(UEAdItem ueAdItem);

    /**
     * Sets the slot used as the sticky one.
     */
    void setHuecoSticky(UEAdItem adItemBottoms);

    /**
     * Picks the sticky slot among the screen's ad slots.
     */
    void setFixedPosition(List<UEAdItem> huecos);
}
