package ZenmeNo;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * A text field holding an integer between a lowest and a highest value. A text that is not such
 * an integer is not kept: when the field loses focus it goes back to the last good text, which a
 * good text on losing focus or a good text given to setText replaces.
 */
public class IntField extends JTextField
{
    private int minVal = Integer.MIN_VALUE;
    private int maxVal = Integer.MAX_VALUE;
    private String goodText;

    /**
     * The field starts with value as its text, and with no limits but those of an int.
     */
    public IntField(int value, int columns)
    {
        super(columns);
        setText(Integer.toString(value));
        addFocusListener(new FocusAdapter()
                {
                    public void focusLost(FocusEvent e)
                    {
                        if (!keepIfGood())
                            IntField.super.setText(goodText);
                    }
                });
    }

    /**
     * Sets the lowest value kept. The text already there is not checked again.
     */
    public void setMinVal(int minVal)
    {
        this.minVal = minVal;
    }

    /**
     * Sets the highest value kept. The text already there is not checked again.
     */
    public void setMaxVal(int maxVal)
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
     * Makes the text shown the last good text if it is an integer within the limits.
     */
    private boolean keepIfGood()
    {
        try
        {
            int value = Integer.parseInt(getText());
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
}
