package ZenmeNo;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * A text field holding a float between a lowest and a highest value. A text that is not such a
 * float is not kept: when the field loses focus it goes back to the last good text, which a good
 * text on losing focus or a good text given to setText replaces.
 */
public class FloatField extends JTextField
{
    private float minVal = -Float.MAX_VALUE;
    private float maxVal = Float.MAX_VALUE;
    private String goodText;

    /**
     * The field starts with value as its text, and with no limits but those of a float.
     */
    public FloatField(float value, int columns)
    {
        super(columns);
        setText(Float.toString(value));
        addFocusListener(new FocusAdapter()
                {
                    public void focusLost(FocusEvent e)
                    {
                        if (!keepIfGood())
                            FloatField.super.setText(goodText);
                    }
                });
    }

    /**
     * Sets the lowest value kept. The text already there is not checked again.
     */
    public void setMinVal(float minVal)
    {
        this.minVal = minVal;
    }

    /**
     * Sets the highest value kept. The text already there is not checked again.
     */
    public void setMaxVal(float maxVal)
    {
        this.maxVal = maxVal;
    }

    /**
     * Shows text as any text field does; a good text also becomes the one the field goes back to.
     */
    public void setText(String text)
    {
        super.setText(text);
        keepIfGood();
    }

    /**
     * Makes the text shown the last good text if it is a float within the limits.
     */
    private boolean keepIfGood()
    {
        try
        {
            float value = parse(getText());
            if (value >= minVal && value <= maxVal)
            {
                goodText = getText();
                return true;
            }
        }
        catch (NumberFormatException e)
        {
        }
        return false;
    }

    /**
     * Reads a text as a float.
     */
    float parse(String text)
    {
        return Float.parseFloat(text);
    }
}
