package unnamed;

import com.bumptech.glide.Glide;

import java.util.List;

// Builds the image library's registry (SessionIntentHolder's unreached registry role, kind 8).
public final class RegistryInitializer {

    public static Object create(Glide glide, List modules, GeneratedModule generatedModule) {
        return glide.getRegistry();
    }
}
