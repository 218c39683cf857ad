/*
 * Sends one encrypted JSON report by HTTP POST and tells whether the server accepted it. doRequest
 * calls doRequestImpl, which AES-encrypts the UTF-8 body with PointAes, makes up to two attempts,
 * and decrypts a 200 response back to a string. getResultState then checks that JSON for code 200.
 * A first-time report that is not accepted is stored in PointDBHelper for a later resend, while
 * resends pass isSecondReport so a failure is not stored twice. All callers share one instance
 * whose request methods are synchronized, so reports go out one at a time.
 */
package com.ly.sdk.point.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ly.sdk.log.Log;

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

	/**
	 * Used only to open the database when a report must be queued.
	 */
	private Context mContext = null;
	private static PointGetDataImpl mInstance = null;

	private PointGetDataImpl(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * The first caller's context is kept; contexts passed on later calls are ignored.
	 */
	public static synchronized PointGetDataImpl getInstance(Context mContent) {
		if (mInstance == null) {
			mInstance = new PointGetDataImpl(mContent);
		}
		return mInstance;
	}

	public synchronized String doRequest(String mUrl, String mRequestData) {
		return doRequest(mUrl, mRequestData, false);
	}

	/**
	 * A null result, from no reply, a non-200 status or a body that does not decrypt, also counts
	 * as failure and is queued when isSecondReport is false.
	 */
	public synchronized String doRequest(String mUrl, String mRequestData, boolean isSecondReport) {
		String result = doRequestImpl(mUrl, mRequestData);
		if(!isSecondReport && !getResultState(result)) {
			PointDBHelper dbHelper = PointDBHelper.getDatabaseInstance(mContext);
			dbHelper.insertData(mRequestData);
		}
		return result;
	}
	
	/**
	 * For example, {"code":200} gives true, and {"code":"200"} also gives true since optInt
	 * converts numeric strings. A missing code reads as 0 and gives false, as does text that is
	 * not JSON.
	 */
	public static boolean getResultState(String result) {
		boolean retStatus = false;
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jObject = new JSONObject(result);
				int status = jObject.optInt("code");
				if (200 == status) {
					retStatus = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return retStatus;
	}
	
	/**
	 * Returns null for a blank URL or blank body without opening any connection.
	 */
	public synchronized String doRequestImpl(String mUrl, String mRequestData) {
		String Result_Jason = null;
		OutputStream outwritestream = null;
		HttpURLConnection httpURLConnection = null;
		InputStream res_InputStream = null;
		if (mUrl == null || mUrl.trim().equals("")) {
			return null;
		}
		if (mRequestData == null || mRequestData.trim().equals("")) {
			return null;
		}
		int reconnect_count = 0;
		// 最多尝试两次, 两次之间等待2秒
		while (true) {
			try {
				URL url = new URL(mUrl);
				httpURLConnection = (HttpURLConnection) url.openConnection();
				Log.i("LYSDK", url.getHost());
				Log.i("LYSDK", url.getPath());
				httpURLConnection.setRequestMethod("POST");
				httpURLConnection.setConnectTimeout(20000);
				httpURLConnection.setReadTimeout(20000);
				httpURLConnection.setDoOutput(true);
				httpURLConnection.setDoInput(true);
				httpURLConnection.setRequestProperty("content-type", "application/json");
				Log.i("LYSDK", httpURLConnection.toString());
				outwritestream = httpURLConnection.getOutputStream();

				byte[] plain = mRequestData.getBytes("utf-8");
				// If encryption failed this is null, write throws, and the catch counts it as a
				// failed attempt.
				byte[] secret = PointAes.Encrypt(plain);

				outwritestream.write(secret);
				outwritestream.flush();
				outwritestream.close();

				Log.i("LYSDK", "getResponseCode：" + httpURLConnection.getResponseCode());
				// getResponseCode sends the request and reads the status; any status other than
				// 200 falls through to the retry step.
				if (httpURLConnection.getResponseCode() == 200) {
					res_InputStream = httpURLConnection.getInputStream();
					if (res_InputStream != null) {
						byte[] mResult_Jason = convertInputStreamToByteArray(res_InputStream);
						byte[] Result_Jason_plain = null;
						if (mResult_Jason != null) {
							// Decrypt returns null for a body that does not decrypt, which leaves
							// Result_Jason null. The loop still ends below, so such a reply is not
							// retried.
							Result_Jason_plain = PointAes.Decrypt(mResult_Jason);
						}
						Log.i("LYSDK", "Result_Jason secret ：" + Result_Jason_plain);
						Log.i("LYSDK", "Result_Jason plain ：" + Result_Jason_plain);
						if (Result_Jason_plain != null) {
							try {
								Result_Jason = new String(Result_Jason_plain, "utf-8");
								Log.i("LYSDK", "Result_Jason2：" + Result_Jason_plain);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						res_InputStream.close();
						httpURLConnection.disconnect();
						// The finally block still runs, closing and disconnecting again, before
						// control leaves the loop.
						break;
					}

				}
				httpURLConnection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				try {
					if (httpURLConnection != null) {
						httpURLConnection.disconnect();
					}
					if (outwritestream != null) {
						outwritestream.close();
					}
					if (res_InputStream != null) {
						res_InputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// After the first failed attempt it waits and retries; after the second it gives up
			// with null.
			if (++reconnect_count == 2) {
				return null;
			}

			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				// An interrupt during the pause abandons the retry and returns null.
				return null;
			}
		}

		return Result_Jason;
	}

	/**
	 * Reads the stream to its end in 4096-byte chunks held in memory; null input or a read error
	 * gives null.
	 */
	public byte[] convertInputStreamToByteArray(InputStream m_InputStream_R) {
		if (m_InputStream_R == null) {
			return null;
		}
		byte[] buff_Result = null;
		try {
			ByteArrayOutputStream result_out = new ByteArrayOutputStream();
			byte[] result_buffer = new byte[4096];
			int result_int = -1;
			while ((result_int = m_InputStream_R.read(result_buffer)) != -1) {
				result_out.write(result_buffer, 0, result_int);
			}
			buff_Result = result_out.toByteArray();
		} catch (Exception e) {
			return null;
		}
		return buff_Result;
	}

}
