/*
 * Carries one app entry between Android components as a Parcelable: writeToParcel flattens the
 * fields, and CREATOR rebuilds a new instance from them. Both sides use the same fixed order of
 * three strings followed by the numbers. Any added, removed or reordered field must change
 * identically in both places, or later reads shift and get wrong values.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages;

import android.os.Parcel;
import android.os.Parcelable;

public class DataHolder implements Parcelable {
    public String packageName;
    public String versionName;
    public String label;
    public long startTime;
    public long endTime;
    public int flags;
    public long size;
    public long timestamp;
    public long duration;
    public int type;
    public int count;
    public int index;

    /**
     * Zero means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeString(this.versionName);
        dest.writeString(this.label);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        // The flags parameter shadows the field, so this.flags is needed to write the stored value
        // rather than the parcel flags.
        dest.writeInt(this.flags);
        dest.writeLong(this.size);
        dest.writeLong(this.timestamp);
        dest.writeLong(this.duration);
        dest.writeInt(this.type);
        dest.writeInt(this.count);
        dest.writeInt(this.index);
    }

    public static final Creator<DataHolder> CREATOR = new Creator<DataHolder>() {
        public DataHolder createFromParcel(Parcel source) {
            DataHolder holder = new com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.DataHolder();
            holder.packageName = source.readString();
            holder.versionName = source.readString();
            holder.label = source.readString();
            holder.startTime = source.readLong();
            holder.endTime = source.readLong();
            holder.flags = source.readInt();
            holder.size = source.readLong();
            holder.timestamp = source.readLong();
            holder.duration = source.readLong();
            holder.type = source.readInt();
            holder.count = source.readInt();
            holder.index = source.readInt();
            return holder;
        }

        // Returns an array of the requested size with every slot null.
        public DataHolder[] newArray(int size) {
            return new com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.DataHolder[size];
        }
    };
}
