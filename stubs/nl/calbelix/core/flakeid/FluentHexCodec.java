// Stand-in for the framework's core module, which this library imports and does not hold:
// writes a 64-bit value as unsigned hex text and reads it back.
package nl.calbelix.core.flakeid;

public final class FluentHexCodec
{
    private FluentHexCodec()
    {
    }

    public static String encode(long value)
    {
        return Long.toHexString(value);
    }

    /**
     * Throws NumberFormatException on text that is not hex or does not fit in 64 bits.
     */
    public static long decodeToLong(String hex)
    {
        return Long.parseUnsignedLong(hex, 16);
    }
}
