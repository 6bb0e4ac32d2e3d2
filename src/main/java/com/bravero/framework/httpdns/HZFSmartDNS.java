/*
 * Resolves host names for OkHttp through the system resolver and drops addresses that a background
 * probe found unreachable. When resolution fails, a preset host-to-IPv4 table serves as the
 * fallback. check shares two static maps across all instances: checkedMap marks each IP once it
 * has been probed, and banMap records those whose probe failed. Because the probe runs
 * asynchronously, an IP still passes on its first lookup and is dropped only on later ones.
 */
package com.bravero.framework.httpdns;

import com.bravero.framework.common.miscutils.HZFAsyncUtil;
import com.bravero.framework.common.miscutils.HZFLogUtil;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

public class HZFSmartDNS implements Dns
{
    public static String TAG = "HZFSmartDNS";

    /**
     * Once preferV4 sets this, IPv6 addresses fail check without ever being probed.
     */
    public static boolean v4first = false;
    public static Map<String,Boolean> banMap = new ConcurrentHashMap<>();
    public static Map<String,Boolean> checkedMap = new ConcurrentHashMap<>();
    public static Map<String,String> g_presetMap = new HashMap<>();

    // Each IP is probed once in the background; unreachable ones are banned for later lookups.
    public static boolean check(final InetAddress address,final String host){
        if(v4first && address instanceof Inet6Address) {
            HZFLogUtil.i(TAG, "preferV4 is ON, ignore -> " + address.getHostAddress());
            return false;
        }
        final String ip = address.getHostAddress();
        HZFLogUtil.i(TAG,"Checking IP "+host+" -> "+ip);
        // The IP is marked before the probe starts. Nothing in this class removes entries from
        // either map, so an IP is probed at most once here and a ban is not lifted.
        if(!checkedMap.containsKey(ip)){
            checkedMap.put(ip,true);
            HZFAsyncUtil.runAsync(new Runnable(){
                @Override
                public void run(){
                    try {
                        // The probe waits 3000 ms. An IOException is logged but does not ban the
                        // IP, so that address keeps passing.
                        if(address.isReachable(3000)){
                            HZFLogUtil.i(TAG,"Checked "+host+" -> "+ip);
                        }else{
                            banMap.put(ip,true);
                            HZFLogUtil.i(TAG,"Ban "+host+" -> "+ip);
                        }
                    }catch (IOException e){
                        HZFLogUtil.i(TAG,"Exception "+host+" -> "+ip);
                        HZFLogUtil.ex(e);
                    }
                }
            });
        }
        if(!banMap.containsKey(ip)){
            HZFLogUtil.i(TAG,"Passed0 "+host+" -> "+ip);
            return true;
        }else{
            HZFLogUtil.i(TAG,"Not reachable "+host+" -> "+ip);
            return false;
        }
    }

    public HZFSmartDNS(){

    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException
    {
        try{
            List<InetAddress> list = Dns.SYSTEM.lookup(host);
            HZFLogUtil.i(TAG,"Dns.SYSTEM.lookup size "+list.size());
            List<InetAddress> list2 = new ArrayList<>();
            for(InetAddress address:list){
                if(check(address,host)){
                    list2.add(address);
                }
            }
            // If every address was filtered out, the unfiltered system list is returned rather
            // than an empty one, so a host whose addresses are all banned still resolves.
            if(list2.isEmpty()){
                return list;
            }else{
                return list2;
            }
        }catch (UnknownHostException e){
            // This is reached only when the system resolver fails. If the preset entry is not a
            // literal IPv4, ipString2Addr returns null and getByAddress throws. That exception is
            // logged and the original UnknownHostException is rethrown.
            if(g_presetMap.containsKey(host)){
                try{
                    InetAddress address = InetAddress.getByAddress(ipString2Addr(g_presetMap.get(host)));
                    List<InetAddress> list = new ArrayList<>();
                    list.add(address);
                    return  list;
                }catch (Exception e2){
                    HZFLogUtil.ex(e2);
                }
            }
            throw e;
        }
    }

    // A literal IPv4 address ("a.b.c.d") as 4 bytes, without any lookup; null if it is not one.
    private byte[] ipString2Addr(String ipStr){
        if(ipStr==null){
            return null;
        }
        String[] parts = ipStr.trim().split("\\.", -1);
        if(parts.length==4){
            byte[] addr = new byte[4];
            for(int i=0;i<4;i++){
                if(!parts[i].matches("\\d{1,3}") || Integer.parseInt(parts[i])>255){
                    return null;
                }
                addr[i] = (byte) Integer.parseInt(parts[i]);
            }
            return addr;
        }
        return null;
    }

    public static void preferV4(){
        v4first = true;
    }

    public static void preset(Map<String,String> pset){
        g_presetMap = pset;
    };

}
