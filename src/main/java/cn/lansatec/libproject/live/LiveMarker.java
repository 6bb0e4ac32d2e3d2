/*
 * Empty marker interface: it declares no methods, so implementing it only tags a type.
 */
package cn.lansatec.libproject.live;

public interface LiveMarker {

}
