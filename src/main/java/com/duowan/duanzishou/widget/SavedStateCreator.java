/*
 * Parcelable creator that rebuilds MyFragmentTabHost.SavedState objects from a Parcel and makes
 * typed arrays of them.
 */
package com.duowan.duanzishou.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new MyFragmentTabHost.SavedState(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MyFragmentTabHost.SavedState[size];
    }
}
