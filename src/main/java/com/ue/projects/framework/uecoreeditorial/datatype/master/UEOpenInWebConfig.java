package com.ue.projects.framework.uecoreeditorial.datatype.master;

import java.util.List;

/**
 * URL fragments that decide where a link opens: a URL containing an openOut entry opens in the
 * external browser, one containing an openIn entry inside the app.
 *
 * The constructor takes openOut first: UEMasterParser passes the "open_out_app" list first and
 * the "open_in_app" list second.
 */
public class UEOpenInWebConfig {

    private List<String> mOpenOut;
    private List<String> mOpenIn;

    public UEOpenInWebConfig(List<String> openOut, List<String> openIn) {
        mOpenOut = openOut;
        mOpenIn = openIn;
    }

    /**
     * Returns the list passed to the constructor, not a copy. It is null if the constructor was
     * given null.
     */
    public List<String> getOpenIn() {
        return mOpenIn;
    }

    public List<String> getOpenOut() {
        return mOpenOut;
    }
}
