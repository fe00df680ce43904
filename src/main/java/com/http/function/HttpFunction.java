/*
 * Sends blocking HTTP GET and POST requests through HttpURLConnection and returns the whole
 * response body as one string. Both methods URL-encode the parameter map into a
 * key=value&key=value string. They apply the timeout held in the shared static fields and reuse
 * one StringBuffer, first for the query and then for the response. GET appends the query to the
 * URL, while POST writes it as the request body. An exception during the request is printed and
 * yields an empty string. The timeout setters and the test fields are static, so they affect and
 * reflect every later call in the process.
 */
package com.http.function;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Objects;

/**
 * Http请求，可以自设置请求时间，默认无限请求，直接静态调用即可
 */
public class HttpFunction {

    /**
     * Through the setters at most one of the two timeout fields is positive, since each setter
     * resets the other to -1. A value of -1 in both means no timeout.
     */
    private static int timeMilSecond = -1;//请求时间，毫秒
    private static short timeSecond = -1;//请求时间，秒
    /**
     * Seconds are multiplied as int, so even the largest short, 32767, gives 32767000 ms without
     * overflow.
     */
    private static final short Thousand = 1000;//毫秒倍率

    //测试用：请求url
    public static String testUrl;
    //测试用：请求参数
    public static String testParams;

    /**
     * 设置URL的超时时间，秒，不设置默认是无限连接
     *
     * @param second 超时时间
     */
    public static void SetTimeoutSecond(short second) {
        timeSecond = second;
        timeMilSecond = -1;
    }

    /**
     * 设置URL的超时时间，毫秒，不设置默认是无限连接
     *
     * @param ms 超时时间
     */
    public static void SetTimeoutMilSecond(int ms) {
        timeSecond = -1;
        timeMilSecond = ms;
    }

    /**
     * Delegates with UTF-8 as both the parameter encoding and the response decoding charset.
     */
    public static String httpGet(String url, Map<String, Object> params) {
        return httpGet(url, params, "UTF-8");
    }

    public static String httpGet(String url, Map<String, Object> params, String charSet) {
        StringBuffer buffer = new StringBuffer();
        // 拼接参数
        if (params != null && params.size() > 0) {
            // Keys and values are encoded alike; a null value is sent empty.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                try {
                    //使用URLEncoder.encode对特殊和不可见字符进行编码
                    buffer.append(URLEncoder.encode(entry.getKey(), charSet)).append("=");
                    buffer.append(URLEncoder.encode(Objects.toString(entry.getValue(), ""), charSet)).append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Drops the trailing separator: {a=1, b="x y"} builds "a=1&b=x+y&" and leaves
            // "a=1&b=x+y". Pair order follows the map's iteration order.
            buffer.deleteCharAt(buffer.length() - 1);
        }
        InputStreamReader reader = null;
        BufferedReader buffReader = null;
        HttpURLConnection connection = null;
        try {
            URL mUrl;
            if (buffer.length() > 0)
                mUrl = new URL(url + "?" + buffer.toString());
            else
                mUrl = new URL(url);

            // Records the final URL and the query string of the latest call in the static test
            // fields.
            testUrl = mUrl.toString();
            testParams = buffer.toString();

            connection = (HttpURLConnection) mUrl.openConnection();
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // 0 is used when no positive timeout is set, and HttpURLConnection treats 0 as waiting
            // indefinitely. For example, SetTimeoutSecond(5) gives 5000 ms here, and a later
            // SetTimeoutMilSecond(200) gives 200 ms.
            int milSecond = 0;
            if (timeMilSecond > 0)
                milSecond = timeMilSecond;
            else if (timeSecond > 0)
                milSecond = timeSecond * Thousand;

            connection.setConnectTimeout(milSecond);

            // 设置read超时
            connection.setReadTimeout(milSecond);

            // Decodes the response with charSet.
            reader = new InputStreamReader(connection.getInputStream(), charSet);
            buffReader = new BufferedReader(reader);
            // buffer is reused for the response, and clearing it drops the query string. If an
            // exception is thrown, the catch clears it too, so a failed request gives "".
            if (buffer.length() != 0)
                buffer.delete(0, buffer.length());//清空
            String line = null;//取得上传的返回内容
            // readLine strips line terminators, so a multi-line body is returned with its lines
            // joined without newlines.
            while ((line = buffReader.readLine()) != null) {
                buffer.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            buffer.delete(0, buffer.length());
        } finally {
            // Closing the BufferedReader also closes the reader it wraps.
            try {
                if (buffReader != null)
                    buffReader.close();
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs after both success and failure, so the connection is released either way.
            if (connection != null)
                connection.disconnect();
        }
        return buffer.toString();
    }

    public static String httpPost(String url, Map<String, Object> params) {

        // Same UTF-8 default as httpGet.
        return httpPost(url, params, "UTF-8");
    }

    public static String httpPost(String url, Map<String, Object> params, String charSet) {
        StringBuffer buffer = new StringBuffer();
        // 拼接参数
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                try {
                    //使用URLEncoder.encode对特殊和不可见字符进行编码
                    buffer.append(URLEncoder.encode(entry.getKey(), charSet)).append("=");
                    buffer.append(URLEncoder.encode(Objects.toString(entry.getValue(), ""), charSet)).append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            buffer.deleteCharAt(buffer.length() - 1);
        }

        // For POST the test URL holds no query. The parameters are recorded here before any
        // network call, so they are kept even if the request fails.
        testParams = buffer.toString();

        InputStreamReader reader = null;
        BufferedReader buffReader = null;
        HttpURLConnection connection = null;
        try {
            URL mUrl = new URL(url);

            testUrl = mUrl.toString();

            connection = (HttpURLConnection) mUrl.openConnection();
            // 设置连接方式：post
            connection.setRequestMethod("POST");
            // 设置发送数据
            connection.setDoOutput(true);

            // Input is already on by default, and caches are turned off so each call reaches the
            // server.
            connection.setDoInput(true);
            connection.setUseCaches(false);

            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            int milSecond = 0;
            if (timeMilSecond > 0)
                milSecond = timeMilSecond;
            else if (timeSecond > 0)
                milSecond = timeSecond * Thousand;

            connection.setConnectTimeout(milSecond);

            // 设置read超时
            connection.setReadTimeout(milSecond);

            // 需要上传参数
            if (buffer.length() > 0) {
                // Only opened when there are parameters, so a POST with an empty map sends no
                // body. The writer uses the platform default charset, while charSet is used only
                // for encoding parameters and reading the reply.
                OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());
                out.write(buffer.toString());
                out.flush();
            }

            // 读取返回数据
            // A chunked reply has no Content-Length (-1) and is read too; an empty one gives "".
            int length = connection.getContentLength();
            // Clearing comes after the body has been written, because the body was taken from this
            // same buffer.
            if (buffer.length() != 0)
                buffer.delete(0, buffer.length());//清空
            // Only an explicit Content-Length of 0 skips reading.
            if (length != 0) {
                reader = new InputStreamReader(connection.getInputStream(), charSet);
                buffReader = new BufferedReader(reader);
                String line = null;//取得上传的返回内容
                while ((line = buffReader.readLine()) != null) {
                    buffer.append(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            buffer.delete(0, buffer.length());
        } finally {
            try {
                if (buffReader != null)
                    buffReader.close();
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null)
                connection.disconnect();
        }
        return buffer.toString();
    }

}
