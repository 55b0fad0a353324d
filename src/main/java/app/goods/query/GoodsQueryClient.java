package app.goods.query;

import app.goods.GoodsResponse;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/** Thrift client of the goods query service: the goods of a tag, a page at a time. */
public class GoodsQueryClient {
    private final TProtocol iprot;
    private final TProtocol oprot;
    private int seqid;

    public GoodsQueryClient(TProtocol protocol) {
        this.iprot = protocol;
        this.oprot = protocol;
    }

    public GoodsResponse queryGoodsByTagId(long index, String name, String status, int size, int offset, int limit, String extra) throws TException {
        oprot.writeMessageBegin(new TMessage("queryGoodsByTagId", TMessageType.CALL, ++seqid));
        oprot.writeStructBegin(new TStruct("queryGoodsByTagId_args"));
        oprot.writeFieldBegin(new TField("index", TType.I64, (short) 1));
        oprot.writeI64(index);
        oprot.writeFieldEnd();
        if (name != null) {
            oprot.writeFieldBegin(new TField("name", TType.STRING, (short) 2));
            oprot.writeString(name);
            oprot.writeFieldEnd();
        }
        if (status != null) {
            oprot.writeFieldBegin(new TField("status", TType.STRING, (short) 3));
            oprot.writeString(status);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(new TField("size", TType.I32, (short) 4));
        oprot.writeI32(size);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(new TField("offset", TType.I32, (short) 5));
        oprot.writeI32(offset);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(new TField("limit", TType.I32, (short) 6));
        oprot.writeI32(limit);
        oprot.writeFieldEnd();
        if (extra != null) {
            oprot.writeFieldBegin(new TField("extra", TType.STRING, (short) 7));
            oprot.writeString(extra);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();

        TMessage message = iprot.readMessageBegin();
        if (message.type == TMessageType.EXCEPTION) {
            TApplicationException exception = new TApplicationException();
            exception.read(iprot);
            iprot.readMessageEnd();
            throw exception;
        }
        if (message.seqid != seqid) {
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "queryGoodsByTagId failed: out of sequence response");
        }
        GoodsResponse success = null;
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            if (field.id == 0 && field.type == TType.STRUCT) {
                success = new GoodsResponse();
                success.read(iprot);
            } else {
                TProtocolUtil.skip(iprot, field.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        iprot.readMessageEnd();
        if (success == null) {
            throw new TApplicationException(TApplicationException.MISSING_RESULT, "queryGoodsByTagId failed: unknown result");
        }
        return success;
    }
}
