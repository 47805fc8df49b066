/*
 * Sends HTTP requests for the app and returns the raw response body as an InputStream, or null
 * when the request fails or the status is not 200. Each request method builds a fresh
 * DefaultHttpClient with its own timeouts and stores it and the response stream in the static
 * fields mClient and mInputStream; clean() later closes and shuts down whatever those fields hold,
 * so every call replaces what the previous one stored. getResponse adds AppKey and Authorization
 * headers, an optional proxy route and one retry, while the POST variants send form or XML bodies
 * built with escapeXml. testPost takes a separate URLConnection path and returns only the first
 * response line.
 */
package com.car.brand.netWork;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.car.brand.util.RequestUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Network {
	public static final String INTERNEL_HOST = "192.168.1.201:6789";
	public static final String RELEASE_HOST = "app.vehicle.example";
	/**
	 * Read only once, by the static block below at class load, so changing it later affects
	 * neither HOST nor PATH2.
	 */
	public static boolean isInternelTest = false;
	public static String HOST;

	static {
		if (isInternelTest)
			HOST = INTERNEL_HOST;
		else
			HOST = RELEASE_HOST;
	}
	

	/**
	 * Static initializers run in textual order, so this is built after the block above and holds
	 * whichever host that block chose, followed by /v3/.
	 */
	public static final String PATH2 = "http://" + HOST + "/v3/";

	/** When set, "host:port" that getResponse sends its requests through (as a proxy), their URLs unchanged. */
	private static HttpHost hostRoute;

	/**
	 * A null argument clears the route; otherwise HttpHost.create parses the text, so "proxy:8080"
	 * gives host proxy on port 8080. Only later getResponse calls read it.
	 */
	public static void setHostRoute(String hostAndPort) {
		hostRoute = hostAndPort == null ? null : HttpHost.create(hostAndPort);
	}

	/**
	 * Both hold only the latest request's client and stream; every request method overwrites them,
	 * and clean() acts on whatever they hold at that moment.
	 */
	public static DefaultHttpClient mClient;
	public static InputStream mInputStream;

	/**
	 * Returns the body of a GET on url, or null on a non-200 status or any exception, which is
	 * printed and swallowed. The stream has to be read before another request replaces
	 * mInputStream, and clean() then releases it.
	 */
	public static InputStream getResponse(String url) {
		try {
			InputStream responseStream = null;
			try {
				HttpParams httpParameters = new BasicHttpParams(); 
				//设置连接超时和 Socket 超时 
				int timeoutConnection = 30000; 
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection); 
				int timeoutSocket = 60000; 
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket); 
				ConnRouteParams.setDefaultProxy(httpParameters, hostRoute);
				
				mClient = new DefaultHttpClient(httpParameters);
				// Only spaces are encoded, so "a b" becomes "a%20b"; other characters that are
				// illegal in a URI make the HttpGet constructor throw IllegalArgumentException,
				// which ends in the outer catch.
				url = url.replace(" ", "%20");
				Log.d("url",url);
				HttpGet get = new HttpGet(url);
				get.setHeader("AppKey", RequestUtils.getAppKey());
				get.setHeader("Authorization", RequestUtils.getToken());
				HttpResponse response = null;
				try {
					response = mClient.execute(get);
				} catch (Exception e) {
					// Only an exception whose text contains "Request aborted" gets one retry after
					// a one-second pause; any other exception leaves response null, so the status
					// check below throws and the outer catch returns null.
					if (e.toString().contains("Request aborted")) {
						Thread.sleep(1000);
						response = mClient.execute(get);
					}
				}

				// Aborting releases the rejected request, so a 404 or a 500, for example, returns
				// null just like a network failure does.
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					get.abort();
				} else {
					mInputStream = response.getEntity().getContent();
					responseStream = mInputStream;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseStream;
		} finally {

		}
	}

	/**
	 * Same GET flow as getResponse but for slow endpoints: 150-second connect and read timeouts,
	 * with no AppKey or Authorization headers, no proxy route and no retry.
	 */
	public static InputStream getLongResponse(String url) {
		InputStream responseStream = null;
		try {
			HttpParams httpParameters = new BasicHttpParams(); 
			//设置连接超时和 Socket 超时 
			int timeoutConnection = 150000; 
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection); 
			int timeoutSocket = 150000; 
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket); 
			
			mClient = new DefaultHttpClient(httpParameters);
			url = url.replace(" ", "%20");
			HttpGet get = new HttpGet(url);
			HttpResponse response = mClient.execute(get);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				get.abort();
			} else {
				mInputStream = response.getEntity().getContent();
				responseStream = mInputStream;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseStream;
	}

	/**
	 * Posts body as a UTF-8 application/x-www-form-urlencoded form and returns the response
	 * stream, or null on a non-200 status or any exception. Entries with null values are dropped
	 * and the rest are sent via toString() in HashMap iteration order, so {a=1, b=null} sends just
	 * a=1; a null or empty body still sends an empty form.
	 */
	public static InputStream postResponse(String url,
			HashMap<String, Object> body) {
		try {
			HttpParams httpParameters = new BasicHttpParams(); 
			//设置连接超时和 Socket 超时 
			int timeoutConnection = 15000; 
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection); 
			int timeoutSocket = 15000; 
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket); 
			
			mClient = new DefaultHttpClient(httpParameters);
			HttpPost post = new HttpPost(url);
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			if (body != null && body.size() > 0) {
				for (String key : body.keySet()) {
					if(body.get(key) != null)
						postData
							.add(new BasicNameValuePair(key, body.get(key).toString()));

				}
			}
			post.setEntity(new UrlEncodedFormEntity(postData, "UTF-8"));
			HttpResponse response = mClient.execute(post);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				post.abort();
				return null;
			}
			mInputStream = response.getEntity().getContent();
			return mInputStream;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends body as the XML document built by parseXmlFromeMap. That call sits before the try, so
	 * a null body throws NullPointerException to the caller instead of returning null.
	 */
	public static InputStream postResponseByXML(String url,
			HashMap<String, Object> body) {
		String xmlparas = parseXmlFromeMap(body);
		InputStream responseStream = null;
		try {
			HttpParams httpParameters = new BasicHttpParams(); 
			//设置连接超时和 Socket 超时 
			int timeoutConnection = 15000; 
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection); 
			int timeoutSocket = 15000; 
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket); 
			
			mClient = new DefaultHttpClient(httpParameters);
			HttpPost post = new HttpPost(url);
			post.setHeader("Content-Type", "text/xml; charset=utf-8");
			post.setEntity(new StringEntity(xmlparas, "UTF-8"));
			HttpResponse response = mClient.execute(post);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				post.abort();
			} else {
				mInputStream = response.getEntity().getContent();
				responseStream = mInputStream;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseStream;
	}

	/**
	 * Like postResponseByXML, but paras is sent verbatim as the UTF-8 body with no escaping and no
	 * declaration added, so the caller supplies the complete document.
	 */
	public static InputStream postRequestCommitByXML(String url, String paras) {
		InputStream responseStream = null;
		try {
			HttpParams httpParameters = new BasicHttpParams(); 
			//设置连接超时和 Socket 超时 
			int timeoutConnection = 15000; 
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection); 
			int timeoutSocket = 15000; 
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket); 
			
			mClient = new DefaultHttpClient(httpParameters);
			HttpPost post = new HttpPost(url);
			post.setHeader("Content-Type", "text/xml; charset=utf-8");
			post.setEntity(new StringEntity(paras, "UTF-8"));
			HttpResponse response = mClient.execute(post);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				post.abort();
			} else {
				mInputStream = response.getEntity().getContent();
				responseStream = mInputStream;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseStream;
	}

	/**
	 * Closes the stored response stream and shuts down the stored client's connection manager,
	 * then drops the client so a second call skips the shutdown. mInputStream is not cleared, so a
	 * second call closes the same stream again, and a close error is printed without stopping the
	 * shutdown.
	 */
	public static void clean() {
		try {
			if (mInputStream != null)
				mInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (mClient != null) {
			mClient.getConnectionManager().shutdown();
			mClient = null;
		}
	}

	/**
	 * Keeps installed packages whose FLAG_SYSTEM bit is clear. The mask leaves either 0 or the
	 * flag itself, so flags 0x81 masks to 0x1 and is dropped, while flags 0x80 masks to 0 and is
	 * kept.
	 */
	public static List<PackageInfo> getAllApps(Context context) {
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		PackageManager pManager = context.getPackageManager();
		List<PackageInfo> paklist = pManager.getInstalledPackages(0);
		for (int i = 0; i < paklist.size(); i++) {
			PackageInfo pak = (PackageInfo) paklist.get(i);
			if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				// customs applications
				apps.add(pak);
			}
		}
		return apps;
	}

	/**
	 * Posts the XML from getXmlInfo over a plain URLConnection and returns only the first response
	 * line, or "" when the response is empty or a MalformedURLException or IOException occurs. It
	 * sets no timeouts of its own and does not touch mClient or mInputStream.
	 */
	public static String testPost(String urlStr, String username,String passwd,String logintype, String objectid, String VehPosFlag, String VehConditionFlag, String VehExamineFlag) {
		try {
			URL url = new URL(urlStr);
			URLConnection connection = url.openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Pragma:","no-cache");
			connection.setRequestProperty("Cache-Control","no-cache");
			connection.setRequestProperty("Content-Type","text/xml");
			// Closing the writer completes the request body; the getInputStream call below then
			// obtains the response.
			OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
			String xmlInfo = getXmlInfo(username, passwd, logintype, objectid, VehPosFlag, VehConditionFlag, VehExamineFlag);
			System.out.println("urlStr=" + urlStr);
			out.write(xmlInfo);
			out.flush();
			out.close();
			InputStream l_urlStream;
			l_urlStream = connection.getInputStream();
			// Response bytes are decoded with the platform default charset rather than the UTF-8
			// used for the request.
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream));
			// 只读取响应的第一行
			String sCurrentLine = l_reader.readLine();
			if (sCurrentLine != null) {
				return sCurrentLine;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Wraps the seven escaped values in elements under a root xml element, without an XML
	 * declaration. A null argument becomes the text "null", and username "a&b" gives
	 * <username>a&amp;b</username>.
	 */
	private static String getXmlInfo(String username,String passwd,String logintype, String objectid, String VehPosFlag,String VehConditionFlag, String VehExamineFlag) {
		String  USERNAME = "     <username>" + escapeXml(username) + "</username>";
		String  PASSWD = "     <passwd>" + escapeXml(passwd) + "</passwd>";
		String  LOGINTYPE = "     <logintype>" + escapeXml(logintype) + "</logintype>";
		String  OBJECTID = "     <objectid>" + escapeXml(objectid) + "</objectid>";
		String  VEH_POS_FLAG = "     <VehPosFlag>" + escapeXml(VehPosFlag) + "</VehPosFlag>";
		String  VEH_CONDITION_FLAG = "     <VehConditionFlag>" + escapeXml(VehConditionFlag) + "</VehConditionFlag>";
		String  VEH_EXAMINE_FLAG = "     <VehExamineFlag>" + escapeXml(VehExamineFlag) + "</VehExamineFlag>";
		String xml = "<xml>" + USERNAME + PASSWD + LOGINTYPE + OBJECTID + VEH_POS_FLAG + VEH_CONDITION_FLAG + VEH_EXAMINE_FLAG + "</xml>";
		return xml;
	}

	/**
	 * Writes an XML declaration and one element per map entry under the root xml element. Values
	 * are escaped, but keys are used raw as element names, so each key must already be a valid XML
	 * name; order follows HashMap iteration and a null value is written as "null".
	 */
	private static String parseXmlFromeMap(HashMap<String, Object> body) {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<xml>");
		for (String key : body.keySet()) {
			sb.append("<" + key + ">" + escapeXml(body.get(key)) + "</" + key + ">");
		}
		sb.append("</xml>");
		return sb.toString();
	}

	/**
	 * Replaces the five XML special characters with entities and copies every other character
	 * unchanged; String.valueOf turns null into "null". For example, x<"1"&y becomes
	 * x&lt;&quot;1&quot;&amp;y.
	 */
	private static String escapeXml(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
