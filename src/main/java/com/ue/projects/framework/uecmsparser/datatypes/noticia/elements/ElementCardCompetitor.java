/*
 * Carries every text of a team card as one article element: the snippet type, names, standing,
 * match record, goal figures, an image and two links. Counts and averages are kept as strings, so
 * whatever the feed sent passes through unparsed and formatting falls to the view. No setters
 * exist, so the no-argument constructor yields a card with an empty snippet type and null in every
 * other field, and only the Parcel constructor fills it. writeToParcel and the Parcel constructor
 * walk all seventeen fields in one fixed order after the parent's part.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A team (competitor) card: standing, competition statistics and links. The snippet type is
 * "simple" for the small card and "complete" for the full one, and is never null.
 */
public class ElementCardCompetitor extends ParrafoElement {

    /**
     * The initial empty value means a card built with the no-argument constructor returns "" here
     * rather than null. A Parcel read replaces it with whatever was written, which can be null if
     * the sender held null.
     */
    private String mTypeCardSnippet = "";
    private String mName;
    private String competitorMainLink;
    private String competitorStatLink;
    private String mPosition;
    private String mCompetitionPoints;
    private String mCountry;
    private String mCompetitionName;
    private String mPlayedGames;
    private String mPlayedWon;
    private String mPlayedDrawn;
    private String mPlayedLost;
    private String mGoals;
    /**
     * The averages sit beside their totals as separate strings; nothing here derives one from the
     * other.
     */
    private String mAvgGoals;
    private String mGoalsConceded;
    private String mAvgGoalsConceded;
    private String mImage;

    public ElementCardCompetitor() {
    }

    public String getmTypeCardSnippet() {
        return mTypeCardSnippet;
    }

    public String getmName() {
        return mName;
    }

    public String getCompetitorMainLink() {
        return competitorMainLink;
    }

    public String getCompetitorStatLink() {
        return competitorStatLink;
    }

    public String getmPosition() {
        return mPosition;
    }

    public String getmCompetitionPoints() {
        return mCompetitionPoints;
    }

    public String getmCountry() {
        return mCountry;
    }

    public String getmCompetitionName() {
        return mCompetitionName;
    }

    public String getmPlayedGames() {
        return mPlayedGames;
    }

    public String getmPlayedWon() {
        return mPlayedWon;
    }

    public String getmPlayedDrawn() {
        return mPlayedDrawn;
    }

    public String getmPlayedLost() {
        return mPlayedLost;
    }

    public String getmGoals() {
        return mGoals;
    }

    public String getmAvgGoals() {
        return mAvgGoals;
    }

    public String getmGoalsConceded() {
        return mGoalsConceded;
    }

    public String getmAvgGoalsConceded() {
        return mAvgGoalsConceded;
    }

    public String getmImage() {
        return mImage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is the contract: each writeString has a readString at the same position in the
        // Parcel constructor. Adding, removing or moving a field in one place but not the other
        // shifts every later value by one slot.
        super.writeToParcel(dest, flags);
        dest.writeString(mTypeCardSnippet);
        dest.writeString(mName);
        dest.writeString(competitorMainLink);
        dest.writeString(competitorStatLink);
        dest.writeString(mPosition);
        dest.writeString(mCompetitionPoints);
        dest.writeString(mCountry);
        dest.writeString(mCompetitionName);
        dest.writeString(mPlayedGames);
        dest.writeString(mPlayedWon);
        dest.writeString(mPlayedDrawn);
        dest.writeString(mPlayedLost);
        dest.writeString(mGoals);
        dest.writeString(mAvgGoals);
        dest.writeString(mGoalsConceded);
        dest.writeString(mAvgGoalsConceded);
        dest.writeString(mImage);
    }

    protected ElementCardCompetitor(Parcel in) {
        // Reads the parent's part first to mirror super.writeToParcel, then reads the fields in
        // write order.
        super(in);
        mTypeCardSnippet = in.readString();
        mName = in.readString();
        competitorMainLink = in.readString();
        competitorStatLink = in.readString();
        mPosition = in.readString();
        mCompetitionPoints = in.readString();
        mCountry = in.readString();
        mCompetitionName = in.readString();
        mPlayedGames = in.readString();
        mPlayedWon = in.readString();
        mPlayedDrawn = in.readString();
        mPlayedLost = in.readString();
        mGoals = in.readString();
        mAvgGoals = in.readString();
        mGoalsConceded = in.readString();
        mAvgGoalsConceded = in.readString();
        mImage = in.readString();
    }

    /**
     * Android finds this public static field by name to rebuild cards from a Parcel. newArray
     * serves typed arrays of them.
     */
    public static final Parcelable.Creator<ElementCardCompetitor> CREATOR = new Parcelable.Creator<ElementCardCompetitor>() {
        @Override
        public ElementCardCompetitor createFromParcel(Parcel source) {
            return new ElementCardCompetitor(source);
        }

        @Override
        public ElementCardCompetitor[] newArray(int size) {
            return new ElementCardCompetitor[size];
        }
    };
}
