/*
 * Holds the three Permutive strings, project id, API key and namespace. All three are given to the
 * constructor and each can be replaced later through its own setter; no value is checked or
 * defaulted.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master;

/**
 * Permutive settings of the master config.
 */
public class UEPermutiveConfig {

    private String mProjectId;
    private String mApiKey;
    private String mNamespace;

    public UEPermutiveConfig(String projectId, String apiKey, String namespace) {
        mProjectId = projectId;
        mApiKey = apiKey;
        mNamespace = namespace;
    }

    public void setProjectId(String projectId) {
        mProjectId = projectId;
    }

    public void setApiKey(String apiKey) {
        mApiKey = apiKey;
    }

    public void setNamespace(String namespace) {
        mNamespace = namespace;
    }
}
