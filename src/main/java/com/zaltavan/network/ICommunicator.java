package com.zaltavan.network;

/**
 * 通信接口
 */
public interface ICommunicator
{
    /** 启动通信器 */
    void start();

    /**
     * 发送传递过来的消息
     * 
     * @param msg
     * @return 如果返回-1，则表示发送失败，否则都会被认为是当前消息队列的ID号<br>
     *         客户端可以根据返回的值进行自己的线程操作
     */
    int sendMsg(NetMessage msg);

    /**
     * 取消指定的发送消息
     * 
     * @param id
     */
    void cancelMsg(int id);
}
