package com.ue.projects.framework.uemenu.conectivity;

/**
 * Network access used by the menu.
 */
public interface ConnectionDataInterface {
    /**
     * A separate type from the editorial module's interface of the same name.
     */
    void getStringRequest(String url, boolean isVolleyRequest, ConnectionsInterface connectionsInterface);
}
