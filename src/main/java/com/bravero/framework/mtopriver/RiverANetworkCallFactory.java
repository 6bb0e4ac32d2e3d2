/*
 * Creates a RiverMtopCall for each mtop request. Every call gets the Context supplied at
 * construction, which it uses to build its trace id.
 */
package com.bravero.framework.mtopriver;

import android.content.Context;

import com.bravero.framework.common.miscutils.HZFLogUtil;

import mtopsdk.network.Call;
import mtopsdk.network.domain.Request;

public class RiverANetworkCallFactory implements Call.Factory {

    public static String TAG = "RiverANetworkCallFactory";

    public Context _context;
    public RiverANetworkCallFactory(Context context){
        _context = context;
        HZFLogUtil.i(TAG,"construct");
    }

    @Override
    public Call newCall(Request request) {
        return new RiverMtopCall(request, _context);
    }
}
