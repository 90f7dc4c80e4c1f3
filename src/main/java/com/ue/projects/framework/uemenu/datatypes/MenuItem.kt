package com.ue.projects.framework.uemenu.datatypes

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * One entry of the menu tree built by MenuParser: what it does (actionType), how its row is drawn
 * (elementType), the URLs it opens, its children (tabs or sub-entries) and the widgets of its
 * section list. extras holds the app's own keys copied from the item's JSON.
 *
 * The parent link is not written to the parcel, since the parent already holds this item; it is
 * set again on the children when the item is read back.
 */
class MenuItem() : Parcelable {

    var id: String? = null
    var actionType: String? = null
    var elementType: Int = 0
    var name: String? = null
    var titleNav: String? = null
    var icono: String? = null
    var idAnalitica: String? = null
    var url: String? = null
    var urlJSON: String? = null
    var urlWeb: String? = null
    var adModel: String? = null
    var androidScheme: String? = null
    var level: Int = 0
    /**
     * Both flags default to true; the code-built constructors set only isClickable, so
     * isSelectable stays true there.
     */
    var isClickable: Boolean = true
    var isSelectable: Boolean = true
    /**
     * A val, so it is never replaced, only filled; the Parcel constructor merges into it with
     * putAll.
     */
    val extras: Bundle = Bundle()
    /**
     * Never null. The Parcel constructor falls back to an empty list when none was read.
     */
    var children: ArrayList<MenuItem> = ArrayList()
    /**
     * Back link to the owning item. It is not written to the parcel, as the class comment
     * explains.
     */
    var parent: MenuItem? = null

    var navegacionContinuaMenuItem: Array<NavegacionContinuaMenuItem>? = null
    var sectionLinks: List<SectionLink>? = null
    var flexWidgets: List<FlexWidget>? = null
    var htmlWidgets: List<HtmlWidget>? = null
    var moduloPremiumWidgets: List<ModuloPremiumWidget>? = null
    var blogsWidget: BlogsWidget? = null
    var storiesWidget: StoriesWidget? = null
    var bloqueMasLeidos: List<BloqueMasLeidosWidget>? = null

    /**
     * An item built in code. The two ints after level are accepted for the callers' argument
     * lists only; nothing reads them, so they are not kept.
     */
    constructor(actionType: String?, elementType: Int, name: String?, level: Int,
                unusedInt1: Int, unusedInt2: Int, parent: MenuItem?, id: String?,
                titleNav: String?, icono: String?, idAnalitica: String?, url: String?,
                urlJSON: String?, adModel: String?, clickable: Boolean) : this() {
        this.actionType = actionType
        this.elementType = elementType
        this.name = name
        this.level = level
        // Only the back link is stored. This item is not added to parent's children, so callers
        // must add it themselves.
        this.parent = parent
        this.id = id
        this.titleNav = titleNav
        this.icono = icono
        this.idAnalitica = idAnalitica
        this.url = url
        this.urlJSON = urlJSON
        this.adModel = adModel
        this.isClickable = clickable
    }

    /**
     * Same as above with the package name of the app the item opens.
     */
    constructor(actionType: String?, elementType: Int, name: String?, level: Int,
                unusedInt1: Int, unusedInt2: Int, parent: MenuItem?, id: String?,
                titleNav: String?, icono: String?, idAnalitica: String?, url: String?,
                urlJSON: String?, adModel: String?, androidScheme: String?,
                clickable: Boolean) : this(actionType, elementType, name, level, unusedInt1,
            unusedInt2, parent, id, titleNav, icono, idAnalitica, url, urlJSON, adModel, clickable) {
        this.androidScheme = androidScheme
    }

    /**
     * The initial tab is kept in extras under KEY_TAB_SELECCIONADA, the key the tabs screen reads
     * (and removes once used) to open that tab, so getInitialTabSelected and setTabSelected work
     * on that one entry.
     */
    fun getInitialTabSelected(): String? {
        // Null when no tab was set or once the tabs screen has removed the entry.
        return extras.getString(KEY_TAB_SELECCIONADA)
    }

    fun setTabSelected(tabId: String?) {
        // A null tabId stores null under the key, so getInitialTabSelected then returns null.
        extras.putString(KEY_TAB_SELECCIONADA, tabId)
    }

    /** Number of children (tabs). */
    fun size(): Int {
        return children.size
    }

    operator fun get(index: Int): MenuItem {
        // Throws IndexOutOfBoundsException for an index outside 0 until size().
        return children[index]
    }

    /** Whether item is one of this item's direct children. */
    operator fun contains(item: MenuItem?): Boolean {
        // Uses equals, so a different instance with the same id also counts as a child.
        return children.contains(item)
    }

