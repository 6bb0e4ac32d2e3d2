// Stand-in for the Mtop SDK's global switches (mtopsdk, not served). This stand-in speaks plain
// HTTP(S) only, so the SPDY switch is just kept.
package mtopsdk.mtop.global;

public class SwitchConfig {
    public static final SwitchConfig instance = new SwitchConfig();
    public volatile boolean globalSpdySwitchOpen = true;

    public static SwitchConfig getInstance() {
        return instance;
    }

    public SwitchConfig setGlobalSpdySwitchOpen(boolean open) {
        globalSpdySwitchOpen = open;
        return this;
    }
}
