// Stand-in for the push SDK's client (not served): keeps the push server's address.
package com.brinomex.privates.api;

import android.content.Context;

import com.brinomex.privates.core.api.Address;

public class MTPrivatesApi {
    private static volatile Address address;

    public static void setDefaultAddress(Context context, Address defaultAddress) {
        address = defaultAddress;
    }

    public static Address getAddress() {
        return address;
    }
}
