/*
 * Maps a JSON:API "channels" resource onto the ChannelItem interface and carries the same channel
 * between Android components as a Parcelable. Moshi fills the annotated fields from hyphenated
 * attribute keys. Most getters return those fields as parsed. getSnt and getServiceID derive a DVB
 * triplet and an identifier from the nested MdsSNT object, and getCategories resolves a
 * relationship against the owning document. writeToParcel and the private Parcel constructor must
 * stay in step field by field, because the parcel holds values only by order, with no keys.
 */
package com.zenrorio.feature.tvguide.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrorio.tv.channels.ChannelItem;
import com.zenrorio.tv.channels.SNT;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "channels")
public class DTOChannel extends Resource implements ChannelItem {

    @Json(name = "thumbnail-url")
    private String thumbnailUrl;
    @Json(name = "banner-url")
    private String bannerUrl;
    @Json(name = "categories")
    private HasMany<Relation> _categories;
    @Json(name = "code-name")
    private String codeName;
    @Json(name = "ageRating-rating")
    private int ageRating;
    @Json(name = "stream-url")
    private String streamUrl;
    @Json(name = "catchup-url")
    private String catchupUrl;

    /**
     * The key is matched character for character: a similar-looking letter from another alphabet
     * changes the key.
     */
    @Json(name = "is-radio-channel")
    private boolean isRadio;
    private String name;
    private String description;
    private int lcn;
    /**
     * This annotation belongs to mdsSNT below, despite the blank line between them. The dvb-id
     * object is read into MdsSNT, whose own annotated fields take its nested keys.
     */
    @Json(name = "dvb-id")

    private MdsSNT mdsSNT;

    @Json(name = "content-id")
    private String contentId;

    private int position;
    private boolean visible;
    @Json(name = "is-new")
    private Boolean isNew;
    /**
     * Not set from JSON; callers assign it through setListId. It is not written to the parcel, so
     * a restored channel starts with this field default.
     */
    private String listId = "";
    @Json(name = "added_to_favorite_at")
    private String addedToFavoriteAt;

    public DTOChannel() {
    }

    @Override
    public List<String> getCategories() {
        // Resolves the relation against the document this resource was parsed from, so that
        // document must be present. Only each related entry's id is kept, in the relation's order.
        List<Relation> relations = _categories.get(getDocument());
        ArrayList<String> categories = new ArrayList<>();
        for (Relation r :relations ) {
            categories.add(r.getId());
        }
        return categories;
    }



    @Override
    public int getLcn() {
        return lcn;
    }

    @Override
    public String getStreamUrl() {
        return streamUrl;
    }

    @Override
    public String getCatchupUrl() {
        // Never returns null: a missing catchup URL comes back as an empty string.
        return catchupUrl == null ? "" : catchupUrl;
    }

    @Override
    public String getPosterUrl() {
        return bannerUrl;
    }

    @Override
    public int getNumber() {
        // The channel number is the list position, not lcn.
        return position;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isChannelVisible() {
        return visible;
    }

    @Override
    public boolean isRadio() {
        return isRadio;
    }

    @Override
    public SNT getSnt() {
        // Builds a fresh SNT from MdsSNT's own annotated fields on each call rather than returning
        // the stored object. Returns null when the JSON had no dvb-id.
        if (mdsSNT == null) return null;
        return new SNT(
                mdsSNT.serviceId,
                mdsSNT.originalNetworkId,
                mdsSNT.transportId);
    }

    @Override
    public String getListId() {
        return listId;
    }

    @Override
    public void setListId(String listId) {
        this.listId = listId;
    }


    @Override
    public String getServiceID() {
        SNT snt = getSnt();
        if (snt != null) {
            // Prefers the DVB triplet's string form; a channel without one falls back to its
            // JSON:API resource id.
            return snt.toString();
        } else {
            return getId();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the private constructor, so a new field has to
        // go in the same place in both. Booleans travel as 1 or 0 ints, and the id inherited from
        // Resource goes first so that setId can restore it.
        dest.writeString(getId());
        dest.writeString(thumbnailUrl);
        dest.writeString(bannerUrl);
        dest.writeString(codeName);
        dest.writeInt(ageRating);
        dest.writeString(streamUrl);
        dest.writeString(catchupUrl);
        dest.writeInt(isRadio ? 1 : 0);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(lcn);
        // Uses Java serialization, so MdsSNT must stay Serializable through SNT, and the
        // constructor casts the result back.
        dest.writeSerializable(mdsSNT);
        dest.writeString(contentId);
        dest.writeInt(position);
        dest.writeInt(visible ? 1 : 0);
        dest.writeInt(isNew ? 1 : 0);
        dest.writeString(addedToFavoriteAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    private DTOChannel(Parcel in) {
        this.setId(in.readString());
        thumbnailUrl = in.readString();
        bannerUrl = in.readString();
        codeName = in.readString();
        ageRating = in.readInt();
        streamUrl = in.readString();
        catchupUrl = in.readString();
        isRadio = in.readInt() == 1;
        name = in.readString();
        description = in.readString();
        lcn = in.readInt();
        mdsSNT = (MdsSNT) in.readSerializable();
        contentId = in.readString();
        position = in.readInt();
        visible = in.readInt() == 1;
        isNew = in.readInt() == 1;
        addedToFavoriteAt = in.readString();
    }

    /**
     * Declared over ChannelItem so readers can unparcel through the interface. newArray still
     * returns a DTOChannel array, which is a valid ChannelItem array.
     */
    public static final Parcelable.Creator<ChannelItem> CREATOR = new Parcelable.Creator<ChannelItem>() {
        @Override
        public ChannelItem createFromParcel(Parcel in) {
            return new DTOChannel(in);
        }

        @Override
        public ChannelItem[] newArray(int size) {
            return new DTOChannel[size];
        }
    };

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getContentId() {
        return contentId;
    }

    @Override
    public boolean isNew() {
        return isNew;
    }

    @Override
    public String getAddedToFavoriteAt() {
        return addedToFavoriteAt;
    }

    public static class MdsSNT extends SNT {

        public MdsSNT(int serviceId, int originalNetworkId, int transportId) {
            super(serviceId, originalNetworkId, transportId);
        }

        public MdsSNT(SNT snt) {
            super(snt);
        }

        public MdsSNT(Parcel src) {
            super(src);
        }

        /**
         * Moshi fills these three fields from the nested dvb-id keys, and getSnt copies exactly
         * these into a new SNT.
         */
        @Json(name = "service-id")
        int serviceId;
        @Json(name = "original-network-id")
        int originalNetworkId;
        @Json(name = "transport-id")
        int transportId;

    }
}
