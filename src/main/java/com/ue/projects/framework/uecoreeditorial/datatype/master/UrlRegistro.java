package com.ue.projects.framework.uecoreeditorial.datatype.master;

/**
 * Registration URLs of the premium config: the one that returns all Permutive ids.
 */
public class UrlRegistro {

    private String mUrlGetAllPids;

    /**
     * Stores the URL as given. It is not checked or parsed here.
     */
    public UrlRegistro(String urlGetAllPids) {
        mUrlGetAllPids = urlGetAllPids;
    }
}
