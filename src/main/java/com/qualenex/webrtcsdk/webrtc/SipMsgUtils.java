/*
 * Small SIP text helpers: one builds random lowercase-alphanumeric strings, the other pulls header
 * values out of a message by header-name prefix. The main method runs the parser on a sample
 * INVITE and prints the result.
 */
package com.qualenex.webrtcsdk.webrtc;

import java.util.Hashtable;
import java.util.Random;

public class SipMsgUtils {

    public static String getRandomString(int length) {
        Random r = new Random();
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuffer sb = new StringBuffer();   //构建一个StringBuffer对象
        //循环产生length个字符，可能重复
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 36-character alphabet; a length of zero
            // or less gives an empty string.
            sb.append(base.charAt(r.nextInt(base.length())));
        }
        return sb.toString();
    }

    public static Hashtable<String, String> getValue(String msg, String key[]) {
        // Splits on LF only; a trailing CR left by CRLF endings is removed by the trim below.
        String[] lines = msg.split("\n");

        Hashtable<String, String> hashtable = new Hashtable<String, String>();
        //赋值
        for (String line : lines) {
            for (String keyItem : key
            ) {
                // Matching is by prefix, so the key "Allow" also matches "Allow-Events", and the
                // later line overwrites the value; in the sample, "Allow" ends up as "talk, hold,
                // conference, refer".
                if (line.startsWith(keyItem)) {
                    int index = line.indexOf(':');
                    if (index != -1) {
                        // The value is everything after the first colon, so "Contact:
                        // <sip:…:6080>" keeps its later colons; lines without a colon are skipped.
                        hashtable.put(keyItem, line.substring(index + 1, line.length()).trim());
                    }
                }
            }
        }
        return hashtable;
    }


    public static void main(String[] args) {

        String sip_invite = "Max-Forwards: 10\n"
                + "From: \"30005\" <sip:30005@203.0.113.10>;tag=a0NaHyS2Uprgj\n"
                + "To: <sip:30005@test.com>\n"
                + "Call-ID: 9f24ae35-5c90-1239-02a8-52540009d531\n"
                + "CSeq: 24357306 INVITE\n"
                + "Contact: <sip:mod_sofia@203.0.113.10:6080>\n"
                + "Call-Info: <Answer-After=0>\n"
                + "User-Agent: FreeSWITCH-mod_sofia/1.6.20~64bit\n"
                + "Allow: INVITE, ACK, BYE, CANCEL, OPTIONS, MESSAGE, INFO, UPDATE, REGISTER, REFER, NOTIFY\n"
                + "Supported: timer, path, replaces\n"
                + "Allow-Events: talk, hold, conference, refer";

        String[] sipStatus = new String[]{
                "To",
                "Allow",
        };
        System.out.println(getValue(sip_invite, sipStatus));
    }
}
