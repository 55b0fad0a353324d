/*
 * Holds a shopping cart (a user id, a list of ShoppingItem and a province id) and converts it to
 * and from Thrift protocols. The two int fields track presence in a one-byte bitfield, with bit 0
 * for userid and bit 1 for provinceId, and itemList counts as present when it is non-null. The
 * setters turn a bit on and the unset methods turn it off. read and write look up the protocol's
 * scheme class in the static schemes map and hand off to one of two layouts. The standard scheme
 * writes tagged fields ending in a stop marker, and the tuple scheme writes a 3-bit presence mask
 * followed only by the present values, while each nested ShoppingItem reads and writes itself.
 */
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
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

public class AppShoppingCart implements org.apache.thrift.TBase<AppShoppingCart, AppShoppingCart._Fields>, java.io.Serializable, Cloneable, Comparable<AppShoppingCart> {
    private static final TStruct STRUCT_DESC                     = new TStruct("AppShoppingCart");
    /**
     * These field descriptors are used by the standard scheme's write. Their ids (1 to 3) must
     * match _Fields and the case labels in the standard scheme's read, and each type byte must
     * match the TType that read case accepts: I32 for ids 1 and 3, LIST for id 2.
     */
    private static final TField  USERID_FIELD_DESC               = new TField("userid", (byte) 8, (short) 1);
    private static final TField  ITEM_LIST_FIELD_DESC            = new TField("itemList", (byte) 15, (short) 2);
    private static final TField  PROVINCE_ID_FIELD_DESC          = new TField("provinceId", (byte) 8, (short) 3);
    /**
     * Maps a protocol's scheme class to the factory that builds the matching scheme. It is filled
     * in the static block, so read and write only find an entry for StandardScheme and
     * TupleScheme.
     */
    private static final Map<Class<? extends IScheme>, org.apache.thrift.scheme.SchemeFactory> schemes     = new HashMap<>();
    /**
     * Unmodifiable per-field metadata, built in the static block and also registered with
     * FieldMetaData under this class.
     */
    public static final Map<_Fields, FieldMetaData>                                            metaDataMap;
    /**
     * Presence bits for the int fields, needed because 0 is a valid value and can't mark absence.
     * The bit positions come from the __..._ISSET_ID constants at the end of the class.
     */
    private              byte                                                                  __isset_bitfield = 0;
    /**
     * This list has no presence bit: it counts as set exactly when it is non-null, so assigning
     * null unsets it.
     */
    public List<ShoppingItem> itemList;
    public int         provinceId;
    public int         userid;

    /**
     * Leaves every field unset (both bits 0, itemList null); the schemes' read methods fill an
     * instance made this way.
     */
    public AppShoppingCart() {

    }