    /**
     * The menu names its entries by id, so two items with the same id are the same entry, also when
     * one was read back from a parcel (a screen's arguments, a restored drawer selection).
     */
    override fun equals(other: Any?): Boolean {
        // Items with a null id are never equal to another instance, so id-less items compare only
        // by identity.
        return this === other || (other is MenuItem && id != null && id == other.id)
    }

    override fun hashCode(): Int {
        // Matches equals: equal ids give equal hashes, and every id-less item hashes to 0.
        return id?.hashCode() ?: 0
    }

    /**
     * The layout is the twelve strings in declaration order, elementType, level, the two flags as
     * ints, extras, children, then the widgets; a single widget is preceded by a 0/1 marker.
     * The Parcel constructor must read in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(actionType)
        parcel.writeString(name)
        parcel.writeString(titleNav)
        parcel.writeString(icono)
        parcel.writeString(idAnalitica)
        parcel.writeString(url)
        parcel.writeString(urlJSON)
        parcel.writeString(urlWeb)
        parcel.writeString(adModel)
        parcel.writeString(androidScheme)
        parcel.writeInt(elementType)
        parcel.writeInt(level)
        parcel.writeInt(if (isClickable) 1 else 0)
        parcel.writeInt(if (isSelectable) 1 else 0)
        // On read, the bundle needs a class loader so any Parcelable extras can be rebuilt.
        parcel.writeBundle(extras)
        // Each child writes itself, and its own children, through this same method, so the whole
        // subtree goes into the parcel.
        parcel.writeTypedList(children)
        // An array, unlike the lists that follow, so it must be read back with createTypedArray.
        parcel.writeTypedArray(navegacionContinuaMenuItem, flags)
        parcel.writeTypedList(sectionLinks)
        parcel.writeTypedList(flexWidgets)
        parcel.writeTypedList(htmlWidgets)
        parcel.writeTypedList(moduloPremiumWidgets)
        val blogsWidget = this.blogsWidget
        if (blogsWidget == null) {
            // 0 means no widget. 1 means the widget's fields follow directly, with no class name
            // before them.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The widget's fields go straight after the marker, so the reader calls its CREATOR
            // directly.
            blogsWidget.writeToParcel(parcel, flags)
        }
        val storiesWidget = this.storiesWidget
        if (storiesWidget == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            storiesWidget.writeToParcel(parcel, flags)
        }
        parcel.writeTypedList(bloqueMasLeidos)
    }

    private constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        actionType = parcel.readString()
        name = parcel.readString()
        titleNav = parcel.readString()
        icono = parcel.readString()
        idAnalitica = parcel.readString()
        url = parcel.readString()
        urlJSON = parcel.readString()
        urlWeb = parcel.readString()
        adModel = parcel.readString()
        androidScheme = parcel.readString()
        elementType = parcel.readInt()
        level = parcel.readInt()
        isClickable = parcel.readInt() != 0
        isSelectable = parcel.readInt() != 0
        // readBundle gives null for a null bundle, and extras then stays empty.
        parcel.readBundle(MenuItem::class.java.classLoader)?.let { extras.putAll(it) }
        // Falls back to an empty list so that children is never null.
        children = parcel.createTypedArrayList(CREATOR) ?: ArrayList()
        for (child in children) {
            // Restores the back links that writeToParcel skips. An item A with children B and C
            // comes back with B.parent and C.parent set to A. Deeper levels do the same in their
            // own constructors.
            child.parent = this
        }
        navegacionContinuaMenuItem = parcel.createTypedArray(NavegacionContinuaMenuItem.CREATOR)
        sectionLinks = parcel.createTypedArrayList(SectionLink.CREATOR)
        flexWidgets = parcel.createTypedArrayList(FlexWidget.CREATOR)
        htmlWidgets = parcel.createTypedArrayList(HtmlWidget.CREATOR)
        moduloPremiumWidgets = parcel.createTypedArrayList(ModuloPremiumWidget.CREATOR)
        // Reads the marker written before the widget; any non-zero value means a widget follows.
        blogsWidget = if (parcel.readInt() == 0) null else BlogsWidget.CREATOR.createFromParcel(parcel)
        storiesWidget = if (parcel.readInt() == 0) null else StoriesWidget.CREATOR.createFromParcel(parcel)
        bloqueMasLeidos = parcel.createTypedArrayList(BloqueMasLeidosWidget.CREATOR)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MenuItem> {
        /** Extras key of the tab the tabs screen opens first. */
        const val KEY_TAB_SELECCIONADA = "tabSeleccionada"

        override fun createFromParcel(parcel: Parcel): MenuItem {
            return MenuItem(parcel)
        }

        override fun newArray(size: Int): Array<MenuItem?> {
            return arrayOfNulls(size)
        }
    }
}
