/*
 * Carries one account entry between screens as a Parcelable. The Parcel constructor reads
 * accountid, bit, is_good and priceInfo in exactly the order writeToParcel writes them, so adding
 * a field means changing both in step.
 */
package com.ixvavel.sixninexiu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class Account implements Parcelable {
    private String accountid;
    private String bit;
    private int is_good;
    private List<BuyTimeList> priceInfo;

    public String getAccountid() { return accountid; }
    public void setAccountid(String accountid) { this.accountid = accountid; }
    public String getBit() { return bit; }
    public void setBit(String bit) { this.bit = bit; }
    public int getIs_good() { return is_good; }
    public void setIs_good(int is_good) { this.is_good = is_good; }
    public List<BuyTimeList> getPriceInfo() { return priceInfo; }
    public void setPriceInfo(List<BuyTimeList> priceInfo) { this.priceInfo = priceInfo; }

    /**
     * Needed besides the Parcel constructor so Gson and callers can create an empty instance.
     */
    public Account() {
    }

    protected Account(Parcel in) {
        accountid = in.readString();
        bit = in.readString();
        is_good = in.readInt();
        // A null priceInfo written by writeTypedList comes back as null here, not as an empty
        // list.
        priceInfo = in.createTypedArrayList(BuyTimeList.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountid);
        dest.writeString(bit);
        dest.writeInt(is_good);
        dest.writeTypedList(priceInfo);
    }

    @Override
    public int describeContents() {
        // 0 because nothing written holds a file descriptor.
        return 0;
    }

    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
}
