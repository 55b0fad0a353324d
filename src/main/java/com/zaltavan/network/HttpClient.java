/*
 * Sends queued HTTP messages on NetClient's worker threads, first checking a local cache for four
 * message types and otherwise opening an HttpURLConnection. send is what each worker calls. It
 * either replays a cached string through the message and reports a 200 response, or hands off to
 * send1. send1 builds the connection through genConnection and makeHttpURLConnection, writes any
 * POST body, reads the reply into the message and then reports the outcome to the listener. One
 * static cookie and one static Context are shared by every instance and thread, and
 * makeHttpURLConnection fails until a client has been constructed with a Context.
 */
package com.zaltavan.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zaltavan.module.group.MsgGetGroupGuide;
import com.zaltavan.module.group.getcitylist.MsgGetCityList;
import com.zaltavan.module.group.grouplist.MsgGroupList;
import com.zaltavan.module.wenyao.msg.getallprovince.MsgAllProvince;
import com.zaltavan.util.SharedPre;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Enumeration;

/**
 * HTTP协议通信器，部分消息优先读取本地缓存数据
 */
public class HttpClient extends NetClient
{
    /** HTTP的通信超时时间 */
    public static final int TIMEOUT = 20000;
    /** HTTP的发送方式：GET */
    public static final String GET = "GET";
    /** HTTP的发送方式：POST */
    public static final String POST = "POST";
    /** HTTP的Cookie属性字段 */
    public static final String COOKIE = "Cookie";
    /** HTTP的set-cookie属性字段 */
    public static final String SET_COOKIE = "set-cookie";
    /** 网络异常信息提示 */
    public static final String NETEXCEPTION = "网络连接异常";
    /** 无法连接网络的提示信息 */
    public static final String SECURITYEXCEPTION = "无法连接到网络";
    /** 日志输出的标签符 */
    private static String tag = "HttpClient>>";
    /**
     * 存放HTTP属性的COOKIE变量
     */
    public static String cookie = null;
    /**
     * 用于CMWAP方式的时候使用的代理
     */
    private static Proxy wapProxy;
    
    
    /** 当前Activity的上下文 */
    private static Context context;

    /**
     * 构造方法
     * 
     * @param maxThread
     *            最大线程数量
     * @param maxQueueLen
     *            最大的消息队列长度
     */
    public HttpClient(int maxThread, int maxQueueLen, Context context)
    {
        super(maxThread, maxQueueLen);
        // The Context goes into a static field, so the Context of the most recently constructed
        // client is the one every instance and the static makeHttpURLConnection use.
        this.context = context;
    }

    /**
     * 重写的发送方法 <br>
     * 部分消息优先读取本地缓存，没有缓存时才走网络请求；为了性能考虑，这里如果配置参数有变化的话，需要删除掉之前保存的缓存文件才会有效果
     */
    @Override
    protected void send(NetMessage msg, NetThread thread)
    {
        // Starts empty so that message types with no cache entry fall through to the network
        // branch below.
        String netData = "";
        HttpMessage httpmsg = (HttpMessage) msg;
        IHttpListener listener = (IHttpListener) httpmsg.getListener();
        httpmsg.hasOutput();
        try
        {
            // Each message class has a fixed cache key, and the cached string is treated as the
            // full response body.
            if (msg instanceof MsgAllProvince)
            {
                // 地区-省
                netData = SharedPre.getNetDatatoCache(context, "MsgAllProvince");
            }
            else if (msg instanceof MsgGetGroupGuide)
            {
                // 团购首页遮盖图
                netData = SharedPre.getNetDatatoCache(context, "MsgGetGroupGuide");
            }
            else if (msg instanceof MsgGetCityList)
            {
                // 地区-城市
                netData = SharedPre.getNetDatatoCache(context, "MsgGetCityList");
            }
            else if (msg instanceof MsgGroupList)
            {
                // 团购分类
                String url = SharedPre.getNetDatatoCache(context, "MsgGroupList_ex_url");
                // Cached group list data is used only when the URL it was stored for equals this
                // message's current URL, so a request for any other URL goes to the network.
                if(url != null && url.equals(((MsgGroupList) msg).getURL()))
                {
                    netData = SharedPre.getNetDatatoCache(context, "MsgGroupList");
                }
            }
            if (!netData.equals(""))
            {
                // The cached string is encoded with the platform default charset and replayed
                // through receive as if read from a connection, then reported as code 200 with
                // "ok", without opening a connection.
                httpmsg.receive(new ByteArrayInputStream(netData.getBytes()), context);
                listener.onHttpResponse(httpmsg, 200, "ok");
            }
            else
            {
                send1(msg, thread);
            }
        }
        catch (Exception e)
        {
            // Any exception thrown in the cache path falls back to a normal network request.
            send1(msg, thread);
        }
    }

