// Stand-in for the NeoLAB pen SDK (kr.neolab.sdk), written for this project; holds only the members the app calls.
package kr.neolab.sdk.ink.structure;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The dots of one pen stroke on one page. The stroke becomes read-only once a pen-up dot
 * (type 20) has been added. Parcelable because lists of strokes cross the app's AIDL interface.
 */
public class Stroke implements Parcelable {

    public int sectionId;
    public int ownerId;
    public int noteId;
    public int pageId;
    /** Ink colour of the stroke (0 when not given). */
    public int color;

    private final ArrayList<Dot> dots = new ArrayList<>();
    private boolean readOnly;

    public Stroke(int sectionId, int ownerId, int noteId, int pageId) {
        this(sectionId, ownerId, noteId, pageId, 0);
    }

    public Stroke(int sectionId, int ownerId, int noteId, int pageId, int color) {
        this.sectionId = sectionId;
        this.ownerId = ownerId;
        this.noteId = noteId;
        this.pageId = pageId;
        this.color = color;
    }

    protected Stroke(Parcel in) {
        sectionId = in.readInt();
        ownerId = in.readInt();
        noteId = in.readInt();
        pageId = in.readInt();
        color = in.readInt();
        readOnly = in.readInt() != 0;
        in.readTypedList(dots, Dot.CREATOR);
    }

    /** Appends a dot; a pen-up dot closes the stroke (isReadOnly becomes true). */
    public void add(Dot dot) {
        if (dot == null) {
            return;
        }
        dots.add(dot);
        if (DotType.isPenActionUp(dot.dotType)) {
            readOnly = true;
        }
    }

    /** The live list of this stroke's dots, oldest first. */
    public ArrayList<Dot> getDots() {
        return dots;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sectionId);
        dest.writeInt(ownerId);
        dest.writeInt(noteId);
        dest.writeInt(pageId);
        dest.writeInt(color);
        dest.writeInt(readOnly ? 1 : 0);
        dest.writeTypedList(dots);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Stroke> CREATOR = new Creator<Stroke>() {
        @Override
        public Stroke createFromParcel(Parcel in) {
            return new Stroke(in);
        }

        @Override
        public Stroke[] newArray(int size) {
            return new Stroke[size];
        }
    };
}
