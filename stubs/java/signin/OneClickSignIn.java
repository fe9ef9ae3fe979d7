package signin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the carriers' one-click sign-in (their SDK and gateway can't be had here): asking
 * for a token answers on the main thread with an access token for the SIM's phone number set
 * here, or with null when there is none. The token is TOKEN_PREFIX followed by the number, which
 * the book server stand-in reads back as the carrier's server would.
 */
public class OneClickSignIn {

    public static final String TOKEN_PREFIX = "oneclick:";

    /** The phone number of this device's SIM; null for none. */
    public static String simPhone = "13800000000";

    public interface Callback {
        /** token is null when the number could not be had. */
        void onResult(String token);
    }

    public static void getToken(Context context, Callback callback) {
        String token = simPhone == null ? null : TOKEN_PREFIX + simPhone;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(token));
    }
}
