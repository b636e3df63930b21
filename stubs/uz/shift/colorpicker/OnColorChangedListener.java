// Stands in for uz.shift.colorpicker's colour listener.
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int c);
}
