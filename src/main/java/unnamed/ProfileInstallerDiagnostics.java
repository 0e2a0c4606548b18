package unnamed;

/**
 * The diagnostics and result callbacks of androidx.profileinstaller (not part of this build), as
 * AppHelper implements them: the compressed-profile diagnostic, a result code, and other diagnostics.
 */
public interface ProfileInstallerDiagnostics {
    void onProfileCompressed();

    void onResultReceived(int code, Object data);

    void onDiagnosticReceived(Object data);
}
