package unnamed;

// The app's generated image-library module (SessionIntentHolder's unreached registry role).
public class GeneratedModule {
}
