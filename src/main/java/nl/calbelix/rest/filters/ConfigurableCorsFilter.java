/*
 * Sets up RESTEasy's CORS filter once, at construction, from the injected RestSettings.
 * @PreMatching makes it run before a request is matched to a resource. Credentials are always
 * allowed.
 */
package nl.calbelix.rest.filters;

import com.google.inject.Inject;

import javax.ws.rs.container.PreMatching;
import javax.ws.rs.ext.Provider;

import java.util.List;
import java.util.function.Supplier;

import nl.calbelix.rest.RestSettings;

import org.jboss.resteasy.plugins.interceptors.CorsFilter;

@Provider
@PreMatching
public class ConfigurableCorsFilter extends CorsFilter {

    @Inject
    public ConfigurableCorsFilter(RestSettings settings) {
        setAllowCredentials(true);
        // Origins are added to the parent's existing origin set rather than replacing it.
        getAllowedOrigins().addAll(settings.getCorsOrigin());
        setAllowedHeaders(getCommaSeparatedListOrNull(settings::getCorsHeaders));
        setAllowedMethods(getCommaSeparatedListOrNull(settings::getCorsMethods));
        setCorsMaxAge(settings.getCorsAge());
    }

    private String getCommaSeparatedListOrNull(Supplier<List<String>> supplier) {
        var values = supplier.get();
        // A list such as [GET, POST] becomes "GET, POST". An empty list yields null rather than an
        // empty string.
        return values.isEmpty() ? null : String.join(", ", values);
    }

}
