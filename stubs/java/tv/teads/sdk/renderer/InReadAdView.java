/*
 * Stand-in for the Teads SDK (not served by Maven Central): the view of an in-read ad. It stays
 * empty.
 */
package tv.teads.sdk.renderer;

import android.content.Context;
import android.widget.FrameLayout;

public class InReadAdView extends FrameLayout {

    public InReadAdView(Context context) {
        super(context);
    }
}
