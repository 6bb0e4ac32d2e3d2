package cn.hz.passguard;

import android.content.Context;

/**
 * Licence check of the secure keyboard. A licence is the vendor's signed grant for one
 * application, and checking it needs the vendor's verification key. This build holds no such key,
 * so no licence can be verified: every licence is refused and the outputs of PassGuardEdit stay
 * null.
 */
public class PassGuardVerify {

    private static PassGuardVerify instance;

    public String license;

    public static synchronized PassGuardVerify getInstance() {
        if (instance == null) {
            instance = new PassGuardVerify();
        }
        return instance;
    }

    public void setLicense(String lic) {
        license = lic;
    }

    /**
     * False without a licence, and false for any licence, since there is no key to verify it with.
     */
    public boolean isLicenseValid(Context context) {
        return false;
    }
}
