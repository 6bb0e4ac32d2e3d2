/*
 * Adapts an mtop network request to the mtop Call interface and runs it through RiverUtils.
 * Construction stamps the request with a trace id header. Both execute and enqueue send the
 * request on the calling thread.
 */
package com.bravero.framework.mtopriver;

import android.content.Context;

import com.bravero.framework.common.miscutils.HZFDeviceInfoUtil;
import com.bravero.framework.common.miscutils.HZFLogUtil;
import com.bravero.framework.securityimpl.HZFSecUtil;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.network.Call;
import mtopsdk.network.NetworkCallback;
import mtopsdk.network.domain.Request;
import mtopsdk.network.domain.Response;

public class RiverMtopCall implements Call{

    public static String TAG = "RiverMtopCall";

    public Request _request;
    public String _traceId;
    public Context _context;


    // Trace id: device hash, call counter, random number and timestamp.
    public static String generateTraceId(Context context){
        if(g_SI==null){
            synchronized (RiverMtopCall.class){
                if(g_SI==null){
                    g_SI = HZFSecUtil.md5((HZFDeviceInfoUtil.genStaticId(context)).getBytes());
                    // If md5 returns null, a fixed marker takes its place, so the id still has
                    // four parts.
                    if(g_SI==null)
                        g_SI="SI_GEN_ERR";
                }
            }
        }
        return g_SI+"-"+g_AI.incrementAndGet()+"-"+g_RG.nextInt(10000)+"-"+System.currentTimeMillis();
    }
    public static Random g_RG = new Random();
    public static AtomicInteger g_AI = new AtomicInteger(0);
    public static String g_SI = null;

    public RiverMtopCall(Request request,Context context){
        _request = request;
        _context = context;
        _traceId = generateTraceId(context);
        _request.setHeader("x-bravero-traceid",_traceId);
    }

    @Override
    public void enqueue(NetworkCallback callback) {
        HZFLogUtil.i(TAG,"enqueue");
        Response response;
        try {
            response = RiverUtils.getResponse(request());
        } catch (Exception e){
            e.printStackTrace();
            callback.onFailure(this, e);
            return;
        }
        callback.onResponse(this, response);
    }

    @Override
    public Response execute() throws Exception {
        HZFLogUtil.i(TAG,"execute");
        return RiverUtils.getResponse(request());
    }

    @Override
    public void cancel() {
        HZFLogUtil.i(TAG,"cancel called -> "+_traceId);
    }

    @Override
    public Request request() {
        HZFLogUtil.i(TAG,"request");
        return _request;
    }
}
