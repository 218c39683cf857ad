/*
 * Posts a JSON string over HTTP and returns the decrypted reply text. The request body is
 * encrypted with PointAes and the response is decrypted with PointAes, with at most two attempts
 * two seconds apart. A lazily created singleton holds one Context, and every request method is
 * synchronized on it, so requests run one at a time. doRequest wraps doRequestImpl and, when the
 * reply is not a success, stores the posted JSON through PointDBHelper, unless the call is already
 * a replay of stored data. getResultState is the shared success test used here and by callers.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class PointGetDataImpl {
	private static PointGetDataImpl mInstance;
	private Context mContext;
	private PointGetDataImpl(Context ctx) {
		mContext = ctx;
	}

	/**
	 * Only the Context from the first call is kept, and later arguments are ignored.
	 */
	public static synchronized PointGetDataImpl getInstance(Context ctx) {
		if (mInstance == null)
			mInstance = new PointGetDataImpl(ctx);

		return mInstance;
	}

	public synchronized String doRequest(String path, String post) {
		return doRequest(path,post,false);
	}

	public synchronized String doRequest(String path, String post, boolean isCache) {
		String result = doRequestImpl(path, post);

		// A failed device-ID request is returned as-is, possibly null, and is never stored for a
		// later retry.
		if (Config.getDeviceIDPath().equalsIgnoreCase(path) && !getResultState(result)) {
			return result;
		}

		// 失败时缓存请求操作到本地，上传失败原因：网络或者服务器不能接收等情况
		if(!isCache && !getResultState(result)) PointDBHelper.getDatabaseInstance(mContext).insertData(post);

		return result;
	}

	/**
	 * Returns true only when the text parses as a JSON object whose "code" is 200. Null, empty or
	 * non-JSON text gives false, and so does a missing code, because optInt gives 0.
	 */
	public static boolean getResultState(String result) {
		boolean resultState = false;
		if(!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.optInt("code");
				resultState = 200 == code;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return resultState;
	}

	/**
	 * @param path 远程地址
	 * @param data json数据
	 * @return 返回字符串
	 */
	public synchronized String doRequestImpl(String path, String data) {
		// A blank path or body returns null without opening a connection, which doRequest then
		// counts as a failure.
		if (path == null || path.trim().equals("")) {
			return null;
		}

		if (data == null || data.trim().equals("")) {
			return null;
		}

		HttpURLConnection urlConnection = null;
		OutputStream os = null;
		InputStream is = null;
		int loopBack = 0;
		String result = null;
		// loopBack becomes 1 after the first pass and 2 after the second, so at most two attempts
		// are made. Only an HTTP 200 with a readable stream leaves early, and an interrupted sleep
		// ends the loop with a null result.
		while (true) {
			try {
				URL url = new URL(path);
				urlConnection = (HttpURLConnection) url.openConnection();
				Logger.d(url.getHost());
				Logger.d(url.getPath());
				urlConnection.setRequestMethod("POST");
				urlConnection.setConnectTimeout(20 * 1000);
				urlConnection.setReadTimeout(20 * 1000);
				// 向服务器写入数据
				urlConnection.setDoOutput(true);
				urlConnection.setDoInput(true);
				urlConnection.setRequestProperty("content-type", "application/json");
				Logger.d(urlConnection);
				os = urlConnection.getOutputStream(); // 请求输出流
				byte[] data_bytes = data.getBytes("utf-8");
				// The bytes on the wire are the PointAes output of the UTF-8 JSON, not the JSON
				// itself.
				byte[] data_bytes_secret = PointAes.Encrypt(data_bytes);
				os.write(data_bytes_secret);

				os.flush();
				os.close();

				Logger.d("getResponseCode："+urlConnection.getResponseCode());
				// 成功
				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					is = urlConnection.getInputStream();

					if (is != null) {
						byte[] secret = null;
						byte[] plain = null;
						secret = convertInputStreamToByteArray(is);
						if (secret != null) {
							plain = PointAes.Decrypt(secret);
						}

						Logger.d("Result_Jason secret ："+plain);
						Logger.d("Result_Jason plain ："+plain);
						// If decryption gives null, result stays null, yet the loop still breaks,
						// so a 200 reply is never retried.
						if (plain != null) {
							try {
								result = new String(plain, "utf-8");
								Logger.d("Result_Jason2："+plain);
							}catch (UnsupportedEncodingException e){
								e.printStackTrace();
							}
						}

						is.close();
						urlConnection.disconnect();
						break;
					}
				}

				urlConnection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// This runs after every attempt, including the break, so each connection and
				// stream is released before the pause or return.
				try {
					if (urlConnection != null)
						urlConnection.disconnect();
					if (os != null)
						os.close();
					if (is != null)
						is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (++loopBack == 2)
				break;

			// 失败继续连接之前暂停一下
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				break;
			}
		}

		return result;
	}

	/**
	 * Reads the stream in 4 KB chunks until read returns -1. Any read error returns null rather
	 * than the bytes read so far.
	 */
	public byte[] convertInputStreamToByteArray(InputStream inputStream){
		if (inputStream == null) {
			return null;
		}
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			byte[] wrBuf = new byte[1024 * 4];
			int len = 0;
			while ((len = inputStream.read(wrBuf)) != -1) {
				byteArrayOutputStream.write(wrBuf, 0, len);
				}
			return byteArrayOutputStream.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}
}
