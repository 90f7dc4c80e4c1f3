/*
 * Carries every text of a player card as one article element: identity, team and its logo,
 * competition figures, an image and three links. Numbers, ages, counts and averages stay strings,
 * so a blank or odd feed value passes through unparsed. No setters exist, so only the Parcel
 * constructor gives the card content beyond the defaults. writeToParcel and the Parcel constructor
 * handle all nineteen fields in one fixed order after the parent's part.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A player card: identity, team, competition statistics and links. The snippet type is
 * "simple" for the small card and "complete" for the full one. Position, team logo and snippet
 * type are never null.
 */
public class ElementCardPlayer extends ParrafoElement {

    /**
     * Together with mPosition and mTeamLogo, this field starts as "" so that a card from the
     * no-argument constructor returns a string, not null. A Parcel read replaces each of these
     * with whatever was written, null included.
     */
    private String mTypeCardSnippet = "";
    private String mName;
    private String mTeamName;
    private String playerMainLink;
    private String playerStatLink;
    /**
     * Links to the team's page, next to the two links about the player.
     */
    private String competitorMainLink;
    private String mNumber;
    /**
     * Starts as "" for the same reason as the snippet type.
     */
    private String mPosition = "";
    private String mAge;
    private String mCountry;
    private String mCompetitionName;
    private String mPlayedGames;
    private String mTotalGames;
    private String mGoals;
    private String mAvgGoals;
    private String mTotalCards;
    private String mAvgCards;
    private String mImage;
    /**
     * Starts as "" for the same reason as the snippet type.
     */
    private String mTeamLogo = "";

    public ElementCardPlayer() {
    }

    public String getmTypeCardSnippet() {
        return mTypeCardSnippet;
    }

    public String getmName() {
        return mName;
    }

    public String getmTeamName() {
        return mTeamName;
    }

    public String getPlayerMainLink() {
        return playerMainLink;
    }

    public String getPlayerStatLink() {
        return playerStatLink;
    }

    public String getCompetitorMainLink() {
        return competitorMainLink;
    }

    public String getmNumber() {
        return mNumber;
    }

    public String getmPosition() {
        return mPosition;
    }

    public String getmAge() {
        return mAge;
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

    public String getmTotalGames() {
        return mTotalGames;
    }

    public String getmGoals() {
        return mGoals;
    }

    public String getmAvgGoals() {
        return mAvgGoals;
    }

    public String getmTotalCards() {
        return mTotalCards;
    }

    public String getmAvgCards() {
        return mAvgCards;
    }

    public String getmImage() {
        return mImage;
    }

    public String getmTeamLogo() {
        return mTeamLogo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeString has a readString at the same position in the Parcel constructor. A
        // field added, dropped or moved in one place but not the other shifts every later value,
        // so that, for example, the team logo would end up holding the image.
        super.writeToParcel(dest, flags);
        dest.writeString(mTypeCardSnippet);
        dest.writeString(mName);
        dest.writeString(mTeamName);
        dest.writeString(playerMainLink);
        dest.writeString(playerStatLink);
        dest.writeString(competitorMainLink);
        dest.writeString(mNumber);
        dest.writeString(mPosition);
        dest.writeString(mAge);
        dest.writeString(mCountry);
        dest.writeString(mCompetitionName);
        dest.writeString(mPlayedGames);
        dest.writeString(mTotalGames);
        dest.writeString(mGoals);
        dest.writeString(mAvgGoals);
        dest.writeString(mTotalCards);
        dest.writeString(mAvgCards);
        dest.writeString(mImage);
        dest.writeString(mTeamLogo);
    }

    protected ElementCardPlayer(Parcel in) {
        // Reads the parent's part first to mirror super.writeToParcel, then reads the fields in
        // write order.
        super(in);
        mTypeCardSnippet = in.readString();
        mName = in.readString();
        mTeamName = in.readString();
        playerMainLink = in.readString();
        playerStatLink = in.readString();
        competitorMainLink = in.readString();
        mNumber = in.readString();
        mPosition = in.readString();
        mAge = in.readString();
        mCountry = in.readString();
        mCompetitionName = in.readString();
        mPlayedGames = in.readString();
        mTotalGames = in.readString();
        mGoals = in.readString();
        mAvgGoals = in.readString();
        mTotalCards = in.readString();
        mAvgCards = in.readString();
        mImage = in.readString();
        mTeamLogo = in.readString();
    }

    /**
     * Android finds this public static field by name to rebuild player cards from a Parcel.
     */
    public static final Parcelable.Creator<ElementCardPlayer> CREATOR = new Parcelable.Creator<ElementCardPlayer>() {
        @Override
        public ElementCardPlayer createFromParcel(Parcel source) {
            return new ElementCardPlayer(source);
        }

        @Override
        public ElementCardPlayer[] newArray(int size) {
            return new ElementCardPlayer[size];
        }
    };
}
