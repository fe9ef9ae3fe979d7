package signin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for WeChat sign-in (the WeChat app and its open SDK can't be had here): authorizing
 * answers on the main thread with an authorization code for the WeChat account set here, or with
 * null when there is none (WeChat missing or the user declined). The book server stand-in takes
 * the code as that account's id.
 */
public class WeChatSignIn {

    /** The WeChat account signed in on this device; null for none. */
    public static String account = "wx_device_user";

    public interface Callback {
        /** code is null when authorization failed. */
        void onResult(String code);
    }

    public static void authorize(Context context, Callback callback) {
        String code = account;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(code));
    }
}
