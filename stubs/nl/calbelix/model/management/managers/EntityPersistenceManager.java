// Stand-in for the framework's model module, which this library imports and does not hold:
// a persistence manager holding no connection, whose close only logs that it ended.
package nl.calbelix.model.management.managers;

import java.util.logging.Logger;

public class EntityPersistenceManager
{
    private static final Logger LOGGER = Logger.getLogger(EntityPersistenceManager.class.getName());

    public void close()
    {
        LOGGER.info("Entity persistence manager closed");
    }
}
