package nl.calbelix.rest.result;

import com.fasterxml.jackson.annotation.JsonAnyGetter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A result carrying extra named lists that are merged into the payload map beside data, where
 * RestResultFilter writes the wrapper (under the JSON API).
 */
public class ExtendedRestResult<E> extends RestResult<E> {

    private final Map<String, List<?>> extendedData = new LinkedHashMap<>();

    public ExtendedRestResult(E entity) {
        super(entity);
    }

    /**
     * Adds to this instance and returns it, unlike the base class which makes a new object.
     */
    @Override
    public ExtendedRestResult<E> extendingWith(String key, List<?> objects) {
        // The list is copied, so later changes to the caller's list leave the result as it is; a
        // repeated key replaces the earlier list.
        extendedData.put(key, new ArrayList<>(objects));
        return this;
    }

    @JsonAnyGetter
    public Map<String, List<?>> getExtendedData() {
        return this.extendedData;
    }

}
