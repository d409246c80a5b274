/*
 * Value type that identifies a broadcast service by three integer ids. It can be passed between
 * Android components as a Parcelable or saved with Java serialisation. Equality, hashing and the
 * text form all use the three ids together.
 */
package com.zenrorio.tv.channels;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

public class SNT implements Parcelable, Serializable {
    private final int serviceId;
    private final int originalNetworkId;
    private final int transportId;

    public SNT(int serviceId, int originalNetworkId, int transportId) {
        this.serviceId = serviceId;
        this.originalNetworkId = originalNetworkId;
        this.transportId = transportId;
    }

    protected SNT(final SNT src) {
        this.serviceId = src.serviceId;
        this.originalNetworkId = src.originalNetworkId;
        this.transportId = src.transportId;
    }

    /**
     * Reads the ints in the same order that writeToParcel writes them; changing one order without
     * the other swaps the ids.
     */
    protected SNT(Parcel in) {
        serviceId = in.readInt();
        originalNetworkId = in.readInt();
        transportId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serviceId);
        dest.writeInt(originalNetworkId);
        dest.writeInt(transportId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SNT> CREATOR = new Creator<SNT>() {
        @Override
        public SNT createFromParcel(Parcel in) {
            return new SNT(in);
        }

        @Override
        public SNT[] newArray(int size) {
            return new SNT[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if(this == o){
            return true;
        }
        // Because the check uses instanceof, a subclass instance compares equal when its three ids
        // match.
        if(!(o instanceof SNT)){
            return false;
        }
        SNT other = (SNT) o;
        return (serviceId == other.serviceId &&
                originalNetworkId == other.originalNetworkId &&
                transportId == other.transportId);
    }

    @Override
    public int hashCode() {
        // Example: ids 1, 2, 3 give ((1*31)+2)*31+3 = 1026. Overflow wraps silently, and equal
        // objects still get equal hashes.
        return (((serviceId * 31)
                + originalNetworkId) * 31
                + transportId);
    }

    @Override
    public String toString() {
        // Produces, for example, "1-2-3"; the default locale decides which digit characters are
        // used.
        return String.format(Locale.getDefault(),"%d-%d-%d", serviceId, originalNetworkId, transportId);
    }
}
