package nl.calbelix.rest.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime-visible method marker carrying required roles and claim checks, both empty by default.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Protected
{
    String[] roles() default {};

    ClaimCheck[] claimChecks() default {};
}
