/*
 * Turns a VerificationRequiredException raised while handling a request into a 401 response. The
 * JSON body is the exception's requirement, serialized with Jackson.
 */
package nl.calbelix.rest.filters;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import nl.calbelix.security.auth.core.exceptions.VerificationRequiredException;

@Provider
public class VerificationRequiredExceptionFilter implements ExceptionMapper<VerificationRequiredException> {

    @Override
    public Response toResponse(VerificationRequiredException exception) {
        // A fresh default ObjectMapper is built on each call, so no shared Jackson configuration
        // applies to the requirement.
        var mapper = new ObjectMapper();

        try {
            return Response.status(Response.Status.UNAUTHORIZED)
                    .type(MediaType.APPLICATION_JSON)
                    .entity(mapper.writeValueAsString(exception.getRequirement()))
                    .build();
        } catch (JsonProcessingException e) {
            // If the requirement cannot be serialized, the client gets a 500 whose body is the
            // Jackson error message instead of the 401.
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
                    .type(MediaType.APPLICATION_JSON)
                    .entity(e.getMessage())
                    .build();
        }
    }

}
