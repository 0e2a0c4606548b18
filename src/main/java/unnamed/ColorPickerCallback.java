package unnamed;

/** The host of ColorPickerDialog: gets the colour chosen with the done button. */
public interface ColorPickerCallback {
    void onColorSelected(int color);
}
