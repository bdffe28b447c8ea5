package nl.calbelix.rest;

import javax.inject.Inject;

import nl.calbelix.core.settings.Settings;

/**
 * Reads REST behaviour flags from the shared settings, falling back to false when a key is absent.
 */
public class RestSettings
{
    private static final String KEY_USE_JSON_API = "rest.json.api";
    private static final String KEY_EXPOSE_SERVER_ERRORS = "app.expose-server-errors";

    private static final boolean DEFAULT_USE_JSON_API = false;
    private static final boolean DEFAULT_EXPOSE_SERVER_ERRORS = false;

    private final Settings settings;

    @Inject
    public RestSettings(Settings settings)
    {
        this.settings = settings;
    }

    public boolean usesJsonApi()
    {
        return settings.getBoolean(KEY_USE_JSON_API).orElse(DEFAULT_USE_JSON_API);
    }

    /**
     * Defaults to false, so server error details stay hidden unless explicitly enabled.
     */
    public boolean exposeServerErrors()
    {
        return settings.getBoolean(KEY_EXPOSE_SERVER_ERRORS).orElse(DEFAULT_EXPOSE_SERVER_ERRORS);
    }
}
