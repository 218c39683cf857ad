/*
 * Sends a byte body as a JSON POST and returns the response bytes, retrying on failure and
 * switching once between the two Config hosts. Each pass of the loop in httpPostByte opens a
 * connection, writes the body and reads the status. A 200 reply is drained through input2byte and
 * ends the loop. The static changeServerUrl flag is shared by all calls and records which host the
 * last switch went to, so it sets the direction of the next switch.
 */
package com.tormerel.jtlyanalyticsV2.addiction.tool;

import com.tormerel.jtlyanalyticsV2.utils.Config;
import com.tormerel.jtlyanalyticsV2.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class LYHttpUtils {
	public static boolean changeServerUrl = false;


	/**
	 * 以POST方式发送数据，失败时重试并切换备用服务器
	 * 
	 * @return 响应内容，失败时为null
	 */
	public static byte[] httpPostByte(String str_url, byte[] postData) {

		HttpURLConnection connection = null;
		DataOutputStream dataOut = null;
		boolean opened = false;
		InputStreamReader in = null;
		int i = 0;
		byte[] rsp = null;

		boolean have_changed = false;

		try {
			String url = str_url;

			// Three attempts per host. Failures raise i to 1, 2 and 3; at 3 the host is swapped
			// and i is reset. Three more failures break out with rsp still null, six attempts in
			// all.
			while (true) {

				URL iurl = new URL(url);
				// 连不上或写入失败时记为失败，照常重试和切换
				int code = -1;
				try {
					connection = (HttpURLConnection) iurl.openConnection();
					// 设置是否向HttpURLConnection输出
					connection.setDoInput(true);
					connection.setDoOutput(true);

					// 设置请求方式
					connection.setRequestMethod("POST");
					// 设置数据的格式 ，这里指json字符串
					connection.setRequestProperty("Content-Type", "application/json");
					// 判读输出数据的字符编码
					connection.setRequestProperty("Charset", "utf-8");
					Logger.d("connection = " + connection.toString());
					dataOut = new DataOutputStream(connection.getOutputStream());
					dataOut.write(postData);

					dataOut.flush();
					dataOut.close();
					code = connection.getResponseCode();
				} catch (IOException e) {
					Logger.d("post connection failed: " + e);
				}

				if (code == HttpURLConnection.HTTP_OK) {

					// If this read fails, the exception reaches the outer catch and the method
					// returns null.
					rsp = input2byte(connection.getInputStream());
					break;

				}

				else {
					Logger.d("post connection failed. code:" + code);
					if (connection != null) {
						connection.disconnect();
					}

					if (++i > 2) {	
						if (have_changed) {
							break;
						} else {  
							have_changed = true; // 切换
							i = 0;
							if(!changeServerUrl){
								changeServerUrl = true;
								url = url.replace(Config.HOST,Config.HOST_B);
							}else{
								changeServerUrl = false;
								url = url.replace(Config.HOST_B,Config.HOST);
							}

						}

					}

				}

				try {
					// Waits two seconds after every failed attempt, including the one that
					// triggers the host switch; an interrupt stops the retries and returns null.
					Thread.sleep(1000 * 2);
				} catch (InterruptedException e) {
					break;
				}
			}

		} catch (Exception ex) {
			// Also reached when new URL rejects a malformed address.
			ex.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (opened) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return rsp;

	}

	public static final byte[] input2byte(InputStream inStream) throws IOException {

		ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
		byte[] buff = new byte[100];
		int rc = 0;
		// Copies the stream in chunks of up to 100 bytes until read returns end of stream; a
		// 250-byte body is read as 100, 100 and 50. The stream is left open.
		while ((rc = inStream.read(buff, 0, 100)) > 0) {
			swapStream.write(buff, 0, rc);

		}

		return swapStream.toByteArray();

	}
}
