package app.item.question;


import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/** Thrift client of the product question service: the questions on a product, a page at a time. */
public class ItemQuestionClient {
    private final TProtocol iprot;
    private final TProtocol oprot;
    private int seqid;

    public ItemQuestionClient(TProtocol protocol) {
        this.iprot = protocol;
        this.oprot = protocol;
    }

    public ItemQuestionInfo queryItemQuestionList(String label, int width, int height, int version) throws TException {
        oprot.writeMessageBegin(new TMessage("queryItemQuestionList", TMessageType.CALL, ++seqid));
        oprot.writeStructBegin(new TStruct("queryItemQuestionList_args"));
        if (label != null) {
            oprot.writeFieldBegin(new TField("label", TType.STRING, (short) 1));
            oprot.writeString(label);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(new TField("width", TType.I32, (short) 2));
        oprot.writeI32(width);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(new TField("height", TType.I32, (short) 3));
        oprot.writeI32(height);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(new TField("version", TType.I32, (short) 4));
        oprot.writeI32(version);
        oprot.writeFieldEnd();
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
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "queryItemQuestionList failed: out of sequence response");
        }
        ItemQuestionInfo success = null;
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            if (field.id == 0 && field.type == TType.STRUCT) {
                success = new ItemQuestionInfo();
                success.read(iprot);
            } else {
                TProtocolUtil.skip(iprot, field.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        iprot.readMessageEnd();
        if (success == null) {
            throw new TApplicationException(TApplicationException.MISSING_RESULT, "queryItemQuestionList failed: unknown result");
        }
        return success;
    }
}
