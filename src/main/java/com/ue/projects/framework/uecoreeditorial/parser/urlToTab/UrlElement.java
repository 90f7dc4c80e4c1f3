package com.ue.projects.framework.uecoreeditorial.parser.urlToTab;

/**
 * The information a UrlJSON entry keeps for its URL. UrlJSON only hands it back to the caller and
 * nothing in the code reads any of its fields, so it has none.
 */
public class UrlElement {
}
