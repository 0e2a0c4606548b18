package unnamed;

// Told about an installed package (ResourceTintHelper's unreached kind 2).
public interface PackageCallback {
}
