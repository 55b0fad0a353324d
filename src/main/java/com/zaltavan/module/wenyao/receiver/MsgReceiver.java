/*
 * Message sent by ReceiverAction; its constructor takes a receiver's name, region, address and
 * phone fields and passes the HTTP listener up to zaltaVanMessage.
 */
package com.zaltavan.module.wenyao.receiver;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

public class MsgReceiver extends zaltaVanMessage 
{
    public MsgReceiver(IHttpListener listener,String receiver,String province,String city,String area,String address,String cellphone,String tel)
    {
        super(listener);  	
    }
}
