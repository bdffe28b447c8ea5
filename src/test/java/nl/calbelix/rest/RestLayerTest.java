/*
 * Runs one ExampleService server for the whole class, on a port the server picks, with CORS
 * settings fixed before start. Each test then sends real HTTP requests through the JDK client and
 * checks status codes, JSON bodies and headers. The server's Settings wraps the same PROPERTIES
 * object the tests hold, so get() can switch JSON API wrapping on or off just before each request.
 * The last test builds RestSettings from empty Properties to pin the defaults.
 */
package nl.calbelix.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import nl.calbelix.core.settings.Settings;
import nl.calbelix.model.management.managers.EntityPersistenceManager;
import nl.calbelix.rest.example.ExampleService;
import nl.calbelix.rest.filters.VerificationRequiredExceptionFilter;
import nl.calbelix.security.auth.core.exceptions.VerificationRequiredException;

import org.jboss.resteasy.plugins.server.sun.http.SunHttpJaxrsServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Sends real requests through the example service's Guice and RESTEasy wiring.
 */
class RestLayerTest
{
    /**
     * Shared with the running server: the Settings bound in ExampleService reads this same object
     * on each lookup, so later setProperty calls reach requests sent afterwards.
     */
    private static final Properties PROPERTIES = new Properties();
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    private static SunHttpJaxrsServer server;

    @BeforeAll
    static void start()
    {
        PROPERTIES.setProperty("rest.cors.origin", "http://good.example");
        PROPERTIES.setProperty("rest.cors.methods", "GET,POST");
        PROPERTIES.setProperty("rest.cors.age", "600");
        // Port 0 asks for any free port; later requests read the chosen one back through
        // server.getPort().
        server = ExampleService.start(PROPERTIES, 0);
    }

    @AfterAll
    static void stop()
    {
        server.stop();
    }

    private static HttpResponse<String> send(HttpRequest.Builder request) throws Exception
    {
        return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static HttpResponse<String> get(String path, boolean jsonApi) throws Exception
    {
        // Set before every request, since the flag stays in the shared PROPERTIES and would
        // otherwise leak from one test into the next.
        PROPERTIES.setProperty("rest.json.api", String.valueOf(jsonApi));
        return send(HttpRequest.newBuilder(URI.create("http://localhost:" + server.getPort() + path)));
    }

    private static JsonNode json(HttpResponse<String> response) throws Exception
    {
        return MAPPER.readTree(response.body());
    }

    @Test
    void restResultSetsStatusAndWritesEntityOrWrapper() throws Exception
    {
        final HttpResponse<String> entity = get("/items/ff", false);
        assertEquals(202, entity.statusCode());
        // Item's public fields are written directly; the resource key 0xff is the number 255 here.
        assertEquals(MAPPER.readTree("{\"id\":255,\"name\":\"kettle\"}"), json(entity));

        // Hex 12 is 18, which is not a key of ITEMS (255 and 26), so the Result is empty and the
        // test expects 404.
        assertEquals(404, get("/items/12", false).statusCode());

        // The same entity under JSON API mode is expected inside a single data field.
        assertEquals(MAPPER.readTree("{\"data\":{\"id\":255,\"name\":\"kettle\"}}"), json(get("/items/ff", true)));
    }

    @Test
    void restResultsSetsStatusAndWritesListOrWrapper() throws Exception
    {
        final HttpResponse<String> list = get("/items", false);
        final JsonNode items = json(list);
        assertEquals(202, list.statusCode());
        assertEquals(2, items.size());
        assertTrue(items.isArray());

        // Under JSON API the array moves into data; without it the body is the bare array.
        assertEquals(2, json(get("/items", true)).get("data").size());
    }

    @Test
    void extendedListsStandBesideDataUnderJsonApi() throws Exception
    {
        final JsonNode body = json(get("/items/ff/extended", true));
        assertEquals(255, body.get("data").get("id").asLong());
        assertEquals(2, body.get("related").size());
        // Exactly two top-level fields, data and related, so the extension must not be nested
        // inside data.
        assertEquals(2, body.size());

        assertEquals(404, get("/items/12/extended", true).statusCode());
    }

    @Test
    void corsPreflightAllowsConfiguredOriginOnly() throws Exception
    {
        final HttpRequest.Builder preflight = HttpRequest.newBuilder(URI.create("http://localhost:" + server.getPort() + "/items"))
                .method("OPTIONS", HttpRequest.BodyPublishers.noBody())
                .header("Access-Control-Request-Method", "GET");

        final HttpResponse<String> allowed = send(preflight.copy().header("Origin", "http://good.example"));
        assertEquals(200, allowed.statusCode());
        assertEquals("http://good.example", allowed.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
        assertEquals("true", allowed.headers().firstValue("Access-Control-Allow-Credentials").orElse(null));
        // The configured value "GET,POST" is expected back with a space after the comma.
        assertEquals("GET, POST", allowed.headers().firstValue("Access-Control-Allow-Methods").orElse(null));
        assertEquals("600", allowed.headers().firstValue("Access-Control-Max-Age").orElse(null));

        // An origin outside the configured list is expected to be refused outright rather than
        // answered without CORS headers.
        assertEquals(403, send(preflight.copy().header("Origin", "http://other.example")).statusCode());
    }

    @Test
    void verificationRequiredGives401WithRequirementOr500() throws Exception
    {
        final HttpResponse<String> response = get("/items/verify", false);
        assertEquals(401, response.statusCode());
        assertEquals(MAPPER.readTree("{\"method\":\"totp\"}"), json(response));

        // A plain Object has no properties Jackson can write, so the requirement cannot be
        // serialized and the filter is expected to answer 500 instead of 401.
        final VerificationRequiredException unwritable = new VerificationRequiredException(new Object());
        assertEquals(500, new VerificationRequiredExceptionFilter().toResponse(unwritable).getStatus());
    }

    @Test
    void idThatIsNotHexGives404() throws Exception
    {
        // The hex id "ff" reaching the resource as 255 is checked in the RestResult test.
        assertEquals(404, get("/items/zz", false).statusCode());
    }

    @Test
    void persistenceManagerIsClosedAfterResponse() throws Exception
    {
        // Collects the records of the persistence manager's logger, whose close() writes one info
        // line per call.
        final List<LogRecord> records = new ArrayList<>();
        final Handler handler = new Handler()
        {
            @Override
            public void publish(LogRecord record)
            {
                records.add(record);
            }

            @Override
            public void flush()
            {
            }

            @Override
            public void close()
            {
            }
        };
        final Logger logger = Logger.getLogger(EntityPersistenceManager.class.getName());
        logger.addHandler(handler);
        try
        {
            get("/items", false);
        }
        finally
        {
            // Removed in finally so a failed request cannot leave the handler attached for other
            // tests.
            logger.removeHandler(handler);
        }
        // One request should close the manager exactly once: zero means it stayed open, two means
        // it was closed twice.
        assertEquals(1, records.size());
    }

    @Test
    void absentSettingsGiveFalseEmptyListsAndNoMaxAge()
    {
        final RestSettings settings = new RestSettings(new Settings(new Properties()));
        assertEquals(false, settings.usesJsonApi());
        assertEquals(false, settings.exposeServerErrors());
        assertEquals(List.of(), settings.getCorsOrigin());
        assertEquals(List.of(), settings.getCorsHeaders());
        assertEquals(List.of(), settings.getCorsMethods());
        // An absent cache age is expected as -1 rather than 0.
        assertEquals(-1, settings.getCorsAge());
    }
}