    /**
     * HTTP协议的发送方法
     * 
     * @param msg
     *            消息体
     * @param thread
     *            使用的线程
     */
    protected void send1(NetMessage msg, NetThread thread)
    {
        HttpURLConnection conn = null;
        InputStream dis = null;
        OutputStream dos = null;
        HttpMessage httpMsg = null;
        IHttpListener listener = null;
        // These defaults describe the failure case: unless the 200 branch completes, isErr stays
        // true and errStr is what the listener receives.
        String errStr = NETEXCEPTION;
        String resMessage = "";
        boolean isErr = true;
        int code = -1;

        try
        {
            httpMsg = (HttpMessage) msg;
            listener = (IHttpListener) httpMsg.getListener();
            String url = httpMsg.getURL();
            conn = genConnection(url, httpMsg);

            // 是否有数据需要输出
            if (httpMsg.hasOutput())
            {
                // The content type is set before getOutputStream because request headers can no
                // longer be changed once the output stream has opened the connection.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                dos = conn.getOutputStream();
                httpMsg.send(dos);
            }

            // connect
            code = conn.getResponseCode();
            resMessage = conn.getResponseMessage();
            // Only HTTP 200 counts as success, so a 404 or 500 leaves isErr true and goes down the
            // failure path with errStr unchanged.
            if (code == HttpURLConnection.HTTP_OK)
            {
                // 尝试取出Cookie值
                String setCookie = conn.getHeaderField(SET_COOKIE);
                if (setCookie != null)
                {
                    // Only the part before the first ';' is kept, which drops attributes such as
                    // the path or expiry. A 200 response with no set-cookie header keeps the
                    // current shared cookie.
                    int i = setCookie.indexOf(";");
                    if (i != -1)
                    {
                        setCookie = setCookie.substring(0, i);
                    }
                    cookie = setCookie;
                }

                dis = conn.getInputStream();
                // The gzip branch hands the raw stream to receive_gzip, which at the HttpMessage
                // level reads nothing and leaves responseData as it was.
                if ("gzip".equals(conn.getContentEncoding()))
                {
                    // 被设计为服务器端进行GZIP压缩的话，需要客户端GZIP解压
                    httpMsg.receive_gzip(dis);
                }
                else
                {
                    httpMsg.receive(dis, context);
                }
                // Reached only after the body was read without an exception.
                isErr = false;
            }
        }
        catch (Throwable e)
        {
            // Catching Throwable also covers errors thrown by the message's own send and receive
            // code, so they become network errors instead of ending the worker thread.
            Log.e(httpMsg.msgTitle + " Request Throwable", e.getMessage() + e.getMessage());
            errStr = NETEXCEPTION + "Throwable: " + e.getMessage();
        }
        finally
        {
            // Close failures are ignored so they cannot replace the outcome already recorded in
            // isErr and errStr.
            if (dis != null)
            {
                try
                {
                    dis.close();
                }
                catch (IOException e)
                {}
            }
            if (dos != null)
            {
                try
                {
                    dos.close();
                }
                catch (IOException e)
                {}
            }
            if (conn != null)
            {
                conn.disconnect();
            }
        }


        // Listener callbacks run after the finally block, so the connection is already released
        // when they run.
        try
        {
            if (isErr)
            {
                // When the worker was cancelled through cancelMsg, a failure is dropped and the
                // listener hears nothing.
                if (!thread.isCancel)
                {
                    // retry defaults to true in HttpMessage, so unless a message clears it,
                    // failures go to onRetry rather than onHttpError.
                    if (httpMsg.retry)
                    {
                        listener.onRetry(httpMsg, errStr);
                    }
                    else
                    {
                        listener.onHttpError(httpMsg, errStr);
                    }
                }
            }
            else
            {
                listener.onHttpResponse(httpMsg, code, resMessage);
            }
        }
        catch (Throwable e)
        {
            // An exception thrown by the listener itself is logged and turned into an onHttpError
            // call carrying the current errStr.
            Log.e(httpMsg.msgTitle + " Request Throwable", e.getMessage() + e.getMessage());
            listener.onHttpError(httpMsg, errStr);
        }
    }

