/*
 * Fixed pool of worker threads draining one shared first-in, first-out queue, with the subclass's
 * send doing the actual transfer. sendMsg adds to the queue and wakes waiting workers under the
 * locker monitor. Each NetThread takes the oldest message, records its ID in curId, pauses briefly
 * and calls send. cancelMsg either removes a still-queued message or flags and interrupts the
 * worker handling it. start must be called before any queued message is processed.
 */
package com.zaltavan.network;

import android.util.Log;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 抽象通信器类
 */
public abstract class NetClient implements ICommunicator
{
    private final static String tag = "NetClient"; 
	/** 通信事件状态：开始 */
    public final static String STATUS_START = "Start";
    /** 通信事件状态：结束 */
    public final static String STATUS_END = "End";
    /** 通信事件状态：打开链接 */
    public final static String STATUS_OPEN = "Opening Connection";
    /** 通信事件状态：链接已经打开 */
    public final static String STATUS_OPENED = "Opened Connection";
    /** 通信事件状态：开始发送数据 */
    public final static String STATUS_SEND_DATA = "Send Data";
    /** 通信事件状态：返回 **/
    public final static String STATUS_RES_OK = "Response OK";
    /** 通信事件状态：发生错误 **/
    public final static String STATUS_ERROR = "Error occurred";
    /** 通信事件状态：收到返回数据 **/
    public final static String STATUS_GOT_DATA = "Get Data";
    
    private int maxQueueLength = 0;  //最大的队列有效长度
    private int maxThread = 0; //最大的线程数
    private Vector<NetMessage> sendQueue = new Vector<NetMessage>(); //消息队列列表
    private NetThread[] threadPool; //线程池
    
    protected volatile boolean isRun = false;  //当前的线程否运行的标志位
    private boolean isDispose = false;  //表示是否处于已释放状态
    
    /**
     * Zero-length array used only as the monitor that guards sendQueue and the wait/notify
     * handshake between sendMsg and the workers.
     */
    private int[] locker = new int[0];
    /**
     * 协议通信器构造函数
     * 
     * @param maxThread
     *            最大线程数量
     * @param maxQueueLen
     *            最大的消息队列长度
     */
    public NetClient(int maxThread, int maxQueueLen)
    {
        this.maxThread = maxThread;
        this.maxQueueLength = maxQueueLen;
        // All threads are created here but stay unstarted until start.
        threadPool = new NetThread[maxThread];
        for (int i = 0; i < maxThread; i++)
        {
            threadPool[i] = new NetThread();
        }
    }

    
    @Override
    public void start() throws IllegalStateException
    {
        // A second call throws, which also keeps the pool's threads from being started twice.
        if (isDispose || isRun)
        {
            throw new IllegalStateException("Communicator already in using or disposed!");
        }
        
        isRun = true;
        for (int i = 0; i < maxThread; i++)
        {
            threadPool[i].start();
        }
    }

    @Override
    public int sendMsg(NetMessage msg)
    {
        int returnId = -1;

        synchronized (locker)
        {
            if (msg != null)
            {
                // The limit counts only waiting messages: with maxQueueLen 10 and 10 messages
                // waiting, an eleventh returns -1, while messages already taken by workers no
                // longer count.
                if (!isDispose && sendQueue.size() < maxQueueLength)
                {
                    sendQueue.addElement(msg);
                    locker.notifyAll();
                    // The returned value is the message's own ID, which is what cancelMsg matches
                    // against.
                    returnId = msg.getId();
                }
                else
                {
                    Log.d(tag,"sendMsg >> Didn't SendMsg == "+msg.toString());
                }
            }
        }
        
        return returnId;
    }
    
    @Override
    public void cancelMsg(int id)
    {
        synchronized (locker)
        {
            Enumeration<NetMessage> enu = sendQueue.elements();
            while (enu.hasMoreElements())
            {
                NetMessage msg = enu.nextElement();
                // A queued message is simply dropped, and the method returns without looking at
                // the workers.
                if (msg.getId() == id)
                {
                    sendQueue.removeElement(msg);
                    return;
                }
            }

            locker.notifyAll();
        }
        
        // Otherwise the worker handling that ID is flagged. HttpClient.send1 then skips its
        // failure callbacks, and the interrupt wakes a worker still in its pre-send sleep.
        for (int i = 0; i < maxThread; i++)
        {
            if (threadPool[i].curId == id)
            {
                threadPool[i].isCancel = true;
                threadPool[i].interrupt();
                break;
            }
        }
    }
    
    /**
     * 中断当前正在处理的线程。
     */
    public void interruptThread()
    {
        // Interrupts every worker, whether waiting, sleeping or sending. HttpClient.destroy calls
        // it after clearing isRun so that waiting workers exit.
        for (int i = 0; i < maxThread; i++)
        {
            threadPool[i].interrupt();
        }
    }
    
    /**
     * 发送消息
     * @param msg 消息对象
     * @param thread 当前所处的线程
     */
    protected abstract void send(NetMessage msg, NetThread thread);

    /**
     * @return the maxQueueLength
     */
    public final int getMaxQueueLength()
    {
        return maxQueueLength;
    }

    /**
     * @return the maxThread
     */
    public final int getMaxThread()
    {
        return maxThread;
    }


    public class NetThread extends Thread
    {
        /**
         * ID of the message being handled, or -1 while idle, matched by cancelMsg.
         */
        public int curId = -1;  //当前的消息ID
        public volatile boolean isCancel = false;  //表示当前线程是否被取消

        /**
         * 线程的执行体
         */
        public void run()
        {
            while (isRun)
            {
            	final NetMessage msg;

                synchronized (locker)
                {
                    // Re-checks in a loop because notifyAll wakes every worker and another may
                    // take the message first, and because an interrupt also ends wait.
                    while (sendQueue.size() == 0)
                    {
                        try
                        {
                            locker.wait();
                        }
                        catch (InterruptedException e)
                        {}
                        if (!isRun)
                        {
                            return;
                        }
                    }

                    // Taking the head keeps first-in, first-out order across all workers.
                    msg = sendQueue.firstElement();
                    sendQueue.removeElementAt(0);
                    curId = msg.getId();
                    // The flag is reset when a message is taken so a cancel aimed at the previous
                    // message does not carry over to this one.
                    isCancel = false;
                }
                
                try
                {
                    // The 100 ms pause before each send gives cancelMsg a window to stop the
                    // message.
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {}

                // A message cancelled during the pre-send sleep is not sent.
                if (!isCancel)
                {
                    send(msg, this);
                }
                // Cleared after send so that a later cancelMsg for this ID no longer reaches this
                // worker.
                curId = -1;
            }
        }
    }
}
