package ZenmeNo;

/**
 * A text field holding an integer between a lowest and a highest value. A text that is not such
 * an integer is not kept: when the field loses focus it goes back to the last good text, which a
 * good text on losing focus or a good text given to setText replaces.
 */
public class IntField extends FloatField
{
    /**
     * The field starts with value as its text, and with no limits but those of an int.
     */
    public IntField(int value, int columns)
    {
        super(value, columns);
        setText(Integer.toString(value));
    }

    /**
     * Reads a text as an integer.
     */
    float parse(String text)
    {
        return Integer.parseInt(text);
    }
}
