// Stand-in for the Mtop SDK's environment modes (mtopsdk, not served).
package mtopsdk.mtop.domain;

public enum EnvModeEnum { ONLINE, PREPARE, TEST }
