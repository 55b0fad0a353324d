package app.goods;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A page of the goods feed: the goods, the offset reached and the total count. */
public class GoodsResponse implements Serializable {
    public List<Goods> goodsList;
    public int offset;
    public long recordcount;

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    public int getOffset() {
        return offset;
    }

    public long getRecordcount() {
        return recordcount;
    }

    /** Reads the struct from the thrift wire; unknown fields are skipped. */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            switch (field.id) {
                case 1:
                    if (field.type == TType.LIST) {
                        TList list = iprot.readListBegin();
                        goodsList = new ArrayList<>(list.size);
                        for (int i = 0; i < list.size; i++) {
                            Goods element = new Goods();
                            element.read(iprot);
                            goodsList.add(element);
                        }
                        iprot.readListEnd();
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2:
                    if (field.type == TType.I32) {
                        offset = iprot.readI32();
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3:
                    if (field.type == TType.I64) {
                        recordcount = iprot.readI64();
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    TProtocolUtil.skip(iprot, field.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }
}
