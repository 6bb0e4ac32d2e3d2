// Stand-in for the Mtop SDK's HTTP methods (mtopsdk, not served).
package mtopsdk.mtop.domain;

public enum MethodEnum { GET, POST, HEAD, PATCH }
