/*
 * Base for every queued request. Each instance takes an increasing ID from a static counter at
 * construction and also holds a listener, a cancel flag, a type byte and a retry count. NetClient
 * matches cancellations by that ID, and HttpClient casts the listener to IHttpListener, so HTTP
 * messages need one.
 */
package com.zaltavan.network;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public abstract class NetMessage
{
	/**默认发送重试次数**/
	private final static int DEF_RETRY_TIMES = 1;  //默认的重试次数
    /**最多发送重试次数**/
	private final static int MAX_RETRY_TIMES = 10;  //最大的重试次数
	
	/** 消息ID种子，用自增的方式存在 */
    private static int seed = 0;  //名称ID种子
    /**消息体的标题**/
    public String msgTitle;   
	
	private String tag = "NetMsg";  //日志的标签
    private int idx = 0;  //当前消息队列中的ID
    protected volatile boolean isCancel = false;  //当前的消息是否被取消
    private Object listener = null;  //监听器
    protected byte messageType = 0;  //消息的类型 默认为0
    private int retryTimes = DEF_RETRY_TIMES;
    /** 是否自动开始下一个消息，默认为false */
	public boolean isAutoStart = false;
	
	/**
	 * 获取ID
	 * @return ID
	 */
	private synchronized static final int getSeed() {
		// Pre-increment makes the first ID 1, and synchronized keeps two messages built on
		// different threads from getting the same value.
		return ++seed;
	}
	

    /**
     * 初始化种子值
     */
    public static void initSeed()
    {
        // After a reset the next message gets ID 1 again, so messages created before and after the
        // call can share IDs.
        seed = 0;
    }
    
    
	public NetMessage(Object listener) {
		this.idx = getSeed();
		this.listener = listener;
	}

    /**
     * 兼容J2ME的数据输入流的数据输出方法
     * 
     * @param outStream
     *            数据输出流
     * @throws Exception
     *             输出异常会直接抛出，并不做任何处理
     */
    public void send(DataOutputStream outStream) throws Exception
    {}

    /**
     * 兼容J2ME的数据输出流的数据获取方法
     * 
     * @param inStream
     *            字节数据输入流
     * @throws Exception
     *             获取异常会直接抛出，并不做任何处理
     */
    public void receive(DataInputStream inStream, Context context) throws Exception
    {}

    /**
     * 取消
     */
    public void cancel()
    {
        // The volatile flag makes HttpMessage.receive abort at the next byte it reads.
        this.isCancel = true;
    }
    
    public final int getId()
    {
        return idx;
    }
    
    public final Object getListener()
    {
        return listener;
    }
    
    /**
    * 获取消息的类型
    * @return 消息的类型
     * 
     **/
    public final byte getMessageType(){
    	return messageType;
    }
    

    public final int getRetryTimes()
    {
        return retryTimes;
    }

    /**
     * 是否被取消
     */
    public boolean isCancel()
    {
        return isCancel;
    }
    
    public final void setListener(Object listener)
    {
        this.listener = listener;
    }
    /**
     * 更改消息的类型 
     * @param messageType 类型
     * 
     **/
    public final void setMessageType(byte messageType){
    	this.messageType = messageType;
    }
    

    
    public final void setRetryTimes(int times)
    {
        // Values outside 1 to 10 are ignored; for example, setRetryTimes(0) or setRetryTimes(11)
        // keeps the current count.
        if(times >= DEF_RETRY_TIMES && times <= MAX_RETRY_TIMES)
        {
            this.retryTimes = times;
        }
    }
 
    /**
     * @return the tag
     */
    public final String getTag()
    {
        return tag;
    }

    /**
     * @param tag
     *            the tag to set
     */
    public final void setTag(String tag)
    {
        this.tag = tag;
    }
    
    public String toString()
    {
        // With the default tag, a message with ID 3 prints as NetMsg[Id=3].
        return tag + "[Id=" + getId() + "]";
    }
}
