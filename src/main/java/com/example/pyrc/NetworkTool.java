/*
 * getContent does a GET and returns the body decoded as UTF-8, with each line ended by a newline,
 * the last included. For example, a body of a\r\nb comes back as a\nb\n. Only the connect timeout
 * is set, to 5000 ms; an HTTP error raised by getInputStream surfaces as IOException.
 */
package com.example.pyrc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkTool {

    //GET请求，返回内容
    public static String getContent(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        try {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } finally {
            in.close();
        }
    }
}
