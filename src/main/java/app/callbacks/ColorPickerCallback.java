package app.callbacks;

import app.settings.ColorPickerFragment;

// Colour picker listener: the subtitle settings dialog that opened it.
public final class ColorPickerCallback implements ColorPickerFragment.ColorPickerListener {
    public final Object target;

    public ColorPickerCallback(Object target) {
        this.target = target;
    }
}
