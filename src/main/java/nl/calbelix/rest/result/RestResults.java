package nl.calbelix.rest.result;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.ws.rs.core.Response;

/**
 * Wraps multiple entities with an HTTP status; only the list is serialized, under the name data.
 */
public class RestResults<E>
{
    /**
     * Every list gets status 202, empty lists too, and the list is stored as given, without a copy
     * or a null check.
     */
    @JsonProperty("data")
    private final List<E> data;

    @JsonIgnore
    private final int statusCode;

    private RestResults(List<E> data)
    {
        this.data = data;
        // Like a RestResult holding an entity, the list gets status 202.
        this.statusCode = Response.Status.ACCEPTED.getStatusCode();
    }

    public List<E> getData()
    {
        return data;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public static <E> RestResults<E> with(List<E> data)
    {
        return new RestResults<>(data);
    }
}
