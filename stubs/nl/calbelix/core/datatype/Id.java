// Stand-in for the framework's core module, which this library imports and does not hold:
// an identifier wrapping a 64-bit value.
package nl.calbelix.core.datatype;

public final class Id
{
    private final long value;

    private Id(long value)
    {
        this.value = value;
    }

    public static Id of(long value)
    {
        return new Id(value);
    }

    public long asLong()
    {
        return value;
    }
}
