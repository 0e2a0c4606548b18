/*
 * Immutable value holding what a font-provider query needs: the provider's authority and package,
 * the query text, a certificate list, variation settings and a system font family name. All of
 * them are fixed at construction.
 */
package unnamed;

import java.util.List;

// A request to a font provider (CompatUtils' unreached font-family reader).
public class ProviderRequest {

    public final String authority;
    public final String providerPackage;
    public final String query;
    public final List certificates;
    public final String variationSettings;
    public final String systemFontFamily;

    public ProviderRequest(String authority, String providerPackage, String query, List certificates, String variationSettings, String systemFontFamily) {
        this.authority = authority;
        this.providerPackage = providerPackage;
        this.query = query;
        this.certificates = certificates;
        this.variationSettings = variationSettings;
        this.systemFontFamily = systemFontFamily;
    }
}
