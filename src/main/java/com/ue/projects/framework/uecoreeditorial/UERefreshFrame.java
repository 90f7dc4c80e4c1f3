package com.ue.projects.framework.uecoreeditorial;

import android.os.Bundle;

/**
 * A screen part that can reload its data, and pass the reload on to its children. The bundle
 * carries optional settings for the reload and may be null.
 */
public interface UERefreshFrame {
    void refreshData();

    void refreshDataChildren();

    void refreshData(Bundle config);

    void refreshDataChildren(Bundle config);
}
