// Stand-in for the framework's model module, which this library imports and does not hold:
// one model, or none when made with null.
package nl.calbelix.model.management.results;

import nl.calbelix.model.core.references.Model;

public class Result<M extends Model>
{
    private final M model;

    public Result(M model)
    {
        this.model = model;
    }

    public boolean isEmpty()
    {
        return model == null;
    }

    public M get()
    {
        return model;
    }
}
