package com.zaltavan.cart2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * Thrift struct answering a cart operation: status (field 1), message (field 2) and the cart after
 * the operation (field 3).
 */
public class AppShoppingCartResponse implements org.apache.thrift.TBase<AppShoppingCartResponse, AppShoppingCartResponse._Fields>, java.io.Serializable, Cloneable, Comparable<AppShoppingCartResponse> {
    private static final TStruct STRUCT_DESC                     = new TStruct("AppShoppingCartResponse");
    private static final TField  STATUS_FIELD_DESC               = new TField("status", (byte) 8, (short) 1);
    private static final TField  MSG_FIELD_DESC                  = new TField("msg", (byte) 11, (short) 2);
    private static final TField  APP_SHOPPING_CART_FIELD_DESC    = new TField("appShoppingCart", (byte) 12, (short) 3);
    private static final Map<Class<? extends IScheme>, org.apache.thrift.scheme.SchemeFactory> schemes     = new HashMap<>();
    public static final Map<_Fields, FieldMetaData>                                            metaDataMap;
    private              byte                                                                  __isset_bitfield = 0;
    public int             status;
    public String          msg;
    public AppShoppingCart appShoppingCart;

    public AppShoppingCartResponse() {
    }

    public AppShoppingCartResponse(AppShoppingCartResponse other) {
        __isset_bitfield = other.__isset_bitfield;
        this.status = other.status;
        if (other.isSetMsg()) {
            this.msg = other.msg;
        }
        if (other.isSetAppShoppingCart()) {
            this.appShoppingCart = new AppShoppingCart(other.appShoppingCart);
        }
    }

    @Override
    public AppShoppingCartResponse deepCopy() {
        return new AppShoppingCartResponse(this);
    }

    @Override
    public void clear() {
        setStatusIsSet(false);
        status = 0;
        msg = null;
        appShoppingCart = null;
    }

    public int getStatus() {
        return this.status;
    }

    public AppShoppingCartResponse setStatus(int status) {
        this.status = status;
        setStatusIsSet(true);
        return this;
    }

