/*
 * Root container for the parsed ad configuration: ad units grouped by type, declared sections and
 * ad unit ids, global timing, a video setting, a string configuration map, and lists of sponsored
 * markers and news. It only stores what callers set. Setters keep the references they are given
 * and getters return them, so changes made through a getter show up in the structure.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UEDFPStructure {
    /**
     * Status codes 0 to 3, which nothing in this class reads.
     */
    public static final int UE_DFP_NO_ERROR = 0;
    public static final int UE_DFP_NETWORK_ERROR = 1;
    public static final int UE_DFP_EMPTY_JSON = 2;
    public static final int UE_DFP_PARSER_ERROR = 3;
    /**
     * Gaps agrupados por su tipo
     */
    private Map<String, List<UEAdUnit>> models;

    private UEAdTime globalTime;

    /**
     * Secciones declaradas en el JSON
     */
    private Map<String, UEAdSection> sections;

    /**
     * AdUnits declarados en el JSON
     */
    private Map<String, String> mAdUnits;

    private String video;

    private Map<String, String> mConf;

    private List<UEAdMarcador> marcadoresPatrocinados;

    private List<UEAdNoticia> noticiasPatrocinadas;


    public UEDFPStructure() {
    }

    public UEAdTime getGolbalTime() {
        return this.globalTime;
    }

    /**
     * Falls back to 0 when no global time has been set.
     */
    public int getGlobalTimeGap() {
        return this.globalTime != null ? this.globalTime.getGlobalAppTimeGap() : 0;
    }

    public void setGlobalTime(UEAdTime golbalTime) {
        this.globalTime = golbalTime;
    }

    public Map<String, UEAdSection> getSections() {
        return sections;
    }

    public void setSections(Map<String, UEAdSection> sections) {
        this.sections = sections;
    }

    public Map<String, String> getAdUnits() {
        return mAdUnits;
    }

    public void setAdUnits(Map<String, String> mAdUnits) {
        this.mAdUnits = mAdUnits;
    }

    public Map<String, List<UEAdUnit>> getModels() {
        return this.models;
    }

    public void setModels(Map<String, List<UEAdUnit>> models) {
        this.models = models;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Creates the map on first use, and a repeated key replaces its earlier value. After setConf,
     * new entries go into the map that was passed there.
     */
    public void add(String key, String videoOn) {
        if (this.mConf == null) {
            this.mConf = new HashMap<>();
        }

        mConf.put(key, videoOn);
    }

    public List<UEAdMarcador> getMarcadoresPatrocinados() {
        return marcadoresPatrocinados;
    }

    public void setMarcadoresPatrocinados(List<UEAdMarcador> marcadoresPatrocinados) {
        this.marcadoresPatrocinados = marcadoresPatrocinados;
    }

    public List<UEAdNoticia> getNoticiasPatrocinadas() {
        return noticiasPatrocinadas;
    }

    public void setNoticiasPatrocinadas(List<UEAdNoticia> noticiasPatrocinadas) {
        this.noticiasPatrocinadas = noticiasPatrocinadas;
    }

    public Map<String, String> getConf() {
        return mConf;
    }

    /**
     * Replacing the map drops the entries added earlier through add. Passing null here makes the
     * next add start a new map.
     */
    public void setConf(Map<String, String> conf) {
        mConf = conf;
    }
}
