/*
 * Does for RestResults what RestResultFilter does for RestResult: it copies the wrapper's status
 * code onto the response, then sends either the wrapper itself or only its data, depending on
 * RestSettings.usesJsonApi.
 */
package nl.calbelix.rest.filters;

import javax.annotation.Priority;
import javax.inject.Inject;
import javax.ws.rs.Priorities;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.ext.Provider;

import nl.calbelix.rest.RestSettings;
import nl.calbelix.rest.result.RestResults;

@Provider
@Priority(Priorities.ENTITY_CODER)
public class RestResultsFilter implements ContainerResponseFilter
{
    private final RestSettings settings;

    @Inject
    public RestResultsFilter(RestSettings settings)
    {
        this.settings = settings;
    }

    @Override
    public void filter(ContainerRequestContext requestContext, ContainerResponseContext responseContext)
    {
        // Responses without an entity, or with an entity of another type, are left untouched;
        // RestResult entities go to the sibling filter.
        if (!responseContext.hasEntity() || !(responseContext.getEntity() instanceof RestResults)) return;

        final RestResults<?> restResults = (RestResults<?>) responseContext.getEntity();

        // Status is copied before the entity is replaced, because the wrapper holding it is gone
        // afterwards.
        responseContext.setStatus(restResults.getStatusCode());

        // With the JSON API enabled, the wrapper itself is returned. Otherwise, just the contained data.
        final Object resultingObject = settings.usesJsonApi() ? restResults : restResults.getData();

        responseContext.setEntity(resultingObject);
    }
}
