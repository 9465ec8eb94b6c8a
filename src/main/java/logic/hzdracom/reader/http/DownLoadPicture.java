/*
 * Fetches a URL with a plain HTTP GET and returns the response body as a stream. It returns null
 * for any status other than 200 and for any exception, such as a malformed url, a timeout or a
 * network error.
 */
package logic.hzdracom.reader.http;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadPicture {

    /** the body of a GET of url; null when it fails */
    public static InputStream getInputStream(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // A connect attempt gives up after 15 s, and a read that stalls gives up after 30 s.
            // The resulting exception is swallowed, so the caller just gets null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() == 200) {
                // The caller takes over the stream and must close it when done reading.
                return conn.getInputStream();
            }
            conn.disconnect();
        } catch (Exception e) {
        }
        return null;
    }
}
