/*
 * One Parcelable.Creator shared by eleven parcelable classes and selected by the type byte.
 * createFromParcel reads fields by position, and newArray allocates the matching array type.
 * Values 0 to 9 each pick a class, and every other value falls through to the array-state layout.
 * Because the reads are positional, any change to a class's write order must be matched in its
 * case here.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

public final class ParcelableCreator implements Parcelable.Creator {
    public final byte type;

    public ParcelableCreator(byte b) {
        this.type = b;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 0:
                parcel.getClass();
                // The int read first is the request code. Next comes a presence flag: a nonzero
                // value means an Intent follows, and zero leaves the intent null.
                int readInt = parcel.readInt();
                Intent intent = null;
                if (parcel.readInt() != 0) {
                    intent = (Intent) Intent.CREATOR.createFromParcel(parcel);
                }
                return new ActivityRequest(intent, readInt);
            case 1:
                return new IntValue(parcel.readInt());
            case 2:
                parcel.getClass();
                Parcelable readParcelable = parcel.readParcelable(IntentSender.class.getClassLoader());
                // The IntentSender is required, and getClass() throws if it was read as null. The
                // Intent may be null. The two ints are then read in constructor argument order.
                readParcelable.getClass();
                return new IntentSenderParams((IntentSender) readParcelable, (Intent) parcel.readParcelable(Intent.class.getClassLoader()), parcel.readInt(), parcel.readInt());
            case 3:
                ParcelableRange parcelableRange = new ParcelableRange();
                parcelableRange.first = parcel.readInt();
                parcelableRange.second = parcel.readInt();
                // Booleans are stored as ints, and only exactly 1 reads as true.
                parcelableRange.flag = parcel.readInt() == 1;
                return parcelableRange;
            case 4:
                // The constructor consumes its own data from the parcel first, and only then is
                // the int value read. Reversing the two would misalign every later field.
                ParcelableState parcelableState = new ParcelableState(parcel);
                parcelableState.value = parcel.readInt();
                return parcelableState;
            case 5:
                return new ParcelImpl(parcel);
            case 6:
                return new FloatValue(parcel.readFloat());
            case 7:
                return new ParcelableIntState(parcel.readInt());
            case 8:
                return new LongValue(parcel.readLong());
            case 9:
                ParcelableListState parcelableListState = new ParcelableListState();
                parcelableListState.first = parcel.readInt();
                parcelableListState.second = parcel.readInt();
                parcelableListState.flag = parcel.readInt() == 1;
                int readInt2 = parcel.readInt();
                // A count of 0 or less reads no array data and leaves values as it was.
                if (readInt2 > 0) {
                    int[] values = new int[readInt2];
                    // readIntArray reads its own stored length and throws if that length differs
                    // from the array size taken from the count above.
                    parcel.readIntArray(values);
                    parcelableListState.values = values;
                }
                return parcelableListState;
            default:
                ParcelableArrayState parcelableArrayState = new ParcelableArrayState();
                parcelableArrayState.first = parcel.readInt();
                parcelableArrayState.second = parcel.readInt();
                parcelableArrayState.firstCount = parcel.readInt();
                int i = parcelableArrayState.firstCount;
                // Each array is read as a count followed by its data, first then second. A count
                // of 0 or less skips the data.
                if (i > 0) {
                    int[] firstValues = new int[i];
                    parcel.readIntArray(firstValues);
                    parcelableArrayState.firstValues = firstValues;
                }
                parcelableArrayState.secondCount = parcel.readInt();
                int i2 = parcelableArrayState.secondCount;
                if (i2 > 0) {
                    int[] secondValues = new int[i2];
                    parcel.readIntArray(secondValues);
                    parcelableArrayState.secondValues = secondValues;
                }
                // After the arrays come three flags, each true only when the int is 1, and then
                // the item list, loaded with the ParcelableListState class loader.
                parcelableArrayState.firstFlag = parcel.readInt() == 1;
                parcelableArrayState.secondFlag = parcel.readInt() == 1;
                parcelableArrayState.thirdFlag = parcel.readInt() == 1;
                parcelableArrayState.items = parcel.readArrayList(ParcelableListState.class.getClassLoader());
                return parcelableArrayState;
        }
    }

    @Override
    public final Object[] newArray(int i) {
        switch (this.type) {
            case 0:
                return new ActivityRequest[i];
            case 1:
                return new IntValue[i];
            case 2:
                return new IntentSenderParams[i];
            case 3:
                return new ParcelableRange[i];
            case 4:
                return new ParcelableState[i];
            case 5:
                return new ParcelImpl[i];
            case 6:
                return new FloatValue[i];
            case 7:
                return new ParcelableIntState[i];
            case 8:
                return new LongValue[i];
            case 9:
                return new ParcelableListState[i];
            default:
                return new ParcelableArrayState[i];
        }
    }
}
