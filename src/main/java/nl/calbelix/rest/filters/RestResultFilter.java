/*
 * Unwraps a RestResult entity before serialization: its status code becomes the response status,
 * and the body becomes either the wrapper or its contained entity, depending on the JSON API
 * setting.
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
import nl.calbelix.rest.result.RestResult;

@Provider
@Priority(Priorities.ENTITY_CODER)
public class RestResultFilter implements ContainerResponseFilter
{
    private final RestSettings settings;

    @Inject
    public RestResultFilter(RestSettings settings)
    {
        this.settings = settings;
    }

    @Override
    public void filter(ContainerRequestContext requestContext, ContainerResponseContext responseContext)
    {
        // Any other entity, or a response without one, passes through unchanged.
        if (!responseContext.hasEntity() || !(responseContext.getEntity() instanceof RestResult)) return;

        final RestResult<?> restResult = (RestResult<?>) responseContext.getEntity();

        // For example, RestResult.with(x) yields 202 and RestResult.empty() yields 404 here.
        responseContext.setStatus(restResult.getStatusCode());

        // With the JSON API enabled, the wrapper itself is returned. Otherwise, just the contained object.
        final Object resultingObject = settings.usesJsonApi() ? restResult : restResult.get().orElse(null);

        // With the JSON API off, an empty result leaves a null entity, so only the status is sent.
        responseContext.setEntity(resultingObject);
    }
}
