/*
 * Base HTTP request that HttpClient reads and drives. It carries the URL, method, extra headers
 * and retry flag used when a connection is opened, and buffers the reply into responseData.
 * HttpClient.send1 calls hasOutput and send to write a body, then receive or receive_gzip with the
 * response stream. The body-writing and gzip hooks do nothing at this level.
 */
package com.zaltavan.network;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public class HttpMessage extends NetMessage
{
    /** 服务器的默认请求地址 */
    public static String DEF_URL = null;
    
    /** 服务器的默认访问地址 */
    public static String serverUrl = "http://remote.shop.example/";
    
    /** HTTP的属性列表 */
    public Hashtable<String, String> requestProperty = new Hashtable<String, String>();
    
    /** 链接请求的URL地址 */
    protected String connectURL = null;
    /** 请求方法，比如POST等 */
    protected String requestMethod = HttpClient.POST;
    /** 请求后的服务器返回数据 */
    protected byte[] responseData = null;
    /** 发送请求时候，需要发送的数据 */
    protected byte[] postData = null;
    /**
     * 是否为重试
     **/
    protected boolean retry = true;

    public HttpMessage(IHttpListener listener)
    {
        super(listener);
        // DEF_URL is read once here, so changing it later affects only messages created
        // afterwards.
        this.connectURL = DEF_URL;
    }


    /**
     * 发送接口
     * 
     * @param outStream
     *            当前的链接的输出流
     * @throws Exception
     *             如果出错，则直接向上层通知
     */
    public void send(OutputStream outStream) throws Exception
    {}

    /**
     * 输出接口
     * 
     * @param inStream
     *            当前的链接的输入流
     * @param context
     *            当前的上下文，不建议使用
     * @throws Exception
     *             如果出错，则直接向上层通知
     */
    public void receive(InputStream inStream, Context context) throws Exception
    {
        // Reads one byte at a time until end of stream and checks isCancel after each byte read,
        // so cancel aborts a download with an IOException, while reaching end of stream still
        // completes normally. An empty stream yields a zero-length array.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while (true)
        {
            int ch = inStream.read();
            if (ch == -1)
            {
                break;
            }
            else if (isCancel)
            {
                throw new IOException("HttpCommunicator closed or msg caceled!");
            }
            else
            {
                baos.write(ch);
            }
        }
        baos.flush();
        responseData = baos.toByteArray();
        baos.close();
    }

    /**
     * 输出接口<br>
     * 主要用于如果服务器有对网络请求进行GZIP压缩的时候，需要客户端进行解压操作而设置的 <br>
     * 
     * @param inStream
     *            当前的链接的输入流
     * @throws Exception
     *             如果出错，则直接向上层通知
     */
    public void receive_gzip(InputStream inStream) throws Exception {}

    @Override
    public void cancel()
    {
        super.cancel();
    }

    /**
     * 加入HTTP属性参数
     */
    public void setRequestProperty(String key, String property)
    {
        requestProperty.put(key, property);
    }

    /**
     * 取得HTTP属性参数
     */
    public String getRequestProperty(String key)
    {
        return requestProperty.get(key);
    }

    public String getURL()
    {
        return connectURL;
    }

    public void setURL(String url)
    {
        this.connectURL = url;
    }

    public final String getRequestMethod()
    {
        return requestMethod;
    }

    public final void setRequestMethod(String requestMethod)
    {
        this.requestMethod = requestMethod;
    }

    public final byte[] getResponseData()
    {
        return responseData;
    }

    public boolean hasOutput()
    {
        // True only for POST messages that have postData set. A GET message with postData still
        // sends no body.
        return postData != null && requestMethod.equals(HttpClient.POST);
    }
}
