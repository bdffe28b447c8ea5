package nl.calbelix.rest.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Creates an endpoint that is accessible for any user, including anonymous users.
 * <br>Be cautious when using this annotation, as this means anyone with the knowledge of the endpoint's URI
 * will be able to execute whatever that endpoint does.<br>
 * Consider granting access to only a well defined group of users by using the {@link Protected} annotation instead.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Public
{
}
