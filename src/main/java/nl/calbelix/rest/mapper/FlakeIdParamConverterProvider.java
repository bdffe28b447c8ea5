/*
 * Lets resource methods take Id values as path, query or other string parameters. It converts them
 * to and from the hex text form used by FluentHexCodec.
 */
package nl.calbelix.rest.mapper;

import javax.ws.rs.ext.ParamConverter;
import javax.ws.rs.ext.ParamConverterProvider;
import javax.ws.rs.ext.Provider;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import nl.calbelix.core.datatype.Id;
import nl.calbelix.core.flakeid.FluentHexCodec;

@Provider
public class FlakeIdParamConverterProvider implements ParamConverterProvider {
    @Override
    public <T> ParamConverter<T> getConverter(Class<T> rawType, Type genericType, Annotation[] annotations) {
        // Only an exact Id match gets the converter; other types, subclasses included, fall
        // through.
        if (rawType.equals(Id.class)) {
            // The cast is unchecked, but T is Id on this branch.
            return (ParamConverter<T>) new FlakeIdParamConverter();
        }

        // Returning null tells JAX-RS this provider does not handle the type, so other converters
        // are consulted.
        return null;
    }

    private static class FlakeIdParamConverter implements ParamConverter<Id> {

        @Override
        public Id fromString(String value) {
            // An absent parameter stays null instead of reaching the codec.
            if (value == null) {
                return null;
            }

            return Id.of(FluentHexCodec.decodeToLong(value));
        }

        @Override
        public String toString(Id id) {
            if (id == null) {
                return null;
            }

            // This is the inverse of fromString: the Id's long value is encoded back to hex text.
            return FluentHexCodec.encode(id.asLong());
        }
    }
}
