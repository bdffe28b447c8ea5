/*
 * Wraps a response entity together with an HTTP status code and message. Jackson writes only the
 * entity, as "data"; the status fields are ignored in JSON and are instead read by
 * RestResultFilter to set the response status. The factories pick the status: an entity gives 202,
 * an empty Result or empty() gives 404, and withStatus sets both status and message directly.
 */
package nl.calbelix.rest.result;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Optional;

import javax.ws.rs.core.Response;

import nl.calbelix.model.core.references.Model;
import nl.calbelix.model.management.results.Result;

public class RestResult<E>
{
    /**
     * Serialized under "data", so a JSON API response reads as {"data": ...}.
     */
    @JsonProperty("data")
    private final E entity;

    @JsonIgnore
    private final int statusCode;
    @JsonIgnore
    private final String statusMessage;

    /**
     * Used by empty(): a null entity with 404 and message "Not Found".
     */
    private RestResult()
    {
        this(Response.Status.NOT_FOUND.getStatusCode(), "Not Found");
    }

    /**
     * Protected so that ExtendedRestResult can build on the entity-carrying form.
     */
    protected RestResult(E entity)
    {
        this.entity = entity;
        // Any result built with an entity is reported as 202.
        this.statusCode = Response.Status.ACCEPTED.getStatusCode();
        this.statusMessage = "";
    }

    private RestResult(int statusCode, String statusMessage)
    {
        // Status-only results carry no entity, so get() returns an empty Optional.
        this.entity = null;
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public Optional<Object> get()
    {
        return Optional.ofNullable(entity);
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public String getStatusMessage()
    {
        return statusMessage;
    }

    /**
     * Returns a new ExtendedRestResult of this entity holding the named list; this result stays as it is.
     * A result with another status than 202, such as the 404 of an empty Result, is returned as it is.
     */
    public RestResult<E> extendingWith(String key, List<?> objects)
    {
        final boolean accepted = statusCode == Response.Status.ACCEPTED.getStatusCode();

        return accepted ? new ExtendedRestResult<>(entity).extendingWith(key, objects) : this;
    }

    public static <E> RestResult<E> with(E object)
    {
        return new RestResult<>(object);
    }

    public static <M extends Model> RestResult<M> with(Result<M> result)
    {
        // An empty Result becomes 404 instead of a 202 wrapping nothing.
        return result.isEmpty() ? empty() : with(result.get());
    }

    public static <E> RestResult<E> empty()
    {
        return new RestResult<>();
    }

    /**
     * The message defaults to an empty string here.
     */
    public static <E> RestResult<E> withStatus(int statusCode)
    {
        return new RestResult<>(statusCode, "");
    }

    public static <E> RestResult<E> withStatus(int statusCode, String statusMessage)
    {
        return new RestResult<>(statusCode, statusMessage);
    }
}
