package app.goods.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.goods.GoodsResponse;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TMemoryBuffer;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class GoodsQueryClientTest {

    /** The server's reply to call 1, written by the test in thrift's binary form. */
    private static byte[] reply(boolean exception) throws Exception {
        TMemoryBuffer buffer = new TMemoryBuffer(256);
        TProtocol out = new TBinaryProtocol(buffer);
        if (exception) {
            out.writeMessageBegin(new TMessage("queryGoodsByTagId", TMessageType.EXCEPTION, 1));
            new TApplicationException(TApplicationException.INTERNAL_ERROR, "no such tag").write(out);
        } else {
            out.writeMessageBegin(new TMessage("queryGoodsByTagId", TMessageType.REPLY, 1));
            out.writeStructBegin(new TStruct("result"));
            out.writeFieldBegin(new TField("success", TType.STRUCT, (short) 0));
            out.writeStructBegin(new TStruct("GoodsResponse"));
            out.writeFieldBegin(new TField("goodsList", TType.LIST, (short) 1));
            out.writeListBegin(new TList(TType.STRUCT, 1));
            out.writeStructBegin(new TStruct("Goods"));
            out.writeFieldBegin(new TField("itemId", TType.I64, (short) 1));
            out.writeI64(42L);
            out.writeFieldEnd();
            out.writeFieldBegin(new TField("name", TType.STRING, (short) 2));
            out.writeString("Vitamin C");
            out.writeFieldEnd();
            out.writeFieldBegin(new TField("price", TType.DOUBLE, (short) 4));
            out.writeDouble(9.5);
            out.writeFieldEnd();
            out.writeFieldStop();
            out.writeStructEnd();
            out.writeListEnd();
            out.writeFieldEnd();
            out.writeFieldBegin(new TField("offset", TType.I32, (short) 2));
            out.writeI32(10);
            out.writeFieldEnd();
            out.writeFieldBegin(new TField("recordcount", TType.I64, (short) 3));
            out.writeI64(31L);
            out.writeFieldEnd();
            out.writeFieldStop();
            out.writeStructEnd();
            out.writeFieldEnd();
            out.writeFieldStop();
            out.writeStructEnd();
        }
        out.writeMessageEnd();
        byte[] bytes = new byte[buffer.length()];
        buffer.read(bytes, 0, bytes.length);
        return bytes;
    }

    private static GoodsQueryClient client(byte[] reply, ByteArrayOutputStream sent) throws Exception {
        return new GoodsQueryClient(new TBinaryProtocol(new TIOStreamTransport(new ByteArrayInputStream(reply), sent)));
    }

    @Test
    public void queryReadsTheGoodsPageAndSendsTheCall() throws Exception {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        GoodsResponse response = client(reply(false), sent).queryGoodsByTagId(7L, "F", "1", 10, 0, 10, null);

        assertEquals(1, response.getGoodsList().size());
        assertEquals(42L, response.getGoodsList().get(0).itemId);
        assertEquals("Vitamin C", response.getGoodsList().get(0).name);
        assertEquals(9.5, response.getGoodsList().get(0).price, 0);
        assertEquals(10, response.getOffset());
        assertEquals(31L, response.getRecordcount());

        TProtocol call = new TBinaryProtocol(new TIOStreamTransport(new ByteArrayInputStream(sent.toByteArray())));
        TMessage message = call.readMessageBegin();
        assertEquals("queryGoodsByTagId", message.name);
        assertEquals(TMessageType.CALL, message.type);
    }

    @Test
    public void serverExceptionReachesTheCaller() throws Exception {
        try {
            client(reply(true), new ByteArrayOutputStream()).queryGoodsByTagId(7L, "F", "1", 10, 0, 10, null);
            fail("the server's exception was swallowed");
        } catch (TApplicationException e) {
            assertTrue(e.getMessage().contains("no such tag"));
        }
    }
}
