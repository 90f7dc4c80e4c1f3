package com.ue.projects.framework.uecoreeditorial.datatype.master;

/**
 * Mandatory-login settings of the master config: whether it is on, the user universe and control
 * group, and the minimum time between login requests.
 */
public class UELoginConfig {

    private boolean mActivateLogin;
    private int mUniverse;
    private int mControl;
    private int mMinTime;

    /**
     * Three ints follow the flag in order: universe, control, minTime. A swap compiles, so keep
     * callers in this order.
     */
    public UELoginConfig(boolean activateLogin, int universe, int control, int minTime) {
        mActivateLogin = activateLogin;
        mUniverse = universe;
        mControl = control;
        mMinTime = minTime;
    }

    public void setActivateLogin(boolean activateLogin) {
        mActivateLogin = activateLogin;
    }

    public void setUniverse(int universe) {
        mUniverse = universe;
    }

    public void setControl(int control) {
        mControl = control;
    }

    public void setMinTime(int minTime) {
        mMinTime = minTime;
    }
}
