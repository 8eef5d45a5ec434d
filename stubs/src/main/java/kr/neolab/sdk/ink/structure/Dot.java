// Stand-in for the NeoLAB pen SDK (kr.neolab.sdk), written for this project; holds only the members the app calls.
package kr.neolab.sdk.ink.structure;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One sampled pen point. Parcelable because it crosses the app's AIDL service interface.
 */
public class Dot implements Parcelable {

    public float x;
    public float y;
    public int pressure;
    /** See {@link DotType}: 17 down, 18 move, 20 up. */
    public int dotType;
    public long timestamp;
    public int sectionId;
    public int ownerId;
    public int noteId;
    public int pageId;
    public int color;
    int penTipType;
    int tiltX;
    int tiltY;
    int twist;

    public Dot(float x, float y, int pressure, int dotType, long timestamp, int sectionId, int ownerId,
               int noteId, int pageId, int color, int penTipType, int tiltX, int tiltY, int twist) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.dotType = dotType;
        this.timestamp = timestamp;
        this.sectionId = sectionId;
        this.ownerId = ownerId;
        this.noteId = noteId;
        this.pageId = pageId;
        this.color = color;
        this.penTipType = penTipType;
        this.tiltX = tiltX;
        this.tiltY = tiltY;
        this.twist = twist;
    }

    protected Dot(Parcel in) {
        x = in.readFloat();
        y = in.readFloat();
        pressure = in.readInt();
        dotType = in.readInt();
        timestamp = in.readLong();
        sectionId = in.readInt();
        ownerId = in.readInt();
        noteId = in.readInt();
        pageId = in.readInt();
        color = in.readInt();
        penTipType = in.readInt();
        tiltX = in.readInt();
        tiltY = in.readInt();
        twist = in.readInt();
    }

    public float getY() {
        return y;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeInt(pressure);
        dest.writeInt(dotType);
        dest.writeLong(timestamp);
        dest.writeInt(sectionId);
        dest.writeInt(ownerId);
        dest.writeInt(noteId);
        dest.writeInt(pageId);
        dest.writeInt(color);
        dest.writeInt(penTipType);
        dest.writeInt(tiltX);
        dest.writeInt(tiltY);
        dest.writeInt(twist);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Dot> CREATOR = new Creator<Dot>() {
        @Override
        public Dot createFromParcel(Parcel in) {
            return new Dot(in);
        }

        @Override
        public Dot[] newArray(int size) {
            return new Dot[size];
        }
    };

    @Override
    public String toString() {
        return "Dot{x=" + x + ", y=" + y + ", pressure=" + pressure + ", type=" + dotType
                + ", section=" + sectionId + ", owner=" + ownerId + ", note=" + noteId
                + ", page=" + pageId + "}";
    }
}
