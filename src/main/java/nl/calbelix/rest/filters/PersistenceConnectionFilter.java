/*
 * Closes the request's persistence manager once the response is being produced, as a response
 * filter at priority 100. The manager is fetched from the Guice injector inside filter, not at
 * construction, so each call closes whatever instance the injector resolves at that moment.
 */
package nl.calbelix.rest.filters;

import com.google.inject.Injector;

import javax.annotation.Priority;
import javax.inject.Inject;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.ext.Provider;

import nl.calbelix.model.management.managers.EntityPersistenceManager;

@Provider
@Priority(100)
public class PersistenceConnectionFilter implements ContainerResponseFilter
{
    private final Injector injector;

    @Inject
    public PersistenceConnectionFilter(Injector injector)
    {
        this.injector = injector;
    }

    @Override
    public void filter(ContainerRequestContext requestContext, ContainerResponseContext responseContext)
    {
        // Looked up per call because this filter is built once, while the manager it must close
        // belongs to the current request.
        final EntityPersistenceManager manager = injector.getInstance(EntityPersistenceManager.class);

        manager.close();
    }
}
