/*
 * Reads the REST layer's options (JSON API wrapping, server error exposure and CORS) from the
 * injected Settings, falling back to fixed defaults when a key is absent. Booleans and integers
 * come straight from Settings. The three CORS lists share one comma-splitting helper.
 */
package nl.calbelix.rest;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import nl.calbelix.core.settings.Settings;

public class RestSettings
{
    /**
     * Keys looked up in Settings; the server errors key sits under the app prefix, unlike the rest
     * keys.
     */
    private static final String KEY_USE_JSON_API = "rest.json.api";
    private static final String KEY_EXPOSE_SERVER_ERRORS = "app.expose-server-errors";
    private static final String KEY_CORS_ORIGIN = "rest.cors.origin";
    private static final String KEY_CORS_HEADERS = "rest.cors.headers";
    private static final String KEY_CORS_METHODS = "rest.cors.methods";
    private static final String KEY_CORS_AGE = "rest.cors.age";

    /**
     * Both flags are off unless the setting turns them on.
     */
    private static final boolean DEFAULT_USE_JSON_API = false;
    private static final boolean DEFAULT_EXPOSE_SERVER_ERRORS = false;
    /**
     * CorsFilter's own value for sending no Max-Age.
     */
    private static final int DEFAULT_CORS_AGE = -1;

    private final Settings settings;

    @Inject
    public RestSettings(Settings settings)
    {
        this.settings = settings;
    }

    public boolean usesJsonApi()
    {
        // The JSON API setting decides whether RestResultFilter and RestResultsFilter send the
        // wrapper or only its payload.
        return settings.getBoolean(KEY_USE_JSON_API).orElse(DEFAULT_USE_JSON_API);
    }

    public boolean exposeServerErrors()
    {
        return settings.getBoolean(KEY_EXPOSE_SERVER_ERRORS).orElse(DEFAULT_EXPOSE_SERVER_ERRORS);
    }

    public List<String> getCorsOrigin()
    {
        return getList(KEY_CORS_ORIGIN);
    }

    public List<String> getCorsHeaders()
    {
        return getList(KEY_CORS_HEADERS);
    }

    public List<String> getCorsMethods()
    {
        return getList(KEY_CORS_METHODS);
    }

    /**
     * The preflight's Max-Age in seconds.
     */
    public int getCorsAge()
    {
        return settings.getInteger(KEY_CORS_AGE).orElse(DEFAULT_CORS_AGE);
    }

    /**
     * Splits a comma-separated setting into its trimmed values, empty when the key is absent.
     */
    private List<String> getList(String key)
    {
        // For example, "GET, POST,,PUT " becomes [GET, POST, PUT]; a value made only of commas and
        // spaces gives an empty list, the same as a missing key.
        return settings.getString(key)
                .map(value -> Arrays.stream(value.split(",")).map(String::trim).filter(item -> !item.isEmpty()))
                .map(items -> items.collect(Collectors.toList()))
                .orElse(List.of());
    }
}
