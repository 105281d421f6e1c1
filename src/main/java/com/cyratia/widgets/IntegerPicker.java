/*
 * A NumberPicker that labels each number with a unit and remembers the last requested value, so a
 * value held back by narrow bounds is restored when the bounds widen.
 */
package com.cyratia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class IntegerPicker extends NumberPicker implements NumberPicker.Formatter {
    /**
     * Re-sent after each bound change: setValue(42) before setMaxValue(100) is limited by the old
     * bounds, and the later call applies 42 again once 100 allows it.
     */
    int value;
    String unit = "";

    public IntegerPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void setValue(int newValue) {
        value = newValue;
        super.setValue(newValue);
    }

    @Override public void setMaxValue(int maxValue) {
        super.setMaxValue(maxValue);
        super.setValue(value);
    }

    @Override public void setMinValue(int minValue) {
        super.setMinValue(minValue);
        super.setValue(value);
    }

    public void initialize() {
        // a new formatter clears the cached texts
        setFormatter(null);
        setFormatter(this);
    }

    public void setUnit(String text) {
        unit = text;
        initialize();
    }

    /**
     * Used only after initialize or setUnit installs it; with the default empty unit, 5 becomes "5
     * " with a trailing space.
     */
    @Override public String format(int number) {
        return number + " " + unit;
    }
}
