// Stand-in for the framework's core module, which this library imports and does not hold:
// settings read from Properties, with only the members that the REST layer calls.
package nl.calbelix.core.settings;

import java.util.Optional;
import java.util.Properties;

public class Settings
{
    private final Properties properties;

    public Settings(Properties properties)
    {
        this.properties = properties;
    }

    public Optional<String> getString(String key)
    {
        return Optional.ofNullable(properties.getProperty(key));
    }

    public Optional<Boolean> getBoolean(String key)
    {
        return getString(key).map(value -> Boolean.parseBoolean(value.trim()));
    }

    public Optional<Integer> getInteger(String key)
    {
        return getString(key).map(value -> Integer.parseInt(value.trim()));
    }
}
