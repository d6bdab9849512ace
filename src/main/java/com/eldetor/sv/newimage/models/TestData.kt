/*
 * Parcelable holder for one Int id: writeToParcel writes it and the Creator reads it back with
 * readInt, so both sides must keep the same field order.
 */
package com.eldetor.sv.newimage.models

import android.os.Parcel
import android.os.Parcelable

data class TestData(var id: Int):Parcelable{

    class Creator : Parcelable.Creator<TestData> {
        override fun createFromParcel(parcel: Parcel): TestData {
            val id = parcel.readInt()
            return TestData(id)
        }

        override fun newArray(size: Int): Array<TestData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TestData> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
    }
}
