// Stand-in for com.wei.android.lib.fingerprintidentify.base.BaseFingerprint (FingerprintIdentify 1.x, not served):
// only its listener interface is used.
package com.wei.android.lib.fingerprintidentify.base;

public abstract class BaseFingerprint {
    public interface FingerprintIdentifyListener {
        void onSucceed();

        void onNotMatch(int availableTimes);

        void onFailed();
    }
}
