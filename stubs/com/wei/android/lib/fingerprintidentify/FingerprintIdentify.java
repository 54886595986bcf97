// Stand-in for com.wei.android.lib.fingerprintidentify.FingerprintIdentify (FingerprintIdentify 1.x, not served),
// on the Android FingerprintManager API, so the device's sensor and enrolled fingerprints answer.
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

@SuppressWarnings("deprecation")
public class FingerprintIdentify {
    private final FingerprintManager mManager;
    private CancellationSignal mCancellationSignal;

    public FingerprintIdentify(Context context) {
        mManager = Build.VERSION.SDK_INT >= 23 ? context.getSystemService(FingerprintManager.class) : null;
    }

    public boolean isHardwareEnable() {
        return mManager != null && mManager.isHardwareDetected();
    }

    public boolean isRegisteredFingerprint() {
        return isHardwareEnable() && mManager.hasEnrolledFingerprints();
    }

    /** Listens for up to maxAvailableTimes non-matching fingers, then reports onFailed. */
    public void startIdentify(final int maxAvailableTimes, final BaseFingerprint.FingerprintIdentifyListener listener) {
        if (!isRegisteredFingerprint()) {
            listener.onFailed();
            return;
        }
        cancelIdentify();
        final CancellationSignal signal = new CancellationSignal();
        mCancellationSignal = signal;
        mManager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            private int mFailures;

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                listener.onSucceed();
            }

            @Override
            public void onAuthenticationFailed() {
                mFailures++;
                if (mFailures >= maxAvailableTimes) {
                    signal.cancel();
                    listener.onFailed();
                } else {
                    listener.onNotMatch(maxAvailableTimes - mFailures);
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (!signal.isCanceled()) {
                    listener.onFailed();
                }
            }
        }, null);
    }

    public void cancelIdentify() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }
}
