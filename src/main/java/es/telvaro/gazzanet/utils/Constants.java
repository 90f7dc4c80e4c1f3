package es.telvaro.gazzanet.utils;

/**
 * Constant holder with a private constructor, so it is never instantiated.
 */
public final class Constants {

    /**
     * Private, so Constants is used only through its static fields.
     */
    private Constants() {
    }

    /**
     * Id of the app's own blog in the network.
     */
    public static final String ID_BLOG = "45";
}
