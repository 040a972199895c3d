package norvalor.about.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The Class HttpInvoker. Plain HttpURLConnection requests; a failed request gives null.
 */
public class HttpInvoker {

	/**
	 * The request methods.
	 */
	public enum Request {
		GET
	}

	/**
	 * Makes the request, the parameters (may be null) going into the query.
	 * 
	 * @return the response body, or null when the request fails
	 */
	public String makeRequestWithParameters(Request request, String url, Map<String, String> parameters) {
		try {
			StringBuilder query = new StringBuilder(url);
			if (parameters != null) {
				char separator = url.contains("?") ? '&' : '?';
				for (Map.Entry<String, String> p : parameters.entrySet()) {
					query.append(separator).append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(p.getValue(), "UTF-8"));
					separator = '&';
				}
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(query.toString()).openConnection();
			try {
				connection.setRequestMethod(request.name());
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				return body.toString("UTF-8");
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Gets the image at the url.
	 * 
	 * @return the decoded image, or null
	 */
	public Bitmap getBitmap(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				return BitmapFactory.decodeStream(connection.getInputStream());
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
