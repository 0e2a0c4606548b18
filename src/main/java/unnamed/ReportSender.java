/*
 * Holds two lambdas. urlBuilder appends each attribute to the base URL as a query parameter, and
 * client opens that URL and maps a 2xx status to SUCCESS and any other status or an exception to
 * FAILURE.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

// Builds a report URL from its attributes and sends it (ModeHolder's unreached report role).
public class ReportSender {

    public interface UrlBuilder {
        String build(Map attributes);
    }

    public interface Client {
        SyncResult send(String url, Object body);
    }

    public final UrlBuilder urlBuilder;
    public final Client client;

    public ReportSender(String baseUrl) {
        this.urlBuilder = attributes -> {
            StringBuilder sb = new StringBuilder(baseUrl);
            // The separator starts as '&' when the base already has a query. For example, base
            // "a?x=1" with {k=v} gives "a?x=1&k=v". Keys and values are appended as they are.
            char separator = baseUrl.contains("?") ? '&' : '?';
            for (Object e : attributes.entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                sb.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
                separator = '&';
            }
            return sb.toString();
        };
        this.client = (url, body) -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Only the status code is read. For example, 204 / 100 = 2 succeeds, while 404 /
                // 100 = 4 fails.
                int code = connection.getResponseCode();
                connection.disconnect();
                return code / 100 == 2 ? SyncResult.SUCCESS : SyncResult.FAILURE;
            } catch (Exception e) {
                return SyncResult.FAILURE;
            }
        };
    }
}
