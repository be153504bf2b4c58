// Stand-in for the Netroid HTTP library: the HTTP stack, sending a request over HttpURLConnection and answering with an Apache HttpResponse.
package com.duowan.mobile.netroid.stack;

import com.duowan.mobile.netroid.a_2;
import com.duowan.mobile.netroid.x;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class b {

	private final String userAgent;

	public b(String userAgent) {
		this.userAgent = userAgent;
	}

	public HttpResponse a(x<?> request) throws IOException, a_2 {
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		try {
			connection.setConnectTimeout(request.getTimeoutMs());
			connection.setReadTimeout(request.getTimeoutMs());
			connection.setUseCaches(false);
			connection.setRequestProperty("User-Agent", userAgent);
			for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			if (request.getMethod() == 1) {
				byte[] body = request.k();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", request.l());
				OutputStream out = connection.getOutputStream();
				out.write(body == null ? new byte[0] : body);
				out.close();
			}
			int status = connection.getResponseCode();
			BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, status,
					connection.getResponseMessage()));
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
				if (header.getKey() != null) {
					for (String value : header.getValue()) {
						response.addHeader(header.getKey(), value);
					}
				}
			}
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; ) {
					body.write(buffer, 0, n);
				}
				in.close();
			}
			response.setEntity(new ByteArrayEntity(body.toByteArray()));
			return response;
		} finally {
			connection.disconnect();
		}
	}
}
