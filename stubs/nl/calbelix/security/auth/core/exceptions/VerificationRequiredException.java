// Stand-in for the framework's security module, which this library imports and does not hold:
// thrown when a request needs a further verification, described by its requirement.
package nl.calbelix.security.auth.core.exceptions;

public class VerificationRequiredException extends RuntimeException
{
    private final Object requirement;

    public VerificationRequiredException(Object requirement)
    {
        this.requirement = requirement;
    }

    public Object getRequirement()
    {
        return requirement;
    }
}
