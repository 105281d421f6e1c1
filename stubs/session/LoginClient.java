package session;

import android.content.Context;

/** Stand-in for the track server's sign-in: checks nothing, reports a message, then the account. */
public abstract class LoginClient {

    public LoginClient(Context context, float displayDensity) {
    }

    public abstract void onLoginResult(String status);

    public abstract void onLoginMessage(String message);

    public void login(String account) {
        onLoginMessage("Signing in " + account + " ...");
        onLoginResult("Signed in as " + account);
    }
}
