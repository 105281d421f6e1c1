package com.cyratia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * NumberPicker that shows its values with a unit. The value may be set before the range: the
 * range setters apply it again.
 */
public class IntegerPicker extends NumberPicker implements NumberPicker.Formatter {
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

    // a new formatter clears the picker's cached texts
    public void initialize() {
        setFormatter(null);
        setFormatter(this);
    }

    public void setUnit(String text) {
        unit = text;
        initialize();
    }

    @Override public String format(int number) {
        return number + " " + unit;
    }
}
