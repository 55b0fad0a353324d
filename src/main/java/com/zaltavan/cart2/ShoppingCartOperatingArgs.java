/*
 * Carries the two arguments of the shoppingCartOperating call, a cart struct under field id 1 and
 * an i32 operation code under id 2, and moves them through a Thrift protocol. read and write look
 * up the protocol's scheme class in SCHEME_FACTORIES and hand the work to either the field-tagged
 * standard scheme or the compact tuple scheme. The cart counts as set when it is non-null, while
 * operatingType's set state lives in one bit of __isset_bitfield, which the setters, clear, the
 * copy constructor and both schemes keep in step. Both schemes call validate, which only checks
 * the nested cart.
 */
package com.zaltavan.cart2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

public class ShoppingCartOperatingArgs implements TBase<ShoppingCartOperatingArgs, ShoppingCartOperatingArgs.ShoppingCartOperatingArgsField>, Serializable, Cloneable, Comparable<ShoppingCartOperatingArgs> {
  private static final TStruct STRUCT_DESC = new TStruct("shoppingCartOperating_args");

  /**
   * The standard scheme uses these descriptors when writing. Their ids must match the enum
   * constants and the case labels in the read loop, or a peer's fields would be skipped as
   * unknown.
   */
  private static final TField APP_SHOPPING_CART_FIELD_DESC = new TField("appShoppingCart", TType.STRUCT, (short)1);
  private static final TField OPERATING_TYPE_FIELD_DESC = new TField("operatingType", TType.I32, (short)2);

  /**
   * Keyed by scheme class so read and write can pick an implementation from TProtocol.getScheme().
   * A protocol reporting any other scheme class gets null here, and the call then fails with a
   * NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEME_FACTORIES = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    SCHEME_FACTORIES.put(StandardScheme.class, new ArgsStandardSchemeFactory());
    SCHEME_FACTORIES.put(TupleScheme.class, new ArgsTupleSchemeFactory());
  }

  public AppShoppingCart appShoppingCart;
  public int operatingType;

  public enum ShoppingCartOperatingArgsField implements TFieldIdEnum {
    APP_SHOPPING_CART((short)1, "appShoppingCart"),
    OPERATING_TYPE((short)2, "operatingType");

    private static final Map<String, ShoppingCartOperatingArgsField> BY_NAME = new HashMap<String, ShoppingCartOperatingArgsField>();

    static {
      for (ShoppingCartOperatingArgsField field : EnumSet.allOf(ShoppingCartOperatingArgsField.class)) {
        BY_NAME.put(field.getFieldName(), field);
      }
    }

    /**
     * Only ids 1 and 2 are known; any other id, such as one from a peer with more fields, yields
     * null, which is also what fieldForId returns.
     */
    public static ShoppingCartOperatingArgsField findByThriftId(int fieldId) {
      switch(fieldId) {
        case 1:
          return APP_SHOPPING_CART;
        case 2:
          return OPERATING_TYPE;
        default:
          return null;
      }
    }

    private final short thriftId;
    private final String fieldName;

    ShoppingCartOperatingArgsField(short thriftId, String fieldName) {
      this.thriftId = thriftId;
      this.fieldName = fieldName;
    }

    @Override
    public short getThriftFieldId() {
      return thriftId;
    }

