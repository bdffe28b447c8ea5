// Stand-in for the framework's model module, which this library imports and does not hold:
// the marker of a model class.
package nl.calbelix.model.core.references;

public interface Model
{
}
