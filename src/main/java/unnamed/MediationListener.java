package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

// Told that a mediated ad failed to load, in three forms (ModeHolder's unreached mediation role).
public interface MediationListener {
    void onAdFailedToLoadWithError(Bundle error) throws RemoteException;

    void onAdFailedToLoadWithMessage(int code, String message) throws RemoteException;

    void onAdFailedToLoad(int code) throws RemoteException;
}
