/*
 * Holds one question and its answer as a single article element, so an interview becomes a run of
 * these. Both strings are set once and passed through a Parcel after the parent's data, question
 * first.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One question and its answer in an interview block (HTML).
 */
public class ElementEntrevistaPreguntaRespuesta extends ParrafoElement {

    private String question;
    private String answer;

    public ElementEntrevistaPreguntaRespuesta(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    @Override
    public boolean equals(Object o) {
        // Both strings must match exactly, markup included. Two nulls count as equal. The casts
        // run only after super.equals(o) returns true.
        return super.equals(o) &&
                Objects.equals(question, ((ElementEntrevistaPreguntaRespuesta) o).question) &&
                Objects.equals(answer, ((ElementEntrevistaPreguntaRespuesta) o).answer);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The Parcel constructor reads question and then answer. Reversing either side would swap
        // them in the rebuilt element.
        dest.writeString(question);
        dest.writeString(answer);
    }

    protected ElementEntrevistaPreguntaRespuesta(Parcel in) {
        super(in);
        question = in.readString();
        answer = in.readString();
    }

    public static final Parcelable.Creator<ElementEntrevistaPreguntaRespuesta> CREATOR = new Parcelable.Creator<ElementEntrevistaPreguntaRespuesta>() {
        @Override
        public ElementEntrevistaPreguntaRespuesta createFromParcel(Parcel source) {
            return new ElementEntrevistaPreguntaRespuesta(source);
        }

        @Override
        public ElementEntrevistaPreguntaRespuesta[] newArray(int size) {
            return new ElementEntrevistaPreguntaRespuesta[size];
        }
    };
}
