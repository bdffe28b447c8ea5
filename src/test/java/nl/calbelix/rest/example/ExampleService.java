/*
 * Builds a runnable REST service from the library's parts: a Guice module binds the settings, the
 * library's filters and converter, the persistence manager and one resource. start() brings up
 * RESTEasy on the JDK HTTP server, then hands the injector to ModuleProcessor, which registers the
 * bound classes with the deployment. ItemResource serves two fixed items by hex id, as a list,
 * with an extra related list, and throws a verification requirement on one path. The test suite
 * and main() both go through start().
 */
package nl.calbelix.rest.example;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import nl.calbelix.core.datatype.Id;
import nl.calbelix.core.settings.Settings;
import nl.calbelix.model.core.references.Model;
import nl.calbelix.model.management.managers.EntityPersistenceManager;
import nl.calbelix.model.management.results.Result;
import nl.calbelix.rest.filters.ConfigurableCorsFilter;
import nl.calbelix.rest.filters.PersistenceConnectionFilter;
import nl.calbelix.rest.filters.RestResultFilter;
import nl.calbelix.rest.filters.RestResultsFilter;
import nl.calbelix.rest.filters.VerificationRequiredExceptionFilter;
import nl.calbelix.rest.mapper.FlakeIdParamConverterProvider;
import nl.calbelix.rest.result.RestConstants;
import nl.calbelix.rest.result.RestResult;
import nl.calbelix.rest.result.RestResults;
import nl.calbelix.security.auth.core.exceptions.VerificationRequiredException;

import org.jboss.resteasy.core.ResteasyDeploymentImpl;
import org.jboss.resteasy.plugins.guice.ModuleProcessor;
import org.jboss.resteasy.plugins.server.sun.http.SunHttpJaxrsServer;
import org.jboss.resteasy.spi.ResteasyDeployment;

/**
 * An example service as a user of the library writes one: a Guice module binding the settings, the
 * library's providers, the persistence manager and one resource, served by RESTEasy.
 */
public class ExampleService extends AbstractModule
{
    private final Properties properties;

    public ExampleService(Properties properties)
    {
        this.properties = properties;
    }

    @Override
    protected void configure()
    {
        // The Properties are wrapped, not copied, so changes made to them after start are seen by
        // later lookups.
        bind(Settings.class).toInstance(new Settings(properties));
        bind(RestResultFilter.class);
        bind(RestResultsFilter.class);
        bind(PersistenceConnectionFilter.class);
        bind(ConfigurableCorsFilter.class);
        bind(VerificationRequiredExceptionFilter.class);
        bind(FlakeIdParamConverterProvider.class);
        bind(EntityPersistenceManager.class);
        // Bound so ModuleProcessor finds it among the injector's bindings and registers it as a
        // resource.
        bind(ItemResource.class);
    }

    /**
     * Starts RESTEasy on the JDK's HTTP server and registers every class bound in the module.
     */
    public static SunHttpJaxrsServer start(Properties properties, int port)
    {
        final ResteasyDeployment deployment = new ResteasyDeploymentImpl();
        final SunHttpJaxrsServer server = new SunHttpJaxrsServer();
        // Starting first lets the deployment create its registry and provider factory, which the
        // next line reads.
        server.setDeployment(deployment).setPort(port).start();
        // Walks every binding in the injector and registers with RESTEasy those it recognises as
        // resources or providers.
        new ModuleProcessor(deployment.getRegistry(), deployment.getProviderFactory())
                .processInjector(Guice.createInjector(new ExampleService(properties)));
        return server;
    }

    /**
     * Takes its settings from the system properties and the port from the first argument (8080 if none).
     */
    public static void main(String[] args)
    {
        // A non-numeric first argument makes parseInt throw before anything starts.
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(System.getProperties(), port);
        System.out.println("Serving http://localhost:" + port + "/items");
    }

    /**
     * Written as JSON from its public final fields, giving {"id":…,"name":…}.
     */
    public static class Item implements Model
    {
        public final long id;
        public final String name;

        public Item(long id, String name)
        {
            this.id = id;
            this.name = name;
        }
    }

    @Path("/items")
    @Produces(RestConstants.JSON_WITH_UTF8)
    public static class ItemResource
    {
        /**
         * Keys 0xff (255) and 0x1a (26) match the hex ids in the path; Map.of is immutable and
         * gives no fixed iteration order.
         */
        private static final Map<Long, Item> ITEMS = Map.of(0xffL, new Item(0xff, "kettle"), 0x1aL, new Item(0x1a, "teapot"));

        @GET
        @Path("{id}")
        public RestResult<Item> get(@PathParam("id") Id id)
        {
            // An unknown id gives null from the map, so the Result is empty; the tests expect 404
            // for that case.
            return RestResult.with(new Result<>(ITEMS.get(id.asLong())));
        }

        @GET
        public RestResults<Item> all()
        {
            // Copies the values view into a fixed list; item order follows the map and is not
            // guaranteed.
            return RestResults.with(List.copyOf(ITEMS.values()));
        }

        @GET
        @Path("{id}/extended")
        public RestResult<Item> extended(@PathParam("id") Id id)
        {
            // Attaches all items under "related"; the tests expect it beside data under JSON API,
            // and 404 when the id is unknown.
            return RestResult.with(new Result<>(ITEMS.get(id.asLong()))).extendingWith("related", List.copyOf(ITEMS.values()));
        }

        @GET
        @Path("verify")
        public RestResult<Item> verify()
        {
            // Always throws; the requirement map is what the tests expect written back as the 401
            // body.
            throw new VerificationRequiredException(Map.of("method", "totp"));
        }
    }
}
