/*
 * Holds one button's id, display name and color code string as a Parcelable. Its Parcel
 * constructor reads an int and then two strings in the same order that writeToParcel writes them,
 * so the two must change together.
 */
package com.gardavik.models.taskmanagement;

import android.os.Parcel;
import android.os.Parcelable;

public class ButtonState implements Parcelable {
    public static final Creator<ButtonState> CREATOR = new Creator<ButtonState>() {
        @Override
        public ButtonState createFromParcel(Parcel in) {
            return new ButtonState(in);
        }

        @Override
        public ButtonState[] newArray(int size) {
            return new ButtonState[size];
        }
    };
    private int buttonId;
    private String buttonName;
    private String colorCode;

    public ButtonState() {
    }

    /**
     * Reads buttonId, then buttonName, then colorCode. This order mirrors writeToParcel, and any
     * mismatch scrambles the two strings or the id.
     */
    protected ButtonState(Parcel in) {
        buttonId = in.readInt();
        buttonName = in.readString();
        colorCode = in.readString();
    }

    public int getButtonId() {
        return buttonId;
    }

    public void setButtonId(int buttonId) {
        this.buttonId = buttonId;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    /**
     * The write order here defines the parcel layout that the protected constructor relies on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(buttonId);
        dest.writeString(buttonName);
        dest.writeString(colorCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
