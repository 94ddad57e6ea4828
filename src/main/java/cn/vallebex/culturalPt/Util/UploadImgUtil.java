/*
 * Uploads one image file as multipart/form-data over HttpURLConnection on a new daemon thread.
 * uploadFile starts the thread. upload writes one part per parameter, then the file part, then the
 * closing boundary, and reports the file size, the running total of bytes sent and the final
 * response through the listener. The listener is a single field on the shared instance and is read
 * at each callback, so a listener set during an upload receives that upload's remaining callbacks.
 */
package cn.vallebex.culturalPt.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 图片上传：在新的后台线程（没有 Looper）里以 multipart/form-data POST 文件和参数，
 * 进度与结果通过 OnUploadProcessListener 回调（同在该线程）。
 */
public class UploadImgUtil {
	public interface OnUploadProcessListener {
		/** responseCode 为 HTTP 状态码（连接失败为 -1），message 为返回的正文或错误提示 */
		void onUploadDone(int responseCode, String message);

		void onUploadProcess(int uploadSize);

		void initUpload(int fileSize);
	}

	/**
	 * Separates the parts, so it must not occur inside parameter values or file bytes.
	 */
	private static final String BOUNDARY = "----CulturalPtUpload";
	private static UploadImgUtil instance;
	private OnUploadProcessListener listener;

	public static synchronized UploadImgUtil getInstance() {
		if (instance == null) {
			instance = new UploadImgUtil();
		}
		return instance;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener listener) {
		this.listener = listener;
	}

	public void uploadFile(final String filePath, final String fileKey, final String url, final Map<String, String> params) {
		Thread t = new Thread() {
			@Override
			public void run() {
				upload(new File(filePath), fileKey, url, params);
			}
		};
		// A daemon thread does not hold the process open on its own.
		t.setDaemon(true);
		t.start();
	}

	private void upload(File file, String fileKey, String url, Map<String, String> params) {
		int code;
		String message;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			// Chunked streaming sends data as it is written instead of buffering the whole body to
			// compute its length.
			conn.setChunkedStreamingMode(8192);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			StringBuilder sb = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					sb.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"").append(e.getKey())
							.append("\"\r\n\r\n").append(e.getValue()).append("\r\n");
				}
			}
			// The file part always declares image/jpeg, whatever the file holds.
			sb.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"").append(fileKey)
					.append("\"; filename=\"").append(file.getName()).append("\"\r\nContent-Type: image/jpeg\r\n\r\n");
			out.write(sb.toString().getBytes("UTF-8"));
			if (listener != null) {
				// Size is the file length cast to int, reported after the part headers are
				// written.
				listener.initUpload((int) file.length());
			}
			InputStream in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int sent = 0;
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				sent += n;
				if (listener != null) {
					// Progress is a running total of file bytes: a 20000-byte file reports 8192,
					// 16384, then 20000.
					listener.onUploadProcess(sent);
				}
			}
			in.close();
			// The CRLF before the final boundary belongs to the delimiter, so the file bytes end
			// just before it.
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			code = conn.getResponseCode();
			// Codes 400 and above read the error stream, which may be null; in that case message
			// is empty.
			InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			for (int n; body != null && (n = body.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			message = bytes.toString("UTF-8");
			conn.disconnect();
		} catch (Exception e) {
			// Any failure, such as a missing file or a timeout, is reported as -1 with the
			// exception text.
			code = -1;
			message = "上传失败：" + e.getMessage();
		}
		if (listener != null) {
			listener.onUploadDone(code, message);
		}
	}
}
