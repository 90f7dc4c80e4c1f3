/*
 * Carries three integer timing settings for ads (a gap, a delay and an app-wide gap), each 0 until
 * set. The object can be passed through an Android Parcel.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

public class UEAdTime implements Parcelable {
    private int timeGap;
    private int delay;
    private int globalAppTimeGap;

    public UEAdTime() {
    }

    public int getTimeGap() {
        return this.timeGap;
    }

    public void setTimeGap(int time) {
        this.timeGap = time;
    }

    public int getDelay() {
        return this.delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getGlobalAppTimeGap() {
        return this.globalAppTimeGap;
    }

    public void setGlobalAppTimeGap(int sharedTimeGap) {
        this.globalAppTimeGap = sharedTimeGap;
    }

    /**
     * Reads timeGap, delay and globalAppTimeGap in the order writeToParcel writes them. Because
     * all three are ints, reordering either side would swap the values without any error.
     */
    private UEAdTime(Parcel in) {
        this.timeGap = in.readInt();
        this.delay = in.readInt();
        this.globalAppTimeGap = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<UEAdTime> CREATOR = new Creator<UEAdTime>() {
        public UEAdTime createFromParcel(Parcel in) {
            return new UEAdTime(in);
        }

        public UEAdTime[] newArray(int size) {
            return new UEAdTime[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.timeGap);
        dest.writeInt(this.delay);
        dest.writeInt(this.globalAppTimeGap);
    }
}
