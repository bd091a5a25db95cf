/*
 * Collects what RequestRunner needs for one call: the target path, HTTP method, name/value params,
 * headers, file parts, an optional save path, a listener and a priority. The caller fills it
 * through setters. Several setters are aliases that write the same field, so the last one called
 * wins. Params become a URL-encoded string only when asked for.
 */
package cn.tortatix.android.lib.api;

import cn.tortatix.android.lib.utils.VersionItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * One HTTP request for RequestRunner. Params and arguments are the same name/value pairs (each
 * VersionItem's version is the name, its name the value): the query string of a GET, the body of
 * a POST. Attached files turn the body into multipart/form-data.
 */
public class ApiRequest {

	/**
	 * RequestRunner takes the higher ordinal first, so FOREGROUND stays last.
	 */
	public enum Priority {
		NORMAL, FOREGROUND
	}

	private String path;
	/**
	 * Defaults to GET. The method is compared exactly, so a lower-case "post" does not count as
	 * POST in isMultipart.
	 */
	private String method = "GET";
	private String savePath;
	private ResponseListener listener;
	private Priority priority = Priority.NORMAL;
	private final ArrayList<VersionItem> params = new ArrayList<VersionItem>();
	/**
	 * Nothing here adds headers; callers add them to the list returned by getHeaders.
	 */
	private final ArrayList<VersionItem> headers = new ArrayList<VersionItem>();
	private final ArrayList<ShareInfo> files = new ArrayList<ShareInfo>();

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setUrl(String url) {
		setPath(url);
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void addParam(String name, String value) {
		params.add(new VersionItem(name, value));
	}

	public void addArgument(String name, String value) {
		addParam(name, value);
	}

	/** A POST, or any request with files, sends its params as a body. */
	public boolean isMultipart() {
		// A GET with one file is multipart, while a GET with only params is not.
		return "POST".equals(method) || files.size() > 0;
	}

	/** name=value pairs, URL-encoded and joined with &amp;; a null value is sent empty. */
	public String getQueryString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (VersionItem param : params) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				// Keys come from version and values from name. For example, ("q","a b") and
				// ("page","2") give q=a+b&page=2, with URLEncoder turning the space into +.
				sb.append(URLEncoder.encode(param.version, "UTF-8")).append("=")
						.append(param.name == null ? "" : URLEncoder.encode(param.name, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	public String getBodyString() {
		return getQueryString();
	}

	public ArrayList<VersionItem> getFormFields() {
		// Returns the live list, so changes made through it change the request.
		return params;
	}

	public ArrayList<VersionItem> getHeaders() {
		return headers;
	}

	/** Adds a file part: title is the field name, description the file name, imagePath the Content-Type, url the local path. */
	public void setFileInfo(ShareInfo file) {
		files.add(file);
	}

	public ArrayList<ShareInfo> getFiles() {
		return files;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public void setFilePath(String filePath) {
		setSavePath(filePath);
	}

	public void setDownloadPath(String downloadPath) {
		setSavePath(downloadPath);
	}

	public ResponseListener getListener() {
		return listener;
	}

	public void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	public void setHandler(ResponseListener handler) {
		setListener(handler);
	}

	public void setResponseHandler(ResponseListener handler) {
		setListener(handler);
	}

	public void setResponseListener(ResponseListener listener) {
		setListener(listener);
	}

	public void setCallback(ResponseListener callback) {
		setListener(callback);
	}

	public Priority getPriority() {
		return priority;
	}

	public void setPriority(Priority priority) {
		this.priority = priority;
	}

	/** Nothing cancels a request. */
	public boolean isCanceled() {
		return false;
	}
}