    @Override
    public void clear() {
        // Clears each field's presence and resets its value to the default, so a reused instance
        // looks freshly constructed.
        setUseridIsSet(false);
        userid = 0;
        setItemListIsSet(false);
        itemList = null;
        setProvinceIdIsSet(false);
        provinceId = 0;
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) return false;
        // instanceof is already false for null, so both guards agree; the real comparison is done
        // by deepEquals.
        return that instanceof AppShoppingCart && deepEquals((AppShoppingCart) that);
    }

    @Override
    public int compareTo(AppShoppingCart other) {
        // Objects of different runtime classes are ordered by class name before any field is
        // looked at.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;

        // Fields are compared in id order, presence before value. Boolean.compareTo ranks false
        // below true, so a cart with userid unset sorts before one with it set (false vs true
        // gives -1), whatever the values. Values are compared only when both sides have the field,
        // and the first non-zero result wins.
        lastComparison = java.lang.Boolean.valueOf(isSetUserid()).compareTo(other.isSetUserid());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetUserid()) {
            lastComparison = TBaseHelper.compareTo(this.userid, other.userid);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = java.lang.Boolean.valueOf(isSetItemList()).compareTo(other.isSetItemList());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetItemList()) {
            lastComparison = TBaseHelper.compareTo(this.itemList, other.itemList);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = java.lang.Boolean.valueOf(isSetProvinceId()).compareTo(other.isSetProvinceId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetProvinceId()) {
            lastComparison = TBaseHelper.compareTo(this.provinceId, other.provinceId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public AppShoppingCart deepCopy() {
        // Delegates to the copy constructor, which rebuilds the list from copied ShoppingItem
        // elements instead of sharing the source list.
        return new AppShoppingCart(this);
    }

    @Override
    public int hashCode() {
        // Builds a list holding a presence flag and a value for each field, then hashes that list.
        // The int fields always count as present here, matching deepEquals; itemList contributes
        // only when non-null. Example: userid 5, no list and provinceId 0 hash the list [true, 5,
        // false, true, 0].
        List<Object> list = new ArrayList<>();

        boolean present_userid = true;
        list.add(present_userid);
        if (present_userid) list.add(userid);

        boolean present_itemList = isSetItemList();
        list.add(present_itemList);
        if (present_itemList) list.add(itemList);

        boolean present_provinceId = true;
        list.add(present_provinceId);
        if (present_provinceId) list.add(provinceId);

        return list.hashCode();
    }

    /**
     * Compares the int fields by value only and ignores their presence bits, so a cart with userid
     * explicitly set to 0 equals one where it was never set. itemList must be null on both sides,
     * or equal by List.equals, which relies on ShoppingItem.equals.
     */
    public boolean deepEquals(AppShoppingCart that) {
        if (that == null) return false;
        boolean this_present_userid = true;
        boolean that_present_userid = true;
        if (this_present_userid || that_present_userid) {
            if (!(this_present_userid && that_present_userid)) return false;
            if (this.userid != that.userid) return false;
        }
        boolean this_present_itemList = isSetItemList();
        boolean that_present_itemList = that.isSetItemList();
        if (this_present_itemList || that_present_itemList) {
            if (!(this_present_itemList && that_present_itemList)) return false;
            if (!this.itemList.equals(that.itemList)) return false;
        }
        boolean this_present_provinceId = true;
        boolean that_present_provinceId = true;
        if (this_present_provinceId || that_present_provinceId) {
            if (!(this_present_provinceId && that_present_provinceId)) return false;
            if (this.provinceId != that.provinceId) return false;
        }
        return true;
    }

    @Override
    public _Fields fieldForId(int fieldId) {
        // Returns null for any id other than 1 to 3.
        return _Fields.findByThriftId(fieldId);
    }

    @Override
    public Object getFieldValue(_Fields field) {
        // The int fields come back boxed as Integer whether or not they are set, and an unset
        // itemList returns null. A null field argument makes the switch throw
        // NullPointerException.
        switch (field) {
            case USERID:
                return getUserid();
            case ITEM_LIST:
                return getItemList();
            case PROVINCE_ID:
                return getProvinceId();
        }
        // Reached only by an enum constant that has no case above.
        throw new IllegalStateException();
    }

    public List<ShoppingItem> getItemList() {
        return this.itemList;
    }

    public int getProvinceId() {
        return this.provinceId;
    }

    public int getUserid() {
        return this.userid;
    }

    @Override
    public boolean isSet(_Fields field) {
        // Unlike getFieldValue, a null field is rejected with IllegalArgumentException. Each case
        // reports the bit or nullness checked by the matching isSet method.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
            case USERID:
                return isSetUserid();
            case ITEM_LIST:
                return isSetItemList();
            case PROVINCE_ID:
                return isSetProvinceId();
        }
        throw new IllegalStateException();
    }

    public boolean isSetItemList() {
        return this.itemList != null;
    }

    public boolean isSetProvinceId() {
        // Tests bit 1 of the presence bitfield.
        return EncodingUtils.testBit(__isset_bitfield, __PROVINCEID_ISSET_ID);
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
        // Picks the scheme from the protocol's scheme class: a TTupleProtocol decodes with the
        // tuple layout, other protocols with the standard one.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public boolean isSetUserid() {
        // Tests bit 0 of the presence bitfield.
        return EncodingUtils.testBit(__isset_bitfield, __USERID_ISSET_ID);
    }

    @Override
    public void setFieldValue(_Fields field, Object value) {
        // A null value unsets the field; otherwise the value is cast, so a wrong type throws
        // ClassCastException. The list is stored as given, not copied. Fields without a case fall
        // to default and are ignored.
        switch (field) {
            case USERID:
                if (value == null) {
                    unsetUserid();
                } else {
                    setUserid((Integer) value);
                }
                break;
            case ITEM_LIST:
                if (value == null) {
                    unsetItemList();
                } else {
                    setItemList((List<ShoppingItem>) value);
                }
                break;
            case PROVINCE_ID:
                if (value == null) {
                    unsetProvinceId();
                } else {
                    setProvinceId((Integer) value);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String toString() {
        // Prints each field in id order, separated by commas. The int fields print their value
        // even when unset, and a missing list prints null, e.g. AppShoppingCart(userid:5,
        // itemList:null, provinceId:0).
        StringBuilder sb = new StringBuilder("AppShoppingCart(");
        boolean first = true;

        sb.append("userid:");
        sb.append(this.userid);
        first = false;
        if (!first) sb.append(", ");
        sb.append("itemList:");
        if (this.itemList == null) {
            sb.append("null");
        } else {
            sb.append(this.itemList);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("provinceId:");
        sb.append(this.provinceId);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    public void unsetItemList() {
        this.itemList = null;
    }

    public void unsetProvinceId() {
        // Clears only the flag and keeps the stored value. The standard scheme therefore still
        // writes the value, while the tuple scheme skips it.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __PROVINCEID_ISSET_ID);
    }

    public void unsetUserid() {
        // As with provinceId, the value stays in place and only bit 0 is cleared.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __USERID_ISSET_ID);
    }

    /**
     * Has no checks, so every mix of set and unset fields passes, both before write and after
     * read.
     */
    public void validate() throws org.apache.thrift.TException { }

    public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
        // Dispatches on the scheme class exactly as read does.
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    public AppShoppingCart setItemList(List<ShoppingItem> itemList) {
        // Stores the caller's list itself, so later changes to that list show up in this cart;
        // returns this for chaining.
        this.itemList = itemList;
        return this;
    }

    public void setItemListIsSet(boolean value) {
        // Only false has an effect, and it nulls the list. Passing true changes nothing, because
        // presence means the list is non-null.
        if (!value) {
            this.itemList = null;
        }
    }

    public AppShoppingCart setProvinceId(int provinceId) {
        this.provinceId = provinceId;
        // Marks the field present, so isSetProvinceId and the tuple scheme see it.
        setProvinceIdIsSet(true);
        return this;
    }

    public void setProvinceIdIsSet(boolean value) {
        // EncodingUtils.setBit sets or clears bit 1 according to value and returns the new byte.
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __PROVINCEID_ISSET_ID, value);
    }

    public AppShoppingCart setUserid(int userid) {
        this.userid = userid;
        // Marks the field present by setting bit 0.
        setUseridIsSet(true);
        return this;
    }

    public void setUseridIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __USERID_ISSET_ID, value);
    }

    public AppShoppingCart(AppShoppingCart other) {
        // Copies the presence bits and int values as they are. The list is rebuilt from a
        // ShoppingItem copy of each element, so the copy shares no list or items with other, and
        // an unset list stays null.
        __isset_bitfield = other.__isset_bitfield;
        this.userid = other.userid;
        if (other.isSetItemList()) {
            List<ShoppingItem> __this__itemList = new ArrayList<>(other.itemList.size());
            for (ShoppingItem other_element : other.itemList) {
                __this__itemList.add(new ShoppingItem(other_element));
            }
            this.itemList = __this__itemList;
        }
        this.provinceId = other.provinceId;
    }

    /**
     * Links each field to its wire id and name. The ids must agree with the field descriptors and
     * with the case labels in both schemes.
     */
    public enum _Fields implements org.apache.thrift.TFieldIdEnum {
        USERID((short) 1, "userid"),
        ITEM_LIST((short) 2, "itemList"),
        PROVINCE_ID((short) 3, "provinceId");
        private static final Map<String, _Fields> byName = new HashMap<>();
        private final short      thriftFieldId;
        private final String     fieldName;

        static {
            // Fills the name lookup table once, when the enum class is initialized.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        _Fields(short thriftFieldId, String fieldName) {
            this.thriftFieldId = thriftFieldId;
            this.fieldName = fieldName;
        }

        public static _Fields findByThriftId(int fieldId) {
            // An unknown id yields null instead of an exception.
            switch (fieldId) {
                case 1:
                    return USERID;
                case 2:
                    return ITEM_LIST;
                case 3:
                    return PROVINCE_ID;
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

    /**
     * Reads and writes the tagged-field layout, where every field carries its id and type.
     */
    private static class AppShoppingCartStandardScheme extends StandardScheme<AppShoppingCart> {

        @Override
        public void read(org.apache.thrift.protocol.TProtocol iprot, AppShoppingCart struct) throws org.apache.thrift.TException {
            org.apache.thrift.protocol.TField schemeField;
            iprot.readStructBegin();
            // Reads fields in whatever order they arrive, until the STOP marker. A known id is
            // accepted only with its expected type; any other id or type is skipped, so input with
            // extra or retyped fields still decodes.
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == org.apache.thrift.protocol.TType.STOP) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
                            struct.userid = iprot.readI32();
                            struct.setUseridIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
                            {
                                TList _list4 = iprot.readListBegin();
                                // The list is sized from the count in its header, and each element
                                // is a fresh ShoppingItem that reads itself from the same
                                // protocol.
                                struct.itemList = new ArrayList<>(_list4.size);
                                ShoppingItem _elem5;
                                for (int _i6 = 0;
                                     _i6 < _list4.size;
                                     ++_i6) {
                                    _elem5 = new ShoppingItem();
                                    _elem5.read(iprot);
                                    struct.itemList.add(_elem5);
                                }
                                iprot.readListEnd();
                            }
                            // Has no effect here, since the list is already non-null and therefore
                            // present.
                            struct.setItemListIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
                            struct.provinceId = iprot.readI32();
                            struct.setProvinceIdIsSet(true);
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

            // check for required fields of primitive type, which can't be checked in the validate method
            struct.validate();
        }

        @Override
        public void write(org.apache.thrift.protocol.TProtocol oprot, AppShoppingCart struct) throws org.apache.thrift.TException {
            // userid and provinceId are always written, even when their bits are clear, while
            // itemList is written only when non-null. A stop field closes the struct.
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(USERID_FIELD_DESC);
            oprot.writeI32(struct.userid);
            oprot.writeFieldEnd();
            if (struct.itemList != null) {
                oprot.writeFieldBegin(ITEM_LIST_FIELD_DESC);
                {
                    // The list header carries the element type byte and the count; the tuple
                    // reader assumes the same element type byte, because its layout does not carry
                    // one.
                    oprot.writeListBegin(new TList((byte) 12, struct.itemList.size()));
                    for (ShoppingItem _iter7 : struct.itemList) {
                        _iter7.write(oprot);
                    }
                    oprot.writeListEnd();
                }
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(PROVINCE_ID_FIELD_DESC);
            oprot.writeI32(struct.provinceId);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    /**
     * Compact layout with no field headers. Both sides must agree on field order, because only the
     * 3-bit presence mask says which values follow.
     */
    private static class AppShoppingCartTupleScheme extends TupleScheme<AppShoppingCart> {

        @Override
        public void write(org.apache.thrift.protocol.TProtocol prot, AppShoppingCart struct) throws org.apache.thrift.TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Mask bit 0 is userid, bit 1 is itemList and bit 2 is provinceId. Example: with
            // userid 7 and provinceId 3 set and no list, bits 0 and 2 are written, followed by the
            // ints 7 and 3.
            java.util.BitSet optionals = new java.util.BitSet();
            if (struct.isSetUserid()) {
                optionals.set(0);
            }
            if (struct.isSetItemList()) {
                optionals.set(1);
            }
            if (struct.isSetProvinceId()) {
                optionals.set(2);
            }
            oprot.writeBitSet(optionals, 3);
            if (struct.isSetUserid()) {
                oprot.writeI32(struct.userid);
            }
            if (struct.isSetItemList()) {
                {
                    // The list is written as a bare i32 count followed by the elements, with no
                    // element type.
                    oprot.writeI32(struct.itemList.size());
                    for (ShoppingItem _iter8 : struct.itemList) {
                        _iter8.write(oprot);
                    }
                }
            }
            if (struct.isSetProvinceId()) {
                oprot.writeI32(struct.provinceId);
            }
        }

        @Override
        public void read(org.apache.thrift.protocol.TProtocol prot, AppShoppingCart struct) throws org.apache.thrift.TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads values in the order the writer emitted them. A field whose bit is clear keeps
            // whatever the struct already held.
            java.util.BitSet incoming = iprot.readBitSet(3);
            if (incoming.get(0)) {
                struct.userid = iprot.readI32();
                struct.setUseridIsSet(true);
            }
            if (incoming.get(1)) {
                {
                    // Rebuilds a list header locally from the bare count.
                    TList _list9 = new TList((byte) 12, iprot.readI32());
                    struct.itemList = new ArrayList<>(_list9.size);
                    ShoppingItem _elem10;
                    for (int _i11 = 0;
                         _i11 < _list9.size;
                         ++_i11) {
                        _elem10 = new ShoppingItem();
                        _elem10.read(iprot);
                        struct.itemList.add(_elem10);
                    }
                }
                struct.setItemListIsSet(true);
            }
            if (incoming.get(2)) {
                struct.provinceId = iprot.readI32();
                struct.setProvinceIdIsSet(true);
            }
        }
    }

    private static class StandardSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {

        public StandardSchemeFactory() {
        }

        @Override
        public AppShoppingCartStandardScheme getScheme() {
            // Returns a new scheme object on each call.
            return new AppShoppingCartStandardScheme();
        }

    }

    private static class TupleSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {

        public TupleSchemeFactory() {
        }

        @Override
        public AppShoppingCartTupleScheme getScheme() {
            // Returns a new tuple scheme object on each call.
            return new AppShoppingCartTupleScheme();
        }

    }

    static {
        // Runs once when the class loads: it registers both scheme factories, then wraps the field
        // metadata in an unmodifiable map and registers it with FieldMetaData.
        schemes.put(StandardScheme.class, new StandardSchemeFactory());
        schemes.put(TupleScheme.class, new TupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
        tmpMap.put(_Fields.USERID, new FieldMetaData("userid", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
        tmpMap.put(_Fields.ITEM_LIST, new FieldMetaData("itemList", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.ListMetaData(org.apache.thrift.protocol.TType.LIST, new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, ShoppingItem.class))));
        tmpMap.put(_Fields.PROVINCE_ID, new FieldMetaData("provinceId", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(AppShoppingCart.class, metaDataMap);
    }
    /**
     * Bit positions in __isset_bitfield. As compile-time constants they can be used anywhere in
     * the class, whatever the declaration order.
     */
    private static final int __USERID_ISSET_ID      = 0;

    private static final int __PROVINCEID_ISSET_ID = 1;
}
