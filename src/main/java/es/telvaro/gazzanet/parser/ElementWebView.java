/*
 * Represents a paragraph element that carries one text string on top of the ParrafoElement state.
 * It moves that string through an Android Parcel after the parent's fields, and CREATOR rebuilds
 * it through the Parcel constructor.
 */
package es.telvaro.gazzanet.parser;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParrafoElement;

public class ElementWebView extends ParrafoElement {

    private String mTexto;

    public ElementWebView(){}

    public ElementWebView(String texto){
        mTexto=texto;
    }

    public String getTexto(){
        return mTexto;
    }

    public void setTexto(String texto){
        mTexto=texto;
    }

    @Override
    public String toString(){
        return mTexto;
    }

    /**
     * Equal only when the parent considers the objects equal and the texts match; TextUtils.equals
     * treats two null texts as equal.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o) &&
                TextUtils.equals(mTexto, ((ElementWebView) o).getTexto());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mTexto);
    }

    /**
     * Must read in the same order writeToParcel writes, parent fields first and then the text, or
     * the string would be read from the wrong position.
     */
    protected ElementWebView(Parcel in) {
        super(in);
        this.mTexto = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ElementWebView> CREATOR = new Parcelable.Creator<ElementWebView>() {
        @Override
        public ElementWebView createFromParcel(Parcel source) {
            return new ElementWebView(source);
        }

        @Override
        public ElementWebView[] newArray(int size) {
            return new ElementWebView[size];
        }
    };
}