    /**
     * 生成链接并设置消息中的请求属性
     */
    private HttpURLConnection genConnection(String url, HttpMessage httpMsg) throws Throwable
    {
        HttpURLConnection conn = makeHttpURLConnection(url, httpMsg.requestMethod);
        // 请求属性
        Enumeration<String> enu = httpMsg.requestProperty.keys();
        // Message headers are applied after makeHttpURLConnection has set its own, so a key such
        // as Cookie set on the message replaces the shared cookie header.
        while (enu.hasMoreElements())
        {
            String key = enu.nextElement();
            String value = httpMsg.requestProperty.get(key);
            conn.setRequestProperty(key, value);
        }

        return conn;
    }

    /**
     * HttpURLConnection生成器，用于判断当前所使用的网络是需要cmwap的，还是非cmwap的
     * 
     * @param url
     *            URL地址
     * @param requestMethod
     *            HTTP的请求类型，为空的话使用默认的
     * @return HttpURLConnection的链接
     * @throws IOException
     */
    public static HttpURLConnection makeHttpURLConnection(String url, String requestMethod) throws IOException
    {
        NetworkInfo mNetworkInfo = null;
        // Without a Context no NetworkInfo can be read, and the request fails with the IOException
        // below.
        if (context != null)
        {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        }
        if (mNetworkInfo == null || !isNetworkAvailable(mNetworkInfo))
        {
            throw new IOException("无法连接网络，请检查网络配置");
        }

        HttpURLConnection conn = null;
        // A string that does not parse as a URL throws MalformedURLException, an IOException,
        // which send1 reports as a network error.
        URL mURL = new URL(com.zaltavan.config.ServerAddress.resolve(url));
        // A network whose extra info contains "wap" is routed through a fixed HTTP proxy with two
        // extra headers, and every other network connects directly.
        if (isCMWAP(mNetworkInfo))
        {
            // 如果是CM下的WAP模式，则采用代理的方式进行链接
            conn = (HttpURLConnection) mURL.openConnection(getWapProxy());
            conn.setRequestProperty("X-Wap-Proxy-Cookie", "none");
            conn.setRequestProperty("Accept", "*/*");
        }
        else
        {
            // 非WAP模式情况下，采用通用方式
            conn = (HttpURLConnection) mURL.openConnection();
        }

        // 固定配置
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        // A null method keeps HttpURLConnection's default of GET. Only POST enables output, which
        // send1 needs before it calls getOutputStream.
        if (requestMethod != null)
        {
            conn.setRequestMethod(requestMethod);
            if (requestMethod.equals(POST))
            {
                conn.setDoOutput(true);
            }
        }

        // 尝试加入Cookie值
        if (cookie != null && cookie.length() > 0)
        {
            // The shared cookie, taken from the last 200 response that carried set-cookie, is sent
            // with every request from any thread.
            conn.setRequestProperty(COOKIE, cookie);
        }
        conn.setDoInput(true);
        return conn;
    }


    /**
     * 获取CM的WAP代理
     * 
     * @return 代理端对象
     */
    private synchronized static Proxy getWapProxy()
    {
        if (wapProxy == null)
        {
            // The proxy is built lazily once and reused. The method is synchronized so that
            // concurrent workers cannot race on the null check.
            wapProxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("10.0.0.172", 80));
        }
        return wapProxy;
    }

    /**
     * 检查当前连接是否可以用
     */
    public static boolean isNetworkAvailable(NetworkInfo networkInfo)
    {
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * 检查当前的网络是否是CMWAP
     */
    public static boolean isCMWAP(NetworkInfo netinfo)
    {
        // The match is a case-insensitive substring test, so an extra-info value such as "xyzWAP"
        // also counts.
        return (netinfo != null) && (netinfo.getExtraInfo() != null) && (netinfo.getExtraInfo().toLowerCase().contains("wap"));
    }

    public void destroy()
    {
        // Clearing isRun before interrupting means that a worker woken from wait sees the flag and
        // returns. A worker that is busy sending exits after its current message.
        isRun = false;
        interruptThread();
    }
}
