/*
 * Holds a shared JSON-with-UTF-8 media type; the private constructor throws, blocking
 * instantiation.
 */
package nl.calbelix.rest.result;

public class RestConstants
{
    public static final String JSON_WITH_UTF8 = "application/json; charset=utf-8";

    private RestConstants()
    {
        throw new UnsupportedOperationException();
    }
}
