package unnamed;

/**
 * The diagnostics and result callbacks of androidx.profileinstaller (not part of this build), as
 * AppHelper implements them: j the compressed-profile diagnostic, m a result code, n other diagnostics.
 */
public interface ProfileInstallerDiagnostics {
    void j();

    void m(int code, Object data);

    void n(Object data);
}
