/*
 * Base frame type that carries a timestamp and sorts newest first.
 */
package cn.lansatec.sdk.entity;

public class CwFrame  implements Comparable<CwFrame>{

    public long timestamp;

    @Override
    public int compareTo(CwFrame o) {
        // Compares the other frame's time against this one's, which reverses the natural order:
        // timestamps 5 and 9 sort as 9, then 5.
        return Long.compare(o.getTimestamp(),getTimestamp());
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
