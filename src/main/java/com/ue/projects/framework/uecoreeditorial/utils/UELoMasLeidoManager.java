package com.ue.projects.framework.uecoreeditorial.utils;

import android.content.Context;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.parsers.noticias.UECMSParser;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;

import java.util.List;

/**
 * Keeps the most-read articles ("lo más leído") shared by every most-read widget of the app.
 */
public final class UELoMasLeidoManager {

    /**
     * Created eagerly when the class loads, so get() never returns null and every widget shares
     * this one list.
     */
    private static final UELoMasLeidoManager INSTANCE = new UELoMasLeidoManager();

    /**
     * Replaced as a whole on each successful load and never appended to.
     */
    private List<CMSItem> mArticles;

    private UELoMasLeidoManager() {
    }

    public static UELoMasLeidoManager get() {
        return INSTANCE;
    }

    /**
     * Null until a list has been loaded.
     */
    public List<CMSItem> getArticles() {
        return mArticles;
    }

    /**
     * Downloads the CMS list at url and keeps its articles, then reports to the callback. A
     * response that cannot be parsed is reported as an error and keeps the previous articles.
     */
    public void loadArticles(final Context context, String url, final ConnectionsInterface connectionsInterface) {
        // true asks for a Volley request; what the flag means is up to the application's
        // ConnectionDataInterface.
        UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(url, true, new ConnectionsInterface() {
            @Override
            public void onSuccess(String data) {
                // The parser is chosen from the edition's atomos flags on every load, so a change
                // to them applies on the next download.
                CMSList cmsList = UECMSParser.getInstance(UECMSParser.TypeService.JSON, UEMaster.isUseAtomos(context),
                        UEMaster.isUseAtomosAds(context)).parseList(data, false, null, null);
                if (cmsList != null) {
                    mArticles = cmsList.getCMSList();
                    // The raw response is passed on, not the parsed list; callers read the list
                    // through getArticles.
                    connectionsInterface.onSuccess(data);
                } else {
                    connectionsInterface.onError("Lo mas leido: unreadable list");
                }
            }

            @Override
            public void onError(String error) {
                // A download failure is passed on unchanged and leaves the stored articles as they
                // were.
                connectionsInterface.onError(error);
            }
        });
    }
}
