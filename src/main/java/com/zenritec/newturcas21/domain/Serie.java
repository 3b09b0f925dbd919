/*
 * Carries one series between screens as a Parcelable: name, info and picture are set at
 * construction, while link, category and tel are set afterwards and stay null or 0 until then.
 * writeToParcel and the Parcel constructor handle the same six fields in the same order, and
 * CREATOR calls that constructor to rebuild an object on the receiving side.
 */
package com.zenritec.newturcas21.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One series of the list: its name (model), info and picture, its link (description), category
 * and tel (in test mode, the raw entry).
 */
public class Serie implements Parcelable {

    private String model;
    private String info;
    private String photo;
    private String description;
    private int category;
    private String tel;

    public Serie(String model, String info, String photo) {
        this.model = model;
        this.info = info;
        this.photo = photo;
    }

    /**
     * Must read in exactly the order writeToParcel writes: model, info, photo, description,
     * category, tel; a new field has to be added at the same position in both.
     */
    protected Serie(Parcel in) {
        model = in.readString();
        info = in.readString();
        photo = in.readString();
        description = in.readString();
        category = in.readInt();
        tel = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(model);
        dest.writeString(info);
        dest.writeString(photo);
        dest.writeString(description);
        dest.writeInt(category);
        dest.writeString(tel);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<Serie> CREATOR = new Creator<Serie>() {
        @Override
        public Serie createFromParcel(Parcel in) {
            return new Serie(in);
        }

        @Override
        public Serie[] newArray(int size) {
            return new Serie[size];
        }
    };

    public String getModel() {
        return model;
    }

    public String getInfo() {
        return info;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
