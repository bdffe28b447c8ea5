/*
 * Describes one claim check by key, with optional value and query parameter name, kept at runtime
 * for reflection.
 */
package nl.calbelix.rest.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface ClaimCheck
{
    String claimKey();

    String claimValue() default "";

    String queryParamName() default "";
}