    public void unsetStatus() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __STATUS_ISSET_ID);
    }

    public boolean isSetStatus() {
        return EncodingUtils.testBit(__isset_bitfield, __STATUS_ISSET_ID);
    }

    public void setStatusIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __STATUS_ISSET_ID, value);
    }

    public String getMsg() {
        return this.msg;
    }

    public AppShoppingCartResponse setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public void unsetMsg() {
        this.msg = null;
    }

    public boolean isSetMsg() {
        return this.msg != null;
    }

    public void setMsgIsSet(boolean value) {
        if (!value) {
            this.msg = null;
        }
    }

    public AppShoppingCart getAppShoppingCart() {
        return this.appShoppingCart;
    }

    public AppShoppingCartResponse setAppShoppingCart(AppShoppingCart appShoppingCart) {
        this.appShoppingCart = appShoppingCart;
        return this;
    }

    public void unsetAppShoppingCart() {
        this.appShoppingCart = null;
    }

    public boolean isSetAppShoppingCart() {
        return this.appShoppingCart != null;
    }

    public void setAppShoppingCartIsSet(boolean value) {
        if (!value) {
            this.appShoppingCart = null;
        }
    }

    @Override
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case STATUS:
                if (value == null) {
                    unsetStatus();
                } else {
                    setStatus((Integer) value);
                }
                break;
            case MSG:
                if (value == null) {
                    unsetMsg();
                } else {
                    setMsg((String) value);
                }
                break;
            case APP_SHOPPING_CART:
                if (value == null) {
                    unsetAppShoppingCart();
                } else {
                    setAppShoppingCart((AppShoppingCart) value);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case STATUS:
                return getStatus();
            case MSG:
                return getMsg();
            case APP_SHOPPING_CART:
                return getAppShoppingCart();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case STATUS:
                return isSetStatus();
            case MSG:
                return isSetMsg();
            case APP_SHOPPING_CART:
                return isSetAppShoppingCart();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) return false;
        return that instanceof AppShoppingCartResponse && deepEquals((AppShoppingCartResponse) that);
    }

    public boolean deepEquals(AppShoppingCartResponse that) {
        if (that == null) return false;
        if (this.status != that.status) return false;
        if (isSetMsg() != that.isSetMsg() || (isSetMsg() && !this.msg.equals(that.msg))) return false;
        if (isSetAppShoppingCart() != that.isSetAppShoppingCart()
                || (isSetAppShoppingCart() && !this.appShoppingCart.deepEquals(that.appShoppingCart))) return false;
        return true;
    }

    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<>();
        list.add(true);
        list.add(status);
        list.add(isSetMsg());
        if (isSetMsg()) list.add(msg);
        list.add(isSetAppShoppingCart());
        if (isSetAppShoppingCart()) list.add(appShoppingCart);
        return list.hashCode();
    }

    @Override
    public int compareTo(AppShoppingCartResponse other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = java.lang.Boolean.valueOf(isSetStatus()).compareTo(other.isSetStatus());
        if (lastComparison != 0) return lastComparison;
        if (isSetStatus()) {
            lastComparison = TBaseHelper.compareTo(this.status, other.status);
            if (lastComparison != 0) return lastComparison;
        }
        lastComparison = java.lang.Boolean.valueOf(isSetMsg()).compareTo(other.isSetMsg());
        if (lastComparison != 0) return lastComparison;
        if (isSetMsg()) {
            lastComparison = TBaseHelper.compareTo(this.msg, other.msg);
            if (lastComparison != 0) return lastComparison;
        }
        lastComparison = java.lang.Boolean.valueOf(isSetAppShoppingCart()).compareTo(other.isSetAppShoppingCart());
        if (lastComparison != 0) return lastComparison;
        if (isSetAppShoppingCart()) {
            lastComparison = TBaseHelper.compareTo(this.appShoppingCart, other.appShoppingCart);
            if (lastComparison != 0) return lastComparison;
        }
        return 0;
    }

    @Override
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        return "AppShoppingCartResponse(status:" + status + ", msg:" + msg + ", appShoppingCart:" + appShoppingCart + ")";
    }

    public void validate() throws org.apache.thrift.TException {
        if (appShoppingCart != null) {
            appShoppingCart.validate();
        }
    }

    public enum _Fields implements org.apache.thrift.TFieldIdEnum {
        STATUS((short) 1, "status"),
        MSG((short) 2, "msg"),
        APP_SHOPPING_CART((short) 3, "appShoppingCart");
        private static final Map<String, _Fields> byName = new HashMap<>();
        private final short      thriftFieldId;
        private final String     fieldName;

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        _Fields(short thriftFieldId, String fieldName) {
            this.thriftFieldId = thriftFieldId;
            this.fieldName = fieldName;
        }

        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return STATUS;
                case 2:
                    return MSG;
                case 3:
                    return APP_SHOPPING_CART;
                default:
                    return null;
            }
        }

        @Override
        public String getFieldName() {
            return this.fieldName;
        }

        @Override
        public short getThriftFieldId() {
            return this.thriftFieldId;
        }
    }

    private static class AppShoppingCartResponseStandardScheme extends StandardScheme<AppShoppingCartResponse> {

        @Override
        public void read(org.apache.thrift.protocol.TProtocol iprot, AppShoppingCartResponse struct) throws org.apache.thrift.TException {
            org.apache.thrift.protocol.TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == org.apache.thrift.protocol.TType.STOP) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
                            struct.status = iprot.readI32();
                            struct.setStatusIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
                            struct.msg = iprot.readString();
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
                            struct.appShoppingCart = new AppShoppingCart();
                            struct.appShoppingCart.read(iprot);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            struct.validate();
        }

        @Override
        public void write(org.apache.thrift.protocol.TProtocol oprot, AppShoppingCartResponse struct) throws org.apache.thrift.TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(STATUS_FIELD_DESC);
            oprot.writeI32(struct.status);
            oprot.writeFieldEnd();
            if (struct.msg != null) {
                oprot.writeFieldBegin(MSG_FIELD_DESC);
                oprot.writeString(struct.msg);
                oprot.writeFieldEnd();
            }
            if (struct.appShoppingCart != null) {
                oprot.writeFieldBegin(APP_SHOPPING_CART_FIELD_DESC);
                struct.appShoppingCart.write(oprot);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class AppShoppingCartResponseTupleScheme extends TupleScheme<AppShoppingCartResponse> {

        @Override
        public void write(org.apache.thrift.protocol.TProtocol prot, AppShoppingCartResponse struct) throws org.apache.thrift.TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            java.util.BitSet optionals = new java.util.BitSet();
            if (struct.isSetStatus()) {
                optionals.set(0);
            }
            if (struct.isSetMsg()) {
                optionals.set(1);
            }
            if (struct.isSetAppShoppingCart()) {
                optionals.set(2);
            }
            oprot.writeBitSet(optionals, 3);
            if (struct.isSetStatus()) {
                oprot.writeI32(struct.status);
            }
            if (struct.isSetMsg()) {
                oprot.writeString(struct.msg);
            }
            if (struct.isSetAppShoppingCart()) {
                struct.appShoppingCart.write(oprot);
            }
        }

        @Override
        public void read(org.apache.thrift.protocol.TProtocol prot, AppShoppingCartResponse struct) throws org.apache.thrift.TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            java.util.BitSet incoming = iprot.readBitSet(3);
            if (incoming.get(0)) {
                struct.status = iprot.readI32();
                struct.setStatusIsSet(true);
            }
            if (incoming.get(1)) {
                struct.msg = iprot.readString();
            }
            if (incoming.get(2)) {
                struct.appShoppingCart = new AppShoppingCart();
                struct.appShoppingCart.read(iprot);
            }
        }
    }

    private static class StandardSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {

        @Override
        public AppShoppingCartResponseStandardScheme getScheme() {
            return new AppShoppingCartResponseStandardScheme();
        }
    }

    private static class TupleSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {

        @Override
        public AppShoppingCartResponseTupleScheme getScheme() {
            return new AppShoppingCartResponseTupleScheme();
        }
    }

    static {
        schemes.put(StandardScheme.class, new StandardSchemeFactory());
        schemes.put(TupleScheme.class, new TupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
        tmpMap.put(_Fields.STATUS, new FieldMetaData("status", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
        tmpMap.put(_Fields.MSG, new FieldMetaData("msg", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
        tmpMap.put(_Fields.APP_SHOPPING_CART, new FieldMetaData("appShoppingCart", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, AppShoppingCart.class)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(AppShoppingCartResponse.class, metaDataMap);
    }

    private static final int __STATUS_ISSET_ID = 0;
}
