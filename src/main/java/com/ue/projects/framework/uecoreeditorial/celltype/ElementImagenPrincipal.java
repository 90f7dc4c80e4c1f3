package com.ue.projects.framework.uecoreeditorial.celltype;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;

/**
 * Marks the main image cell of a news detail page; the detail picks its holder by this type.
 */
public class ElementImagenPrincipal extends CMSCell {
}