    @Override
    public String getFieldName() {
      return fieldName;
    }
  }

  // isset id assignments
  private static final int __OPERATINGTYPE_ISSET_ID = 0;
  /**
   * Bit 0 (__OPERATINGTYPE_ISSET_ID) records whether operatingType was assigned, since an int
   * field can't be null. A value of 0 with the bit clear means unset, not zero.
   */
  private byte __isset_bitfield = 0;
  public static final Map<ShoppingCartOperatingArgsField, FieldMetaData> META_DATA_MAP;
  static {
    // Both fields carry DEFAULT requirement, so neither is forced onto the wire. The finished map
    // is registered under this class so Thrift metadata lookups by class find it.
    Map<ShoppingCartOperatingArgsField, FieldMetaData> tmpMap = new EnumMap<ShoppingCartOperatingArgsField, FieldMetaData>(ShoppingCartOperatingArgsField.class);
    tmpMap.put(ShoppingCartOperatingArgsField.APP_SHOPPING_CART, new FieldMetaData("appShoppingCart", TFieldRequirementType.DEFAULT,
        new StructMetaData(TType.STRUCT, AppShoppingCart.class)));
    tmpMap.put(ShoppingCartOperatingArgsField.OPERATING_TYPE, new FieldMetaData("operatingType", TFieldRequirementType.DEFAULT,
        new FieldValueMetaData(TType.I32)));
    META_DATA_MAP = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(ShoppingCartOperatingArgs.class, META_DATA_MAP);
  }

  public ShoppingCartOperatingArgs() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public ShoppingCartOperatingArgs(ShoppingCartOperatingArgs other) {
    // The isset byte is copied directly, so operatingType keeps its set state even when its value
    // is 0.
    __isset_bitfield = other.__isset_bitfield;
    if (other.isSetAppShoppingCart()) {
      // A new AppShoppingCart is built through its copy constructor, so the copy holds a different
      // cart object from other; a null cart stays null.
      this.appShoppingCart = new AppShoppingCart(other.appShoppingCart);
    }
    this.operatingType = other.operatingType;
  }

  @Override
  public ShoppingCartOperatingArgs deepCopy() {
    return new ShoppingCartOperatingArgs(this);
  }

  @Override
  public void clear() {
    this.appShoppingCart = null;
    // Clearing the bit and zeroing the value together return the struct to the state of a freshly
    // constructed one.
    setOperatingTypeIsSet(false);
    this.operatingType = 0;
  }

  public AppShoppingCart getAppShoppingCart() {
    return this.appShoppingCart;
  }

  public ShoppingCartOperatingArgs setAppShoppingCart(AppShoppingCart appShoppingCart) {
    this.appShoppingCart = appShoppingCart;
    return this;
  }

  public void unsetAppShoppingCart() {
    this.appShoppingCart = null;
  }

  /** Returns true if field appShoppingCart is set (has been assigned a value) and false otherwise */
  public boolean isSetAppShoppingCart() {
    return this.appShoppingCart != null;
  }

  /**
   * Passing true does nothing, because a non-null cart reference already means set; only false has
   * an effect, dropping the cart.
   */
  public void setAppShoppingCartIsSet(boolean value) {
    if (!value) {
      this.appShoppingCart = null;
    }
  }

  public int getOperatingType() {
    return this.operatingType;
  }

  /**
   * The isset bit is set along with the value, so setOperatingType(0) counts as set, unlike the
   * default 0 after construction.
   */
  public ShoppingCartOperatingArgs setOperatingType(int operatingType) {
    this.operatingType = operatingType;
    setOperatingTypeIsSet(true);
    return this;
  }

  /**
   * Only the bit is cleared. The stored int stays as it was, getOperatingType still returns it,
   * and the standard scheme still writes it.
   */
  public void unsetOperatingType() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __OPERATINGTYPE_ISSET_ID);
  }

  /** Returns true if field operatingType is set (has been assigned a value) and false otherwise */
  public boolean isSetOperatingType() {
    return EncodingUtils.testBit(__isset_bitfield, __OPERATINGTYPE_ISSET_ID);
  }

  public void setOperatingTypeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __OPERATINGTYPE_ISSET_ID, value);
  }

  /**
   * A null field throws NullPointerException at the switch. For OPERATING_TYPE a non-null value
   * must be an Integer or the cast throws ClassCastException, and a null value unsets the field.
   */
  @Override
  public void setFieldValue(ShoppingCartOperatingArgsField field, Object value) {
    switch (field) {
    case APP_SHOPPING_CART:
      if (value == null) {
        unsetAppShoppingCart();
      } else {
        setAppShoppingCart((AppShoppingCart)value);
      }
      break;

    case OPERATING_TYPE:
      if (value == null) {
        unsetOperatingType();
      } else {
        setOperatingType((Integer)value);
      }
      break;

    }
  }

  /**
   * The int comes back boxed as an Integer whatever its set state. The trailing throw is reached
   * only for a constant with no case here.
   */
  @Override
  public Object getFieldValue(ShoppingCartOperatingArgsField field) {
    switch (field) {
    case APP_SHOPPING_CART:
      return getAppShoppingCart();

    case OPERATING_TYPE:
      return getOperatingType();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  @Override
  public boolean isSet(ShoppingCartOperatingArgsField field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case APP_SHOPPING_CART:
      return isSetAppShoppingCart();
    case OPERATING_TYPE:
      return isSetOperatingType();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null) {
      return false;
    }
    if (that instanceof ShoppingCartOperatingArgs) {
      return this.equalsTo((ShoppingCartOperatingArgs)that);
    }
    return false;
  }

  /**
   * The cart is compared by presence first and then with deepEquals. operatingType is always
   * compared by value, whether or not its isset bit is set.
   */
  public boolean equalsTo(ShoppingCartOperatingArgs that) {
    if (that == null) {
      return false;
    }

    boolean this_present_appShoppingCart = true && this.isSetAppShoppingCart();
    boolean that_present_appShoppingCart = true && that.isSetAppShoppingCart();
    if (this_present_appShoppingCart || that_present_appShoppingCart) {
      if (!(this_present_appShoppingCart && that_present_appShoppingCart))
        return false;
      if (!this.appShoppingCart.deepEquals(that.appShoppingCart))
        return false;
    }

    boolean this_present_operatingType = true;
    boolean that_present_operatingType = true;
    if (this_present_operatingType || that_present_operatingType) {
      if (!(this_present_operatingType && that_present_operatingType))
        return false;
      if (this.operatingType != that.operatingType)
        return false;
    }

    return true;
  }

  /**
   * Builds a list holding each field's presence flag followed by its value, then returns the List
   * hash. For example, a null cart and operatingType 3 give the list [false, true, 3]; like
   * equalsTo, this ignores operatingType's isset bit.
   */
  @Override
  public int hashCode() {
    List<Object> list = new ArrayList<Object>();

    boolean present_appShoppingCart = true && (isSetAppShoppingCart());
    list.add(present_appShoppingCart);
    if (present_appShoppingCart)
      list.add(appShoppingCart);

    boolean present_operatingType = true;
    list.add(present_operatingType);
    if (present_operatingType)
      list.add(operatingType);

    return list.hashCode();
  }

  @Override
  public int compareTo(ShoppingCartOperatingArgs other) {
    // other must be non-null, since getClass on null throws. An instance of a different runtime
    // class is ordered by class name before any field is compared.
    if (!ShoppingCartOperatingArgs.class.equals(other.getClass())) {
      return ShoppingCartOperatingArgs.class.getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Fields are compared in id order. Each is compared first by set state, with unset sorting
    // before set because Boolean false is less than true, and then by value; the first nonzero
    // result is returned.
    lastComparison = Boolean.valueOf(isSetAppShoppingCart()).compareTo(other.isSetAppShoppingCart());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAppShoppingCart()) {
      lastComparison = TBaseHelper.compareTo(this.appShoppingCart, other.appShoppingCart);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Here operatingType's isset bit is compared before its value, so an unset field sorts before
    // a set one even when both hold 0.
    lastComparison = Boolean.valueOf(isSetOperatingType()).compareTo(other.isSetOperatingType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOperatingType()) {
      lastComparison = TBaseHelper.compareTo(this.operatingType, other.operatingType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  @Override
  public ShoppingCartOperatingArgsField fieldForId(int fieldId) {
    return ShoppingCartOperatingArgsField.findByThriftId(fieldId);
  }

  @Override
  public void read(TProtocol iprot) throws TException {
    // The factory creates a fresh scheme instance on every call, so the schemes keep no state
    // between reads or writes.
    SCHEME_FACTORIES.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  @Override
  public void write(TProtocol oprot) throws TException {
    SCHEME_FACTORIES.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // operatingType is printed as its stored int even when unset, so the output can't tell an
    // unset 0 from a set 0.
    StringBuilder sb = new StringBuilder("shoppingCartOperating_args(");

    sb.append("appShoppingCart:");
    if (this.appShoppingCart == null) {
      sb.append("null");
    } else {
      sb.append(this.appShoppingCart);
    }
    sb.append(", ");
    sb.append("operatingType:");
    sb.append(this.operatingType);
    sb.append(")");
    return sb.toString();
  }

  /**
   * Only the nested cart is checked. A missing cart or an unset operatingType passes, because both
   * fields have DEFAULT requirement.
   */
  public void validate() throws TException {
    // check for sub-struct validity
    if (appShoppingCart != null) {
      appShoppingCart.validate();
    }
  }

  private static class ArgsStandardSchemeFactory implements SchemeFactory {
    @Override
    public ArgsStandardScheme getScheme() {
      return new ArgsStandardScheme();
    }
  }

  private static class ArgsStandardScheme extends StandardScheme<ShoppingCartOperatingArgs> {

    @Override
    public void read(TProtocol iprot, ShoppingCartOperatingArgs struct) throws TException {
      TField schemeField;
      // Reads tagged fields until the STOP marker, so field order on the wire doesn't matter. A
      // known id with an unexpected wire type, or an unknown id, is skipped with
      // TProtocolUtil.skip instead of failing. Fields that never arrive are left as they were on
      // the struct, and validate runs once the whole struct has been read.
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // APP_SHOPPING_CART
            if (schemeField.type == TType.STRUCT) {
              // A fresh cart is allocated on each read, replacing any cart the struct already
              // held.
              struct.appShoppingCart = new AppShoppingCart();
              struct.appShoppingCart.read(iprot);
              struct.setAppShoppingCartIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // OPERATING_TYPE
            if (schemeField.type == TType.I32) {
              struct.operatingType = iprot.readI32();
              // Setting the isset bit here is what lets a received 0 be told apart from a value
              // that was never sent.
              struct.setOperatingTypeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
            break;
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      struct.validate();
    }

    @Override
    public void write(TProtocol oprot, ShoppingCartOperatingArgs struct) throws TException {
      // validate runs before anything is written, so a failing cart throws while the protocol is
      // still untouched.
      struct.validate();
      oprot.writeStructBegin(STRUCT_DESC);
      // The cart is omitted when null, but operatingType is always written without checking its
      // isset bit. An unset field therefore goes out as its stored int, and the reader marks it
      // set.
      if (struct.appShoppingCart != null) {
        oprot.writeFieldBegin(APP_SHOPPING_CART_FIELD_DESC);
        struct.appShoppingCart.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(OPERATING_TYPE_FIELD_DESC);
      oprot.writeI32(struct.operatingType);
      oprot.writeFieldEnd();
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class ArgsTupleSchemeFactory implements SchemeFactory {
    @Override
    public ArgsTupleScheme getScheme() {
      return new ArgsTupleScheme();
    }
  }

  private static class ArgsTupleScheme extends TupleScheme<ShoppingCartOperatingArgs> {

    @Override
    public void write(TProtocol prot, ShoppingCartOperatingArgs struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // The tuple encoding has no field tags: a 2-bit bitset in field order says which values
      // follow. For example, a set cart with operatingType unset writes only bit 0, then the cart,
      // and nothing for operatingType.
      BitSet optionals = new BitSet();
      if (struct.isSetAppShoppingCart()) {
        optionals.set(0);
      }
      if (struct.isSetOperatingType()) {
        optionals.set(1);
      }
      oprot.writeBitSet(optionals, 2);
      if (struct.isSetAppShoppingCart()) {
        struct.appShoppingCart.write(oprot);
      }
      if (struct.isSetOperatingType()) {
        oprot.writeI32(struct.operatingType);
      }
    }

    @Override
    public void read(TProtocol prot, ShoppingCartOperatingArgs struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Reads the same 2-bit header, then only the fields it flags, in the writer's order;
      // flagged-off fields keep whatever the struct already held. With no tags there is nothing to
      // skip by, so both sides must use this exact field list.
      BitSet incoming = iprot.readBitSet(2);
      if (incoming.get(0)) {
        struct.appShoppingCart = new AppShoppingCart();
        struct.appShoppingCart.read(iprot);
        struct.setAppShoppingCartIsSet(true);
      }
      if (incoming.get(1)) {
        struct.operatingType = iprot.readI32();
        struct.setOperatingTypeIsSet(true);
      }
    }
  }

}
